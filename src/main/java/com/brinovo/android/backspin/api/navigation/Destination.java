package com.brinovo.android.backspin.api.navigation;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.navigation.model.LocationList;

import java.util.List;

/**
 * A destination is a virtual stop on the route.
 * It contains one or more locations.
 */
public class Destination {

    /**
     * The waypoint holding the locations of the destination.
     */
    private LocationList locations;

    /**
     * Creates a new {@link Destination}.
     *
     * @param locations a list of locations within the destination.
     */
    public Destination(final List<IndoorLocation> locations) {
        // The list is converted to an array and delegated, so both constructors build the same
        // single waypoint.
        this(CollectionUtil.toArray(IndoorLocation.class, locations));
    }

    /**
     * Creates a new {@link Destination}.
     *
     * @param locations the locations within the destination.
     */
    public Destination(final IndoorLocation... locations) {
        // All given locations share one waypoint, so together they form one stop on the route.
        this.locations = new LocationList(locations);
    }

    /**
     * Compares the underlying waypoint with the waypoint of the given destination.
     *
     * @param other to compare to.
     * @return the result of the waypoint's comparison.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof Destination && locations.equals(((Destination) other).locations);
    }

}
