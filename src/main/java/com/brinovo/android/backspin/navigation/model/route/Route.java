/*
 * Holds an ordered path made of legs and derives totals, waypoints, shorter routes and
 * instructions from it. Totals are plain sums over the legs, and waypoints list each leg's start
 * followed by the last leg's destination. Truncation keeps legs up to the first one that ends at
 * the given location, and instructions are built by InstructionBuilder from the legs.
 */
package com.brinovo.android.backspin.navigation.model.route;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.navigation.routing.InstructionBuilder;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Route {
    private List<RouteLeg> legs;

    public Route(List<RouteLeg> legs) {
        this.legs = legs;
    }

    /**
     * Builds the list anew on each call from the current legs.
     */
    public List<RouteInstruction> getInstructions() {
        return InstructionBuilder.instance.getInstructions(legs);
    }

    public double getTotalDistance() {
        double distance = 0.0D;

        RouteLeg leg;
        // The sum is taken after each leg is read; an empty route gives 0.
        for(Iterator<RouteLeg> iterator = legs.iterator(); iterator.hasNext(); distance += leg.getDistance()) {
            leg = iterator.next();
        }

        return distance;
    }

    @Nullable
    public Route truncateTo(final IndoorLocation destination) {
        final List<RouteLeg> trucatedList = new LinkedList<>();
        Iterator<RouteLeg> iterator = this.getLegs().iterator();

        RouteLeg leg;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            leg = iterator.next();
            trucatedList.add(leg);
        } while(!leg.getDestination().equals(destination));

        return new Route(trucatedList);
    }

    /**
     * For n legs this gives n+1 points; legs A→B and B→C give A, B, C, and an empty route gives an
     * empty list.
     */
    public List<IndoorLocation> getWaypoints() {
        List<IndoorLocation> trucatedList = new LinkedList<>();
        if (this.legs.size() == 0) {
            return trucatedList;
        } else {
            Iterator<RouteLeg> iterator = this.legs.iterator();

            while(iterator.hasNext()) {
                RouteLeg leg = iterator.next();
                trucatedList.add(leg.getStartWaypoint());
            }

            trucatedList.add(this.legs.get(this.legs.size() - 1).getDestination());
            return trucatedList;
        }
    }

    public long getTotalDuration() {
        long duration = 0L;

        RouteLeg leg;
        // Same summing pattern as getTotalDistance; an empty route gives 0.
        for(Iterator<RouteLeg> iterator = legs.iterator(); iterator.hasNext(); duration += leg.getDuration()) {
            leg = iterator.next();
        }

        return duration;
    }

    public List<RouteLeg> getLegs() {
        return this.legs;
    }
}
