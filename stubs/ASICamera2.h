/*
 * Stand-in for ZWO's closed ASICamera2 SDK and for the camera itself (a device, not rebuilt):
 * one simulated camera for each ZWO USB device that Android lists. It holds only the functions that
 * the JNI glue (src/main/jni/zwo_camera.c) calls, written from those calls.
 */
#ifndef ASICAMERA2_H
#define ASICAMERA2_H

/* The codes of com.norsarex.ASIConstants.ASI_ERROR_CODE */
typedef enum {
    ASI_SUCCESS = 0,
    ASI_ERROR_INVALID_INDEX,
    ASI_ERROR_INVALID_ID,
    ASI_ERROR_INVALID_CONTROL_TYPE,
    ASI_ERROR_CAMERA_CLOSED,
    ASI_ERROR_CAMERA_REMOVED,
    ASI_ERROR_INVALID_PATH,
    ASI_ERROR_INVALID_FILEFORMAT,
    ASI_ERROR_INVALID_SIZE,
    ASI_ERROR_INVALID_IMGTYPE,
    ASI_ERROR_OUTOF_BOUNDARY,
    ASI_ERROR_TIMEOUT,
    ASI_ERROR_INVALID_SEQUENCE,
    ASI_ERROR_BUFFER_TOO_SMALL,
    ASI_ERROR_VIDEO_MODE_ACTIVE,
    ASI_ERROR_EXPOSURE_IN_PROGRESS,
    ASI_ERROR_GENERAL_ERROR
} ASI_ERROR_CODE;

typedef enum { ASI_FALSE = 0, ASI_TRUE } ASI_BOOL;

typedef enum { ASI_IMG_RAW8 = 0, ASI_IMG_RGB24, ASI_IMG_RAW16, ASI_IMG_Y8, ASI_IMG_END = -1 } ASI_IMG_TYPE;

typedef enum { ASI_BAYER_RG = 0 } ASI_BAYER_PATTERN;

typedef enum {
    ASI_GAIN = 0,
    ASI_EXPOSURE = 1,
    ASI_BRIGHTNESS = 5,
    ASI_TEMPERATURE = 8,
    ASI_FLIP = 9
} ASI_CONTROL_TYPE;

typedef enum { ASI_EXP_IDLE = 0, ASI_EXP_WORKING, ASI_EXP_SUCCESS, ASI_EXP_FAILED } ASI_EXPOSURE_STATUS;

typedef enum { ASI_GUIDE_NORTH = 0, ASI_GUIDE_SOUTH, ASI_GUIDE_EAST, ASI_GUIDE_WEST } ASI_GUIDE_DIRECTION;

typedef struct {
    char Name[64];
    int CameraID;
    long MaxHeight;
    long MaxWidth;
    ASI_BOOL IsColorCam;
    ASI_BAYER_PATTERN BayerPattern;
    int SupportedBins[16]; /* ends in 0 */
    ASI_IMG_TYPE SupportedVideoFormat[8]; /* ends in ASI_IMG_END */
    double PixelSize; /* um */
    ASI_BOOL MechanicalShutter;
    ASI_BOOL ST4Port;
    ASI_BOOL IsCoolerCam;
    ASI_BOOL IsUSB3Host;
    ASI_BOOL IsUSB3Camera;
    float ElecPerADU;
} ASI_CAMERA_INFO;

typedef struct {
    char Name[64];
    char Description[128];
    long MaxValue;
    long MinValue;
    long DefaultValue;
    ASI_BOOL IsAutoSupported;
    ASI_BOOL IsWritable;
    ASI_CONTROL_TYPE ControlType;
} ASI_CONTROL_CAPS;

typedef struct {
    unsigned char id[8];
} ASI_ID;

int ASIGetNumOfConnectedCameras(void);
ASI_ERROR_CODE ASIGetCameraProperty(ASI_CAMERA_INFO *info, int cameraIndex);
ASI_ERROR_CODE ASIOpenCamera(int cameraID);
ASI_ERROR_CODE ASIInitCamera(int cameraID);
ASI_ERROR_CODE ASICloseCamera(int cameraID);
ASI_ERROR_CODE ASIGetNumOfControls(int cameraID, int *number);
ASI_ERROR_CODE ASIGetControlCaps(int cameraID, int controlIndex, ASI_CONTROL_CAPS *caps);
ASI_ERROR_CODE ASIGetControlValue(int cameraID, ASI_CONTROL_TYPE controlType, long *value, ASI_BOOL *isAuto);
ASI_ERROR_CODE ASISetControlValue(int cameraID, ASI_CONTROL_TYPE controlType, long value, ASI_BOOL isAuto);
ASI_ERROR_CODE ASISetROIFormat(int cameraID, int width, int height, int bin, ASI_IMG_TYPE imgType);
ASI_ERROR_CODE ASIGetROIFormat(int cameraID, int *width, int *height, int *bin, ASI_IMG_TYPE *imgType);
ASI_ERROR_CODE ASISetStartPos(int cameraID, int startX, int startY);
ASI_ERROR_CODE ASIGetStartPos(int cameraID, int *startX, int *startY);
ASI_ERROR_CODE ASIGetDroppedFrames(int cameraID, int *dropFrames);
ASI_ERROR_CODE ASIEnableDarkSubtract(int cameraID, const char *bmpPath);
ASI_ERROR_CODE ASIDisableDarkSubtract(int cameraID);
ASI_ERROR_CODE ASIStartVideoCapture(int cameraID);
ASI_ERROR_CODE ASIStopVideoCapture(int cameraID);
ASI_ERROR_CODE ASIGetVideoData(int cameraID, unsigned char *buffer, long bufferSize, int waitms);
ASI_ERROR_CODE ASIPulseGuideOn(int cameraID, ASI_GUIDE_DIRECTION direction);
ASI_ERROR_CODE ASIPulseGuideOff(int cameraID, ASI_GUIDE_DIRECTION direction);
ASI_ERROR_CODE ASIStartExposure(int cameraID, ASI_BOOL isDark);
ASI_ERROR_CODE ASIStopExposure(int cameraID);
ASI_ERROR_CODE ASIGetExpStatus(int cameraID, ASI_EXPOSURE_STATUS *status);
ASI_ERROR_CODE ASIGetDataAfterExp(int cameraID, unsigned char *buffer, long bufferSize);
ASI_ERROR_CODE ASIGetID(int cameraID, ASI_ID *id);
ASI_ERROR_CODE ASISetID(int cameraID, ASI_ID id);
ASI_ERROR_CODE ASIGetGainOffset(int cameraID, int *offsetHighestDR, int *offsetUnityGain, int *gainLowestRN,
        int *offsetLowestRN);

#endif
