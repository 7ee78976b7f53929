/*
 * Connects position updates to zone watchers. The constructor registers a listener on the
 * PositionModule, and each update goes through dispatchPosition to notifyWatchers. That method
 * copies the watcher list under the module's lock and calls checkPosition on each watcher.
 * addWatcher rejects a watcher that has no zones, has no listener, or is already registered. stop
 * detaches the listener, then clears the list.
 */
package com.brinovo.android.backspin.zone;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.position.PositionModule;
import com.brinovo.android.backspin.position.listener.PositionUpdateListener;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.zone.watcher.ZoneWatcher;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps Track of all {@link ZoneWatcher} and uses the {@link Position}
 * subscription feed in order to keep the users state (either inside of a given
 * {@link Zone} or outside of it) updated.
 */
public final class ZoneModule extends BaseModule {
    /**
     * Every read or change of this list happens inside synchronized (this).
     */
    private final List<ZoneWatcher> watchers;

    private final PositionModule positionModule;
    private final PositionUpdateListener positionListener;

    public ZoneModule(@NonNull PositionModule positionModule) {
        super();

        this.watchers = new ArrayList<>();

        this.positionModule = positionModule;
        this.positionListener = new PositionUpdateListener() {
            @Override
            public void onPositionUpdated(Position position) {
                dispatchPosition(ZoneModule.this, position);
            }
        };
        // Registration happens in the constructor, so updates can reach notifyWatchers as soon as
        // this line runs.
        this.positionModule.addListener(this.positionListener);

        Logger.Zone.i("zone module initialized");
    }

    public void stop() {
        // The listener is removed before clearing so that updates stop arriving. An update already
        // in progress still finishes under the lock.
        this.positionModule.removeListener(this.positionListener);
        synchronized (this) {
            this.watchers.clear();
        }
    }

    /*
     * =============== Zone Watcher ======================
     */

    public static final void dispatchPosition(ZoneModule module, Position position) {
        module.notifyWatchers(position);
    }

    private void notifyWatchers(Position position) {
        synchronized (this) {
            // The copy and the loop both run while holding the module lock. Adding or removing a
            // watcher from another thread therefore waits until every watcher has handled this
            // position.
            List<ZoneWatcher> notifieesBeforeLoop = CollectionsKt.toList(this.watchers);
            if (!notifieesBeforeLoop.isEmpty()) {
                for (ZoneWatcher watcher : notifieesBeforeLoop) {
                    watcher.checkPosition(position);
                }
            }
        }
    }

    public boolean removeWatcher(@NonNull ZoneWatcher watcher) {
        boolean remove;
        synchronized (this) {
            // ZoneWatcher does not override equals, so only the same instance is removed. An
            // unknown watcher returns false.
            remove = this.watchers.remove(watcher);
        }
        return remove;
    }

    public boolean addWatcher(@NonNull ZoneWatcher watcher) {
        synchronized (this) {
            // getZonesOfInterest returns a copy taken under the watcher's own lock, so this check
            // sees the zones added so far.
            if (watcher.getZonesOfInterest().isEmpty()) {
                Logger.Zone.w("zone watcher has no zones of interest");
            } else if (watcher.getListener() == null) {
                Logger.Zone.w("zone watcher has no event listener");
            } else if (this.watchers.contains(watcher)) {
                Logger.Zone.w("zone watcher is already watching");
            } else {
                return this.watchers.add(watcher);
            }
        }
        // Reached by each of the three rejected cases.
        return false;
    }
}
