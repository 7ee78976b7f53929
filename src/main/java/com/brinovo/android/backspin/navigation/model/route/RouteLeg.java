/*
 * An immutable step of a route, from a start waypoint to a destination, with distance, duration,
 * bearing, type, a barrier-free flag and a cost. Level-change tests compare the two endpoints'
 * levels. The escalator and elevator checks also need the type string to match exactly, including
 * case.
 */
package com.brinovo.android.backspin.navigation.model.route;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;

public final class RouteLeg {

    private final double distance;

    private final long duration;

    private final IndoorLocation startWaypoint;

    private final IndoorLocation destination;

    private final double bearing;


    private final String type;

    private final boolean barrierFree;

    private final double cost;

    public final boolean isLevelChange() {
        // True when the two endpoints report different levels; it needs both endpoints to be
        // non-null.
        return this.startWaypoint.getLevel() != this.destination.getLevel();
    }

    public final boolean isEscalator() {
        // Needs both a level change and the exact lowercase type "escalator"; a type of
        // "Escalator" or a leg on a single level yields false.
        return this.isLevelChange() && "escalator".equals(this.type);
    }

    public final IndoorLocation getStartWaypoint() {
        return this.startWaypoint;
    }

    public final boolean isElevator() {
        // Same rule as isEscalator, with the type "elevator".
        return this.isLevelChange() && "elevator".equals(this.type);
    }

    public final double getBearing() {
        return this.bearing;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final long getDuration() {
        return this.duration;
    }



    public final String getType() {
        return this.type;
    }

    public final IndoorLocation getDestination() {
        return this.destination;
    }

    /**
     * Stores each value as given; Route sums distance and duration, and truncateTo compares
     * destination with equals.
     */
    public RouteLeg(double distance, long duration, IndoorLocation startWaypoint, IndoorLocation destination, double bearing, String type, boolean barrierFree, double cost) {

        this.distance = distance;
        this.duration = duration;
        this.startWaypoint = startWaypoint;
        this.destination = destination;
        this.bearing = bearing;
        this.type = type;
        this.barrierFree = barrierFree;
        this.cost = cost;
    }

}
