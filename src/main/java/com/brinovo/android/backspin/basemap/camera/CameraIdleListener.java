package com.brinovo.android.backspin.basemap.camera;

/**
 * Interface for camera movement callbacks.
 * */
public interface CameraIdleListener {
  /**
   * Called when the camera has stopped moving.
   */
  void onIdle();
}
