package marker;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.accenture.msc.model.PointOfInterest.Poi;
import com.brinovo.android.backspin.basemap.marker.VenueCircleMarker;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.msccruises.mscforme.R;

/**
 * Map marker of a venue that the ship lists as a point of interest. It keeps the POI so the
 * detail card, the destination history and navigation can read it back from the marker.
 */
public class PoiVenueMarker extends VenueCircleMarker {

    /** z-index values VenueCircleMarker draws in its default and in its selected colours. */
    private static final int Z_DEFAULT = 0;
    private static final int Z_HIGHLIGHTED = 1;

    private final Poi poi;

    public PoiVenueMarker(Context context, VenueLocation location, Poi poi) {
        super(location, null, ContextCompat.getColor(context, R.color.msc_blue),
                null, ContextCompat.getColor(context, R.color.deck_selected));
        this.poi = poi;
    }

    public Poi getPoi() {
        return poi;
    }

    /**
     * @return the POI this marker stands for (its map id names the venue)
     */
    public Poi getVenue() {
        return poi;
    }

    public void setHighlighted(boolean highlighted) {
        setZIndex(highlighted ? Z_HIGHLIGHTED : Z_DEFAULT);
    }

    @Override
    protected String buildLogoUrl(Context context, VenueLocation location) {
        return location.getParentVenue().hasLogo() ? location.getParentVenue().buildLogoUrlPng(GuiUtil.dpToPx(context, logoSize)) : null;
    }
}
