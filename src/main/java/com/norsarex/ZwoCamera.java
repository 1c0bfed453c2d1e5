/*
 * Wraps a native camera library through JNI, with each instance bound to one camera index. Every
 * instance method passes the stored index to a private native counterpart of the same name. Calls
 * that report only success or failure wrap the native integer code in ASI_ERROR_CODE. Queries
 * return the ASIReturnType built by the native side. The shown code enforces no order of calls,
 * such as opening before capturing, so that order is left to callers.
 */
package com.norsarex;

import com.norsarex.ASIConstants.ASI_ERROR_CODE;
import com.norsarex.ASIConstants.ASI_EXPOSURE_STATUS;
import com.norsarex.ASIConstants.ASI_GUIDE_DIRECTION;

import java.nio.ByteBuffer;

public class ZwoCamera extends CommonCamera {
	/**
	 * Index given as the first argument to every native call; the constructor overwrites the -1
	 * default.
	 */
	private int cameraId = -1;

	public int getCameraID() {
		return cameraId;
	}

	private void setCameraID(int cameraId) {
		this.cameraId = cameraId;
	}

	static {
		// Runs once, when the class is first initialized; if any library cannot be found,
		// System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
		System.loadLibrary("ASICamera2");
		System.loadLibrary("zwo_camera");
		System.loadLibrary("usb-1.0");
	}

	// Private native methods
	private native int openCamera(int id);

	private native int initCamera(int id);

	private native int setRoiFormat(int id, int width, int height, int bin,
			int imgtype);

	private native int startVideoCapture(int id);

	private native int stopVideoCapture(int id);

	private native int setControlValue(int id, int controlType, long value,
			int isAuto);

	private native int closeCamera(int id);

	/**
	 * Static, so callers can count cameras before building any instance; the count can then guide
	 * which indices to pass to the constructor.
	 */
	public native static int getNumOfConnectedCameras();

	/**
	 * Also static, so the properties of any index can be read without an instance; the private
	 * instance overload below forwards the stored index.
	 */
	public static native ASIReturnType getCameraProperty(int cameraID);

	private native ASIReturnType getControlCaps(int id, int ctrlType);

	private native ASIReturnType getControlCapsByIndex(int id, int index);

	private native ASIReturnType getNumOfControls(int id);

	private native ASIReturnType getControlValue(int id, int controlType);

	/**
	 * Fills the given direct-access buffer with up to size bytes, waiting waitms milliseconds for
	 * a frame.
	 */
	private native int getVideoData(int id, ByteBuffer buffer, long size,
			int waitms);

	private native int getDataAfterExp(int id, ByteBuffer buffer, long size);

	private native ASIReturnType getID(int id);

	private native int setID(int id, String name);

	private native int pulseGuideOn(int id, int direction);

	private native int pulseGuideOff(int id, int direction);

	private native int startExposure(int id, int isDark);

	private native int stopExposure(int id);

	private native int enableDarkSubtract(int id, String dark);

	private native int disableDarkSubtract(int id);

	private native ASIReturnType getGainOffset(int id);

	private native ASIReturnType getROIFormat(int id);

	private native ASIReturnType getDroppedFrames(int id);

	private native ASIReturnType getExpStatus(int id);

	private native int setStartPos(int id, int x, int y);

	private native ASIReturnType getStartPos(int id);

	// Public constructor
	public ZwoCamera(int id) {
		// Only stores the index; no native call happens until a method such as openCamera is
		// invoked.
		cameraId = id;
	}

	@Override
	public ASI_ERROR_CODE openCamera() {
		int ret = openCamera(cameraId);
		return new ASI_ERROR_CODE(ret);
	}

	@Override
	public ASI_ERROR_CODE closeCamera() {
		int ret = closeCamera(cameraId);
		return new ASI_ERROR_CODE(ret);
	}

	@Override
	public ASI_ERROR_CODE initCamera() {
		int ret = initCamera(cameraId);
		return new ASI_ERROR_CODE(ret);
	}

	@Override
	public ASI_ERROR_CODE setRoiFormat(int width, int height, int bin,
			int imgtype) {
		return new ASI_ERROR_CODE(setRoiFormat(cameraId, width, height, bin,
				imgtype));
	}

	@Override
	public ASI_ERROR_CODE startVideoCapture() {
		int ret = startVideoCapture(cameraId);
		return new ASI_ERROR_CODE(ret);
	}

	@Override
	public int setControlValue(int controlType, long value, int isAuto) {
		return setControlValue(cameraId, controlType, value, isAuto);
	}

	@Override
	public ASI_ERROR_CODE stopVideoCapture() {
		int ret = stopVideoCapture(cameraId);
		return new ASI_ERROR_CODE(ret);
	}

	private ASIReturnType getCameraProperty() {
		return getCameraProperty(cameraId);
	}

	@Override
	public ASIReturnType getNumOfControls() {
		return getNumOfControls(cameraId);
	}

	@Override
	public ASIReturnType getDroppedFrames() {
		return getDroppedFrames(cameraId);
	}

	@Override
	public ASIReturnType getExpStatus() {
		// The native side puts the status in the result object as an Integer; a value of another
		// type makes the cast throw ClassCastException.
		ASIReturnType ret = getExpStatus(cameraId);
		// Replaces the raw integer in the same result with a typed status, so callers get
		// ASI_EXPOSURE_STATUS from getObj.
		ret.setObj(new ASI_EXPOSURE_STATUS((Integer)ret.getObj()));
		return ret;
	}

	@Override
	public ASIReturnType getControlCaps(int ctrlType) {
		return getControlCaps(cameraId, ctrlType);
	}

	@Override
	public ASIReturnType getControlCapsByIndex(int index) {
		return getControlCapsByIndex(cameraId, index);
	}

	@Override
	public ASIReturnType getControlValue(int controlType) {
		return getControlValue(cameraId, controlType);
	}

	@Override
	public ASIReturnType getID() {
		return getID(cameraId);
	}

	@Override
	public ASIReturnType getStartPos() {
		return getStartPos(cameraId);
	}

	@Override
	public ASI_ERROR_CODE setID(String name) {
		return new ASI_ERROR_CODE(setID(cameraId, name));
	}

	@Override
	public ASI_ERROR_CODE setStartPos(int x, int y) {
		return new ASI_ERROR_CODE(setStartPos(cameraId, x, y));
	}

	@Override
	public ASIReturnType getGainOffset() {
		return getGainOffset(cameraId);
	}

	@Override
	public ASIReturnType getROIFormat() {
		return getROIFormat(cameraId);
	}

	@Override
	public ASI_ERROR_CODE pulseGuideOn(ASI_GUIDE_DIRECTION direction) {
		// Only the enum's int value crosses into native code.
		return new ASI_ERROR_CODE(pulseGuideOn(cameraId, direction.value));
	}

	@Override
	public ASI_ERROR_CODE pulseGuideOff(ASI_GUIDE_DIRECTION direction) {
		return new ASI_ERROR_CODE(pulseGuideOff(cameraId, direction.value));
	}

	@Override
	public ASI_ERROR_CODE startExposure(boolean isDark) {
		// The native call takes an int flag, so true becomes 1 and false becomes 0.
		int dark = isDark ? 1 : 0;
		return new ASI_ERROR_CODE(startExposure(cameraId, dark));
	}

	@Override
	public ASI_ERROR_CODE stopExposure() {
		return new ASI_ERROR_CODE(stopExposure(cameraId));
	}

	@Override
	public ASI_ERROR_CODE enableDarkSubtract(String dark) {
		return new ASI_ERROR_CODE(enableDarkSubtract(cameraId, dark));
	}

	@Override
	public ASI_ERROR_CODE disableDarkSubtract() {
		return new ASI_ERROR_CODE(disableDarkSubtract(cameraId));
	}

	@Override
	public ASI_ERROR_CODE getVideoData(ASIImageBuffer buffer, int size,
			int waitms) {
		// Hands over the ByteBuffer held by the wrapper; the int size widens to the native long
		// parameter.
		return new ASI_ERROR_CODE(getVideoData(cameraId,
				buffer.getmByteBuffer(), size, waitms));
	}

	@Override
	public ASI_ERROR_CODE getDataAfterExp(ASIImageBuffer buffer, int size) {
		// Reads the image after an exposure started with startExposure, using the same buffer
		// handoff as getVideoData.
		return new ASI_ERROR_CODE(getDataAfterExp(cameraId,
				buffer.getmByteBuffer(), size));
	}

}
