package com.brinovo.android.backspin.basemap.camera;

/**
 * Interface for camera movement callbacks.
 * */
public interface CameraMoveStartedListener {
  /**
   * Reasons has SOURCE retention, so reason is a plain int at runtime and nothing checks its
   * value.
   */
  void onMoveStarted(@CameraMoveReason.Reasons int reason);
}
