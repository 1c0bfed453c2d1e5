/*
 * Checks the camera wrapper: counting and describing attached cameras through static calls, the
 * open, init and close order, controls, image format and start position, the camera ID, and the
 * gain and offset figures. openedCamera is shared with the capture tests, and the after hook
 * closes the field camera that most tests use.
 */
package com.norsarex;

import static com.norsarex.ASIConstants.ASI_CONTROL_TYPE.*;
import static com.norsarex.ASIConstants.ASI_ERROR_CODE.*;
import static com.norsarex.ASIConstants.ASI_IMG_TYPE.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZwoCameraTest {
    private final ZwoCamera camera = new ZwoCamera(0);

    /** One granted ZWO camera, opened and initialised */
    static ZwoCamera openedCamera(ZwoCamera camera) {
        UsbDevices.attach("/dev/bus/usb/001/001", UsbDevices.ZWO, 0x120a, true);
        assertEquals(ASI_SUCCESS, camera.openCamera().intVal);
        assertEquals(ASI_SUCCESS, camera.initCamera().intVal);
        return camera;
    }

    @After
    public void closeCamera() {
        camera.closeCamera();
    }

    @Test
    public void countsTheCamerasAndReadsTheirProperties() {
        // Clearing the context makes counting throw, as listing does in the USB manager tests.
        ASIUSBManager.initContext(null);
        assertThrows(IllegalStateException.class, ZwoCamera::getNumOfConnectedCameras);

        UsbDevices.attach("/dev/bus/usb/001/001", UsbDevices.ZWO, 0x120a, true);
        UsbDevices.attach("/dev/bus/usb/001/002", UsbDevices.ZWO, 0x120b, true);
        assertEquals(2, ZwoCamera.getNumOfConnectedCameras());

        // Index 1 is the second of two cameras, and its ID equals that index.
        ASIReturnType ret = ZwoCamera.getCameraProperty(1);
        assertEquals(ASI_SUCCESS, ret.getErrorCode().intVal);
        ASICameraProperty property = (ASICameraProperty) ret.getObj();
        assertEquals("ZWO ASI120MM", property.getName());
        assertEquals(1, property.getCameraID());
        assertEquals(1280, property.getMaxWidth());
        assertEquals(960, property.getMaxHeight());
        // The two bins are padded with zeros to 16 entries, while video formats are padded with -1
        // to 8.
        assertArrayEquals(new int[]{1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, property.getSupportBins());
        assertArrayEquals(new int[]{0, 1, 2, 3, -1, -1, -1, -1}, property.getSupportedVideoFormat());
        assertEquals(3.75, property.getPixelSize(), 0);
        assertEquals(1.5f, property.getElecPerADU(), 0);

        ret = ZwoCamera.getCameraProperty(2);
        // With only two cameras, index 2 is out of range: it gives an error code and no property
        // object.
        assertEquals(ASI_ERROR_INVALID_INDEX, ret.getErrorCode().intVal);
        assertNull(ret.getObj());
    }

    @Test
    public void opensInitialisesAndClosesACamera() {
        UsbDevices.attach("/dev/bus/usb/001/001", UsbDevices.ZWO, 0x120a, true);
        UsbDevices.attach("/dev/bus/usb/001/002", UsbDevices.ZWO, 0x120a, false);
        ZwoCamera other = new ZwoCamera(1);
        // Only one of two same-product devices is granted, and which index lands on it is not
        // fixed, so the granted camera is picked from the results and the codes are sorted before
        // comparing; the ungranted one reports a removed camera.
        int[] opened = {camera.openCamera().intVal, other.openCamera().intVal};
        ZwoCamera granted = opened[0] == ASI_SUCCESS ? camera : other;
        Arrays.sort(opened);
        assertArrayEquals(new int[]{ASI_SUCCESS, ASI_ERROR_CAMERA_REMOVED}, opened);

        assertEquals(ASI_SUCCESS, granted.initCamera().intVal);
        assertEquals(ASI_SUCCESS, granted.closeCamera().intVal);
        assertEquals(ASI_ERROR_CAMERA_CLOSED, granted.initCamera().intVal);
        assertEquals(ASI_ERROR_CAMERA_CLOSED, granted.getNumOfControls().getErrorCode().intVal);
        // Index 2 has no device at all, and init reports it as an invalid ID without any open.
        assertEquals(ASI_ERROR_INVALID_ID, new ZwoCamera(2).initCamera().intVal);
    }

    @Test
    public void readsTheControlsAndSetsTheirValues() {
        openedCamera(camera);
        assertEquals(5, camera.getNumOfControls().getObj());
        ASIControlCap exposure = (ASIControlCap) camera.getControlCapsByIndex(1).getObj();
        assertEquals("Exposure", exposure.getName());
        assertEquals(ASI_EXPOSURE, exposure.getControlType());
        assertEquals(32, exposure.getMinValue());
        assertEquals(60000000, exposure.getMaxValue());
        assertEquals(10000, exposure.getDefaultValue());
        assertEquals(1, exposure.getIsAutoSupported());
        ASIControlCap temperature = (ASIControlCap) camera.getControlCaps(ASI_TEMPERATURE).getObj();
        assertEquals(0, temperature.getIsWritable());

        // setControlValue returns the bare error code, not a wrapper, and an auto flag of 1 comes
        // back as extraBoolVal1.
        assertEquals(ASI_SUCCESS, camera.setControlValue(ASI_GAIN, 150, 1));
        ASIReturnType gain = camera.getControlValue(ASI_GAIN);
        assertEquals(150L, gain.getObj());
        assertTrue(gain.getExtraBoolVal1());
        // Re-initialising resets the gain from 150 to 0.
        camera.initCamera();
        assertEquals(0L, camera.getControlValue(ASI_GAIN).getObj());

        // 301 is past the gain range and temperature is not writable, so both give a general
        // error; gamma is not among the five controls, so both its caps and its writes give an
        // invalid control type.
        assertEquals(ASI_ERROR_GENERAL_ERROR, camera.setControlValue(ASI_GAIN, 301, 0));
        assertEquals(ASI_ERROR_GENERAL_ERROR, camera.setControlValue(ASI_TEMPERATURE, 200, 0));
        ASIReturnType unknown = camera.getControlCaps(ASI_GAMMA);
        assertEquals(ASI_ERROR_INVALID_CONTROL_TYPE, unknown.getErrorCode().intVal);
        assertNull(unknown.getObj());
        assertEquals(ASI_ERROR_INVALID_CONTROL_TYPE, camera.setControlValue(ASI_GAMMA, 50, 0));
    }

    @Test
    public void setsTheImageFormatAndStartPosition() {
        openedCamera(camera);
        // A 320 x 240 window at bin 2 is centred in the 640 x 480 binned frame: ((640 − 320) / 2,
        // (480 − 240) / 2) = (160, 120), with x in the object and y in extraLongVal1.
        assertEquals(ASI_SUCCESS, camera.setRoiFormat(320, 240, 2, ASI_IMG_RAW16).intVal);
        ASIROIFormat format = (ASIROIFormat) camera.getROIFormat().getObj();
        assertEquals(320, format.getImgWidth());
        assertEquals(240, format.getImgHeight());
        assertEquals(2, format.getiBin());
        assertEquals(ASI_IMG_RAW16, format.getImgType());
        ASIReturnType start = camera.getStartPos();
        assertEquals(160, start.getObj());
        assertEquals(120, start.getExtraLongVal1());

        // x = 320 puts the right edge at 640, still inside; y = 241 puts the bottom at 481, one
        // row past 480.
        assertEquals(ASI_SUCCESS, camera.setStartPos(320, 0).intVal);
        assertEquals(320, camera.getStartPos().getObj());
        assertEquals(ASI_ERROR_OUTOF_BOUNDARY, camera.setStartPos(0, 241).intVal);

        // Width 324, bin 3, and a full 1280 x 960 window at bin 2 are each refused as invalid
        // sizes, and image type 4 as an invalid type.
        assertEquals(ASI_ERROR_INVALID_SIZE, camera.setRoiFormat(324, 240, 1, 0).intVal);
        assertEquals(ASI_ERROR_INVALID_SIZE, camera.setRoiFormat(320, 240, 3, 0).intVal);
        assertEquals(ASI_ERROR_INVALID_SIZE, camera.setRoiFormat(1280, 960, 2, 0).intVal);
        assertEquals(ASI_ERROR_INVALID_IMGTYPE, camera.setRoiFormat(320, 240, 1, 4).intVal);
    }

    @Test
    public void namesACamera() {
        openedCamera(camera);
        assertEquals(ASI_SUCCESS, camera.setID("guider-camera").intVal);
        camera.closeCamera();
        openedCamera(camera);
        // The ID keeps only its first 8 characters and survives closing and reopening.
        assertEquals("guider-c", camera.getID().getObj());
    }

    @Test
    public void readsTheGainAndOffsetFigures() {
        openedCamera(camera);
        assertArrayEquals(new int[]{10, 30, 120, 50}, (int[]) camera.getGainOffset().getObj());
    }
}
