package com.brinovo.android.backspin.basemap.exception;

/**
 * Thrown when the root venue has no level with a level plan to show.
 */
public class NoLevelsFoundException extends IllegalStateException {
    public NoLevelsFoundException() {
        super("no levels with a level plan found");
    }
}
