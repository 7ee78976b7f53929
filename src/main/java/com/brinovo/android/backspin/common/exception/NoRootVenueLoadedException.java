package com.brinovo.android.backspin.common.exception;

/**
 * Thrown when an SDK call needs a loaded root venue and none has been loaded yet.
 */
public class NoRootVenueLoadedException extends IllegalStateException {
    public NoRootVenueLoadedException() {
        super("no root venue loaded: load one through BackspinSdk.Data.loadRootVenue first");
    }
}
