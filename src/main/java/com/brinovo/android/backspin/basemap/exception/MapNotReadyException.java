package com.brinovo.android.backspin.basemap.exception;

/**
 * Thrown when the map is used before it is ready.
 */
public class MapNotReadyException extends IllegalStateException {
    public MapNotReadyException() {
        super("map is not ready yet");
    }
}
