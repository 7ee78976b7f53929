/*
 * Gson-mapped plan of one level: a geographic box given by its north-east and south-west corners,
 * a rotation, and relative paths to a single image and to a tile set with a zoom range. The URL
 * builders pass the server base and those paths to ModelHelperKt helpers. The corner and center
 * getters turn the raw coordinates into LatLng objects once and cache them. The cached points and
 * the server base are transient, so Gson neither writes nor reads them.
 */
package com.brinovo.android.backspin.common.model.navigation;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.ModelHelperKt;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.venue.ScopeModel;
import com.brinovo.android.backspin.common.utils.StringUtil;

/**
 * This class represents the plan of a level.
 * <p>
 * It contains image info for position and rotation references.
 */
public class LevelPlan extends ScopeModel {

    private double rotationInDegrees;
    private double northEastLatitude;
    private double northEastLongitude;
    private double southWestLatitude;
    private double southWestLongitude;
    private String relativeImageUrl;
    private String relativeTilesUrl;
    private int tilesZoomRangeMin;
    private int tilesZoomRangeMax;

    /**
     * These caches are filled on first use by the getters below and never cleared; no setter
     * changes the coordinates, so the cached values stay in step with them.
     */
    private transient LatLng centerLatLng;
    private transient LatLng northEastLatLng;
    private transient LatLng southWestLatLng;
    /**
     * Only the full constructor sets this. An instance made through the no-argument constructor,
     * as Gson makes it, keeps null here, and the URL builders pass that null on.
     */
    private transient String mServerUrl;


    public LevelPlan() {
        /* Nop */
    }

    public LevelPlan(String serverUrl, int planId, String modifiedAt,
                     double rotationInDegrees, double northEastLatitude, double northEastLongitude,
                     double southWestLatitude, double southWestLongitude, String relativeImageUrl,
                     String relativeTilesUrl, int tilesZoomRangeMin, int tilesZoomRangeMax) {
        this();
        this.id = planId;
        this.modifiedAt = modifiedAt;
        mServerUrl = serverUrl;
        this.rotationInDegrees = rotationInDegrees;
        this.northEastLatitude = northEastLatitude;
        this.northEastLongitude = northEastLongitude;
        this.southWestLatitude = southWestLatitude;
        this.southWestLongitude = southWestLongitude;
        this.relativeImageUrl = relativeImageUrl;
        this.relativeTilesUrl = relativeTilesUrl;
        this.tilesZoomRangeMin = tilesZoomRangeMin;
        this.tilesZoomRangeMax = tilesZoomRangeMax;
    }

    /**
     * Marked nullable, so callers must handle a missing URL; hasImage tells whether a relative
     * image path is present.
     */
    @Nullable
    public String buildImageUrlJpg(int level) {
        return ModelHelperKt.buildImageUrl(mServerUrl, relativeImageUrl, level, ModelHelperKt.IMAGE_TYPE_JPG);
    }

    @Nullable
    public String buildImageUrlPng(int level) {
        return ModelHelperKt.buildImageUrl(mServerUrl, relativeImageUrl, level, ModelHelperKt.IMAGE_TYPE_PNG);
    }

    /**
     * level, x and y go unchanged to the helper together with the server base and the relative
     * tiles path; hasTiles tells whether that path is set.
     */
    public String buildTileUrl(int level, int x, int y) {
        return ModelHelperKt.buildTilesUrl(mServerUrl, relativeTilesUrl, level, x, y);
    }

    public String buildTilesUrl() {
        return ModelHelperKt.buildUrl(mServerUrl, relativeTilesUrl);
    }

    /**
     * @return the CenterLatLng representation of the LevelPlan object.
     * Returns the middle between both (NorthEast and SouthWest) points
     */
    public LatLng getCenterLatLng() {
        // The center is the plain average of the two corners; for example, a north-east latitude
        // of 48.2 and a south-west latitude of 48.0 give 48.1. Longitudes are averaged the same
        // way.
        if (centerLatLng == null) {
            final double latCenter = (getNorthEastLatitude() + getSouthWestLatitude()) / 2;
            final double lngCenter = (getNorthEastLongitude() + getSouthWestLongitude()) / 2;
            centerLatLng = new LatLng(latCenter, lngCenter);
        }
        return centerLatLng;
    }

    /**
     * @return the NorthEast LatLng representation of the LevelPlan object.
     */
    public LatLng getNorthEastLatLng() {
        if (northEastLatLng == null) {
            northEastLatLng = new LatLng(northEastLatitude, northEastLongitude);
        }
        return northEastLatLng;
    }

    public double getNorthEastLatitude() {
        return northEastLatitude;
    }

    public double getNorthEastLongitude() {
        return northEastLongitude;
    }

    public double getRotationInDegrees() {
        return rotationInDegrees;
    }

    /**
     * @return the SouthWest LatLng representation of the LevelPlan object.
     */
    public LatLng getSouthWestLatLng() {
        if (southWestLatLng == null) {
            southWestLatLng = new LatLng(southWestLatitude, southWestLongitude);
        }
        return southWestLatLng;
    }

    public double getSouthWestLatitude() {
        return southWestLatitude;
    }

    public double getSouthWestLongitude() {
        return southWestLongitude;
    }

    public int getTilesZoomRangeMax() {
        return tilesZoomRangeMax;
    }

    public int getTilesZoomRangeMin() {
        return tilesZoomRangeMin;
    }

    /**
     * True when StringUtil does not judge the relative image path blank; hasTiles applies the same
     * test to the tiles path.
     */
    public boolean hasImage() {
        return !StringUtil.isBlank(relativeImageUrl);
    }

    public boolean hasTiles() {
        return !StringUtil.isBlank(relativeTilesUrl);
    }

    @Override
    public String toString() {
        // Prints the geometry and the paths, but not the id, the zoom range or the server base.
        return "LevelPlan{" +
                "rotationInDegrees=" + rotationInDegrees + ", " +
                "northEastLatitude=" + northEastLatitude + ", " +
                "northEastLongitude=" + northEastLongitude + ", " +
                "southWestLatitude=" + southWestLatitude + ", " +
                "southWestLongitude=" + southWestLongitude + ", " +
                "relativeImageUrl=\'" + relativeImageUrl + "\', " +
                "relativeTilesUrl=\'" + relativeTilesUrl + "\'" +
                "}";
    }
}
