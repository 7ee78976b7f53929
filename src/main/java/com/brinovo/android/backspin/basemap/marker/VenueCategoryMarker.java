/*
 * Builds venue markers whose circle shows the logo of the first logo-bearing category of the
 * location's parent venue. The circle drawing, colors and loading come from VenueCircleMarker;
 * this class only supplies the logo URL.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.msccruises.mscforme.R;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueCategory;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;

/**
 * Marker which represents an indoor location and has a colored circle as background with the logo of the venue's category on that circle.
 */
public class VenueCategoryMarker extends VenueCircleMarker {

    public VenueCategoryMarker(Context context, VenueLocation location) {
        // Reads the four marker colors from app resources, so the marker takes the app's theme
        // colors without the caller passing them.
        this(location, ContextCompat.getColor(context, R.color.venue_category_marker_tint),
                ContextCompat.getColor(context, R.color.venue_category_marker_color),
                ContextCompat.getColor(context, R.color.venue_category_marker_selected_tint),
                ContextCompat.getColor(context, R.color.venue_category_marker_selected_color));
    }

    public VenueCategoryMarker(VenueLocation location, int defaultTint, int defaultColor, int selectedTint, int selectedColor) {
        super(location, defaultTint, defaultColor, selectedTint, selectedColor);
    }

    @Override
    protected String buildLogoUrl(Context context, VenueLocation location) {
        // Reads the venueLocation field set by the base constructor rather than the location
        // parameter. A null return makes render fall back to the bundled default logo.
        VenueCategory logoCategory = findLogoCategory(venueLocation.getParentVenue());
        if (logoCategory == null) return null;
        return logoCategory.buildLogoUrlPng(GuiUtil.dpToPx(context, logoSize));
    }

    protected VenueCategory findLogoCategory(Venue venue) {
        // Category order decides the logo: the first category with a logo wins. An empty list, or
        // one with no logos, yields null.
        for (VenueCategory category : venue.getCategories()) {
            if (category.hasLogo()) return category;
        }
        return null;
    }
}
