package com.brinovo.android.backspin.zone.watcher;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.zone.ZoneModule;
import com.brinovo.android.backspin.zone.listener.OnZoneEventListener;
import com.brinovo.android.backspin.zone.model.Zone;
import com.brinovo.android.backspin.zone.model.ZoneEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Checks incoming {@link Position}s and reports if the user entered or left any of the watched {@link Zone}s.
 */
public class ZoneWatcher {
    private ZoneModule module;
    private OnZoneEventListener listener;
    private List<Zone> zonesOfInterest;
    /**
     * Holds only zones from zonesOfInterest, each at most once, because enterZone runs only when
     * the zone is not already inside.
     */
    private List<Zone> insideZones;

    public ZoneWatcher(ZoneModule zoneModule) {
        this.module = zoneModule;
        this.insideZones = new ArrayList<>();
        // listener stays null until setListener, and every event goes through it, so it must be
        // set before positions are checked.
        this.zonesOfInterest = new ArrayList<>();
    }

    /**
     * Checks if the user is inside of a given {@link Zone}.
     *
     * @param zone the {@link Zone}
     * @return true if the user is inside the zone
     */
    private boolean isInside(Zone zone) {
        return insideZones.contains(zone);
    }

    /**
     * Notify the user that he/she exited a {@link Zone}
     *
     * @param zone who they exited
     */
    private void exitZone(Zone zone) {
        insideZones.remove(zone);
        // Each exit produces two events: EXIT, then OUTSIDE.
        listener.onZoneEvent(new ZoneEvent(zone, ZoneEvent.Type.EXIT));

        notifyOutside(zone);
    }

    /**
     * Notify the user that he/she entered a {@link Zone}
     *
     * @param zone who they entered
     */
    private void enterZone(Zone zone) {
        insideZones.add(zone);
        // Each entry produces two events: ENTER, then INSIDE.
        listener.onZoneEvent(new ZoneEvent(zone, ZoneEvent.Type.ENTER));

        notifyInside(zone);
    }

    /**
     * Notify the user that he/she is currently inside a {@link Zone}.
     *
     * @param zone who they are currently inside of
     */
    private void notifyInside(Zone zone) {
        listener.onZoneEvent(new ZoneEvent(zone, ZoneEvent.Type.INSIDE));
    }


    /**
     * Notify the user that he/she is currently outside a {@link Zone}.
     *
     * @param zone who they are currently outside of
     */
    private void notifyOutside(Zone zone) {
        listener.onZoneEvent(new ZoneEvent(zone, ZoneEvent.Type.OUTSIDE));
    }

    @NonNull
    public synchronized ZoneWatcher watchZones(@NonNull List<Zone> zones) {
        // Zones are appended without checking for duplicates; a zone given twice is checked twice
        // per position.
        this.zonesOfInterest.addAll(zones);
        return this;
    }

    @NonNull
    public synchronized ZoneWatcher reset() {
        // Clears inside state without sending EXIT events.
        zonesOfInterest.clear();
        insideZones.clear();
        return this;
    }

    public OnZoneEventListener getListener() {
        return this.listener;
    }

    public synchronized List<Zone> getZonesOfInterest() {
        // Returns a copy, so changes to it do not affect the watched zones.
        return new LinkedList<>(zonesOfInterest);
    }

    /**
     * Check if the incoming {@link Position} is inside of a already entered {@link Zone} or if
     * the user entered new zones.
     *
     * @param position the latest position of the user
     */
    public synchronized void checkPosition(@NonNull Position position) {
        // isInside is read before any change, so exactly one branch runs per zone. Example:
        // outside, then inside gives ENTER, INSIDE; inside again gives INSIDE; then outside gives
        // EXIT, OUTSIDE.
        for (Zone zone : zonesOfInterest) {
            boolean containsPosition = zone.containsPosition(position);
            boolean isInside = this.isInside(zone);

            if (isInside && !containsPosition) {
                this.exitZone(zone);
            }

            if (!isInside && containsPosition) {
                this.enterZone(zone);
            }

            if (isInside && containsPosition) {
                this.notifyInside(zone);
            }

            if (!isInside && !containsPosition) {
                this.notifyOutside(zone);
            }
        }
    }

    @NonNull
    public ZoneWatcher setListener(@NonNull OnZoneEventListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    public ZoneWatcher startWatching() {
        // The result of addWatcher is ignored, so zones and listener must be set first; a rejected
        // watcher is only logged.
        this.module.addWatcher(this);
        return this;
    }

    @NonNull
    public ZoneWatcher stopWatching() {
        // insideZones is kept, so watching again continues from the previous inside state.
        this.module.removeWatcher(this);
        return this;
    }
}
