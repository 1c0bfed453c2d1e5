/*
 * Checks how the USB manager picks cameras out of Robolectric's UsbManager. Listing keeps only
 * devices whose vendor id is UsbDevices.ZWO, and getUsbFD opens the nth device of one product only
 * where permission was granted. The manager keeps its context in static state: initContext(null)
 * clears it and each UsbDevices.attach call sets it again.
 */
package com.norsarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.hardware.usb.UsbDeviceConnection;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

@RunWith(RobolectricTestRunner.class)
public class ASIUSBManagerTest {

    @Test
    public void listsTheAttachedZwoCamerasOnly() {
        // With the context cleared there is nothing to query, so listing must throw before any
        // device is attached.
        ASIUSBManager.initContext(null);
        assertThrows(IllegalStateException.class, ASIUSBManager::getDevices);

        UsbDevices.attach("/dev/bus/usb/001/001", UsbDevices.ZWO, 0x120a, true);
        UsbDevices.attach("/dev/bus/usb/001/002", 0x1234, 0x5678, true);
        UsbDevices.attach("/dev/bus/usb/001/003", UsbDevices.ZWO, 0x120b, true);

        // Three devices are attached but the 0x1234 vendor is dropped, so two product/index pairs
        // give four ints, and the index half runs 0, 1 in listing order.
        int[] pairs = ASIUSBManager.getDevices();
        assertEquals(4, pairs.length);
        assertEquals(0, pairs[1]);
        assertEquals(1, pairs[3]);
        // Only the product halves are sorted, because which product is listed first is not
        // asserted.
        int[] products = {pairs[0], pairs[2]};
        Arrays.sort(products);
        assertArrayEquals(new int[]{0x120a, 0x120b}, products);
        assertEquals(Arrays.asList("ZWO ASI120MM", "ZWO ASI120MM"), ASIUSBManager.getCameraNameList());
    }

    /** Counts the USB connections that are closed. */
    @Implements(UsbDeviceConnection.class)
    public static class ClosedConnections extends ShadowUsbDeviceConnection {
        /**
         * Static, so every shadowed connection adds to one shared count.
         */
        static int count;

        @Implementation
        protected void close() {
            count++;
        }
    }

    @Test
    @Config(shadows = ClosedConnections.class)
    public void opensTheNthDeviceOfAProductWhereGranted() {
        UsbDevices.attach("/dev/bus/usb/002/001", UsbDevices.ZWO, 0x120a, true);
        UsbDevices.attach("/dev/bus/usb/002/002", UsbDevices.ZWO, 0x120a, true);
        UsbDevices.attach("/dev/bus/usb/002/003", UsbDevices.ZWO, 0x120b, false);

        assertTrue(ASIUSBManager.getUsbFD(UsbDevices.ZWO, 0x120a, 1) >= 0);
        // Reset after the first open, so only closes made while opening the second camera are
        // counted.
        ClosedConnections.count = 0;
        assertTrue(ASIUSBManager.getUsbFD(UsbDevices.ZWO, 0x120a, 2) >= 0);
        // the second camera's connection leaves the first one open
        assertEquals(0, ClosedConnections.count);
        // n counts from 1 within a product: only two 0x120a devices exist, so n = 3 finds none and
        // gives -1, as does the ungranted 0x120b device.
        assertEquals(-1, ASIUSBManager.getUsbFD(UsbDevices.ZWO, 0x120a, 3));
        assertEquals(-1, ASIUSBManager.getUsbFD(UsbDevices.ZWO, 0x120b, 1));
    }
}
