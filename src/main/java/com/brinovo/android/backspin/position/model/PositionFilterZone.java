package com.brinovo.android.backspin.position.model;

import com.brinovo.android.backspin.common.model.position.LatLng;

import java.util.List;

/**
 * A zone used by PositionZoneFiltering: a polygon on one level, for one host and filter group.
 * Type 0 is a beacon zone, type 1 an area zone (PositionFilterZoneKt); an exclusion zone keeps
 * positions and beacons out of its polygon.
 */
public final class PositionFilterZone {
    private final String name;
    private final String host;
    private final int filterGroup;
    private final int level;
    private final int type;
    private final boolean exclusionZone;
    private final List<LatLng> polygon;

    public PositionFilterZone(String name, String host, int filterGroup, int level, int type, boolean exclusionZone, List<LatLng> polygon) {
        this.name = name;
        this.host = host;
        this.filterGroup = filterGroup;
        this.level = level;
        this.type = type;
        this.exclusionZone = exclusionZone;
        this.polygon = polygon;
    }

    public final String getName() {
        return this.name;
    }

    public final String getHost() {
        return this.host;
    }

    public final int getFilterGroup() {
        return this.filterGroup;
    }

    public final int getLevel() {
        return this.level;
    }

    public final int getType() {
        return this.type;
    }

    public final boolean isExclusionZone() {
        return this.exclusionZone;
    }

    public final List<LatLng> getPolygon() {
        return this.polygon;
    }
}
