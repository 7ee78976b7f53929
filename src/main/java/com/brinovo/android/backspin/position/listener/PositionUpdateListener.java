package com.brinovo.android.backspin.position.listener;

import androidx.annotation.WorkerThread;

import com.brinovo.android.backspin.position.model.Position;

public interface PositionUpdateListener {

    /**
     * Callback when a position has been calculated.
     */
    @WorkerThread
    void onPositionUpdated(Position position);
}
