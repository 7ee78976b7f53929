package com.accenture.msc.model.config;

/**
 * Network endpoints, API key and a feature flag the app needs.
 */
public interface NetworkConfig {
    boolean isAbilityFlexy();
    String getImageBaseUrl();
    String getOnBoardApiKey();
    String getBaseUrl();
}
