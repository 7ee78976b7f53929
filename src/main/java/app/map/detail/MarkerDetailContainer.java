/*
 * Groups the position, venue and kid info windows in one FrameLayout that each of them moves on
 * screen. Every update goes to all three, so each can show or hide itself by marker type. While
 * the container is shown, a repeating timer replays the last update on each tick to keep the
 * windows placed, and the children pause it when placement fails. A mode decides whether show may
 * reveal the container: in pre-navigation and navigation it hides it instead.
 */
package app.map.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.accenture.base.util.RepeatingTimer;
import com.accenture.msc.fragment.map.brinovo.KidsMapFragment;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.marker.PositionMarker;
import com.brinovo.android.backspin.basemap.view.markerdetail.MarkerDetail;
import com.brinovo.android.backspin.position.model.Position;

import java.util.ArrayList;

public class MarkerDetailContainer implements MarkerDetail {

    private final ViewGroup container;

    private final ArrayList<MarkerDetail> details = new ArrayList<>();
    private IndoorMarker marker;
    private boolean keepVisible;
    private Position position;

    private DetailMode mode = DetailMode.DEFAULT;

    /**
     * isNavigating is true only for NAVIGATION, which is the one mode that update keeps across
     * marker changes.
     */
    public enum DetailMode {
        PRE_NAVIGATION(false),
        NAVIGATION(true),
        DEFAULT(false);
        private boolean navigating;

        DetailMode(boolean navigating) {
            this.navigating = navigating;
        }

        public boolean isNavigating() {
            return navigating;
        }
    }

    /**
     * Replays update with the stored position, marker and flag on each tick; show starts it, and
     * hide or a failing child pauses it.
     */
    private final RepeatingTimer hideTimer = new RepeatingTimer(16L) {
        @Override
        protected void onTick() {
            MarkerDetailContainer.this.update(position, marker, keepVisible);
        }
    };

    public MarkerDetailContainer(KidsMapFragment map) {
        container = new FrameLayout(map.getContext());
        // Each child inflates its view into container, adds it there, and receives this same
        // timer.
        details.add(new PositionMarkerDetail(map, container, hideTimer));
        details.add(new VenueMarkerDetail(map, container, hideTimer));
        details.add(new KidMarkerDetail(map, container, hideTimer));
        hide();
    }

    @Override
    public void hide() {
        container.setVisibility(View.GONE);
        hideTimer.pause();
    }

    @Override
    public void update(Position position, IndoorMarker marker, boolean keepVisible) {
        this.position = position;
        // Selecting a different marker drops PRE_NAVIGATION back to DEFAULT, while NAVIGATION
        // stays.
        if (this.marker != marker) {
            if (!this.mode.isNavigating()) {
                this.mode = DetailMode.DEFAULT;
            }
        }
        this.marker = marker;
        this.keepVisible = keepVisible;
        for (MarkerDetail det : details) {
            det.update(position, marker, keepVisible);
        }
    }

    public boolean isPositionSelected() {
        // False before any marker has been passed in, since null is not an instance of any type.
        return marker instanceof PositionMarker;
    }

    public void setNavigationMode(boolean enabled) {
        this.mode = enabled ? DetailMode.NAVIGATION : DetailMode.DEFAULT;
    }

    @Override
    public View getView() {
        return container;
    }

    public void enterPreNavigation() {
        mode = DetailMode.PRE_NAVIGATION;
    }

    @Override
    public void show() {
        switch (mode) {
            case PRE_NAVIGATION:
            case NAVIGATION:
                hide();
                break;
            case DEFAULT:
                container.setVisibility(View.VISIBLE);
                hideTimer.start();
                break;
        }
    }
}
