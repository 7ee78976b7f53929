package com.brinovo.android.backspin.common.model.position;

/**
 * Splits a distance from the camera into its height above the ground and its horizontal part.
 */
public class GroundDistance {
    private final double altitude;
    private final double distance;

    public GroundDistance(double altitude, double distance) {
        this.altitude = altitude;
        this.distance = distance;
    }

    public double getAltitude() {
        return altitude;
    }

    /**
     * The horizontal part of the distance.
     */
    public double getDistance() {
        return distance;
    }
}
