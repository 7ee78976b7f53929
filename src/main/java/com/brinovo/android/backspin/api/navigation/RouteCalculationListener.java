package com.brinovo.android.backspin.api.navigation;

/**
 * Provides information about the route and its status.
 */
public interface RouteCalculationListener {

    /**
     * When the route request failed.
     */
    void onRouteFailed();

    /**
     * When the route request was successfully executed, this will return the route you can
     * display to the user.
     *
     * @param newRoute the calculated route.
     */
    void onRouteCalculated(NavigationRoute newRoute);

}
