/*
 * JNI glue of com.norsarex.ZwoCamera: each native method calls the camera SDK (ASICamera2.h)
 * and hands back its error code, or an ASIReturnType holding the result.
 */
#include <jni.h>
#include <stdarg.h>
#include <string.h>

#include "ASICamera2.h"

#define RETURN_TYPE "com/norsarex/ASIReturnType"

static jobject newObject(JNIEnv *env, const char *className, const char *signature, ...) {
    va_list args;
    va_start(args, signature);
    jclass cls = (*env)->FindClass(env, className);
    jobject object = (*env)->NewObjectV(env, cls, (*env)->GetMethodID(env, cls, "<init>", signature), args);
    va_end(args);
    return object;
}

static jobject newInteger(JNIEnv *env, int value) {
    return newObject(env, "java/lang/Integer", "(I)V", value);
}

/* An ASIReturnType of obj, or of null on error; none while a Java exception is pending */
static jobject returnType(JNIEnv *env, jobject obj, int error) {
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    return newObject(env, RETURN_TYPE, "(Ljava/lang/Object;I)V", error ? NULL : obj, error);
}

static void callSetter(JNIEnv *env, jobject object, const char *name, const char *signature, ...) {
    va_list args;
    va_start(args, signature);
    if (object) {
        (*env)->CallVoidMethodV(env, object,
                (*env)->GetMethodID(env, (*env)->GetObjectClass(env, object), name, signature), args);
    }
    va_end(args);
}

static jintArray newIntArray(JNIEnv *env, const int *values, int length) {
    jintArray array = (*env)->NewIntArray(env, length);
    (*env)->SetIntArrayRegion(env, array, 0, length, values);
    return array;
}

static jobject newControlCap(JNIEnv *env, const ASI_CONTROL_CAPS *caps) {
    return newObject(env, "com/norsarex/ASIControlCap", "(Ljava/lang/String;Ljava/lang/String;IIIJJJ)V",
            (*env)->NewStringUTF(env, caps->Name), (*env)->NewStringUTF(env, caps->Description),
            caps->ControlType, caps->IsWritable, caps->IsAutoSupported,
            (jlong) caps->DefaultValue, (jlong) caps->MaxValue, (jlong) caps->MinValue);
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_getNumOfConnectedCameras(JNIEnv *env, jclass cls) {
    return ASIGetNumOfConnectedCameras();
}

JNIEXPORT jobject JNICALL Java_com_norsarex_ZwoCamera_getCameraProperty(JNIEnv *env, jclass cls, jint cameraID) {
    ASI_CAMERA_INFO info;
    int error = ASIGetCameraProperty(&info, cameraID);
    jobject property = NULL;
    if (!error) {
        property = newObject(env, "com/norsarex/ASICameraProperty", "(Ljava/lang/String;IJJII[I[IDIIIII)V",
                (*env)->NewStringUTF(env, info.Name), info.CameraID, (jlong) info.MaxHeight,
                (jlong) info.MaxWidth, info.IsColorCam, info.BayerPattern, newIntArray(env, info.SupportedBins, 16),
                newIntArray(env, (const int *) info.SupportedVideoFormat, 8), info.PixelSize,
                info.MechanicalShutter, info.ST4Port, info.IsCoolerCam, info.IsUSB3Host, info.IsUSB3Camera);
        (*env)->SetFloatField(env, property,
                (*env)->GetFieldID(env, (*env)->GetObjectClass(env, property), "elecPerADU", "F"), info.ElecPerADU);
    }
    return returnType(env, property, error);
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_openCamera(JNIEnv *env, jobject thiz, jint id) {
    return ASIOpenCamera(id);
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_initCamera(JNIEnv *env, jobject thiz, jint id) {
    return ASIInitCamera(id);
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_closeCamera(JNIEnv *env, jobject thiz, jint id) {
    return ASICloseCamera(id);
}

JNIEXPORT jobject JNICALL Java_com_norsarex_ZwoCamera_getNumOfControls(JNIEnv *env, jobject thiz, jint id) {
    int number = 0;
    int error = ASIGetNumOfControls(id, &number);
    return returnType(env, error ? NULL : newInteger(env, number), error);
}

JNIEXPORT jobject JNICALL Java_com_norsarex_ZwoCamera_getControlCapsByIndex(JNIEnv *env, jobject thiz, jint id,
        jint index) {
    ASI_CONTROL_CAPS caps;
    int error = ASIGetControlCaps(id, index, &caps);
    return returnType(env, error ? NULL : newControlCap(env, &caps), error);
}

JNIEXPORT jobject JNICALL Java_com_norsarex_ZwoCamera_getControlCaps(JNIEnv *env, jobject thiz, jint id,
        jint ctrlType) {
    ASI_CONTROL_CAPS caps;
    int number = 0;
    int error = ASIGetNumOfControls(id, &number);
    for (int i = 0; !error && i < number; i++) {
        error = ASIGetControlCaps(id, i, &caps);
        if (!error && caps.ControlType == ctrlType) {
            return returnType(env, newControlCap(env, &caps), error);
        }
    }
    return returnType(env, NULL, error ? error : ASI_ERROR_INVALID_CONTROL_TYPE);
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_setControlValue(JNIEnv *env, jobject thiz, jint id,
        jint controlType, jlong value, jint isAuto) {
    return ASISetControlValue(id, controlType, value, isAuto ? ASI_TRUE : ASI_FALSE);
}

JNIEXPORT jobject JNICALL Java_com_norsarex_ZwoCamera_getControlValue(JNIEnv *env, jobject thiz, jint id,
        jint controlType) {
    long value = 0;
    ASI_BOOL isAuto = ASI_FALSE;
    int error = ASIGetControlValue(id, controlType, &value, &isAuto);
    jobject result = returnType(env, error ? NULL : newObject(env, "java/lang/Long", "(J)V", (jlong) value), error);
    callSetter(env, result, "setExtraBoolVal1", "(I)V", isAuto);
    return result;
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_setRoiFormat(JNIEnv *env, jobject thiz, jint id, jint width,
        jint height, jint bin, jint imgtype) {
    return ASISetROIFormat(id, width, height, bin, imgtype);
}

JNIEXPORT jobject JNICALL Java_com_norsarex_ZwoCamera_getROIFormat(JNIEnv *env, jobject thiz, jint id) {
    int width = 0, height = 0, bin = 0;
    ASI_IMG_TYPE imgType = ASI_IMG_END;
    int error = ASIGetROIFormat(id, &width, &height, &bin, &imgType);
    return returnType(env, error ? NULL
            : newObject(env, "com/norsarex/ASIROIFormat", "(IIII)V", width, height, bin, imgType), error);
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_setStartPos(JNIEnv *env, jobject thiz, jint id, jint x, jint y) {
    return ASISetStartPos(id, x, y);
}

JNIEXPORT jobject JNICALL Java_com_norsarex_ZwoCamera_getStartPos(JNIEnv *env, jobject thiz, jint id) {
    int x = 0, y = 0;
    int error = ASIGetStartPos(id, &x, &y);
    jobject result = returnType(env, error ? NULL : newInteger(env, x), error);
    callSetter(env, result, "setExtraLongVal1", "(J)V", (jlong) y);
    return result;
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_setID(JNIEnv *env, jobject thiz, jint id, jstring name) {
    ASI_ID asiId;
    const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
    memset(&asiId, 0, sizeof(asiId));
    size_t length = strlen(chars);
    memcpy(asiId.id, chars, length < sizeof(asiId.id) ? length : sizeof(asiId.id));
    (*env)->ReleaseStringUTFChars(env, name, chars);
    return ASISetID(id, asiId);
}

JNIEXPORT jobject JNICALL Java_com_norsarex_ZwoCamera_getID(JNIEnv *env, jobject thiz, jint id) {
    ASI_ID asiId;
    char name[sizeof(asiId.id) + 1] = {0};
    int error = ASIGetID(id, &asiId);
    if (!error) {
        memcpy(name, asiId.id, sizeof(asiId.id));
    }
    return returnType(env, error ? NULL : (*env)->NewStringUTF(env, name), error);
}

JNIEXPORT jobject JNICALL Java_com_norsarex_ZwoCamera_getGainOffset(JNIEnv *env, jobject thiz, jint id) {
    int figures[4] = {0};
    int error = ASIGetGainOffset(id, &figures[0], &figures[1], &figures[2], &figures[3]);
    return returnType(env, error ? NULL : newIntArray(env, figures, 4), error);
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_startExposure(JNIEnv *env, jobject thiz, jint id, jint isDark) {
    return ASIStartExposure(id, isDark ? ASI_TRUE : ASI_FALSE);
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_stopExposure(JNIEnv *env, jobject thiz, jint id) {
    return ASIStopExposure(id);
}

/* The status, even on error: the Java side unboxes it */
JNIEXPORT jobject JNICALL Java_com_norsarex_ZwoCamera_getExpStatus(JNIEnv *env, jobject thiz, jint id) {
    ASI_EXPOSURE_STATUS status = ASI_EXP_FAILED;
    int error = ASIGetExpStatus(id, &status);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    return newObject(env, RETURN_TYPE, "(Ljava/lang/Object;I)V", newInteger(env, status), error);
}

/* The address of a direct buffer that holds size bytes, else NULL */
static unsigned char *bufferAddress(JNIEnv *env, jobject buffer, jlong size) {
    return (*env)->GetDirectBufferCapacity(env, buffer) < size ? NULL : (*env)->GetDirectBufferAddress(env, buffer);
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_getDataAfterExp(JNIEnv *env, jobject thiz, jint id,
        jobject buffer, jlong size) {
    unsigned char *address = bufferAddress(env, buffer, size);
    return address ? ASIGetDataAfterExp(id, address, size) : ASI_ERROR_BUFFER_TOO_SMALL;
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_startVideoCapture(JNIEnv *env, jobject thiz, jint id) {
    return ASIStartVideoCapture(id);
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_stopVideoCapture(JNIEnv *env, jobject thiz, jint id) {
    return ASIStopVideoCapture(id);
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_getVideoData(JNIEnv *env, jobject thiz, jint id,
        jobject buffer, jlong size, jint waitms) {
    unsigned char *address = bufferAddress(env, buffer, size);
    return address ? ASIGetVideoData(id, address, size, waitms) : ASI_ERROR_BUFFER_TOO_SMALL;
}

JNIEXPORT jobject JNICALL Java_com_norsarex_ZwoCamera_getDroppedFrames(JNIEnv *env, jobject thiz, jint id) {
    int dropped = 0;
    int error = ASIGetDroppedFrames(id, &dropped);
    return returnType(env, error ? NULL : newInteger(env, dropped), error);
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_pulseGuideOn(JNIEnv *env, jobject thiz, jint id,
        jint direction) {
    return ASIPulseGuideOn(id, direction);
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_pulseGuideOff(JNIEnv *env, jobject thiz, jint id,
        jint direction) {
    return ASIPulseGuideOff(id, direction);
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_enableDarkSubtract(JNIEnv *env, jobject thiz, jint id,
        jstring dark) {
    const char *path = (*env)->GetStringUTFChars(env, dark, NULL);
    int error = ASIEnableDarkSubtract(id, path);
    (*env)->ReleaseStringUTFChars(env, dark, path);
    return error;
}

JNIEXPORT jint JNICALL Java_com_norsarex_ZwoCamera_disableDarkSubtract(JNIEnv *env, jobject thiz, jint id) {
    return ASIDisableDarkSubtract(id);
}
