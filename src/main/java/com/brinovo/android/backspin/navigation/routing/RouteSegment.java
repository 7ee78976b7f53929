/*
 * Holds one navigation step of a route as given to the constructor. That is its distance,
 * duration, the legs passed on the way, the destination leg, and the level change direction and
 * details as strings. All fields are final and the getters return them unchanged, including the
 * given list.
 */
package com.brinovo.android.backspin.navigation.routing;

import com.brinovo.android.backspin.navigation.model.route.RouteLeg;

import java.util.List;

/**
 * A route segment represents a navigation step on a graph, with its
 * intermediate steps and its destination.
 */
public final class RouteSegment {

    /**
     * Stored from the constructor. No getter exposes it.
     */
    private final int index;
    private final double distance;
    private final double duration;
    private final List<RouteLeg> intermediateSteps;
    private final RouteLeg destination;
    /**
     * Strings as supplied by the caller. Nothing here checks or parses them.
     */
    private final String levelChangeDirection;
    private final String levelChangeDetails;

    public RouteSegment(int index, double distance, double duration, List<RouteLeg> intermediateSteps, RouteLeg destination, String levelChangeDirection, String levelChangeDetails) {
        this.index = index;
        this.distance = distance;
        this.duration = duration;
        this.intermediateSteps = intermediateSteps;
        this.destination = destination;
        this.levelChangeDirection = levelChangeDirection;
        this.levelChangeDetails = levelChangeDetails;
    }

    public double getDistance() {
        return distance;
    }

    public RouteLeg getDestination() {
        return destination;
    }

    public double getDuration() {
        return duration;
    }

    public List<RouteLeg> getIntermediateSteps() {
        return intermediateSteps;
    }

    public String getLevelChangeDirection() {
        return levelChangeDirection;
    }

    public String getLevelChangeDetails() {
        return levelChangeDetails;
    }
}
