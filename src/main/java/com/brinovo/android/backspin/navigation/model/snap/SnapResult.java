package com.brinovo.android.backspin.navigation.model.snap;

import com.brinovo.android.backspin.common.model.position.LatLng;

/**
 * Where a location lands on the navigation graph: on a node or on an edge between two nodes.
 */
public abstract class SnapResult {
    private final double bearing;
    private final double distance;
    private final LatLng position;

    protected SnapResult(double bearing, double distance, LatLng position) {
        this.bearing = bearing;
        this.distance = distance;
        this.position = position;
    }

    public double getBearing() {
        return bearing;
    }

    /**
     * @return distance from the snapped location to {@link #getPosition()}
     */
    public double getDistance() {
        return distance;
    }

    /**
     * @return the point on the graph the location was snapped to
     */
    public LatLng getPosition() {
        return position;
    }
}
