/*
 * Shows a point-of-interest info window for a venue marker: its description, its opening ranges
 * and, unless the category is CAB, WC or ELV, an arrow that opens the point's details. update
 * fills the window from the marker's Poi, places the shared parent container near the marker's
 * screen point, and shows it only on the current level; other marker types hide it. A click on the
 * wayfinding icon starts navigation to the marker when the configuration allows it. A click on the
 * text area opens the Poi. Both use the marker kept from the last update.
 */
package app.map.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.accenture.base.util.Logger2;
import com.accenture.base.util.RepeatingTimer;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.TimeLayout;
import com.accenture.msc.fragment.map.brinovo.KidsMapFragment;
import com.accenture.msc.model.PointOfInterest.Poi;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.marker.VenueMarker;
import com.brinovo.android.backspin.basemap.view.markerdetail.MarkerDetail;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.position.model.Position;
import com.msccruises.mscforme.R;

import marker.PoiVenueMarker;

/**
 * Handles the drawing of the information when a {@link VenueMarker} is clicked.
 */
public class VenueMarkerDetail implements MarkerDetail, View.OnClickListener {

    private final View view;
    private final KidsMapFragment map;
    private final RepeatingTimer refreshTimer;
    private final View wayfindIcon;
    private final ImageView arrowIcon;
    private final TimeLayout timeLayout;
    private final TextView titleText;
    /**
     * Kept from the last update with a VenueMarker; onClick uses it and casts it to
     * PoiVenueMarker.
     */
    private VenueMarker venueMarker;
    /**
     * Decides both whether the arrow is visible and whether a tap on the text opens the Poi.
     */
    private boolean arrowVisible;

    public VenueMarkerDetail(KidsMapFragment map, ViewGroup container, RepeatingTimer refreshTimer) {
        this.map = map;
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.info_window_map, container, false);

        wayfindIcon = view.findViewById(R.id.icon);

        titleText = (TextView) view.findViewById(R.id.title);
        timeLayout = (TimeLayout) view.findViewById(R.id.time_layout);
        ImageView imageButt = (ImageView) view.findViewById(R.id.arrow_wayfinder);

        imageButt.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.msc_white));

        // Wayfinding is checked once here to set the listener and visibility, and again on each
        // click.
        if (MscApplication.getConfiguration().isWayFindingEnabled()) {
            wayfindIcon.setOnClickListener(this);
            wayfindIcon.setVisibility(View.VISIBLE);
        } else {
            wayfindIcon.setVisibility(View.GONE);
        }

        View textLayout = view.findViewById(R.id.textLayout);
        textLayout.setOnClickListener(this);
        arrowIcon = (ImageView) view.findViewById(R.id.arrow);
        arrowIcon.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.institutional));
        container.addView(view);
        this.refreshTimer = refreshTimer;
        hide();
    }

    @Override
    public void hide() {
        view.setVisibility(View.GONE);
    }

    @Override
    public void update(Position position, IndoorMarker marker, boolean focused) {
        // With no map, update returns without changing visibility.
        if (map == null) {
            return;
        }
        if (marker instanceof VenueMarker) {
            venueMarker = (VenueMarker) marker;
            // Venue markers must be PoiVenueMarker instances here, because this cast sits outside
            // the try block below.
            Poi poi = ((PoiVenueMarker) marker).getPoi();

            if (poi != null) {

                // Points in the CAB, WC or ELV categories get no arrow, so tapping their text does
                // nothing.
                arrowVisible = !("CAB".equals(poi.getCategoryExternalId())
                        || "WC".equals(poi.getCategoryExternalId())
                        || "ELV".equals(poi.getCategoryExternalId()));

                titleText.setText(poi.getDescription());
                titleText.setVisibility(View.VISIBLE);
                timeLayout.showRanges(poi.getRangeList(), false);

            } else {
               // Without a Poi, the title and times are hidden but keep their layout space
               // (INVISIBLE), and the arrow is switched off.
               titleText.setVisibility(View.INVISIBLE);
               timeLayout.setVisibility(View.INVISIBLE);
               arrowVisible = false;
            }
            arrowIcon.setVisibility(arrowVisible ? View.VISIBLE : View.INVISIBLE);

            try {
                if (marker.getLocation() != null && marker.getLocation().getLatLng() != null) {
                    // Centres the window on the point, then shifts it 10 px left and moves it 70
                    // px down from one view height above the point. Example: point (600, 900) with
                    // a 300×200 view gives x 600 − 150 − 10 = 440 and y 900 − 200 + 70 = 770.
                    // Without a location the container keeps its last position.
                    Point screenPoint = map.toScreenPoint(marker.getLocation().getLatLng());
                    ((View) view.getParent()).setX((float) screenPoint.getX() - view.getWidth() / 2 - 10);
                    ((View) view.getParent()).setY((float) screenPoint.getY() - view.getHeight() + 70);
                }

            } catch (Exception e) {
                // A placement failure hides the window and pauses the timer shared with the other
                // details.
                Logger2.errorWithTag("VENUEDETAIL", "Exception ", e);
                hide();
                refreshTimer.pause();
                return;

            }
            // Shown only when the marker's level matches the current map level.
            if (map.getCurrentLevel() != null && marker.getLocation() != null && marker.getLocation().getLevel() == map.getCurrentLevel().getLevelNumber()) {
                show();
            } else {
                hide();
            }

        } else {
            hide();
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        if(v == wayfindIcon){
            // Wayfinding is checked again at click time.
            if (MscApplication.getConfiguration().isWayFindingEnabled()) {
                map.goToMarker(venueMarker);
            }
        }else {
            // Any other click comes from the text area; it opens the Poi only while the arrow is
            // shown, after setting the marker's z-index to 0.
            if (arrowVisible) {
                venueMarker.setZIndex(0);
                PoiVenueMarker poiVenueMarker = (PoiVenueMarker) venueMarker;
                Poi poi = poiVenueMarker.getPoi();
                map.openPoi(poi);
            }
        }
    }

    @Override
    public void show() {
        view.setVisibility(View.VISIBLE);
    }
}
