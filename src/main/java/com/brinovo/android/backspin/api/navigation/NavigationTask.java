package com.brinovo.android.backspin.api.navigation;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.model.venue.VenueLocationGeoPoint;
import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.navigation.GraphManager;
import com.brinovo.android.backspin.navigation.exception.InvalidNavigationError;
import com.brinovo.android.backspin.navigation.model.LocationList;
import com.brinovo.android.backspin.navigation.model.route.Route;
import com.brinovo.android.backspin.navigation.task.NavigationFinishedListener;
import com.brinovo.android.backspin.navigation.task.NavigationStartedListener;
import com.brinovo.android.backspin.navigation.task.NavigationTaskInternal;
import com.brinovo.android.backspin.navigation.task.PositionSnappedListener;
import com.brinovo.android.backspin.navigation.task.RouteCallback;
import com.brinovo.android.backspin.navigation.task.WaypointListener;

import java.util.LinkedList;
import java.util.List;

/**
 * A navigation task is a representation to expose a route to the user, to display the route and
 * guide the user on how to reach his destination.
 */
public class NavigationTask {

    /**
     * The list of waypoints that have to be reached.
     */
    private List<LocationList> waypoints = new LinkedList<>();

    /**
     * The internal navigator.
     */
    public NavigationTaskInternal navigation;

    /**
     * The distance to snap a position to the route.
     */
    private Double snapDistance;

    /**
     * The recalculation threshold.
     */
    private Double recalculationDistance;

    /**
     * The route distance threshold.
     */
    private Double routeDistance;

    /**
     * Enables rerouting the path during navigation.
     */
    private boolean rerouteEnabled;

    /**
     * Enables adaptive rerouting.
     */
    private Boolean adaptiveRerouting;

    /**
     * Keeps the navigation alive.
     */
    private boolean keepAlive;

    /**
     * Notifies if a waypoint was reached.
     */
    private DestinationReachedListener destinationReachedListener;

    /**
     * Notifies if the navigation was finished.
     */
    private NavigationFinishedListener navigationFinishedListener;

    /**
     * Notifies if the navigation was started.
     */
    private NavigationStartedListener navigationStartedListener;

    /**
     * Provides feedback about the position that has been snapped to the calculated route.
     */
    private PositionSnappedListener positionSnappedListener;

    /**
     * Creates a new {@link NavigationTask}.
     *
     * @see Builder
     */
    private NavigationTask() {
    }

    /**
     * Creates the navigator with the provided configurations.
     *
     * @param routeProvider by which it will route calculations.
     */
    private void createNavigator(final GraphManager routeProvider) {
        // Stays null when no destination listener is set, so the navigator then gets no waypoint
        // callback at all.
        WaypointListener wpListener = null;
        if (destinationReachedListener != null) {
            wpListener = new WaypointListener() {
                @Override
                public void onWaypointReached(final LocationList reached) {
                    // Each reached waypoint is wrapped in a new Destination built from its
                    // locations, so listeners only ever see the public type.
                    destinationReachedListener.onDestinationReached(new Destination(reached.getLocations()));
                }
            };
        }

        // The waypoint list is passed by reference, and the arguments must follow the NavigationTaskInternal
        // constructor's order. Settings that were never assigned arrive as null or false.
        this.navigation = new NavigationTaskInternal(routeProvider, waypoints, navigationStartedListener,
                navigationFinishedListener, wpListener,
                positionSnappedListener, keepAlive, rerouteEnabled,
                adaptiveRerouting, snapDistance, recalculationDistance,
                routeDistance);
    }

    /**
     * Calculates the route from the given position.
     *
     * @param position the user position to calculate the route with.
     * @param listener provides information about the route and its status.
     */
    public void calculateRoute(@NonNull final IndoorLocation position,
                               @NonNull final RouteCalculationListener listener) {

        // Works only after build(), because navigation is created there. The callback is adapted
        // so callers receive a NavigationRoute instead of the internal Route.
        this.navigation.updatePosition(position, new RouteCallback() {

            @Override
            public void onRouteFailed() {
                listener.onRouteFailed();
            }

            @Override
            public void onRouteCalculated(final Route route) {
                listener.onRouteCalculated(new NavigationRoute(route));
            }
        });
    }

    /**
     * Cancels the route calculation currently running.
     *
     * @return true if a running calculation was cancelled.
     */
    public boolean cancel() {
        return this.navigation.cancelTask();
    }

    /**
     * Builds a new {@link NavigationTask}.
     */
    public static class Builder {

        /**
         * The provider to retrieve routes from.
         */
        private GraphManager route;

        /**
         * The current task being worked on
         */
        private NavigationTask task;

        /**
         * Creates a new {@link Builder}.
         *
         * @param route your provider to retrieve new routes.
         */
        public Builder(final GraphManager route) {
            this.route = route;
            // The task is created up front and filled in place. Calling build twice returns the
            // same task with a new navigator.
            this.task = new NavigationTask();
        }

        /**
         * Registers another waypoint.
         *
         * @param waypoint a virtual waypoint.
         * @return the current instance.
         */
        private Builder addWaypoint(@NonNull final LocationList waypoint) {
            // Duplicates are detected through LocationList.equals and skipped with a warning, not an
            // error.
            if (this.task.waypoints.contains(waypoint)) {
                Logger.Navigation.w("ignored the waypoint because it is already added " +
                        "to the NavigationTask");
                return this;
            }

            // A waypoint without locations is skipped too, e.g. a venue with neither entrances nor
            // a center.
            if (waypoint.getLocations().size() == 0) {
                Logger.Navigation.w("ignored the waypoint because it has no locations");
                return this;
            }

            // Insertion order is kept, and it is the order in which the navigator receives the
            // waypoints.
            this.task.waypoints.add(waypoint);
            return this;
        }

        /**
         * Transforms a {@link VenueLocation} to a list of {@link IndoorLocation}, using its
         * entrances or, if it has none, its center.
         *
         * @param locationVenue containing all the necessary information.
         * @return list of the {@link IndoorLocation}.
         */
        private List<IndoorLocation> toIndoorLocations(final VenueLocation locationVenue) {
            final List<IndoorLocation> locations = new LinkedList<>();
            // Entrances take priority; the center is used only when the venue has none.
            if (locationVenue.getEntrances().size() > 0) {
                for (final VenueLocationGeoPoint entrance : locationVenue.getEntrances()) {
                    // Every entrance gets the venue's own level number.
                    locations.add(new IndoorLocation(entrance.getLatLng(), locationVenue.getLevelNumber()));
                }

            } else if (locationVenue.getCenter() != null) {
                locations.add(new IndoorLocation(
                        locationVenue.getCenter().getLatLng(),
                        locationVenue.getLevelNumber()));
            }

            // May be empty when neither entrances nor a center exist; addWaypoint then drops the
            // result.
            return locations;
        }

        /**
         * Registers an {@link IndoorLocation} to navigate toward.
         *
         * @param location a single point on the map.
         * @param level    the level of the indoor location.
         * @return the current instance.
         */
        public Builder addLocation(@NonNull final LatLng location, final int level) {
            // A single coordinate becomes a waypoint holding one location.
            return this.addWaypoint(new LocationList(new IndoorLocation(location, level)));
        }

        /**
         * Registers a venue to navigate toward.
         *
         * @param venue the venue location.
         * @return the current instance.
         */
        public Builder addVenue(@NonNull final VenueLocation venue) {

            final List<IndoorLocation> indoorLocations = toIndoorLocations(venue);


            // All entrances go into one waypoint, so the whole venue counts as a single
            // destination.
            return this.addWaypoint(new LocationList(
                            CollectionUtil.toArray(IndoorLocation.class, indoorLocations)));
        }

        /**
         * Creates the {@link NavigationTask} with the given configurations.
         *
         * @return the new {@link NavigationTask} instance.
         */
        public NavigationTask build() {
            // Rejected waypoints are never counted, so a builder given only duplicates or empty
            // venues fails here.
            if (this.task.waypoints.size() == 0) {
                throw new InvalidNavigationError("cannot build NavigationTask with 0 waypoints");
            }
            // The navigator receives the listeners at this point, so they have to be set before
            // build.
            this.task.createNavigator(this.route);
            return this.task;
        }

        /**
         * Using an {@link DestinationReachedListener} you will be able to receive updates
         * from the navigation task to know which waypoints have been reached.
         *
         * @param listener for the desired changes.
         * @return the current instance.
         */
        public Builder setDestinationReachedListener(final DestinationReachedListener listener) {
            this.task.destinationReachedListener = listener;
            return this;
        }

        /**
         * Receive a callback when a navigation has finished.
         *
         * @param listener a callback to receive the information upon finishing.
         * @return the builder instance.
         */
        public Builder setNavigationFinishedListener(final NavigationFinishedListener listener) {
            this.task.navigationFinishedListener = listener;
            return this;
        }

        /**
         * Receive a callback when a navigation has started.
         *
         * @param listener a callback to receive the information upon starting.
         * @return the builder instance.
         */
        public Builder setNavigationStartedListener(final NavigationStartedListener listener) {
            this.task.navigationStartedListener = listener;
            return this;
        }

        /**
         * Receive a callback when the position is snapped to the route.
         *
         * @see NavigationTask
         *
         * @param positionSnappedListener to receive info about the snapping change
         * @return instance.
         */
        public Builder setPositionSnappedListener(final PositionSnappedListener positionSnappedListener) {
            this.task.positionSnappedListener = positionSnappedListener;
            return this;
        }
    }
}
