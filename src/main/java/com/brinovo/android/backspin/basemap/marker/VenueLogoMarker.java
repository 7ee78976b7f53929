package com.brinovo.android.backspin.basemap.marker;

import android.content.Context;

import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;

/**
 * Marker which represents an indoor location and displays a label and the venue's logo on a colored circle (see {@link VenueCircleMarker})
 */
public class VenueLogoMarker extends VenueCircleMarker {

    protected VenueLogoMarker() {
        super(null, null, 0, null, 0);
    }

    /**
     * Uses the venue's own logo at logoSize px. Null when the venue has no logo, which makes
     * render draw the default logo.
     */
    @Override
    protected String buildLogoUrl(Context context, VenueLocation location) {
        return location.getParentVenue().hasLogo() ? location.getParentVenue().buildLogoUrlPng(GuiUtil.dpToPx(context, logoSize)) : null;
    }
}
