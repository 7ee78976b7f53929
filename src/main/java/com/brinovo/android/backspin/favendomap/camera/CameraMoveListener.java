package com.brinovo.android.backspin.favendomap.camera;

/**
 * CameraMoveListener is called when the camera position changes.
 */
public interface CameraMoveListener {

    /**
     * Called when the camera has moved
     * @param reason reason that caused this event
     */
    void onCameraMove(int reason);
}
