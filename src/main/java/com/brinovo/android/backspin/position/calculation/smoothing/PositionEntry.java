/*
 * Holds a position together with the time it was recorded. The weighted average filter keeps these
 * as its history and weights each one using its timestamp.
 */
package com.brinovo.android.backspin.position.calculation.smoothing;

import com.brinovo.android.backspin.common.model.position.LatLng;

/**
 * Internally used container class to store position data.
 */
public class PositionEntry {
    private LatLng pos;
    private long ts;

    public PositionEntry(LatLng pos, long ts) {
        this.pos = pos;
        this.ts = ts;
    }

    public LatLng getPosition() {
        return pos;
    }

    public long getTimestamp() {
        return ts;
    }
}
