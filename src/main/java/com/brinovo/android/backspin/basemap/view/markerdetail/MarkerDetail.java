package com.brinovo.android.backspin.basemap.view.markerdetail;

import android.view.View;

import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.position.model.Position;

/**
 * Interface of an MarkerDetail used to display information about specific markers.
 *
 * @see AssetMarker
 * @see BeaconMarker
 * @see VenueMarker
 */
public interface MarkerDetail {

    /**
     * Hides the marker detail view.
     */
    void hide();

    /**
     * Shows the marker detail view.
     */
    void show();

    /**
     * Updates the marker detail view.
     *
     * @param position       current position
     * @param marker         clicked marker
     * @param navigateButton whether the navigation button may be shown
     */
    void update(Position position, IndoorMarker marker, boolean navigateButton);

    /**
     * Returns the android view of the marker detail.
     */
    View getView();
}
