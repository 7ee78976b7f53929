package com.brinovo.android.backspin.api.navigation;

import com.brinovo.android.backspin.common.config.GlobalConfig;

/**
 * Configures the navigation of the SDK.
 */
public class NavigationConfig {

    /**
     * Where all the configurations will be stored.
     */
    private GlobalConfig config;

    /**
     * Configures the navigation of the SDK.
     *
     * @param config instance to manipulate.
     */
    public NavigationConfig(final GlobalConfig config) {
        // Keeps a reference, so every setter below changes the config object the caller passed in.
        this.config = config;
    }

    /**
     * Configures the distance from the last waypoint when it's counted as reached.
     *
     * @param distance the distance
     */
    public void setDestinationReachedDistance(final double distance) {
        // Written straight into the global setting; unit and valid range are whatever that setting
        // expects.
        this.config.getDestinationReachedDistance().setValue(distance);
    }

    /**
     * Enables route optimisation during navigation.
     *
     * @param enabled enables route optimisation during navigation.
     */
    public void setRouteOptimisationEnabled(final boolean enabled) {
        // Only the stored flag changes here; it is read wherever the global config is consulted.
        this.config.getRouteOptimisationEnabled().setValue(enabled);
    }

}
