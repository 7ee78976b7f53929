package com.brinovo.android.backspin.basemap.camera;

/**
 * Interface for camera update callbacks.
 * */
public interface CameraUpdateListener {
  /**
   * Unlike onMoveStarted, reason here carries no Reasons annotation.
   */
  void onUpdate(int reason);
}
