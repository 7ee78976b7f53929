package com.brinovo.android.backspin.navigation.routing;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;

/**
 * Bearing math helper.
 */
public final class BearingMath {

    /**
     * Exposed only through the getters below.
     */
    private static final double FIRST_LIMIT = 11;

    private static final double SECOND_LIMIT = 4;

    private static final double THIRD_LIMIT = 15;

    private static final double FOURTH_LIMIT = 60;

    public static double getFirstLimit() {
        return FIRST_LIMIT;
    }

    /**
     * Computes difference between the two angles (in degree) assuming that these angles
     * are defined in a circle between 0 and 360, and that the difference is in the range
     * -180 to +180.
     *
     * @param angle1 degree value that indicates angle 1
     * @param angle2 degree value that indicates angle 2
     * @return the difference between angle 1 and angle 2.
     */
    public static double angleDifference(double angle1, double angle2) {
        // For example, 350 and 10 give -20, and 10 and 350 give 20. A gap of exactly 180 either
        // way returns +180.
        double diff = angle1 - angle2;
        double abs = Math.abs(diff);
        if (abs <= 180) {
            diff = abs == 180 ? abs : diff;
        } else {
            diff = angle1 > angle2 ? abs - 360d : 360d - abs;
        }
        return diff;
    }

    /**
     * Calculates the compass bearing to a given destination point.
     *
     * @param fromLocation The start point.
     * @param toLocation The destination point.
     */
    public static double bearingToLocation(IndoorLocation fromLocation, IndoorLocation toLocation) {
        // Initial great-circle bearing. atan2 yields -π to π, which becomes 0 to 360 degrees
        // clockwise from north. For example, due east along the equator gives 90.
        double φ1 = Math.toRadians(fromLocation.getLatitude());
        double λ1 = Math.toRadians(fromLocation.getLongitude());
        double φ2 = Math.toRadians(toLocation.getLatitude());
        double λ2 = Math.toRadians(toLocation.getLongitude());
        double Δλ = λ2 - λ1;
        double x = Math.cos(φ1) * Math.sin(φ2) - Math.sin(φ1) * Math.cos(φ2) * Math.cos(Δλ);
        double y = Math.sin(Δλ) * Math.cos(φ2);
        double b = Math.atan2(y, x);
        // normalize the bearing to the range 0 to 2PI
        return Math.toDegrees(b < 0 ? b + 2 * Math.PI : b);
    }

    public static double getFourthLimit() {
        return FOURTH_LIMIT;
    }

    public static double getSecondLimit() {
        return SECOND_LIMIT;
    }

    public static double getThirdLimit() {
        return THIRD_LIMIT;
    }
}
