package com.brinovo.android.backspin.basemap.exception;

/**
 * Thrown when the map is asked for a level number that has no level plan.
 */
public class LevelDoesNotExistException extends IllegalArgumentException {
    public LevelDoesNotExistException(int level) {
        super("level " + level + " does not exist");
    }
}
