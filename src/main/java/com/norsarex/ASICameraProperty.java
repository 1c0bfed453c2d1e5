/*
 * Holds the capabilities of one camera (size, sensor type, binning and video formats, pixel size,
 * shutter, port and cooler flags) and lets them pass between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must write and read the fields in the same order, so
 * adding a field means editing both at the same position. Flags are plain ints. The getters return
 * the stored arrays themselves, so a caller that changes one changes this object.
 */
package com.norsarex;

import android.os.Parcel;
import android.os.Parcelable;

public class ASICameraProperty implements Parcelable {

    private String name; // 名称
    int cameraID;
    int isColorCam; //是否是彩色相机 1:彩色，0：黑白
    int bayerPattern;
    int[] supportBins;
    public int[] getSupportedVideoFormat() {
        return supportedVideoFormat;
    }
    public double getPixelSize() {
        return pixelSize;
    }

    int[] supportedVideoFormat;
    int isCoolerCam;
    int isUSB3Host;
    int isUSB3Camera;
    private long maxWidth; // 最大宽度
    private long maxHeight; // 最大高度

    public int getCameraID() {
        return cameraID;
    }

    public int getIsColorCam() {
        return isColorCam;
    }

    public int getBayerPattern() {
        return bayerPattern;
    }

    public int[] getSupportBins() {
        return supportBins;
    }

    public int getMechanicalShutter() {
        return mechanicalShutter;
    }

    public int getST4Port() {
        return st4Port;
    }

    public int getIsCoolerCam() {
        return isCoolerCam;
    }

    public int getIsUSB3Host() {
        return isUSB3Host;
    }

    public int getIsUSB3Camera() {
        return isUSB3Camera;
    }

    public float getElecPerADU() {
        return elecPerADU;
    }

    public long getMaxWidth() {
        return maxWidth;
    }

    public long getMaxHeight() {
        return maxHeight;
    }

    int mechanicalShutter; //是否有机械快门
    int st4Port;
    double pixelSize;
    float elecPerADU;

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }

    /**
     * Height comes before width in this parameter list. elecPerADU is not a parameter, so it stays
     * 0 unless it is assigned afterwards, as createFromParcel does. The arrays are kept by
     * reference.
     */
    public ASICameraProperty(String name, int id, long maxHeight, long maxWidth, int isColorCam,int bayerPattern,int [] bins,int[] formats,double pixelSize,int mechanicalShutter,int st4Port,int isCoolerCam,int isUSB3Host,int isUSB3Camera){
        this.name = name;
        this.cameraID=id;
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;

        this.isColorCam=isColorCam;
        this.bayerPattern=bayerPattern;
        this.supportBins=bins;
        this.supportedVideoFormat=formats;
        this.pixelSize=pixelSize;
        this.mechanicalShutter=mechanicalShutter;
        this.st4Port=st4Port;
        this.isCoolerCam=isCoolerCam;
        this.isUSB3Host=isUSB3Host;
        this.isUSB3Camera=isUSB3Camera;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest,int flags){
        dest.writeString(name);
        dest.writeInt(cameraID);
        dest.writeLong(maxHeight);
        dest.writeLong(maxWidth);
        dest.writeInt(isColorCam);
        dest.writeInt(bayerPattern);
        dest.writeIntArray(supportBins);
        dest.writeIntArray(supportedVideoFormat);
        dest.writeDouble(pixelSize);
        dest.writeInt(mechanicalShutter);
        dest.writeInt(st4Port);
        dest.writeInt(isCoolerCam);
        dest.writeInt(isUSB3Host);
        dest.writeInt(isUSB3Camera);
        dest.writeFloat(elecPerADU);
    }
    public static final Parcelable.Creator<ASICameraProperty> CREATOR = new Creator<ASICameraProperty>() {
        @Override
        public ASICameraProperty createFromParcel(Parcel source){
            String name = source.readString();
            int cameraID = source.readInt();
            long maxHeight = source.readLong();
            long maxWidth = source.readLong();
            int isColorCam=source.readInt();
            int bayerPattern=source.readInt();
            // readIntArray fills these fixed-size arrays and throws a RuntimeException if the
            // written length differs. Only a property written with exactly 16 bins and 8 formats
            // can be read back.
            int[] supportBins=new int[16];
            int[] supportedVideoFormat=new int[8];
            source.readIntArray(supportBins);
            source.readIntArray(supportedVideoFormat);
            double pixelSize=source.readDouble();
            int mechanicalShutter=source.readInt();
            int st4port=source.readInt();
            int isCoolerCam=source.readInt();
            int usb3host=source.readInt();
            int usb3Cam=source.readInt();
            float elecPerADU=source.readFloat();
            ASICameraProperty property = new ASICameraProperty(name, cameraID, maxHeight,
                    maxWidth,isColorCam,bayerPattern,supportBins,supportedVideoFormat,pixelSize,
                    mechanicalShutter,st4port,
                    isCoolerCam,usb3host,usb3Cam);
            // elecPerADU is not a constructor argument, so it is restored by direct field
            // assignment. Without this line it would come back as 0.
            property.elecPerADU = elecPerADU;
            return property;
        }

        @Override
        public ASICameraProperty[] newArray(int size) {
            return new ASICameraProperty[size];
        }

    };

}
