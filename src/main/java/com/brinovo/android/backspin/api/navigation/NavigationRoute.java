package com.brinovo.android.backspin.api.navigation;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.navigation.model.route.RouteInstruction;
import com.brinovo.android.backspin.navigation.model.route.Route;
import com.brinovo.android.backspin.navigation.model.route.RouteLeg;

import java.util.LinkedList;
import java.util.List;

/**
 * A navigation route contains all the information about the route.
 */
public class NavigationRoute {

    /**
     * The underlying route.
     */
    private Route route;

    /**
     * Creates a new {@link NavigationRoute}.
     *
     * @param route the underlying route
     */
    public NavigationRoute(final Route route) {
        this.route = route;
    }


    /**
     * Retrieves a list of all {@link NavigationDirection}.
     *
     * @return a non null list of {@link NavigationDirection}.
     */
    @NonNull
    public List<NavigationDirection> getDirections() {
        List<NavigationDirection> directions = new LinkedList<>();

        // A missing route, or one without legs, yields a single UNKNOWN direction, so the result
        // is never empty.
        if (route == null || route.getLegs().isEmpty()) {
            NavigationDirection unknownDirection =
                    new NavigationDirection("UNKNOWN",
                            null, 0f, 0d,
                            null, null);
            directions.add(unknownDirection);
        } else {
            // One direction per route instruction, kept in the order the route returns them.
            for (final RouteInstruction direction : route.getInstructions()) {
                directions.add(new NavigationDirection(direction));
            }
        }
        return directions;
    }

    /**
     * Retrieves the total duration.
     *
     * @return the total duration.
     */
    public long getDuration() {
        return route.getTotalDuration();
    }

    /**
     * Retrieves the first directions up to the defined count.
     * If you define count = 2 you will retrieve the first 2 directions.
     *
     * @param count how many directions you want to receive.
     * @return a list of the leading directions.
     */
    @NonNull
    public List<NavigationDirection> getLeadingDirections(final int count) {
        List<NavigationDirection> directions = getDirections();
        // Clamps count to the list size, e.g. count 5 on 3 directions gives 3; a negative count
        // makes subList throw.
        final int size = count > directions.size() ? directions.size() : count;
        // The result is a view of a freshly built list, so changing it never touches the route.
        return directions.subList(0, size);
    }

    /**
     * Retrieves a list of the route steps.
     *
     * @return a list of the route steps.
     */
    public List<NavigationStep> getSteps() {
        final List<NavigationStep> steps = new LinkedList<>();
        // A null route throws here; a route with no legs gives an empty list.
        for (final RouteLeg step : route.getLegs()) {
            steps.add(new NavigationStep(step));
        }
        return steps;
    }

    /**
     * Retrieves the total distance of the route.
     *
     * @return total distance.
     */
    public double getDistance() {
        return route.getTotalDistance();
    }

    /**
     * Retrieves a list of all locations the route contains.
     *
     * @return the list of all {@link IndoorLocation}.
     */
    public List<IndoorLocation> getLocations() {
        return route.getWaypoints();
    }

}
