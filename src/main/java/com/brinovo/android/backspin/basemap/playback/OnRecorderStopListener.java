package com.brinovo.android.backspin.basemap.playback;

/**
 * Listener observing the stop event of a recording.
 */
public interface OnRecorderStopListener {
    /**
     * Called when the recording is stopped
     */
    void onStop();
}
