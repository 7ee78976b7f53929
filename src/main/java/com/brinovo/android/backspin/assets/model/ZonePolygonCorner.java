/*
 * Holds one corner of a zone polygon as a latitude/longitude pair that Gson reads and writes under
 * the keys held in Latitude and Longitude. The owning ZonePolygon and a cached LatLng are
 * transient, so they stay out of JSON. setZonePolygon links the corner back to its polygon and
 * passes that polygon to fillFrom.
 */
package com.brinovo.android.backspin.assets.model;

import com.brinovo.android.backspin.common.model.position.LatLng;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ZonePolygonCorner extends AssetsModel {

    public static final String TYPE = "ZonePolygonCorner";
    public static final String Latitude = "latitude";
    public static final String Longitude = "longitude";
    public static final String ZonePolygonId = "zonePolygonId";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }

    @SerializedName(Latitude)
    private double mLatitude;
    @SerializedName(Longitude)
    private double mLongitude;

    /**
     * Set only through setZonePolygon, so it stays null on a freshly deserialized corner.
     */
    private transient ZonePolygon mZonePolygon;
    /**
     * Built on the first getLatLng call from mLatitude and mLongitude, then returned unchanged on
     * later calls.
     */
    private transient LatLng mLatLng;

    public ZonePolygonCorner() {
        super();
    }

    public ZonePolygonCorner(double latitude, double longitude) {
        this();
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public LatLng getLatLng() {
        LatLng latLng = mLatLng;
        if (latLng == null) {
            latLng = new LatLng(mLatitude, mLongitude);
        }
        mLatLng = latLng;
        return latLng;
    }

    public ZonePolygon getZonePolygon() {
        return mZonePolygon;
    }

    public void setZonePolygon(ZonePolygon zonePolygon) {
        mZonePolygon = zonePolygon;
        fillFrom(zonePolygon, TYPE);
    }

}
