package com.brinovo.android.backspin.api.position;

import com.brinovo.android.backspin.common.config.PositioningConfig;

/**
 * Configures the positioning of the SDK.
 */
public class PositionConfig {

    /**
     * Shared positioning settings; each setter writes into this instance directly.
     */
    private PositioningConfig config;

    /**
     * Configures the positioning of the SDK.
     *
     * @param config instance to manipulate.
     */
    public PositionConfig(final PositioningConfig config) {
        this.config = config;
    }

    /**
     * Enables or disables the adaptive positioning.
     *
     * @param enabled the adaptive positioning.
     */
    public void setAdaptivePositioningEnabled(final boolean enabled) {
        this.config.getAdaptivePositioningEnabled().setValue(enabled);
    }

    /**
     * Enables or disables the position kalman filter.
     *
     * @param enabled the filter.
     * @return instance.
     */
    @Deprecated
    public PositionConfig setPositionKalmanFilterEnabled(final boolean enabled) {
        // Returns this for chaining, unlike setAdaptivePositioningEnabled, which returns nothing.
        this.config.getPositionKalmanFilterEnabled().setValue(enabled);
        return this;
    }

    /**
     * Allows the configuration of level detection via a score based approach
     *
     * @param enabled the level detection
     * @return instance.
     */
    public PositionConfig setScoreBasedLevelDetectionEnabled(final boolean enabled) {
        // Changes only the stored flag; it is read wherever the positioning config is consulted.
        this.config.getScoreBasedLevelDetectionEnabled().setValue(enabled);
        return this;
    }

}
