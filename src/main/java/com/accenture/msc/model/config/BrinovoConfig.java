/*
 * Immutable settings for the map and navigation feature: API endpoint and key, zoom limits,
 * polling and follow-mode timers, the kids' PIN-code rules and a bracelet-code pattern. The colors
 * array is the only mutable part and is replaced through setColors. The two timers are stored in
 * seconds and converted to milliseconds on read. Other durations are returned unconverted.
 */
package com.accenture.msc.model.config;

import com.accenture.msc.model.GraphicContext;

public class BrinovoConfig {
    /**
     * Default follow-mode restore timeout, in seconds.
     */
    public final static int AUTO_RESTORE_FOLLOW_MODE = 8;
    public static final int POLLING_TIMER_DEFAULT = 2;
    public static final int MAP_MAX_DISPLAY_DEFAULT = 10;
    private final String baseUrl;
    private final String apiKey;
    private final String configuration;
    private final Integer scopeId;
    private final GraphicContext sideMap;
    private final float navigationTargetProximityDistance;
    private final boolean kidsRequirePinCode;
    private final long kidsPinCodeInactivityPeriod;
    private final int requestTimeout;
    private final float initialZoomLevel;
    private final float initialZoomLevelOnPosition;
    private final float maxZoomLevel;
    private final float minZoomLevel;
    private final String braceletCodeRegExpr;
    private final int pollingTimer;
    private final int mapMaxDisplay;
    private final int autoRestoreFollowModeTimeout;
    /**
     * Starts as an empty array, not null. The getter and setter share the same array reference.
     */
    private String[] colors;

    /**
     * mapMaxDisplay comes before pollingTimer here but after it in the field list. Both are ints,
     * so callers that swap them still compile.
     */
    public BrinovoConfig(String baseUrl, String apiKey, String configuration, Integer scopeId, GraphicContext sideMap,
            boolean kidsRequirePinCode, long kidsPinCodeInactivityPeriod, float navigationTargetProximityDistance,
            int requestTimeout, float initialZoomLevel, float initialZoomLevelOnPosition, float maxZoomLevel, float minZoomLevel,
            String braceletCodeRegExpr, int mapMaxDisplay, int pollingTimer, int autoRestoreFollowModeTimeout) {
        this.colors = new String[0];
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.configuration = configuration;
        this.scopeId = scopeId;
        this.sideMap = sideMap;
        this.kidsRequirePinCode = kidsRequirePinCode;
        this.kidsPinCodeInactivityPeriod = kidsPinCodeInactivityPeriod;
        this.navigationTargetProximityDistance = navigationTargetProximityDistance;
        this.requestTimeout = requestTimeout;
        this.initialZoomLevel = initialZoomLevel;
        this.initialZoomLevelOnPosition = initialZoomLevelOnPosition;
        this.maxZoomLevel = maxZoomLevel;
        this.minZoomLevel = minZoomLevel;
        this.braceletCodeRegExpr = braceletCodeRegExpr;
        this.pollingTimer = pollingTimer;
        this.mapMaxDisplay = mapMaxDisplay;
        this.autoRestoreFollowModeTimeout = autoRestoreFollowModeTimeout;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * mind the conversion/multiplication of 1000
     */
    public long getAutoRestoreFollowModeTimeout() {
        return autoRestoreFollowModeTimeout * 1000L;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBraceletCodeRegExpr() {
        return braceletCodeRegExpr;
    }

    public String[] getColors() {
        return colors;
    }

    public String getConfiguration() {
        return configuration;
    }

    public float getInitialZoomLevel() {
        return initialZoomLevel;
    }

    public float getInitialZoomLevelOnPosition() {
        return initialZoomLevelOnPosition;
    }

    public long getKidsPinCodeInactivityPeriod() {
        return this.kidsPinCodeInactivityPeriod;
    }

    public int getMapMaxDisplay() {
        return mapMaxDisplay;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public float getNavigationTargetProximityDistance() {
        return navigationTargetProximityDistance;
    }

    public long getPollingTimer() {
        // A value of POLLING_TIMER_DEFAULT (2) becomes 2000. The long literal keeps the
        // multiplication from overflowing an int.
        return pollingTimer * 1000L;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public Integer getScopeId() {
        return scopeId;
    }

    public GraphicContext getSideMap() {
        return sideMap;
    }

    public boolean isKidsRequirePinCode() {
        return this.kidsRequirePinCode;
    }

    public void setColors(String[] data) {
        colors = data;
    }

}
