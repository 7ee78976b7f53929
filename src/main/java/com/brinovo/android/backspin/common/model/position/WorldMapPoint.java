package com.brinovo.android.backspin.common.model.position;

/**
 * A point in world map coordinates: Mercator x and y in pixels at a given zoom, y growing
 * southwards (see MapPointUtil.toWorldMapPoint).
 */
public class WorldMapPoint extends Point {

    public WorldMapPoint(double x, double y) {
        super(x, y);
    }
}
