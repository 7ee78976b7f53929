package com.brinovo.android.backspin.proximity.listener;

import androidx.annotation.WorkerThread;

import com.brinovo.android.backspin.proximity.model.ProximityEvent;

/**
 * Runs on a worker thread, so hand off to the main thread before touching UI.
 */
public interface OnProximityEventListener {

	/**
	 * Called when a {@link com.brinovo.android.backspin.proximity.watcher.ProximityWatcher} detects proximity events.
	 * 
	 * @param event the event that triggered
	 */
	@WorkerThread
	void onProximityEvent(ProximityEvent event);

}
