package com.brinovo.android.backspin.navigation.task;

import androidx.annotation.WorkerThread;

import com.brinovo.android.backspin.navigation.model.LocationList;

/**
 * Listener that is called by the NavigationTaskInternal when a waypoint is reached
 */
public interface WaypointListener {
    /**
     * Called when leg is finished i.e. user reached waypoint of leg
     *
     * This method is called on a worker thread. Do NOT make ui changes in this method.
     *
     * @param leg the leg that was reached
     */
    @WorkerThread
    void onWaypointReached(LocationList leg);
}
