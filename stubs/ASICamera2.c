/*
 * Stand-in for ZWO's closed ASICamera2 SDK and for the camera itself (a device, not rebuilt).
 * Like the SDK's Android USB layer it asks com.norsarex.ASIUSBManager for the ZWO devices: camera i is
 * the i-th pair that getDevices() gives, and it opens through getUsbFD(). Each camera is simulated:
 * a 1280 x 960 colour sensor whose frames are made from its controls, on the clock.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#include "ASICamera2.h"

#define ZWO_VENDOR_ID 963
#define MAX_CAMERAS 128
#define SENSOR_WIDTH 1280
#define SENSOR_HEIGHT 960

enum { GAIN, EXPOSURE, BRIGHTNESS, FLIP, TEMPERATURE, NUM_CONTROLS };

static const ASI_CONTROL_CAPS controls[NUM_CONTROLS] = {
    {"Gain", "Gain", 300, 0, 0, ASI_TRUE, ASI_TRUE, ASI_GAIN},
    {"Exposure", "Exposure time in microseconds", 60000000, 32, 10000, ASI_TRUE, ASI_TRUE, ASI_EXPOSURE},
    {"Brightness", "Offset", 100, 0, 10, ASI_FALSE, ASI_TRUE, ASI_BRIGHTNESS},
    {"Flip", "Flip", 3, 0, 0, ASI_FALSE, ASI_TRUE, ASI_FLIP},
    {"Temperature", "Sensor temperature in tenths of a degree", 1000, -500, 250, ASI_FALSE, ASI_FALSE,
        ASI_TEMPERATURE},
};

typedef struct {
    int open;
    int width, height, bin, startX, startY;
    ASI_IMG_TYPE imgType;
    long values[NUM_CONTROLS];
    ASI_BOOL autos[NUM_CONTROLS];
    ASI_EXPOSURE_STATUS status;
    int darkFrame, darkSubtract, video, dropped;
    long long exposureEnd, videoStart, framesRead;
} Camera;

static Camera cameras[MAX_CAMERAS];
static ASI_ID ids[MAX_CAMERAS]; /* kept while the process lives */
static JavaVM *javaVM;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    javaVM = vm;
    return JNI_VERSION_1_6;
}

static JNIEnv *jniEnv(void) {
    JNIEnv *env;
    (*javaVM)->GetEnv(javaVM, (void **) &env, JNI_VERSION_1_6);
    return env;
}

static jclass usbManager(JNIEnv *env) {
    return (*env)->FindClass(env, "com/norsarex/ASIUSBManager");
}

/* The number of cameras Android lists, their pairs (product id, camera index) in pairs if given;
 * -1 with the Java exception pending */
static int listCameras(JNIEnv *env, jint *pairs) {
    jclass manager = usbManager(env);
    jintArray devices = (*env)->CallStaticObjectMethod(env, manager,
            (*env)->GetStaticMethodID(env, manager, "getDevices", "()[I"));
    if ((*env)->ExceptionCheck(env)) {
        return -1;
    }
    int count = (*env)->GetArrayLength(env, devices) / 2;
    if (count > MAX_CAMERAS) {
        count = MAX_CAMERAS;
    }
    if (pairs) {
        (*env)->GetIntArrayRegion(env, devices, 0, 2 * count, pairs);
    }
    return count;
}

/* The listed and opened camera cameraID, or NULL with the error in *error */
static Camera *openedCamera(int cameraID, ASI_ERROR_CODE *error) {
    int count = listCameras(jniEnv(), NULL);
    *error = count < 0 ? ASI_ERROR_GENERAL_ERROR
            : cameraID < 0 || cameraID >= count ? ASI_ERROR_INVALID_ID
            : !cameras[cameraID].open ? ASI_ERROR_CAMERA_CLOSED : ASI_SUCCESS;
    return *error ? NULL : &cameras[cameraID];
}

#define OPENED_CAMERA(camera, cameraID) \
    ASI_ERROR_CODE error; \
    Camera *camera = openedCamera(cameraID, &error); \
    if (!camera) return error

static long long microseconds(void) {
    struct timespec now;
    clock_gettime(CLOCK_MONOTONIC, &now);
    return now.tv_sec * 1000000LL + now.tv_nsec / 1000;
}

static int controlIndex(ASI_CONTROL_TYPE controlType) {
    for (int i = 0; i < NUM_CONTROLS; i++) {
        if (controls[i].ControlType == controlType) {
            return i;
        }
    }
    return -1;
}

static void reset(Camera *camera) {
    camera->width = SENSOR_WIDTH;
    camera->height = SENSOR_HEIGHT;
    camera->bin = 1;
    camera->imgType = ASI_IMG_RAW8;
    camera->startX = camera->startY = 0;
    for (int i = 0; i < NUM_CONTROLS; i++) {
        camera->values[i] = controls[i].DefaultValue;
        camera->autos[i] = ASI_FALSE;
    }
}

static int pixelBytes(Camera *camera) {
    return camera->imgType == ASI_IMG_RAW16 ? 2 : camera->imgType == ASI_IMG_RGB24 ? 3 : 1;
}

static long frameBytes(Camera *camera) {
    return (long) camera->width * camera->height * pixelBytes(camera);
}

/* Each pixel's level: the offset, plus for a light frame a gradient over the sensor scaled by the gain */
static void makeFrame(Camera *camera, unsigned char *buffer, int dark) {
    int bytes = pixelBytes(camera);
    long offset = camera->darkSubtract ? 0 : camera->values[BRIGHTNESS];
    for (int y = 0; y < camera->height; y++) {
        for (int x = 0; x < camera->width; x++) {
            long gradient = ((camera->startX + x) * camera->bin + (camera->startY + y) * camera->bin) % 256;
            long level = offset + (dark ? 0 : gradient * (100 + camera->values[GAIN]) / 100);
            unsigned char *pixel = buffer + ((long) y * camera->width + x) * bytes;
            if (level > 255) {
                level = 255;
            }
            if (bytes == 2) {
                pixel[0] = 0;
                pixel[1] = level;
            } else {
                memset(pixel, level, bytes);
            }
        }
    }
}

int ASIGetNumOfConnectedCameras(void) {
    int count = listCameras(jniEnv(), NULL);
    return count < 0 ? 0 : count;
}

ASI_ERROR_CODE ASIGetCameraProperty(ASI_CAMERA_INFO *info, int cameraIndex) {
    JNIEnv *env = jniEnv();
    int count = listCameras(env, NULL);
    if (count < 0) {
        return ASI_ERROR_GENERAL_ERROR;
    }
    if (cameraIndex < 0 || cameraIndex >= count) {
        return ASI_ERROR_INVALID_INDEX;
    }
    jclass manager = usbManager(env);
    jobject names = (*env)->CallStaticObjectMethod(env, manager,
            (*env)->GetStaticMethodID(env, manager, "getCameraNameList", "()Ljava/util/ArrayList;"));
    jstring name = (*env)->CallObjectMethod(env, names, (*env)->GetMethodID(env,
            (*env)->GetObjectClass(env, names), "get", "(I)Ljava/lang/Object;"), cameraIndex);
    const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
    memset(info, 0, sizeof(*info));
    snprintf(info->Name, sizeof(info->Name), "%s", chars);
    (*env)->ReleaseStringUTFChars(env, name, chars);
    info->CameraID = cameraIndex;
    info->MaxHeight = SENSOR_HEIGHT;
    info->MaxWidth = SENSOR_WIDTH;
    info->IsColorCam = ASI_TRUE;
    info->BayerPattern = ASI_BAYER_RG;
    info->SupportedBins[0] = 1;
    info->SupportedBins[1] = 2;
    for (int i = 0; i < 8; i++) {
        info->SupportedVideoFormat[i] = i <= ASI_IMG_Y8 ? (ASI_IMG_TYPE) i : ASI_IMG_END;
    }
    info->PixelSize = 3.75;
    info->ST4Port = ASI_TRUE;
    info->IsUSB3Camera = ASI_TRUE;
    info->ElecPerADU = 1.5f;
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIOpenCamera(int cameraID) {
    JNIEnv *env = jniEnv();
    jint pairs[2 * MAX_CAMERAS];
    int count = listCameras(env, pairs);
    if (count < 0) {
        return ASI_ERROR_GENERAL_ERROR;
    }
    if (cameraID < 0 || cameraID >= count) {
        return ASI_ERROR_INVALID_ID;
    }
    /* the 1-based position of the camera among the listed cameras of its product */
    int position = 0;
    for (int i = 0; i <= cameraID; i++) {
        position += pairs[2 * i] == pairs[2 * cameraID];
    }
    jclass manager = usbManager(env);
    jint fd = (*env)->CallStaticIntMethod(env, manager,
            (*env)->GetStaticMethodID(env, manager, "getUsbFD", "(III)I"),
            ZWO_VENDOR_ID, pairs[2 * cameraID], position);
    if ((*env)->ExceptionCheck(env) || fd < 0) {
        return ASI_ERROR_CAMERA_REMOVED;
    }
    memset(&cameras[cameraID], 0, sizeof(Camera));
    cameras[cameraID].open = 1;
    reset(&cameras[cameraID]);
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIInitCamera(int cameraID) {
    OPENED_CAMERA(camera, cameraID);
    reset(camera);
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASICloseCamera(int cameraID) {
    OPENED_CAMERA(camera, cameraID);
    camera->open = 0;
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIGetNumOfControls(int cameraID, int *number) {
    OPENED_CAMERA(camera, cameraID);
    *number = NUM_CONTROLS;
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIGetControlCaps(int cameraID, int controlIndex, ASI_CONTROL_CAPS *caps) {
    OPENED_CAMERA(camera, cameraID);
    if (controlIndex < 0 || controlIndex >= NUM_CONTROLS) {
        return ASI_ERROR_INVALID_INDEX;
    }
    *caps = controls[controlIndex];
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIGetControlValue(int cameraID, ASI_CONTROL_TYPE controlType, long *value, ASI_BOOL *isAuto) {
    OPENED_CAMERA(camera, cameraID);
    int i = controlIndex(controlType);
    if (i < 0) {
        return ASI_ERROR_INVALID_CONTROL_TYPE;
    }
    *value = camera->values[i];
    *isAuto = camera->autos[i];
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASISetControlValue(int cameraID, ASI_CONTROL_TYPE controlType, long value, ASI_BOOL isAuto) {
    OPENED_CAMERA(camera, cameraID);
    int i = controlIndex(controlType);
    if (i < 0) {
        return ASI_ERROR_INVALID_CONTROL_TYPE;
    }
    if (!controls[i].IsWritable || value < controls[i].MinValue || value > controls[i].MaxValue) {
        return ASI_ERROR_GENERAL_ERROR;
    }
    camera->values[i] = value;
    camera->autos[i] = isAuto;
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASISetROIFormat(int cameraID, int width, int height, int bin, ASI_IMG_TYPE imgType) {
    OPENED_CAMERA(camera, cameraID);
    if (width <= 0 || height <= 0 || width % 8 || height % 2 || (bin != 1 && bin != 2)
            || width * bin > SENSOR_WIDTH || height * bin > SENSOR_HEIGHT) {
        return ASI_ERROR_INVALID_SIZE;
    }
    if (imgType < ASI_IMG_RAW8 || imgType > ASI_IMG_Y8) {
        return ASI_ERROR_INVALID_IMGTYPE;
    }
    camera->width = width;
    camera->height = height;
    camera->bin = bin;
    camera->imgType = imgType;
    camera->startX = (SENSOR_WIDTH / bin - width) / 2;
    camera->startY = (SENSOR_HEIGHT / bin - height) / 2;
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIGetROIFormat(int cameraID, int *width, int *height, int *bin, ASI_IMG_TYPE *imgType) {
    OPENED_CAMERA(camera, cameraID);
    *width = camera->width;
    *height = camera->height;
    *bin = camera->bin;
    *imgType = camera->imgType;
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASISetStartPos(int cameraID, int startX, int startY) {
    OPENED_CAMERA(camera, cameraID);
    if (startX < 0 || startY < 0 || startX + camera->width > SENSOR_WIDTH / camera->bin
            || startY + camera->height > SENSOR_HEIGHT / camera->bin) {
        return ASI_ERROR_OUTOF_BOUNDARY;
    }
    camera->startX = startX;
    camera->startY = startY;
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIGetStartPos(int cameraID, int *startX, int *startY) {
    OPENED_CAMERA(camera, cameraID);
    *startX = camera->startX;
    *startY = camera->startY;
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIGetID(int cameraID, ASI_ID *id) {
    OPENED_CAMERA(camera, cameraID);
    *id = ids[cameraID];
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASISetID(int cameraID, ASI_ID id) {
    OPENED_CAMERA(camera, cameraID);
    ids[cameraID] = id;
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIGetGainOffset(int cameraID, int *offsetHighestDR, int *offsetUnityGain, int *gainLowestRN,
        int *offsetLowestRN) {
    OPENED_CAMERA(camera, cameraID);
    *offsetHighestDR = 10;
    *offsetUnityGain = 30;
    *gainLowestRN = 120;
    *offsetLowestRN = 50;
    return ASI_SUCCESS;
}

/* A snap's exposure ends once the Exposure time has passed */
static void updateExposure(Camera *camera) {
    if (camera->status == ASI_EXP_WORKING && microseconds() >= camera->exposureEnd) {
        camera->status = ASI_EXP_SUCCESS;
    }
}

ASI_ERROR_CODE ASIStartExposure(int cameraID, ASI_BOOL isDark) {
    OPENED_CAMERA(camera, cameraID);
    updateExposure(camera);
    if (camera->video) {
        return ASI_ERROR_VIDEO_MODE_ACTIVE;
    }
    if (camera->status == ASI_EXP_WORKING) {
        return ASI_ERROR_EXPOSURE_IN_PROGRESS;
    }
    camera->status = ASI_EXP_WORKING;
    camera->darkFrame = isDark;
    camera->exposureEnd = microseconds() + camera->values[EXPOSURE];
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIStopExposure(int cameraID) {
    OPENED_CAMERA(camera, cameraID);
    updateExposure(camera);
    if (camera->status == ASI_EXP_WORKING) {
        camera->status = ASI_EXP_FAILED;
    }
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIGetExpStatus(int cameraID, ASI_EXPOSURE_STATUS *status) {
    OPENED_CAMERA(camera, cameraID);
    updateExposure(camera);
    *status = camera->status;
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIGetDataAfterExp(int cameraID, unsigned char *buffer, long bufferSize) {
    OPENED_CAMERA(camera, cameraID);
    updateExposure(camera);
    if (camera->status != ASI_EXP_SUCCESS) {
        return ASI_ERROR_GENERAL_ERROR;
    }
    if (bufferSize < frameBytes(camera)) {
        return ASI_ERROR_BUFFER_TOO_SMALL;
    }
    makeFrame(camera, buffer, camera->darkFrame);
    camera->status = ASI_EXP_IDLE;
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIStartVideoCapture(int cameraID) {
    OPENED_CAMERA(camera, cameraID);
    camera->video = 1;
    camera->videoStart = microseconds();
    camera->framesRead = camera->dropped = 0;
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIStopVideoCapture(int cameraID) {
    OPENED_CAMERA(camera, cameraID);
    camera->video = 0;
    return ASI_SUCCESS;
}

/* Frame n is due n Exposure times after the start: hands the newest due frame not yet read,
 * or waits up to waitms for the next one */
ASI_ERROR_CODE ASIGetVideoData(int cameraID, unsigned char *buffer, long bufferSize, int waitms) {
    OPENED_CAMERA(camera, cameraID);
    if (!camera->video) {
        return ASI_ERROR_GENERAL_ERROR;
    }
    if (bufferSize < frameBytes(camera)) {
        return ASI_ERROR_BUFFER_TOO_SMALL;
    }
    long long now = microseconds();
    long long due = (now - camera->videoStart) / camera->values[EXPOSURE];
    if (due <= camera->framesRead) {
        long long wait = camera->videoStart + (camera->framesRead + 1) * camera->values[EXPOSURE] - now;
        if (wait > waitms * 1000LL) {
            usleep(waitms * 1000LL);
            return ASI_ERROR_TIMEOUT;
        }
        usleep(wait);
        due = camera->framesRead + 1;
    }
    camera->dropped += due - camera->framesRead - 1;
    camera->framesRead = due;
    makeFrame(camera, buffer, 0);
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIGetDroppedFrames(int cameraID, int *dropFrames) {
    OPENED_CAMERA(camera, cameraID);
    *dropFrames = camera->dropped;
    return ASI_SUCCESS;
}

static ASI_ERROR_CODE pulseGuide(int cameraID, ASI_GUIDE_DIRECTION direction) {
    OPENED_CAMERA(camera, cameraID);
    return direction < ASI_GUIDE_NORTH || direction > ASI_GUIDE_WEST ? ASI_ERROR_GENERAL_ERROR : ASI_SUCCESS;
}

ASI_ERROR_CODE ASIPulseGuideOn(int cameraID, ASI_GUIDE_DIRECTION direction) {
    return pulseGuide(cameraID, direction);
}

ASI_ERROR_CODE ASIPulseGuideOff(int cameraID, ASI_GUIDE_DIRECTION direction) {
    return pulseGuide(cameraID, direction);
}

ASI_ERROR_CODE ASIEnableDarkSubtract(int cameraID, const char *bmpPath) {
    OPENED_CAMERA(camera, cameraID);
    FILE *dark = fopen(bmpPath, "rb");
    if (!dark) {
        return ASI_ERROR_INVALID_PATH;
    }
    fclose(dark);
    camera->darkSubtract = 1;
    return ASI_SUCCESS;
}

ASI_ERROR_CODE ASIDisableDarkSubtract(int cameraID) {
    OPENED_CAMERA(camera, cameraID);
    camera->darkSubtract = 0;
    return ASI_SUCCESS;
}
