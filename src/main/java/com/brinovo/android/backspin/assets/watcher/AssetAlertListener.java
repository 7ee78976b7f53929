/*
 * Callback for zone alerts, declared to run on a worker thread.
 */
package com.brinovo.android.backspin.assets.watcher;

import androidx.annotation.WorkerThread;

import com.brinovo.android.backspin.assets.model.ZoneAlert;

public interface AssetAlertListener {

    @WorkerThread
    void onZoneAlert(ZoneAlert zoneAlert);

}
