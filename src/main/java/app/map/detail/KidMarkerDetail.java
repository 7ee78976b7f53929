/*
 * Shows an info window for a tracked contact on the kids map, filled from the marker's contact and
 * placed over a screen point. update fills in the name, picture and colour, then picks either the
 * normal layout or the lost/in-cabin layout. It then moves the parent container so the window sits
 * over the marker or the contact's cabin, and hides the window for other marker types or other
 * decks. Taps on the icon and the bell call back into the map with the marker kept from the last
 * update, and the refresh timer shared with sibling details is paused when positioning throws.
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
import com.accenture.msc.custom.PinKidUserView;
import com.accenture.msc.fragment.map.brinovo.KidsMapFragment;
import com.accenture.msc.model.passenger.FFLContact;
import com.accenture.msc.model.passenger.FFLPassenger;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.view.markerdetail.MarkerDetail;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.position.model.Position;
import com.msccruises.mscforme.R;

import app.navigation.TextViewUtils;
import marker.ContactMarker;

public class KidMarkerDetail implements MarkerDetail, View.OnClickListener, View.OnLongClickListener {

    private final KidsMapFragment map;
    private final View view;
    private final View iconView;
    private final PinKidUserView userView;
    private final RepeatingTimer refreshTimer;
    private final TextView titleText;
    private final TextView descriptionText;
    private final TextView lostPositionText;
    private final TextView timeText;
    private final View bellIcon;
    /**
     * Set by each update that receives a ContactMarker and read by onClick; it is null until the
     * first such update and keeps its old value when another marker type arrives.
     */
    private ContactMarker selectedMarker;
    private final View middleView;

    public KidMarkerDetail(KidsMapFragment map, ViewGroup container, RepeatingTimer refreshTimer) {
        this.map = map;
        // Inflated with attachToRoot false and then added to the container at the end of the
        // constructor, so the container becomes this view's parent, which update later moves.
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.info_window_kid_locator_map, container, false);
        userView = (PinKidUserView) view.findViewById(R.id.user_view);
        titleText = (TextView) view.findViewById(R.id.title);
        descriptionText = (TextView) view.findViewById(R.id.description);
        lostPositionText = (TextView) view.findViewById(R.id.lost_position);
        timeText = (TextView) view.findViewById(R.id.time_text);
        iconView = view.findViewById(R.id.icon);
        middleView = view.findViewById(R.id.middle_view);
        bellIcon = view.findViewById(R.id.bell_icon);
        TextViewUtils.setSmallAutoSize(timeText);

        ((ImageView)view.findViewById(R.id.arrow_wayfinder)).setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
        ((ImageView)view.findViewById(R.id.info)).setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.msc_white));

        iconView.setOnClickListener(this);
        bellIcon.setOnClickListener(this);
        userView.setOnLongClickListener(this);
        container.addView(view);

        this.refreshTimer = refreshTimer;
        // Starts hidden until an update finds a contact marker on the current level.
        hide();
    }

    @Override
    public void hide() {
        view.setVisibility(View.GONE);
    }

    @Override
    public void update(Position position, IndoorMarker marker, boolean focused) {
        if (!(marker instanceof ContactMarker)) {
            hide();
            return;
        }
        Point point = null;
        selectedMarker = (ContactMarker) marker;

        FFLContact contact = selectedMarker.getContact();
        if (contact != null) {
            titleText.setText(contact.getPassenger().getFirstNameOrOtherName());
            userView.getKidUserView().setImageUrl(contact.getPassenger().getPicture());
        }

        if (contact != null) {
            String zoneName = contact.getZoneName();
            boolean isOutOfRange = contact.isLostPosition();
            int color = contact.getColor();
            userView.setProgressBarColorParse(color);
                middleView.setBackgroundColor(color);

            // Lost state: used when the position is lost or the contact is in a cabin deck; it
            // shows the lost text and the bell, and only non-adults get a last-tracked time.
            if (isOutOfRange || contact.isInCabinDeck()) {
                lostPositionText.setVisibility(View.VISIBLE);
                bellIcon.setVisibility(View.VISIBLE);

                if (contact.getRole().equals(FFLPassenger.FFLRole.ADULT)) {
                    timeText.setVisibility(View.GONE);
                } else {
                    timeText.setVisibility(View.VISIBLE);
                    // The string resource's {trackedTime} placeholder is replaced by the contact's
                    // time since it was last tracked.
                    timeText.setText(MscApplication.getInstance().getResources().getString(R.string.kid_last_tracked_time).replace("{trackedTime}", contact.getLastDateDiff()));
                }

                // In a cabin deck the zone is never shown; otherwise this branch is only reached
                // with a lost position, so the zone name is shown whenever it exists.
                if (contact.isInCabinDeck()) {
                    descriptionText.setVisibility(View.GONE);
                } else {
                    if(isOutOfRange){
                        if (zoneName == null) {
                            descriptionText.setVisibility(View.GONE);
                        } else {
                                descriptionText.setVisibility(View.VISIBLE);
                                descriptionText.setText(zoneName);
                            }
                    }
                }
            } else {
                // Normal state: the lost-state widgets are hidden and the zone name, if any, is
                // the only description.
                lostPositionText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                bellIcon.setVisibility(View.GONE);
                if (zoneName == null) {
                    descriptionText.setVisibility(View.GONE);
                } else {
                    descriptionText.setVisibility(View.VISIBLE);
                    descriptionText.setText(zoneName);
                }
            }
        }

        // Converts 65 dp to pixels, rounded to nearest: at density 2.0, 2.0 × 65 + 0.5 = 130.5,
        // cast to 130 px. The window is shifted left by this much, so the marker falls 65 dp in
        // from its left edge.
        int origin = (int) (KidMarkerDetail.this.view.getContext().getResources().getDisplayMetrics().density * 65 + 0.5f);

        try {
            // A contact in a cabin deck with a known cabin location is anchored at the cabin
            // instead of at the marker's own location.
            if (contact != null && contact.isInCabinDeck() && contact.getCabinLocation() != null) {
                point = map.toScreenPoint(contact.getCabinLocation().getLatLng());
            } else {
                if (marker.getLocation() != null && marker.getLocation().getLatLng() != null) {
                    point = map.toScreenPoint(marker.getLocation().getLatLng());
                }
            }

            if (point != null) {
                // The parent container, not this view, is moved: its left edge goes origin px left
                // of the point and its top goes one window height above it, so the window's bottom
                // rests on the point. Example: point (400, 900), origin 130 and height 150 give x
                // 270 and y 750.
                show();
                ((View) KidMarkerDetail.this.view.getParent()).setX((float) point.getX() - origin);
                ((View) KidMarkerDetail.this.view.getParent()).setY((float) point.getY() - KidMarkerDetail.this.view.getHeight());
            } else {
                hide();
            }
        } catch (Exception e) {
            // Any failure in conversion or placement hides the window and pauses the timer shared
            // with the other details, so refreshing stops until the timer is started again.
            Logger2.errorWithTag("KidMarkerDetail", "Error: ", e);
            this.hide();
            refreshTimer.pause();
            return;
        }
        // Even after placement, the window stays visible only when the marker's own level equals
        // the current map level; with no current level or no location it ends hidden.
        if (this.map.getCurrentLevel() != null && marker.getLocation() != null && marker.getLocation().getLevel() == this.map.getCurrentLevel().getLevelNumber()) {
            this.show();
            return;
        }
        hide();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        if(v == iconView){
            // The icon hands the marker from the last update to the map for focusing.
            map.onMarkerFocused(selectedMarker);
        }

        if(v == bellIcon){
            // The bell is visible only in the lost state; it opens the dialog and tells it whether
            // the contact is in a cabin deck.
            map.showLostPositionDialog(selectedMarker.getContact().isInCabinDeck());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long click on the user picture, so Android does no further
        // long-press handling for it.
        return true;
    }

    @Override
    public void show() {
        view.setVisibility(View.VISIBLE);
    }
}
