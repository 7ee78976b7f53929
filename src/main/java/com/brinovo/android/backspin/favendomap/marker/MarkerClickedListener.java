/*
 * Callback given the clicked Marker, returning a boolean to its caller.
 */
package com.brinovo.android.backspin.favendomap.marker;

public interface MarkerClickedListener {

    boolean onMarkerClicked(Marker marker);

}
