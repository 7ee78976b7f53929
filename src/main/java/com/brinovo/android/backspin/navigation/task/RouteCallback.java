package com.brinovo.android.backspin.navigation.task;

import com.brinovo.android.backspin.navigation.model.route.Route;

/**
 * Listener that is called when a NavigationTaskInternal is finished calculating
 */
public interface RouteCallback {

    /**
     * Called when the NavigationTaskInternal has finished the calculation of the route
     */
    void onRouteCalculated(Route route);

    /**
     * Called when the NavigationTaskInternal could not calculate a route
     */
    void onRouteFailed();
}
