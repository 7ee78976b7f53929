/*
 * A categorised geographic point, such as a venue location's center or entrance, read from JSON
 * with its category, geo point and id. It also holds a link back to the owning VenueLocation,
 * which is not serialized.
 */
package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class TypedGeoPoint extends BaseEntity {
    /**
     * Category strings to compare with getPointCategory.
     */
    public static final String CATEGORY_CENTER = "center";
    public static final String CATEGORY_ENTRANCE = "entrance";

    /**
     * Transient, so it is null after deserialization until setParentVenueLocation is called.
     */
    private transient VenueLocation mParentVenueLocation;

    @SerializedName("pointCategory")
    private String mPointCategory;
    @SerializedName("geoPoint")
    private VenueLocationGeoPoint mGeoPoint;
    @SerializedName("id")
    private int mId;
    @SerializedName("modifiedAt")
    @Deprecated
    private String mModifiedAt;

    public TypedGeoPoint() {
    }

    /**
     * Sets only the category and the point; the id stays 0.
     */
    public TypedGeoPoint(String pointCategory, VenueLocationGeoPoint geoPoint) {
        mPointCategory = pointCategory;
        mGeoPoint = geoPoint;
    }

    public VenueLocationGeoPoint getGeoPoint() {
        return mGeoPoint;
    }

    public int getId() {
        return mId;
    }

    @Deprecated
    public String getModifiedAt() {
        return mModifiedAt;
    }

    public VenueLocation getParentVenueLocation() {
        return mParentVenueLocation;
    }

    public String getPointCategory() {
        return mPointCategory;
    }

    public void setParentVenueLocation(VenueLocation parentVenueLocation) {
        mParentVenueLocation = parentVenueLocation;
    }
}
