/*
 * Holds the fixed values the quadtree shares: the zoom used to project marker positions, the item
 * limit per node, the depth cap, and the square world extent derived from the zoom.
 */
package com.brinovo.android.backspin.basemap.cluster;

public final class QuadTreeKt {
    private static final double maxZoom;
    private static int maxItemsPerNode;
    private static int maxDepth;
    private static final double worldSize;
    private static final TreeBounds worldBounds;

    static {
        maxZoom = 21.0D;
        maxItemsPerNode = 64;
        maxDepth = 30;
        // 2^21 × 256 = 536,870,912, so the world bounds run from 0 to 536,870,912 on both axes.
        worldSize = Math.pow((double) 2, maxZoom) * (double) 256;
        worldBounds = new TreeBounds(0.0D, 0.0D, worldSize, worldSize);
        QuadTreeKt.maxItemsPerNode = 64;
        QuadTreeKt.maxDepth = 30;
    }

    public static final int getMaxDepth() {
        return maxDepth;
    }

    public static final int getMaxItemsPerNode() {
        return maxItemsPerNode;
    }

    public static final TreeBounds getWorldBounds() {
        return worldBounds;
    }

    public static final double getWorldSize() {
        return worldSize;
    }

    /**
     * The maximum zoom level to be considered.
     */
    public static final double getMaxZoom() {
        return maxZoom;
    }
}
