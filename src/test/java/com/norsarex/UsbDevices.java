/*
 * Builds a USB device from a name, a vendor id and a product id, and registers it with
 * Robolectric's UsbManager with or without permission.
 */
package com.norsarex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;

/** Plays the phone's part in tests: attaches USB devices to Robolectric's UsbManager. */
public class UsbDevices {
    /**
     * The vendor id that the manager's listing keeps.
     */
    public static final int ZWO = 963;

    public static void attach(String deviceName, int vendorId, int productId, boolean granted) {
        // Every device gets the same name strings and serial, so only deviceName, vendor, product
        // and permission tell devices apart.
        UsbDevice device = new UsbDevice.Builder(deviceName, vendorId, productId, 0, 0, 0, "ZWO", "ASI120MM", "1.0",
                new UsbConfiguration[0], "serial", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "serial";
                    }
                });
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, granted);
        // Setting the context after each attach also undoes an earlier initContext(null).
        ASIUSBManager.initContext(context);
    }
}
