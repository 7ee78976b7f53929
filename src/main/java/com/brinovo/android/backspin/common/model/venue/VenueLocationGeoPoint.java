/*
 * Holds one latitude/longitude pair of a VenueLocation, mapped from the JSON keys "latitude" and
 * "longitude". It also keeps a transient back reference to its owning location, which Gson does
 * not fill and setParentVenueLocation sets.
 */
package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.brinovo.android.backspin.common.model.position.LatLng;

import com.google.gson.annotations.SerializedName;

public class VenueLocationGeoPoint extends BaseEntity {
    /**
     * Maps the JSON key "id" into this class's own field, which getId() reads.
     */
    @SerializedName(value = "id") @Deprecated private int id;
    private transient VenueLocation mParentVenueLocation;
    @SerializedName(value = "latitude") private double mLatitude;
    @SerializedName(value = "longitude") private double mLongitude;

    public VenueLocationGeoPoint() {

    }

    public VenueLocationGeoPoint(final double latitude, final double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    @Deprecated
    public int getId() {
        return id;
    }

    /**
     * Returns a new LatLng on every call, built from the stored latitude and longitude.
     */
    public LatLng getLatLng() {
        return new LatLng(mLatitude, mLongitude);
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public VenueLocation getParentVenueLocation() {
        return mParentVenueLocation;
    }

    public void setParentVenueLocation(final VenueLocation venueLocation) {
        mParentVenueLocation = venueLocation;
    }
}
