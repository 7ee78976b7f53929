package com.brinovo.android.backspin.common.model.position;

import com.brinovo.android.backspin.common.utils.MapPointUtil;
import com.brinovo.android.backspin.common.utils.MapUtil;

/**
 * Data structure for a geographic rectangle that edges are parallel to equator and lines of meridian
 */
public class BoundingBox {
    private LatLng mNorthEast;
    private LatLng mSouthWest;

    private WorldMapPoint mNorthEastWorldMapPoint;
    private WorldMapPoint mSouthWestWorldMapPoint;

    /**
     * World map points are computed once here at the given zoom level. The WorldMapPoint overload
     * of isInBounds always tests against that zoom, so points passed to it must use the same zoom.
     */
    public BoundingBox(LatLng northEast, LatLng southWest, double worldMapZoomLevel) {
        mNorthEast = northEast;
        mSouthWest = southWest;

        mNorthEastWorldMapPoint = MapPointUtil.toWorldMapPoint(mNorthEast,
                worldMapZoomLevel);
        mSouthWestWorldMapPoint = MapPointUtil.toWorldMapPoint(mSouthWest,
                worldMapZoomLevel);
    }

    public LatLng getNorthEast() {
        return mNorthEast;
    }

    /**
     * @return The latLong point in world map coordinate system
     */
    public WorldMapPoint getNorthEastWorldMapPoint() {
        return mNorthEastWorldMapPoint;
    }

    public LatLng getSouthWest() {
        return mSouthWest;
    }

    /**
     * @return The latLong point in world map coordinate system
     */
    public WorldMapPoint getSouthWestWorldMapPoint() {
        return mSouthWestWorldMapPoint;
    }

    /**
     * @param latLng
     * @return true if this position is in the boundary of BoundingBox
     */
    public boolean isInBounds(LatLng latLng) {
        return MapUtil.inBounds(latLng, mSouthWest.getLatitude(),
                mSouthWest.getLongitude(), mNorthEast.getLatitude(),
                mNorthEast.getLongitude());
    }

    /**
     * @param worldMapPoint
     * @return true if this position is in the boundary of {@link BoundingBox}
     */
    public boolean isInBounds(WorldMapPoint worldMapPoint) {
        // Edges are inclusive. Y runs opposite to latitude here: the north-east corner holds the
        // smaller y, so the accepted y range is from north-east y up to south-west y.
        return worldMapPoint.getX() >= mSouthWestWorldMapPoint.getX()
                && worldMapPoint.getX() <= mNorthEastWorldMapPoint.getX()
                && worldMapPoint.getY() >= mNorthEastWorldMapPoint.getY()
                && worldMapPoint.getY() <= mSouthWestWorldMapPoint.getY();
    }
}
