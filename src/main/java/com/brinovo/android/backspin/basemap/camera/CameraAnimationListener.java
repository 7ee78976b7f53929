package com.brinovo.android.backspin.basemap.camera;

/**
 * Interface for camera animation callbacks.
 * */
public interface CameraAnimationListener {
    /**
     * onCancel is for an animation stopped before it completes, and onFinish for one that runs to
     * its end.
     */
    void onCancel();
    void onFinish();
}
