/*
 * Stands in for the ZXing scanner-view library (not served): a view that opens the camera, shows
 * its overlay and hands preview frames to a decoder. The camera here is a stand-in too: after
 * startCamera, the frames come from the image file named by the system property
 * "stubs.scanner.frame" (see stubs.camera.FrameFile), delivered every 100 ms on the main thread
 * while the preview runs. Only the members the app calls.
 */
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import stubs.camera.FrameFile;

/**
 * Opens the camera and, while previewing, hands it the frame file's NV21 data through
 * mFrameFeeder, which reposts itself only while mPreviewing stays set, so stopCameraPreview ends
 * the loop.
 */
public abstract class BarcodeScannerView extends FrameLayout implements Camera.PreviewCallback {

    public static final String FRAME_PROPERTY = "stubs.scanner.frame";
    private static final long FRAME_INTERVAL_MS = 100;

    private CameraWrapper mCameraWrapper;
    private IViewFinder mViewFinderView;
    private boolean mPreviewing;
    private boolean mFlashState;
    private boolean mShouldScaleToFill = true;
    private FrameFile mFrame;
    private final Handler mFrameHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFrameFeeder = new Runnable() {
        @Override
        public void run() {
            if (mPreviewing && mCameraWrapper != null && mFrame != null) {
                onPreviewFrame(mFrame.toNv21(), mCameraWrapper.camera);
                if (mPreviewing) {
                    mFrameHandler.postDelayed(this, FRAME_INTERVAL_MS);
                }
            }
        }
    };

    public BarcodeScannerView(Context context) {
        super(context);
        init();
    }

    public BarcodeScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        mViewFinderView = createViewFinderView(getContext());
    }

    protected IViewFinder createViewFinderView(Context context) {
        return new ViewFinderView(context);
    }

    /**
     * Only the overlay is added here; the library also adds a camera preview surface beneath it,
     * so no camera image is shown.
     */
    public final void setupLayout(CameraWrapper cameraWrapper) {
        removeAllViews();
        if (mViewFinderView instanceof View) {
            addView((View) mViewFinderView);
        }
    }

    public void startCamera() {
        startCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * The camera is opened on the calling thread here, while the library opens it on a background
     * handler thread.
     */
    public void startCamera(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // no camera: nothing is shown
        }
        setupCameraPreview(CameraWrapper.getWrapper(camera, cameraId));
    }

    public void setupCameraPreview(CameraWrapper cameraWrapper) {
        mCameraWrapper = cameraWrapper;
        if (mCameraWrapper != null) {
            setupLayout(mCameraWrapper);
            mViewFinderView.setupViewFinder();
            if (mFlashState) {
                setFlash(true);
            }
            showCameraPreview();
        }
    }

    private void showCameraPreview() {
        mPreviewing = true;
        mCameraWrapper.camera.setPreviewCallback(this);
        mCameraWrapper.camera.startPreview();
        mFrame = FrameFile.fromProperty(FRAME_PROPERTY);
        mFrameHandler.removeCallbacks(mFrameFeeder);
        mFrameHandler.postDelayed(mFrameFeeder, FRAME_INTERVAL_MS);
    }

    public void stopCamera() {
        if (mCameraWrapper != null) {
            stopCameraPreview();
            mCameraWrapper.camera.release();
            mCameraWrapper = null;
        }
    }

    public void stopCameraPreview() {
        mPreviewing = false;
        mFrameHandler.removeCallbacks(mFrameFeeder);
        if (mCameraWrapper != null) {
            mCameraWrapper.camera.setPreviewCallback(null);
            mCameraWrapper.camera.stopPreview();
        }
    }

    protected void resumeCameraPreview() {
        if (mCameraWrapper != null) {
            showCameraPreview();
        }
    }

    /** Size of the frames handed to onPreviewFrame. */
    protected int[] getPreviewSize(Camera camera) {
        if (mFrame != null) {
            return new int[]{mFrame.width, mFrame.height};
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new int[]{size.width, size.height};
    }

    public synchronized Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
        Rect framingRect = mViewFinderView.getFramingRect();
        int viewFinderViewWidth = mViewFinderView.getWidth();
        int viewFinderViewHeight = mViewFinderView.getHeight();
        if (framingRect == null || viewFinderViewWidth == 0 || viewFinderViewHeight == 0) {
            return null;
        }
        Rect rect = new Rect(framingRect);
        if (previewWidth < viewFinderViewWidth) {
            rect.left = rect.left * previewWidth / viewFinderViewWidth;
            rect.right = rect.right * previewWidth / viewFinderViewWidth;
        }
        if (previewHeight < viewFinderViewHeight) {
            rect.top = rect.top * previewHeight / viewFinderViewHeight;
            rect.bottom = rect.bottom * previewHeight / viewFinderViewHeight;
        }
        return rect;
    }

    public void setFlash(boolean flag) {
        mFlashState = flag;
        if (mCameraWrapper != null) {
            try {
                Camera.Parameters parameters = mCameraWrapper.camera.getParameters();
                parameters.setFlashMode(flag ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                mCameraWrapper.camera.setParameters(parameters);
            } catch (RuntimeException e) {
                // a camera without flash keeps its settings
            }
        }
    }

    public boolean getFlash() {
        if (mCameraWrapper != null) {
            try {
                String mode = mCameraWrapper.camera.getParameters().getFlashMode();
                if (mode != null) {
                    return Camera.Parameters.FLASH_MODE_TORCH.equals(mode);
                }
            } catch (RuntimeException e) {
                // fall back to the last requested state
            }
        }
        return mFlashState;
    }

    public void setLaserEnabled(boolean isLaserEnabled) {
        mViewFinderView.setLaserEnabled(isLaserEnabled);
        mViewFinderView.setupViewFinder();
    }

    public void setBorderColor(int borderColor) {
        mViewFinderView.setBorderColor(borderColor);
        mViewFinderView.setupViewFinder();
    }

    public void setShouldScaleToFill(boolean shouldScaleToFill) {
        mShouldScaleToFill = shouldScaleToFill;
    }

    public boolean getShouldScaleToFill() {
        return mShouldScaleToFill;
    }
}
