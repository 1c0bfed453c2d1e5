/*
 * Runs the calls in the order an app needs: set the context, count and describe cameras, open,
 * init, apply gain, exposure and format, start an exposure, poll until it leaves working, read the
 * frame, then close. Each step's return code is printed as text rather than asserted, so the run
 * passes even when a step reports an error, unless a call throws.
 */
package com.norsarex.example;

import com.norsarex.ASICameraProperty;
import com.norsarex.ASIConstants.ASI_CONTROL_TYPE;
import com.norsarex.ASIConstants.ASI_ERROR_CODE;
import com.norsarex.ASIConstants.ASI_EXPOSURE_STATUS;
import com.norsarex.ASIConstants.ASI_IMG_TYPE;
import com.norsarex.ASIImageBuffer;
import com.norsarex.ASIUSBManager;
import com.norsarex.UsbDevices;
import com.norsarex.ZwoCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library as an app uses it: lists the cameras, opens the first one, sets it up, takes one exposure and
 * reads it into a buffer, printing what each step gives back. Robolectric only plays the phone, with one ZWO
 * camera attached and permission granted. No test: run it with mvn -B test -Dtest=CaptureExample
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureExample {
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    @Test
    public void capture() throws InterruptedException {
        UsbDevices.attach("/dev/bus/usb/001/001", UsbDevices.ZWO, 0x120a, true);

        // attach has already set this context; the call is repeated here as an app would make it.
        ASIUSBManager.initContext(RuntimeEnvironment.getApplication());
        int count = ZwoCamera.getNumOfConnectedCameras();
        System.out.println("cameras: " + count + " " + ASIUSBManager.getCameraNameList());
        ASICameraProperty property = (ASICameraProperty) ZwoCamera.getCameraProperty(0).getObj();
        System.out.println("camera 0: " + property.getName() + ", " + property.getMaxWidth() + " x "
                + property.getMaxHeight() + ", pixel " + property.getPixelSize() + " um");

        ZwoCamera camera = new ZwoCamera(0);
        print("openCamera", camera.openCamera().intVal);
        print("initCamera", camera.initCamera().intVal);
        // setControlValue returns the error code itself, so it is printed without intVal.
        print("gain 100", camera.setControlValue(ASI_CONTROL_TYPE.ASI_GAIN, 100, 0));
        // The step label treats the exposure value as microseconds.
        print("exposure 20 ms", camera.setControlValue(ASI_CONTROL_TYPE.ASI_EXPOSURE, 20000, 0));
        print("format " + WIDTH + " x " + HEIGHT + " RAW8",
                camera.setRoiFormat(WIDTH, HEIGHT, 1, ASI_IMG_TYPE.ASI_IMG_RAW8).intVal);
        print("startExposure", camera.startExposure(false).intVal);
        int status;
        while ((status = ((ASI_EXPOSURE_STATUS) camera.getExpStatus().getObj()).value)
                == ASI_EXPOSURE_STATUS.ASI_EXP_WORKING) {
            Thread.sleep(1);
        }
        System.out.println("exposure status: " + status);
        // RAW8 uses one byte per pixel, so 640 * 480 = 307200 bytes hold the frame.
        ASIImageBuffer image = ASIImageBuffer.allocate(WIDTH * HEIGHT);
        print("getDataAfterExp", camera.getDataAfterExp(image, WIDTH * HEIGHT).intVal);
        // Masking with 0xff prints bytes as 0 to 255 instead of signed values.
        System.out.println("first pixels: " + (image.getmByteBuffer().get(0) & 0xff) + " "
                + (image.getmByteBuffer().get(1) & 0xff) + " " + (image.getmByteBuffer().get(2) & 0xff));
        print("closeCamera", camera.closeCamera().intVal);
    }

    private static void print(String step, int errorCode) {
        // Codes with no description print as the general error text.
        System.out.println(step + ": " + ASI_ERROR_CODE.getErrorString(errorCode));
    }
}
