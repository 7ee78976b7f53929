/*
 * Shows a short message above the user's own position marker by moving the shared parent container
 * over the marker's screen point, and hides it for other marker types or other levels.
 */
package app.map.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.accenture.base.util.Logger2;
import com.accenture.base.util.RepeatingTimer;
import com.accenture.msc.fragment.map.brinovo.KidsMapFragment;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.marker.PositionMarker;
import com.brinovo.android.backspin.basemap.view.markerdetail.MarkerDetail;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.position.model.Position;
import com.msccruises.mscforme.R;

public class PositionMarkerDetail implements MarkerDetail {

    private final View view;
    private final KidsMapFragment map;
    private final RepeatingTimer refreshTimer;

    public PositionMarkerDetail(KidsMapFragment map, ViewGroup container, RepeatingTimer refreshTimer) {
        this.map = map;
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.here_message_map, container, false);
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

        if (!(marker instanceof PositionMarker)) {
            hide();
            return;
        }

        try {
            // The parent is centred horizontally on the point and raised by two view heights;
            // view.getWidth() / 2 is integer division. Example: point (500, 800) with a 200×50
            // view gives x 400 and y 700. A missing location also ends up in the catch.
            Point point = map.toScreenPoint(marker.getLocation().getLatLng());
            ((View) view.getParent()).setX((float) point.getX() - view.getWidth() / 2);
            ((View) view.getParent()).setY((float) point.getY() - view.getHeight() * 2);
        } catch (Exception e) {
            // On failure the message hides and the timer shared with the other details is paused.
            Logger2.warnWithTag("PositionMarker", "Exception " + e.getMessage());
            hide();
            refreshTimer.pause();
            return;
        }

        // Shown only for a marker on the map's current level; with no current level the message
        // hides.
        if (map.getCurrentLevel() != null && marker.getLocation().getLevel() == map.getCurrentLevel().getLevelNumber()) {
            show();
        } else {
           hide();
        }

    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void show() {
        view.setVisibility(View.VISIBLE);
    }
}
