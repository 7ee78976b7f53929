/*
 * Ties a marker to a venue location: the position comes from the location's center and level, and
 * the inherited distance field holds the location's area.
 */
package com.brinovo.android.backspin.basemap.marker;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.utils.DoubleUtil;

/**
 * Venue based indoor marker.
 */
public abstract class VenueMarker extends IndoorMarker {

    protected VenueLocation venueLocation;

    public VenueMarker(VenueLocation venueLocation) {
        super(new IndoorLocation(venueLocation.getCenter().getLatLng(), venueLocation.getLevelNumber()));
        this.venueLocation = venueLocation;
        // The area is stored in the inherited distance field, so code that reads distance sees the
        // area.
        this.distance = venueLocation.getArea();
    }

    @Override
    public String toString() {
        // Prints the name and area to one decimal, e.g. "Lobby (42.5m²)".
        return (venueLocation != null) ? venueLocation.getName() + " (" + DoubleUtil.roundDecimals(venueLocation.getArea(), 1) + "m\u00b2)" : super.toString();
    }

    public VenueLocation getVenueLocation() {
        return venueLocation;
    }

}
