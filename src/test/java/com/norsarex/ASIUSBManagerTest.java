package com.norsarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ASIUSBManagerTest {

    @Test
    public void listsTheAttachedZwoCamerasOnly() {
        ASIUSBManager.initContext(null);
        assertThrows(IllegalStateException.class, ASIUSBManager::getDevices);

        UsbDevices.attach("/dev/bus/usb/001/001", UsbDevices.ZWO, 0x120a, true);
        UsbDevices.attach("/dev/bus/usb/001/002", 0x1234, 0x5678, true);
        UsbDevices.attach("/dev/bus/usb/001/003", UsbDevices.ZWO, 0x120b, true);

        int[] pairs = ASIUSBManager.getDevices();
        assertEquals(4, pairs.length);
        assertEquals(0, pairs[1]);
        assertEquals(1, pairs[3]);
        int[] products = {pairs[0], pairs[2]};
        Arrays.sort(products);
        assertArrayEquals(new int[]{0x120a, 0x120b}, products);
        assertEquals(Arrays.asList("ZWO ASI120MM", "ZWO ASI120MM"), ASIUSBManager.getCameraNameList());
    }

    @Test
    public void opensTheNthDeviceOfAProductWhereGranted() {
        UsbDevices.attach("/dev/bus/usb/001/001", UsbDevices.ZWO, 0x120a, true);
        UsbDevices.attach("/dev/bus/usb/001/002", UsbDevices.ZWO, 0x120a, true);
        UsbDevices.attach("/dev/bus/usb/001/003", UsbDevices.ZWO, 0x120b, false);

        assertTrue(ASIUSBManager.getUsbFD(UsbDevices.ZWO, 0x120a, 1) >= 0);
        assertTrue(ASIUSBManager.getUsbFD(UsbDevices.ZWO, 0x120a, 2) >= 0);
        assertEquals(-1, ASIUSBManager.getUsbFD(UsbDevices.ZWO, 0x120a, 3));
        assertEquals(-1, ASIUSBManager.getUsbFD(UsbDevices.ZWO, 0x120b, 1));
    }
}
