/*
 * Implements a face-verification camera on the older android.hardware.Camera API, feeding NV21
 * preview frames into a small queue that getFrame drains. initialize must run first: it opens the
 * camera briefly to build the list of size and frame-rate formats and to choose a default.
 * startCapturing opens the camera on a dedicated HandlerThread, applies the chosen format, hands
 * three reusable buffers to the driver and starts the preview. Each frame is copied in
 * previewCallback and queued under captureLock, and getFrame blocks on the same lock until a frame
 * arrives or capturing stops. stopCapturing releases the camera, texture and thread, wakes waiters
 * and empties the queue.
 */
package com.pelnenor.face.verification.client;

import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.OrientationEventListener;

import com.pelnenor.face.verification.client.internal.NResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("deprecation")
class NFaceVerificationCameraOld extends NFaceVerificationCamera {

	private static final String TAG = "NFaceVerificationCameraOld";
	private static final boolean DEBUG = false;
	private static final int VIDEO_FORMAT_NV21 = 825382478;

	/**
	 * Longest wait, in milliseconds, for the capture thread to open the camera before
	 * startCapturing gives up.
	 */
	private final static int startCapturingTimeout = 10000;

	/**
	 * Opens the camera on the capture thread's looper, so the camera's callbacks are delivered to
	 * that thread rather than the caller's.
	 */
	private final class NFaceVerificationCameraOldThreadHandler extends Handler {
		private static final int START_CAPTURE_MSG = 1;

		NFaceVerificationCameraOldThreadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_CAPTURE_MSG:
				// The caller is already waiting on this lock, so entering it here cannot happen
				// until the caller's wait releases it, and the notify cannot be lost.
				synchronized (startPreviewEvt) {
					try {
						mCamera = Camera.open(mId);
					} catch (RuntimeException e) {
						mCamera = null;
					}
					startPreviewEvt.notify();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Both transforms are computed once per capture session, on the first frame, and reset to
	 * UNSPECIFIED by startCapturing.
	 */
	private NFaceVerificationImageFlipType mFlipType = NFaceVerificationImageFlipType.UNSPECIFIED;
	private NFaceVerificationImageFlipType mViewFlipType = NFaceVerificationImageFlipType.UNSPECIFIED;
	private volatile Camera mCamera = null;
	private SurfaceTexture mSurfaceTexture = null;
	/**
	 * Device orientation in degrees from the orientation listener; -1 until the first known
	 * reading.
	 */
	private int previousOrientation = -1;
	private int orientation = -1;
	private final Object captureLock = new Object();
	private volatile NVideoFormat previewFormat = null;
	/**
	 * Snapshot of previewFormat taken at startCapturing, so a later setCurrentVideoFormat does not
	 * change the size reported for frames already being captured.
	 */
	private volatile NVideoFormat capturingFormat = null;
	private List<NVideoFormat> previewFormats = new ArrayList<NVideoFormat>();
	private final Object startPreviewEvt = new Object();

	private HandlerThread captureThread = null;
	private NFaceVerificationCameraOldThreadHandler threadHandler = null;

	private byte[] framePixels;
	private int frameOrientation;
	private long mGlobalTime = 0;
	private long mTimeStamp = 0;
	
	private int mId;
	private final int mFacing;
	private final int naturalOrientation;

	/**
	 * The id must parse as an integer camera index; facing and mounting orientation are read once
	 * here and never change.
	 */
	NFaceVerificationCameraOld(String id) {
		super(id);
		mId = Integer.parseInt(id);
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(mId, info);
		mFacing = info.facing;
		naturalOrientation = info.orientation;
		mSurfaceTexture = new SurfaceTexture(mId);

	}
	
	private static void check(Throwable throwable) {
		NResult.check(NResult.setLastError(throwable));
	}
	
	/**
	 * Maps device rotation to one of four quadrants, combines it with the sensor mounting angle
	 * (subtracted instead of added for the front camera), and picks a transform from the screen
	 * orientation. Example: rear camera mounted at 90, rotation 100 gives quadrant 90, angle 180,
	 * so landscape yields ROTATE_180_FLIP_NONE.
	 */
	private static NFaceVerificationImageFlipType getFlipType(NFaceVerificationCameraOld camera, int rotation) {
		
		int orientation = camera.naturalOrientation;
		Configuration configuration = NFaceVerificationClient.getContext().getResources().getConfiguration();
		int screenOrientation = configuration.orientation;
		boolean isFrontCamera = camera.mFacing == CameraInfo.CAMERA_FACING_FRONT;
		int frameRotation = 0;
		// The initial -1 matches none of the ranges, so frameRotation stays 0.
		if ((rotation >= 315) || (rotation < 315 && rotation >= 0 && rotation < 45)) {
			frameRotation = 0;
		} else { 
			if (rotation >= 45 && rotation < 135) {
				frameRotation = 90;
			} else if (rotation >= 135 && rotation < 225) {
				frameRotation = 180;
			} else if (rotation >= 225 && rotation < 315) {
				frameRotation = 270;
			} 
		}
		int rotationAngle = frameRotation + orientation;
			
		if (isFrontCamera) {
			rotationAngle = 360 - frameRotation + orientation;
		}
	
		rotationAngle = rotationAngle % 360;
		
		// Only in landscape does the computed angle matter; every other orientation returns a
		// fixed transform.
		if (isFrontCamera) {
			switch (screenOrientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				if(rotationAngle == 180) {
					return NFaceVerificationImageFlipType.ROTATE_180_FLIP_X;
				} else {
					return NFaceVerificationImageFlipType.ROTATE_NONE_FLIP_X;
				}
			default:
				return NFaceVerificationImageFlipType.ROTATE_270_FLIP_X;
			}
		} else {
			switch (screenOrientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				if(rotationAngle == 180) {
					return NFaceVerificationImageFlipType.ROTATE_180_FLIP_NONE;
				} else {
					return NFaceVerificationImageFlipType.ROTATE_NONE_FLIP_NONE;
				}
			default:
				return NFaceVerificationImageFlipType.ROTATE_90_FLIP_NONE;
			}		
		}
	}
	
	/**
	 * Uses only the sensor mounting angle; for the front camera the sign is flipped and then
	 * removed again, so both facings use the same angle and differ only by FLIP_X. Example: front
	 * camera at 270 gives ROTATE_270_FLIP_X.
	 */
	private static NFaceVerificationImageFlipType getViewFlipType(NFaceVerificationCameraOld camera ) {

		int rotationAngle = camera.naturalOrientation;
		boolean isFrontCamera = camera.mFacing == CameraInfo.CAMERA_FACING_FRONT;
		
		if (isFrontCamera) {
			rotationAngle = 0 - rotationAngle;
		}
		else {
			rotationAngle += 0;
		}
	
		if (rotationAngle < 0) {
			rotationAngle = rotationAngle * -1;
		}
	
		rotationAngle = rotationAngle % 360;
		switch (rotationAngle) {
		case 90:
			if (isFrontCamera) {
				return NFaceVerificationImageFlipType.ROTATE_90_FLIP_X;
			} else {
				return NFaceVerificationImageFlipType.ROTATE_90_FLIP_NONE;
			}
		case 180:
			if (isFrontCamera) {
				return NFaceVerificationImageFlipType.ROTATE_180_FLIP_X;
			} else {
				return NFaceVerificationImageFlipType.ROTATE_180_FLIP_NONE;
			}
		case 270:
			if (isFrontCamera) {
				return NFaceVerificationImageFlipType.ROTATE_270_FLIP_X;
			} else {
				return NFaceVerificationImageFlipType.ROTATE_270_FLIP_NONE;
			}
		case 0:
		default:
			if (isFrontCamera) {
				return NFaceVerificationImageFlipType.ROTATE_NONE_FLIP_X;
			} else {
				return NFaceVerificationImageFlipType.ROTATE_NONE_FLIP_NONE;
			}
		}
	}
	
    /**
     * Sizes each buffer for an NV21 frame at the preview size actually set: a full luma plane plus
     * interleaved chroma at half resolution, rounded up. Example: 640x480 gives 307200 + 320*240*2
     * = 460800 bytes.
     */
    private static void initCameraBuffers(NFaceVerificationCameraOld camera) {
    	Parameters cameraParameters = camera.mCamera.getParameters();
    	int width = cameraParameters.getPreviewSize().width;
    	int height = cameraParameters.getPreviewSize().height;
    
    	int numberOfPixles = width * height + (int)Math.ceil(width / 2.0) * (int)Math.ceil(height / 2.0) * 2;
    	// Three buffers let the driver fill one while others are still being copied in the
    	// callback.
    	for (int i = 0; i < 3; i++) {
    		byte[] buffer = new byte[numberOfPixles];
    		camera.mCamera.addCallbackBuffer(buffer);
    	}
    }
			
	/**
	 * Blocks the caller until the capture thread has tried to open the camera or the timeout
	 * passes; mCamera holds the result.
	 */
	private final void startCameraThread() {
		synchronized (startPreviewEvt) {
			captureThread = new HandlerThread("Camera: " + mId + " thread");
			captureThread.start();

			threadHandler = new NFaceVerificationCameraOldThreadHandler(captureThread.getLooper());
			threadHandler.sendEmptyMessage(NFaceVerificationCameraOldThreadHandler.START_CAPTURE_MSG);
			try {
				startPreviewEvt.wait(startCapturingTimeout);
			} catch (InterruptedException e) {
				// An interruption ends the wait early and is passed to NResult as the last error.
				NResult.check(NResult.setLastError(e));
			}
		}
	}

	/**
	 * Keeps orientation current while capturing; enabled in startCapturing and disabled on stop.
	 */
	private final OrientationEventListener orientationListener = new OrientationEventListener(
			NFaceVerificationClient.getContext(), SensorManager.SENSOR_DELAY_NORMAL) {

		@Override
		public void onOrientationChanged(int o) {
			// Unknown readings, such as a device lying flat, keep the last known angle.
			if (o == OrientationEventListener.ORIENTATION_UNKNOWN) {
				orientation = previousOrientation;
				return;
			}
			orientation = o;
			previousOrientation = o;
		}
	};

	/**
	 * Stops the preview before detaching callbacks and releasing, so no callback runs against a
	 * released camera.
	 */
	private final void stopCapturingInternal(boolean stopImmediately) {
		mCamera.stopPreview();
		mCamera.setPreviewCallbackWithBuffer(null);
		mCamera.setPreviewCallback(null);
        mSurfaceTexture.release();
        mSurfaceTexture = null;
		mCamera.release();
		mCamera = null;

		if (captureThread != null) {
		    captureThread.quit();
		    captureThread = null;
		}
		
		orientationListener.disable();
		// stopCapturing passes true, so capturing is cleared before waiters are woken; each
		// blocked getFrame then leaves its loop and returns null.
		setCapturing(!stopImmediately);
		synchronized (captureLock) {
			captureLock.notifyAll();
			if (mImageQueue != null && !mImageQueue.isEmpty()) {
				final Iterator<NFaceVerificationImageData> iterator = mImageQueue.iterator();
				while (iterator.hasNext()) {
					iterator.next();
					iterator.remove();
				}
			}
		}
	}
	
	@Override
	NVideoFormat getCurrentVideoFormat() {
		return previewFormat;
	}

	@Override
	String getDisplayName() {
		final String facing;
		String name = new String();
		if (mFacing == CameraInfo.CAMERA_FACING_FRONT) {
			facing = "Front";
		} else {
			facing = "Rear";
		}
		name = "Camera (" + facing + ")";
	    return name;
	}

	/**
	 * Returns the oldest queued frame with transforms and format filled in, waiting while
	 * capturing is active; returns null once capturing stops with nothing queued.
	 */
	@Override
	NFaceVerificationImageData getFrame() {
		NFaceVerificationImageData imageData = null;

		synchronized (captureLock) {
			while (isCapturing()) {
                if (mImageQueue.size() <= 0) {
                    try {
    					System.currentTimeMillis();
						captureLock.wait();
					} catch (InterruptedException e) {
						// An interrupt only rechecks the loop; it does not end the wait.
						continue;
					}
                } else {
                	imageData = mImageQueue.remove(0);
                	break;
                }
			}
		}
		if (imageData != null) {
			// The first frame after a start fixes the transform from the orientation at that
			// moment.
			if (mFlipType == NFaceVerificationImageFlipType.UNSPECIFIED) {
				mFlipType = getFlipType(this, orientation);
			}
			if ( mViewFlipType == NFaceVerificationImageFlipType.UNSPECIFIED) {
				mViewFlipType = getViewFlipType(this);
			}
			imageData.viewTransform = mViewFlipType.getValue();
			imageData.transform = mFlipType.getValue();
			// Size and subtype come from capturingFormat, the format applied when capture started.
			imageData.height = capturingFormat.getHeight();
			imageData.width = capturingFormat.getWidth();
			imageData.subtype = capturingFormat.getMediaSubType();
		}
		return imageData;
	}

	@Override
	NVideoFormat[] getVideoFormats() {
		return previewFormats.toArray(new NVideoFormat[previewFormats.size()]);
	}

	private List<NFaceVerificationImageData> mImageQueue = null;

	/**
	 * Builds one format per supported size and minimum fps, skipping duplicates by NVideoFormat
	 * equality, then prefers 640x480 and falls back to the camera's current preview settings.
	 */
	final void initialize() {
		final Camera tempCamera = Camera.open(mId);
		final Parameters cameraParameters = tempCamera.getParameters();
		for (final Size size : cameraParameters.getSupportedPreviewSizes()) {
			for (int[] framRate : cameraParameters.getSupportedPreviewFpsRange()) {
				NVideoFormat format = new NVideoFormat();
				format.setWidth(size.width);
				format.setHeight(size.height);
				format.setMediaSubType(VIDEO_FORMAT_NV21);
				// The camera reports fps ranges scaled by 1000, so 24000 below means 24 frames per
				// second.
				format.setFrameRate(framRate[0], 1000);
				if (!previewFormats.contains(format)) {
					previewFormats.add(format);
				}
			}
		}
		 
		final int DEFAULT_MAX_FPS = 24000;		
		NVideoFormat optimalFormat = null;
		// Among 640x480 formats keeps the highest minimum fps not above 24000. Example in order
		// 15000, 30000, 24000: 15000 is taken, 30000 is skipped, 24000 replaces it.
		for (final NVideoFormat format : previewFormats) {
			if (format.getWidth() == 640 && format.getHeight() == 480) {
				if (optimalFormat == null) {
					optimalFormat = format;
				}
				else if (format.getFrameRate()[0] <= DEFAULT_MAX_FPS && (( optimalFormat.getFrameRate()[0] > DEFAULT_MAX_FPS) || optimalFormat.getFrameRate()[0] < format.getFrameRate()[0])) {
					optimalFormat = format;
				}
			}
		}
		
		if (optimalFormat != null) {
			// A clone, so that changes to previewFormat cannot alter the entry in previewFormats.
			previewFormat = (NVideoFormat) optimalFormat.clone();			
		}

		if (previewFormat == null) {
			previewFormat = new NVideoFormat();
			previewFormat.setWidth(cameraParameters.getPreviewSize().width);
			previewFormat.setHeight(cameraParameters.getPreviewSize().height);
			previewFormat.setMediaSubType(VIDEO_FORMAT_NV21);
			final int[] range = new int[2];
			cameraParameters.getPreviewFpsRange(range);
			previewFormat.setFrameRate(range[0], 1000);
		}
		tempCamera.release();
	}

	/**
	 * Stores the list's own matching instance; it is applied at the next startCapturing, which
	 * copies it into capturingFormat.
	 */
	@Override
	void setCurrentVideoFormat(NVideoFormat videoFormat) {
		for (final NVideoFormat format : previewFormats) {
			if (videoFormat.equals(format)) {
				previewFormat = format;
				return;
			}
		}
		throw new IllegalArgumentException("Format does not exist");
	}

	@Override
	void startCapturing() {
	    if (mImageQueue == null) {
	        mImageQueue = new ArrayList<NFaceVerificationImageData>();
	    }
	    startCameraThread();
	    // Clears the thread when the open failed or timed out, so a later start creates a new one.
	    if (mCamera == null) {
	        captureThread.quit();
	        captureThread = null;
	        throw new IllegalStateException("Camera could not be opened");
	    }
	    capturingFormat = previewFormat;
		final Camera.Parameters cameraParameters = mCamera.getParameters();

		try {
			final List<String> focusModes = cameraParameters.getSupportedFocusModes();
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}

			cameraParameters.setPreviewSize(capturingFormat.getWidth(), capturingFormat.getHeight());
			cameraParameters.setPreviewFormat(ImageFormat.NV21);
			int currentFps = capturingFormat.getFrameRate()[0];
			// Picks the supported range whose minimum equals the chosen fps and whose maximum is
			// largest. Example: fps 15000 with [15000,15000] and [15000,30000] yields
			// [15000,30000]; with no match it stays {fps, 0}.
			int[] range = {currentFps, 0};
			List<int[]> fpsRange = cameraParameters.getSupportedPreviewFpsRange();
			for (int[] item : fpsRange) {
				if (item[0] == range[0] && item[1] >= range[1]) {
					range = item;
				}
			}
			cameraParameters.setPreviewFpsRange(range[0], range[1]);
			mCamera.setParameters(cameraParameters);

		} catch (Throwable e) {
			// Unsupported parameters are ignored; the camera keeps its defaults.
		}
	
        // A new texture when none is held, because stopping releases the previous one.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = new SurfaceTexture(mId);
        }
        try {
            mCamera.setPreviewTexture(mSurfaceTexture);
            mCamera.setPreviewCallbackWithBuffer(previewCallback);
        } catch (IOException ex) {
           		check(ex);
        }
        
		// Runs after setParameters so the buffers match the preview size actually applied.
		initCameraBuffers(this);

		orientationListener.enable();
		mFlipType = NFaceVerificationImageFlipType.UNSPECIFIED;
		mViewFlipType = NFaceVerificationImageFlipType.UNSPECIFIED;
		mCamera.startPreview();
		setCapturing(true);
	}
	
	@Override
	void stopCapturing() {
		stopCapturingInternal(true);
	}

	/**
	 * Copies each frame so its buffer can go straight back to the driver, then queues the copy and
	 * wakes one waiting getFrame.
	 */
	private final PreviewCallback previewCallback = new PreviewCallback() {
		public void onPreviewFrame(final byte[] data, final Camera camera) {
		    NFaceVerificationImageData frameData = new NFaceVerificationImageData();
		    frameData.pixels = data.clone();
		    frameData.orientation = orientation;
		    camera.addCallbackBuffer(data);
		
		    synchronized (captureLock) {
		    	// Drops the oldest frame once two are queued, so the queue holds at most two
		    	// frames and slow readers get recent ones.
		    	if (mImageQueue.size() > 1) {
		  	   mImageQueue.remove(0);
		  	    }
		    	mImageQueue.add(frameData);
		    	captureLock.notify();
		    }
		}
	};
}
