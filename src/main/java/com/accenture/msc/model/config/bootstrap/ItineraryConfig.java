/*
 * Holds three URL strings fixed at construction: a map image URL, plus a default base and a path
 * suffix that GenericBootstrap joins into the itinerary URL when no market base URL is set.
 */
package com.accenture.msc.model.config.bootstrap;

public class ItineraryConfig {
    private final String mapImageURL, defaultBaseURL, pathSuffix;

    public ItineraryConfig(String mapImageURL, String itineraryDefaultBaseURL, String pathSuffix) {
        this.mapImageURL = mapImageURL;
        this.defaultBaseURL = itineraryDefaultBaseURL;
        this.pathSuffix = pathSuffix;
    }

    public String getDefaultBaseURL() {
        return defaultBaseURL;
    }

    public String getMapImageURL() {
        return mapImageURL;
    }

    public String getPathSuffix() {
        return pathSuffix;
    }
}
