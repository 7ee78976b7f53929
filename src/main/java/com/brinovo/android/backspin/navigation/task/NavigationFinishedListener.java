package com.brinovo.android.backspin.navigation.task;

import androidx.annotation.WorkerThread;

/**
 * Called by the NavigationTaskInternal when all legs are completed
 */
public interface NavigationFinishedListener {
    /**
     * Called when a navigation is finished
     *
     * This method is called on a worker thread. Do NOT make ui changes in this method.
     */
    @WorkerThread
    void onNavigationFinished();
}
