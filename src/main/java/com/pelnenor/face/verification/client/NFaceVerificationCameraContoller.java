/*
 * Lets native code drive Android cameras through callbacks. Four JNA callback objects wrap Java
 * methods, and the constructor turns each into a function pointer held in the protected fields.
 * Each callback looks up a camera by display name in mCameraList and delegates to it, returning 0
 * on success. Any Throwable is turned into an error code through NResult.setLastError instead of
 * escaping into native code. The constructor also requires an Android context and camera
 * permission, then fills the camera list once.
 */
package com.pelnenor.face.verification.client;

import android.hardware.Camera;

import com.pelnenor.face.verification.client.internal.NResult;
import com.pelnenor.face.verification.client.internal.NTypes;
import com.sun.jna.Callback;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives other classes of the library access to the camera and related functions.
 */
class NFaceVerificationCameraContoller {

	private static final String TAG = "NFaceVerificationCameraContoller";
	private static final boolean DEBUG = false;
	private static final String NEW_CAMERA_API = "use-camera2-api";

	/**
	 * Every callback returns 0 on success, or the value from NResult.setLastError when the Java
	 * side throws.
	 */
	private static interface NFaceVerificationCameraContollerStopCapturingProc extends Callback {
		int invoke(String capture);
	}
	private static interface NFaceVerificationCameraContollerStartCapturingProc extends Callback {
		int invoke(String capture);
	}
	private static interface NFaceVerificationClientCameraContollerGetFrameProc extends Callback {
		int invoke(String capture, IntByReference viewTransform, IntByReference transform, IntByReference height, IntByReference width, IntByReference pixelFormat, PointerByReference pixels, IntByReference pixelsLength);
	}
	private static interface NFaceVerificationCameraContollerGetCameraNamesProc extends Callback {
		int invoke(PointerByReference names, IntByReference namesLength);
	}

	/**
	 * Stops capturing video frames from the camera with the given display name.
	 */
	private NFaceVerificationCameraContollerStopCapturingProc stopCapturingProc = new NFaceVerificationCameraContollerStopCapturingProc() {

		@Override
		public int invoke(String name) {
			// An unknown name reaches this catch as the "Camera not found" RuntimeException from
			// getCameraByDisplayName.
			try {
				stopCapturing(name);
				return 0;
			} catch (final Throwable th) {
				return NResult.setLastError(th);
			}
		}

	};
	private NFaceVerificationCameraContollerStartCapturingProc startCapturingProc = new NFaceVerificationCameraContollerStartCapturingProc() {

		@Override
		public int invoke(String name) {
			try {
				startCapturing(name);
				return 0;
			} catch (final Throwable th) {
				return NResult.setLastError(th);
			}
		}

	};
	/**
	 * Copies the frame's metadata into the out-parameters and its pixel bytes into a native buffer
	 * owned by this controller.
	 */
	private NFaceVerificationClientCameraContollerGetFrameProc getFrameProc = new NFaceVerificationClientCameraContollerGetFrameProc() {

		@Override
		public int invoke(String name, IntByReference viewTransform, IntByReference transform, IntByReference height, IntByReference width, IntByReference pixelFormat, PointerByReference pixels, IntByReference pixelsLength) {
			try {
				NFaceVerificationImageData frame = getFrame(name);
				viewTransform.setValue(frame.viewTransform);
				transform.setValue(frame.transform);
				height.setValue(frame.height);
				width.setValue(frame.width);
				pixelFormat.setValue(frame.subtype);
				long pixelsLen = frame.pixels.length;
				// The buffer is only reallocated when absent or too small. For example, a
				// 460800-byte frame after a 614400-byte one reuses the old block. The pointer
				// handed out is therefore overwritten, or replaced, by a later getFrame call.
				if (mImageData == null || mImageData.size() < pixelsLen) {
					mImageData = new Memory(pixelsLen);
				}
				mImageData.write(0, frame.pixels, 0, frame.pixels.length);
				pixels.setValue(mImageData);
				// Reports the frame's length, not the buffer size, which may be larger after an
				// earlier, bigger frame.
				pixelsLength.setValue(frame.pixels.length);
				return 0;
			} catch (final Throwable th) {
				return NResult.setLastError(th);
			}
		}
	};
	private NFaceVerificationCameraContollerGetCameraNamesProc getCameraNamesProc = new NFaceVerificationCameraContollerGetCameraNamesProc() {

		@Override
		public int invoke(PointerByReference cameraNames, IntByReference stringCount) {
			try {
				String[] cameras = getCameraNames();
				cameraNames.setValue(NTypes.stringArrayToPointer(cameras));
				// An empty camera list yields a count of 0.
				stringCount.setValue(cameras.length);
				return 0;
			} catch (final Throwable th) {
				return NResult.setLastError(th);
			}
		}
	};

	private List<NFaceVerificationCamera> mCameraList;
	private Memory mImageData;

	/**
	 * These pointers come from callback objects held in instance fields. JNA releases a callback's
	 * native stub once its Java object is garbage collected, so this controller must stay
	 * reachable while native code may call them.
	 */
	protected Pointer pStopCapturingProc;
	protected Pointer pStartCapturingProc;
	protected Pointer pGetFrameProc;
	protected Pointer pGetCameraNamesProc;

	protected NFaceVerificationCameraContoller() {
		mCameraList = null;
		mImageData = null;

		pStopCapturingProc = NTypes.getPointerForCallback(stopCapturingProc);
		pStartCapturingProc = NTypes.getPointerForCallback(startCapturingProc);
		pGetFrameProc = NTypes.getPointerForCallback(getFrameProc);
		pGetCameraNamesProc = NTypes.getPointerForCallback(getCameraNamesProc);

		// The context check comes after the callback pointers are created, so a missing context
		// still throws from the constructor.
		if (NFaceVerificationClient.getContext() == null) {
			throw new NullPointerException("Android context is not set. Use NCore.setContext()");
		}
		NFaceVerificationClient.checkPermission("android.permission.CAMERA");

		mCameraList = new ArrayList<NFaceVerificationCamera>();
		updateCameraList();
	}

	/**
	 * Linear search that returns the first camera whose display name matches exactly; it throws if
	 * none does.
	 */
	private NFaceVerificationCamera getCameraByDisplayName(String capture) {
		for (NFaceVerificationCamera camera : mCameraList) {
			if (camera.getDisplayName().equals(capture)) {
				return camera;
			}
		}
		throw new RuntimeException("Camera not found");
	}

	private String[] getCameraNames() {
		if (mCameraList.isEmpty()) {
			return new String[0];
		}
		String res[] = new String[mCameraList.size()];
		for (int i = 0; i < mCameraList.size(); i++) {
			res[i] = mCameraList.get(i).getDisplayName();
		}
		return res;
	}

	private NFaceVerificationImageData getFrame(String capture) {
		NFaceVerificationCamera camera = getCameraByDisplayName(capture);
		return camera.getFrame();
	}

	private void startCapturing(String capture) {
		NFaceVerificationCamera camera = getCameraByDisplayName(capture);
		camera.startCapturing();
	}

	private void stopCapturing(String capture) {
		NFaceVerificationCamera camera = getCameraByDisplayName(capture);
		camera.stopCapturing();
	}

	/**
	 * Fills the list only when it is empty, so repeated calls never add duplicates. Each camera is
	 * named by its index string, such as "0" or "1", and is initialized before it is added.
	 */
	private synchronized void updateCameraList() {
		if (mCameraList.isEmpty()) {
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				NFaceVerificationCameraOld camera = new NFaceVerificationCameraOld(Integer.toString(i));
				camera.initialize();
				mCameraList.add(camera);
	        }
		}
	}

	/**
	 * Package-level accessors call cameras directly, so an unknown name throws to the caller
	 * instead of becoming an error code.
	 */
	NVideoFormat getCurrentVideoFormat(String capture) {
		NFaceVerificationCamera camera = getCameraByDisplayName(capture);
		return camera.getCurrentVideoFormat();
	}

	NVideoFormat[] getVideoFormats(String capture) {
		NFaceVerificationCamera camera = getCameraByDisplayName(capture);
		return camera.getVideoFormats();
	}

	void setCurrentVideoFormat(String capture, NVideoFormat format) {
		NFaceVerificationCamera camera = getCameraByDisplayName(capture);
		camera.setCurrentVideoFormat(format);
	}
}
