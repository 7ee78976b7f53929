/*
 * An area on a single floor level, given as a ring of LatLng points. containsLocation rejects any
 * other level first, then leaves the point-in-polygon test to MapUtil. The constructor runs
 * closeRing on the very list the zone keeps, not on a copy.
 */
package com.brinovo.android.backspin.zone.model;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.brinovo.android.backspin.position.model.Position;

import java.util.List;

public class Zone {
    private int level;
    private List<LatLng> latLngs;

    public Zone(List<LatLng> latLngs, int level) {
        this.level = level;
        this.latLngs = latLngs;

        MapUtil.closeRing(latLngs);
    }

    /**
     * Exact integer match: a location on level 2 never matches a zone on level 3.
     */
    private boolean isOnLevel(int level) {
        return this.level == level;
    }

    public boolean containsLocation(IndoorLocation indoorLocation) {
        if (!isOnLevel(indoorLocation.getLevel())) {
            return false;
        }

        return MapUtil.containsPoint(indoorLocation.getLatLng(), this.latLngs);
    }

    public boolean containsPosition(Position position) {
        return containsLocation(position.getIndoorLocation());
    }
}
