/*
 * Receives the current position snapped onto the route, keeping the unsnapped position's level.
 */
package com.brinovo.android.backspin.navigation.task;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;

public interface PositionSnappedListener {
    void onPositionSnapped(IndoorLocation snappedLocation);
}
