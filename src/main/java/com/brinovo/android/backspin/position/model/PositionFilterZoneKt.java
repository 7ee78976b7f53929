/*
 * Fixed tuning values for zone filtering: 5 steps make a zone active, each history keeps at most
 * 20 steps, and zone type codes 0 and 1 are matched against each zone's type.
 */
package com.brinovo.android.backspin.position.model;

public final class PositionFilterZoneKt {
    private static final int MIN_INSIDE_COUNT = 5;
    private static final int HISTORY_SIZE = 20;
    private static final int BEACON_ZONE_TYPE = 0;
    private static final int AREA_ZONE_TYPE = 1;

    public static final int getMinInsideCount() {
        return MIN_INSIDE_COUNT;
    }

    public static final int getHistorySize() {
        return HISTORY_SIZE;
    }

    public static final int getBeaconZoneType() {
        return BEACON_ZONE_TYPE;
    }

    public static final int getAreaZoneType() {
        return AREA_ZONE_TYPE;
    }
}
