package com.brinovo.android.backspin.position.calculation.stabilization;

import com.brinovo.android.backspin.common.model.position.LatLng;

/**
 * Prevents [LatLng] jitter by locking the current position until a new position is at least the
 * allowed distance away from it.
 */
public final class PositionStabilizer {
    /**
     * The locked position; it changes only when a new one is at least the allowed distance away.
     */
    private LatLng lastPosition;

    public final LatLng stabilize(LatLng latLng, double allowedDistance) {
        // The first call locks onto its input unchanged.
        if (lastPosition == null) {
            lastPosition = latLng;
            return latLng;
        }

        // If the new location is not far enough away from the locked position, keep the locked position
        if (lastPosition.distanceTo(latLng) < allowedDistance) {
            return lastPosition;
        }

        lastPosition = latLng;
        return latLng;
    }
}
