/*
 * Callback that receives each ZoneEvent; its annotation marks it as meant to run on a worker
 * thread.
 */
package com.brinovo.android.backspin.zone.listener;

import androidx.annotation.WorkerThread;

import com.brinovo.android.backspin.zone.model.ZoneEvent;

public interface OnZoneEventListener {
    @WorkerThread
    void onZoneEvent(ZoneEvent event);
}
