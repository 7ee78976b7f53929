/*
 * Fans scan results from a ScanModule out to registered ProximityWatcher objects. The constructor
 * subscribes a listener to the scan module, and each scan update then hands the result list to
 * every watcher in the list. Watchers join through addWatcher, which accepts only those with
 * beacons of interest and a listener, and leave through removeWatcher or stop. All list access is
 * guarded by this object's monitor.
 */
package com.brinovo.android.backspin.proximity;

import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.proximity.watcher.ProximityWatcher;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.scan.listener.ScanUpdateListener;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class ProximityModule extends BaseModule {
    private final ScanModule scanModule;
    private final List<ProximityWatcher> watchers;
    private final ScanUpdateListener scanListener;

    public ProximityModule(ScanModule scanModule) {
        this.scanModule = scanModule;
        this.watchers = new ArrayList<>();
        // Updates arrive on the scan module's thread while it holds its own lock, so
        // notifyWatchers then also takes this object's lock.
        this.scanListener = new ScanUpdateListener() {
            @Override
            public final void onScanUpdate(List<BeaconScanResult> it) {
                notifyWatchers(it);
            }
        };
        scanModule.addListener(scanListener);
        Logger.Proximity.i("proximity module initialized");
    }

    private final void notifyWatchers(List<? extends BeaconScanResult> results) {
        synchronized (this) {
            Logger.Proximity.i("triggerProximity");
            // iterate over a copy so watchers may be added or removed meanwhile
            List<ProximityWatcher> copy = CollectionsKt.toList(watchers);
            if (!copy.isEmpty()) {
                // A watcher's callback on this thread may call stop, which re-enters this lock
                // through removeWatcher; iterating the copy keeps that change from disturbing the
                // loop.
                for (ProximityWatcher watcher : copy) {
                    watcher.onScanResults((List) results);
                }
            }
        }
    }

    public final boolean addWatcher(ProximityWatcher watcher) {
        synchronized (this) {
            boolean added;
            // The checks run in order: no beacons, then no listener, then already added. A watcher
            // lacking both beacons and a listener logs only the first warning.
            if (!watcher.getBeacons().isEmpty()) {
                if (watcher.getListener() == null) {
                    Logger.Proximity.w("proximity watcher has no event listener");
                    return false;
                }

                if (watchers.contains(watcher)) {
                    Logger.Proximity.w("proximity watcher is already watching");
                    return false;
                }

                added = watchers.add(watcher);
            } else {
                Logger.Proximity.w("proximity watcher has no beacons of interest");
                added = false;
            }
            return added;
        }
    }

    public void stop() {
        // This runs before this object's lock is taken. That way this lock is never held while the
        // scan module's lock is being acquired, which is the reverse of the order used during scan
        // updates.
        this.scanModule.removeListener(scanListener);
        synchronized (this) {
            this.watchers.clear();
        }
    }

    public final boolean removeWatcher(ProximityWatcher watcher) {
        synchronized (this) {
            return watchers.remove(watcher);
        }
    }
}
