/*
 * Callback for a long press on the map, receiving its LatLng.
 */
package com.brinovo.android.backspin.favendomap.gestures.listeners;

import com.brinovo.android.backspin.common.model.position.LatLng;

public interface MapLongPressListener {

    void onMapLongPress(LatLng position);

}
