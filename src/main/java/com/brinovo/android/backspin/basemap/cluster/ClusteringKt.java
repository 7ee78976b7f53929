/*
 * Clustering constants: a 50 by 50 pixel fallback size for markers without a bitmap, and a minimum
 * of 0 milliseconds between clustering runs.
 */
package com.brinovo.android.backspin.basemap.cluster;

public final class ClusteringKt {
    private static final double defaultWidth = 50.0;
    private static final double defaultHeight = 50.0;
    private static final int minInterval = 0;
    public static final double getDefaultWidth() {
        return defaultWidth;
    }

    public static final double getDefaultHeight() {
        return defaultHeight;
    }

    public static final int getMinInterval() {
        return minInterval;
    }
}
