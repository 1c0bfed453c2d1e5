/*
 * Runs exposures, video, guide pulses and dark subtraction on a camera opened before each test
 * with a 1000 exposure, reading frames into one full-frame buffer. Expected pixels are a level of
 * 10 plus the sensor x + y taken mod 256, clipped at 255; gain 100 doubles the x + y part, and a
 * dark frame leaves only the 10.
 */
package com.norsarex;

import static com.norsarex.ASIConstants.ASI_CONTROL_TYPE.*;
import static com.norsarex.ASIConstants.ASI_ERROR_CODE.*;
import static com.norsarex.ASIConstants.ASI_EXPOSURE_STATUS.*;
import static com.norsarex.ASIConstants.ASI_GUIDE_DIRECTION.*;
import static com.norsarex.ASIConstants.ASI_IMG_TYPE.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norsarex.ASIConstants.ASI_EXPOSURE_STATUS;
import com.norsarex.ASIConstants.ASI_GUIDE_DIRECTION;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    private static final int FRAME = 1280 * 960;
    private final ZwoCamera camera = new ZwoCamera(0);
    private final ASIImageBuffer buffer = ASIImageBuffer.allocate(FRAME);

    @Before
    public void openCamera() {
        ZwoCameraTest.openedCamera(camera);
        camera.setControlValue(ASI_EXPOSURE, 1000, 0);
    }

    @After
    public void closeCamera() {
        camera.closeCamera();
    }

    private int expStatus() {
        return ((ASI_EXPOSURE_STATUS) camera.getExpStatus().getObj()).value;
    }

    /** Exposes a frame and reads it into the buffer */
    private ByteBuffer snap(boolean isDark) throws InterruptedException {
        assertEquals(ASI_SUCCESS, camera.startExposure(isDark).intVal);
        while (expStatus() == ASI_EXP_WORKING) {
            Thread.sleep(1);
        }
        assertEquals(ASI_EXP_SUCCESS, expStatus());
        assertEquals(ASI_SUCCESS, camera.getDataAfterExp(buffer, FRAME).intVal);
        assertEquals(ASI_EXP_IDLE, expStatus());
        return buffer.getmByteBuffer();
    }

    @Test
    public void takesAStillImage() throws InterruptedException {
        ByteBuffer image = snap(false);
        assertEquals(10, image.get(0));
        assertEquals(10 + 100, image.get(100));
        assertEquals(10 + 1 + 100, image.get(1280 + 100));
        // Index 250 lies on row 0, so the level would be 10 + 250 = 260; the expected 255 shows
        // values clip rather than wrap.
        assertEquals((byte) 255, image.get(250));

        // A centred 640 x 480 window starts at sensor (320, 240), so its first pixel is 10 + 560 %
        // 256 = 58, and RAW16 puts that in the second byte with 0 in the first.
        camera.setRoiFormat(640, 480, 1, ASI_IMG_RAW16);
        image = snap(false);
        assertEquals(0, image.get(0));
        assertEquals(10 + (320 + 240) % 256, image.get(1) & 0xff);
        camera.setRoiFormat(320, 240, 2, ASI_IMG_RGB24);
        image = snap(false);
        // At bin 2 the 320 x 240 window starts at binned (160, 120), sensor (320, 240), so the
        // level is again 58; RGB24 repeats it in three bytes, and byte 3 starts the next pixel at
        // 10 + 562 % 256 = 60.
        int level = 10 + (160 * 2 + 120 * 2) % 256;
        assertEquals(level, image.get(0) & 0xff);
        assertEquals(level, image.get(2) & 0xff);
        assertEquals(10 + (161 * 2 + 120 * 2) % 256, image.get(3) & 0xff);
        camera.setControlValue(ASI_GAIN, 100, 0);
        // 10 + 2 * 50 = 110 is below 128, so it can be compared as a signed byte without masking.
        assertEquals(10 + 2 * ((161 * 2 + 120 * 2) % 256), snap(false).get(3));
        assertEquals(10, snap(true).get(3));
    }

    @Test
    public void refusesASnapOutOfOrderOrABufferBelowTheFrame() throws InterruptedException {
        assertEquals(ASI_ERROR_GENERAL_ERROR, camera.getDataAfterExp(buffer, FRAME).intVal);
        camera.startExposure(false);
        Thread.sleep(5);
        // A byte count one below the frame and a buffer one below the frame are each refused, and
        // neither refused read consumes the finished exposure.
        assertEquals(ASI_ERROR_BUFFER_TOO_SMALL, camera.getDataAfterExp(buffer, FRAME - 1).intVal);
        assertEquals(ASI_ERROR_BUFFER_TOO_SMALL,
                camera.getDataAfterExp(ASIImageBuffer.allocate(FRAME - 1), FRAME).intVal);
        assertEquals(ASI_EXP_SUCCESS, expStatus());

        // A 5000000 exposure is still running, so the second start is refused, and stopping it
        // ends it as failed with no data to read.
        camera.setControlValue(ASI_EXPOSURE, 5000000, 0);
        camera.startExposure(false);
        assertEquals(ASI_ERROR_EXPOSURE_IN_PROGRESS, camera.startExposure(false).intVal);
        assertEquals(ASI_SUCCESS, camera.stopExposure().intVal);
        assertEquals(ASI_EXP_FAILED, expStatus());
        assertEquals(ASI_ERROR_GENERAL_ERROR, camera.getDataAfterExp(buffer, FRAME).intVal);
    }

    @Test
    public void recordsVideo() throws InterruptedException {
        assertEquals(ASI_ERROR_GENERAL_ERROR, camera.getVideoData(buffer, FRAME, 100).intVal);
        // Sleeping 510 ms lets about five 100000 frames arrive while only one is read, so at least
        // four count as dropped.
        camera.setControlValue(ASI_EXPOSURE, 100000, 0);
        assertEquals(ASI_SUCCESS, camera.startVideoCapture().intVal);
        assertEquals(ASI_ERROR_VIDEO_MODE_ACTIVE, camera.startExposure(false).intVal);
        assertEquals(ASI_SUCCESS, camera.getVideoData(buffer, FRAME, 1000).intVal);
        assertEquals(10 + 100, buffer.getmByteBuffer().get(100));
        assertEquals(0, camera.getDroppedFrames().getObj());
        Thread.sleep(510);
        assertEquals(ASI_SUCCESS, camera.getVideoData(buffer, FRAME, 1000).intVal);
        assertTrue((Integer) camera.getDroppedFrames().getObj() >= 4);

        camera.setControlValue(ASI_EXPOSURE, 5000000, 0);
        // No 5000000 frame can arrive within the 10 wait, so the read times out.
        assertEquals(ASI_ERROR_TIMEOUT, camera.getVideoData(buffer, FRAME, 10).intVal);
        assertEquals(ASI_SUCCESS, camera.stopVideoCapture().intVal);
        assertEquals(ASI_ERROR_GENERAL_ERROR, camera.getVideoData(buffer, FRAME, 100).intVal);
    }

    @Test
    public void guidesAMount() {
        // The directions north to west are taken as one run of consecutive values, and 4 is
        // expected to be refused.
        for (int direction = ASI_GUIDE_NORTH; direction <= ASI_GUIDE_WEST; direction++) {
            assertEquals(ASI_SUCCESS, camera.pulseGuideOn(new ASI_GUIDE_DIRECTION(direction)).intVal);
            assertEquals(ASI_SUCCESS, camera.pulseGuideOff(new ASI_GUIDE_DIRECTION(direction)).intVal);
        }
        assertEquals(ASI_ERROR_GENERAL_ERROR, camera.pulseGuideOn(new ASI_GUIDE_DIRECTION(4)).intVal);
    }

    @Test
    public void subtractsADarkFrame() throws Exception {
        File dark = File.createTempFile("dark", ".bmp");
        dark.deleteOnExit();
        // A two-byte file is accepted as the dark frame, while a path that does not exist gives
        // the invalid-path code.
        Files.write(dark.toPath(), new byte[]{'B', 'M'});
        assertEquals(ASI_ERROR_INVALID_PATH, camera.enableDarkSubtract(dark.getPath() + ".missing").intVal);
        assertEquals(ASI_SUCCESS, camera.enableDarkSubtract(dark.getPath()).intVal);
        // Subtraction takes 10 off each pixel: 110 becomes 100, and a dark frame's 10 becomes 0.
        assertEquals(100, snap(false).get(100));
        assertEquals(0, snap(true).get(100));
        assertEquals(ASI_SUCCESS, camera.disableDarkSubtract().intVal);
        assertEquals(10 + 100, snap(false).get(100));
    }
}
