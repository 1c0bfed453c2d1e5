/*
 * Finds attached USB devices through Android's UsbManager and opens them so their file descriptors
 * can be handed on. All state is static: the Context from initContext, which both lookup methods
 * require first; the camera-name list rebuilt by getDevices; and one UsbDeviceConnection per
 * device name, kept by getUsbFD. getDevices lists devices with vendor id 963 as product-id and
 * index pairs. getUsbFD picks a device by vendor, product and position, then either opens it or
 * asks for permission.
 */
package com.norsarex;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class ASIUSBManager {
    private int fd = -1;
    static Context context;
    /**
     * Keeps each opened connection, keyed by the system device name, so reopening the same device
     * can first close the previous connection.
     */
    private static HashMap<String, UsbDeviceConnection> connections =new HashMap<String, UsbDeviceConnection>();
    private static ArrayList<String> cameraNameList =new ArrayList<String>();
    public static void initContext(Context context1){
        context=context1;
    }
    public static int getUsbFD(int venid, int proid, int targetId){
        int fd=-1;
        if(context==null){
            throw new IllegalStateException("please call ASIUSBManger.initContext(Context context) first");
        }
//      获取usb设备
        UsbManager usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
        UsbDevice device = null;
//         返回与此管理器连接的设备列表。 返回usb设备列表
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        // Devices are visited in the HashMap's iteration order, which is not tied to plug-in
        // order.
        Iterator<UsbDevice> iterator = deviceList.values().iterator();
        // targetId is the 1-based position among devices with matching vendor/product id
        int position=1;
        while(iterator.hasNext()){
            device = iterator.next();
            int vendor=device.getVendorId();
            int productId = device.getProductId();

            if(venid==vendor && proid==productId){
                // Matching devices before the target only advance the counter. With targetId 2,
                // the first match is skipped and the second is used.
                if(position!=targetId){
                    position++;
                    continue;
                }
                if(usbManager.hasPermission(device)){
                    // Any earlier connection to this device is closed before reopening, so only
                    // one stays open. The new connection is stored even when openDevice returns
                    // null.
                    UsbDeviceConnection connection =connections.get(device.getDeviceName());
                    if(connection!=null){
                        connection.close();
                    }
                    connection =usbManager.openDevice(device);
                    connections.put(device.getDeviceName(), connection);
                    if(null != connection){
                        fd = connection.getFileDescriptor();
                        Log.i("zwo_usb_manager", "UsbManager openDevice successed");
                    }else{
                        Log.i("zwo_usb_manager", "UsbManager openDevice failed");
                    }
                }else{
                    // The permission request is asynchronous and the answer arrives later as a
                    // broadcast. This call still returns -1, so the caller has to try again after
                    // access is granted.
                    usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0,
                            new Intent("com.android.example.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE));
                }

                // Stops at the target whether or not it was opened. If no device matches, fd stays
                // -1.
                break;
            }
        }
        Log.e("zwo_usb_manager", "fd is "+fd);
        return fd;
    }
    /**
     * Returns the shared list itself, which the next getDevices call clears and refills.
     */
    public static  ArrayList<String> getCameraNameList(){
        return cameraNameList;
    }
    public static int[] getDevices(){
        if(context==null){
            throw new IllegalStateException("please call ASIUSBManger.initContext(Context context) first");
        }
//      获取usb设备
        UsbManager usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
        UsbDevice device = null;
//         返回与此管理器连接的设备列表。 返回usb设备列表
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = deviceList.values().iterator();
        Log.e("zwo_usb_manager","usb num"+deviceList.size());
        int camCount=0;
        // pairs of (product id, camera index)
        List<Integer> devInfo=new ArrayList<Integer>();
        cameraNameList.clear();
        while(iterator.hasNext()){
            device = iterator.next();
            int venid = device.getVendorId();
            int productId = device.getProductId();

            if(963 ==venid ){
                devInfo.add(productId);
                String manufacturerName = device.getManufacturerName();
                String productName = device.getProductName();
                cameraNameList.add( String.format(Locale.ENGLISH, "%s %s", manufacturerName, productName));
                // Indices count only vendor-963 devices. Two such devices with product ids 10 and
                // 20 give {10, 0, 20, 1}, and name i in cameraNameList belongs to index i.
                devInfo.add(camCount);
                camCount++;
            }
        }

        int[] retValues=new int[devInfo.size()];
        for(int i = 0; i<retValues.length;i++){
            retValues[i]= devInfo.get(i);
        }
        return retValues;
    }

}
