package com.norsarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValueClassesTest {

    @Test
    public void cameraPropertyCrossesAParcelWhole() {
        int[] bins = new int[16];
        bins[0] = 1;
        bins[1] = 2;
        int[] formats = {0, 1, 2, 3, -1, 0, 0, 0};
        ASICameraProperty property = new ASICameraProperty("ZWO ASI120MM", 1, 960, 1280, 1, 0, bins, formats,
                3.75, 0, 1, 0, 1, 1);
        property.elecPerADU = 1.5f;
        Parcel parcel = Parcel.obtain();
        property.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        ASICameraProperty copy = ASICameraProperty.CREATOR.createFromParcel(parcel);
        assertEquals("ZWO ASI120MM", copy.getName());
        assertEquals(1, copy.getCameraID());
        assertEquals(960, copy.getMaxHeight());
        assertEquals(1280, copy.getMaxWidth());
        assertEquals(1, copy.getIsColorCam());
        assertEquals(0, copy.getBayerPattern());
        assertArrayEquals(bins, copy.getSupportBins());
        assertArrayEquals(formats, copy.getSupportedVideoFormat());
        assertEquals(3.75, copy.getPixelSize(), 0);
        assertEquals(0, copy.getMechanicalShutter());
        assertEquals(1, copy.getST4Port());
        assertEquals(0, copy.getIsCoolerCam());
        assertEquals(1, copy.getIsUSB3Host());
        assertEquals(1, copy.getIsUSB3Camera());
        assertEquals(1.5f, copy.getElecPerADU(), 0);
    }

    @Test
    public void resolutionsStartAtFullSizeThenThePresetsThatFit() {
        List<ASICameraResolution> list = ASICameraResolution.getResolutions(1280, 960);
        assertEquals(4, list.size());
        assertEquals(1280, list.get(0).getWidth());
        assertEquals(960, list.get(0).getHeight());
        assertEquals(1280, list.get(1).getWidth());
        assertEquals(720, list.get(1).getHeight());
        assertEquals(1024, list.get(2).getWidth());
        assertEquals(640, list.get(3).getWidth());
    }

    @Test
    public void errorCodesAreDescribed() {
        assertEquals("SUCCESS", ASIConstants.ASI_ERROR_CODE.getErrorString(ASIConstants.ASI_ERROR_CODE.ASI_SUCCESS));
        assertEquals("TIMEOUT", ASIConstants.ASI_ERROR_CODE.getErrorString(ASIConstants.ASI_ERROR_CODE.ASI_ERROR_TIMEOUT));
        assertEquals("GENERAL ERROR", ASIConstants.ASI_ERROR_CODE.getErrorString(99));
    }
}
