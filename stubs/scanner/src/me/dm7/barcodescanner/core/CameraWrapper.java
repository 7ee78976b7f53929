/*
 * Stands in for the ZXing scanner-view library (not served): an opened camera and its id.
 */
package me.dm7.barcodescanner.core;

import android.hardware.Camera;

public class CameraWrapper {

    public final Camera camera;
    public final int cameraId;

    private CameraWrapper(Camera camera, int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;
    }

    /** Null when no camera could be opened. */
    public static CameraWrapper getWrapper(Camera camera, int cameraId) {
        return camera == null ? null : new CameraWrapper(camera, cameraId);
    }
}
