/*
 * Abstract camera API that concrete cameras implement. Calls that only report success or failure
 * return an ASI_ERROR_CODE. Calls that also produce a value return an ASIReturnType holding the
 * value and the code, and setControlValue alone returns a raw int. Image data goes into an
 * ASIImageBuffer supplied by the caller.
 */
package com.norsarex;

public abstract class CommonCamera {
    /**
     * This method is static, so a subclass can only hide it, not override it. The class named at
     * the call decides which version runs, and this one always reports 0.
     */
    public static  int getNumOfConnectedCameras() {
        return 0;
    }
    /**
     * This method is also static and returns null here, so calling it through CommonCamera yields
     * no property.
     */
    public static ASIReturnType getCameraProperty(int cameraId) {
        return null;
    }
    public abstract ASIReturnType getID();
    abstract public ASIConstants.ASI_ERROR_CODE openCamera();
    abstract public ASIConstants.ASI_ERROR_CODE closeCamera();

    abstract public ASIConstants.ASI_ERROR_CODE initCamera();
    abstract public ASIReturnType getNumOfControls();
    abstract public ASIReturnType getControlCaps(int controlType);

    abstract public ASIReturnType getControlCapsByIndex(int index);

    abstract public ASIReturnType getGainOffset() ;
    abstract public ASIConstants. ASI_ERROR_CODE pulseGuideOn(ASIConstants. ASI_GUIDE_DIRECTION direction);
    abstract public ASIConstants.ASI_ERROR_CODE pulseGuideOff(ASIConstants.ASI_GUIDE_DIRECTION direction);
    abstract public ASIConstants.ASI_ERROR_CODE setRoiFormat( int iWidth,  int iHeight, int iBin, int imgType);

    abstract public ASIReturnType getROIFormat() ; // 获取视频配置

    abstract public ASIConstants.ASI_ERROR_CODE startExposure(boolean isDark) ;
    abstract public ASIConstants.ASI_ERROR_CODE stopExposure();
    abstract public ASIReturnType getExpStatus();
    abstract public ASIConstants.ASI_ERROR_CODE getDataAfterExp(ASIImageBuffer imageBuffer, int size);
    abstract public ASIConstants.ASI_ERROR_CODE startVideoCapture();
    abstract public ASIConstants.ASI_ERROR_CODE stopVideoCapture();
    abstract public ASIConstants.ASI_ERROR_CODE getVideoData(ASIImageBuffer imageBuffer, int wBuffersize, int iWaitms);
    abstract public ASIReturnType getDroppedFrames();
    /**
     * Unlike the other setters, this returns the raw error int rather than an ASI_ERROR_CODE.
     * bAuto is an int flag, not a boolean.
     */
    abstract public int setControlValue(int controlType, long iValue, int bAuto);
    abstract public ASIReturnType getControlValue(int controlType);
    abstract public ASIConstants.ASI_ERROR_CODE setID(final String id);
    abstract public ASIReturnType getStartPos() ;
    abstract public ASIConstants.ASI_ERROR_CODE setStartPos(int begin_x, int begin_y);
    abstract public ASIConstants.ASI_ERROR_CODE enableDarkSubtract(String rawPath);
    abstract public ASIConstants.ASI_ERROR_CODE disableDarkSubtract();



}
