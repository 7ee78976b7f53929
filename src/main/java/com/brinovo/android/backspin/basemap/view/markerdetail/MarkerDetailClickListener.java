package com.brinovo.android.backspin.basemap.view.markerdetail;

import com.brinovo.android.backspin.basemap.marker.IndoorMarker;

/**
 * Interface for {@link MarkerDetail} click events.
 */
public interface MarkerDetailClickListener {

    /**
     * Called when user clicks on marker detail card.
     *
     * @param marker the clicked marker
     */
    void onCardClick(IndoorMarker marker);

    /**
     * Called when user clicks on navigation button.
     *
     * @param marker the clicked marker
     */
    void onNavigateClick(IndoorMarker marker);
}
