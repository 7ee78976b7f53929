/*
 * Base for points along a path: distance, bearing and LatLng position are fixed at construction,
 * and only position and bearing have getters.
 */
package com.brinovo.android.backspin.navigation.model.path;

import com.brinovo.android.backspin.common.model.position.LatLng;

public abstract class PathPoint {

    private double distance;

    private double bearing;

    private LatLng position;

    public PathPoint(double distance, double bearing, LatLng position) {
        this.distance = distance;
        this.bearing = bearing;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public double getBearing() {
        return bearing;
    }
}
