package com.brinovo.android.backspin.basemap.marker;

/**
 * Marker which represents an indoor location without a label, drawn on a colored circle (see {@link VenueCircleMarker})
 */
public class VenueCategoryMarkerIconOnly extends VenueCategoryMarker {

    protected VenueCategoryMarkerIconOnly() {
        super(null, 0, 0, 0, 0);
    }

    /**
     * Without a label, the bitmap height is just the circle plus the top and bottom padding.
     */
    @Override
    protected boolean shouldShowLabel() {
        return false;
    }
}
