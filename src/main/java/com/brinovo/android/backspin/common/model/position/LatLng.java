package com.brinovo.android.backspin.common.model.position;

import android.os.Parcel;

import com.brinovo.android.backspin.common.utils.MapUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LatLng implements Serializable {
    @SerializedName("latitude")
    private double mLatitude;
    @SerializedName("longitude")
    private double mLongitude;

    /**
     * This cache is transient, so Java serialization does not write it. It is null in a
     * deserialized copy, and getPoint2D then recomputes it.
     */
    private transient Point mPoint2D;

    /**
     * Construct a LatLng from given latitude and longitude
     * @param latitude New latitude
     * @param longitude New longitude
     */
    public LatLng(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public static LatLng fromParcel(Parcel in) {
        // Java evaluates arguments left to right, so latitude is read first. This must stay in
        // step with the write order in toParcel.
        return new LatLng(in.readDouble(), in.readDouble());
    }

    /**
     * Calculates span difference between this latLng and given latLng
     * @param latLong the second latitude/longitude pair
     * @return span difference
     */
    public double differenceTo(LatLng latLong) {
        return MapUtil.manhattanDistance(this, latLong);
    }

    /**
     * Calculates the distance difference from the current latlng and another one.
     * @param latlng The other latlng to be used for calculation
     * @return Returns the distance difference between this latlng and another one.
     */
    public double distanceTo(LatLng latlng) {
        return MapUtil.haversineDistance(this, latlng);
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;

        if (o != null && o instanceof LatLng) {
            LatLng other = (LatLng) o;
            // This uses plain == on doubles. A NaN coordinate never equals anything, not even
            // itself, while 0.0 and -0.0 count as equal.
            isEqual = mLatitude == other.mLatitude && mLongitude == other.mLongitude;
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so coordinates that equals treats as the same hash alike.
        long lat = Double.doubleToLongBits(mLatitude + 0.0);
        long lon = Double.doubleToLongBits(mLongitude + 0.0);
        return 31 * (int) (lat ^ (lat >>> 32)) + (int) (lon ^ (lon >>> 32));
    }

    /**
     * Gets the latitude of current latlng.
     * @return Returns the latitude.
     */
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * Gets the longitude of current latlng.
     * @return Returns the longitude.
     */
    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Convert lat-lon position to Cartesian coordinate.
     * @return Returns a {@link Point} object.
     */
    public Point getPoint2D() {
        // Computed on first use and then kept. The coordinates are only set in the constructor, so
        // the cached value stays valid.
        if (mPoint2D == null) {
            mPoint2D = MapUtil.latLngToPoint(this);
        }
        return mPoint2D;
    }

    /**
     * Checks whether latlng is between a given two points.
     * @param lat1 the first latitude
     * @param lon1 the first longitude
     * @param lat2 the second latitude
     * @param lon2 the second longitude
     * @return true if this latlng is in bounds, false otherwise
     */
    public boolean isInBounds(double lat1, double lon1, double lat2, double lon2) {
        return MapUtil.inBounds(this, lat1, lon1, lat2, lon2);
    }

    /**
     * Checks whether latlng is a valid latlng or not.
     * @return true if latlng is valid, false otherwise
     */
    public boolean isValid() {
        // Only NaN is rejected. Out-of-range values, such as a latitude of 100, still count as
        // valid.
        return !Double.isNaN(mLatitude) && !Double.isNaN(mLongitude);
    }

    public void toParcel(Parcel out) {
        out.writeDouble(getLatitude());
        out.writeDouble(getLongitude());
    }

    @Override
    public String toString() {
        return mLatitude + "-" + mLongitude;
    }
}
