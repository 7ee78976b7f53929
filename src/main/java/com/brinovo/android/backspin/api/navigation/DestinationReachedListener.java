package com.brinovo.android.backspin.api.navigation;

/**
 * Provides feedback on when a destination has been reached.
 */
public interface DestinationReachedListener {

    /**
     * Called when a new destination is reached.
     *
     * @param destination that was reached.
     */
    void onDestinationReached(Destination destination);

}
