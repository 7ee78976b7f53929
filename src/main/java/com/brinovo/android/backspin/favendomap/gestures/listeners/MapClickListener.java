/*
 * Callback for a tap on the map, receiving the tapped LatLng.
 */
package com.brinovo.android.backspin.favendomap.gestures.listeners;

import com.brinovo.android.backspin.common.model.position.LatLng;

public interface MapClickListener {

    void onMapClick(LatLng position);

}
