package com.brinovo.android.backspin.api.navigation;

import com.brinovo.android.backspin.navigation.task.NavigationFinishedListener;

/**
 * Provides feedback on when a navigation is finished or a destination has been reached.
 */
public abstract class NavigationListener implements DestinationReachedListener,
        NavigationFinishedListener {

    /**
     * Empty default, so subclasses override this only when they care about individual
     * destinations.
     */
    @Override
    public void onDestinationReached(final Destination destination) {
        // do nothing
    }

}
