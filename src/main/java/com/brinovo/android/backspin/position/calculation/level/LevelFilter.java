package com.brinovo.android.backspin.position.calculation.level;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;

/**
 * Filter implementation that decides whether the floor should be updated: immediately if the level
 * of the new location differs from the last accepted one, otherwise once every [interval] calls.
 */
public final class LevelFilter {
    /**
     * Counts calls since the last accepted location, including the current call.
     */
    private int consecutiveCount = 0;
    private IndoorLocation lastLocation;

    public final boolean shouldUpdateFloor(IndoorLocation location, int interval) {

        consecutiveCount++;

        // A level change is detected only after a first location has been accepted through the
        // interval path.
        if (lastLocation != null && location.getLevel() != lastLocation.getLevel()) {
            consecutiveCount = 0;
            lastLocation = location;
            return true;
        }

        // An interval of 1 or less accepts every call.
        if (consecutiveCount < interval) {
            return false;
        }

        consecutiveCount = 0;
        lastLocation = location;
        return true;
    }
}
