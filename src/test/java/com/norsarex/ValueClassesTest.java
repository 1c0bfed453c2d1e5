/*
 * Covers the value classes: a camera property crossing a Parcel, the resolution list for a 1280 x
 * 960 sensor, and the error code strings.
 */
package com.norsarex;

import static com.norsarex.ASIConstants.ASI_ERROR_CODE.*;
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
        // Set after construction, so the round trip also checks a field the constructor does not
        // take.
        property.elecPerADU = 1.5f;
        Parcel parcel = Parcel.obtain();
        property.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        ASICameraProperty copy = ASICameraProperty.CREATOR.createFromParcel(parcel);
        Parcel copied = Parcel.obtain();
        copy.writeToParcel(copied, 0);
        // Equal marshalled bytes from the first and second writes show that every field is read
        // back in the order it was written.
        assertArrayEquals(parcel.marshall(), copied.marshall());
    }

    @Test
    public void resolutionsStartAtFullSizeThenThePresetsThatFit() {
        // Full size comes first, then the presets that fit inside it: 1280 x 720, one 1024 wide
        // and one 640 wide, four in all.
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
        assertEquals("SUCCESS", getErrorString(ASI_SUCCESS));
        assertEquals("VIDEO MODE ACTIVE", getErrorString(ASI_ERROR_VIDEO_MODE_ACTIVE));
        // A code with no description, here 99, falls back to the general error text.
        assertEquals("GENERAL ERROR", getErrorString(99));
    }
}
