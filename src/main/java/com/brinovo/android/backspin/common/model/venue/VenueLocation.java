/*
 * Models one named area of a venue as Gson-mapped data: its level number, indoor flag, outline
 * points and categorised points, plus links to its parent venue and level that are set after
 * construction. getArea() computes the outline's area through MapUtil from
 * getLatLngsFromVenueLocations() and caches it. getCenter() and getEntrances() scan
 * getTypedGeoPoints() by category. Both point collections are created empty on first access when
 * JSON left them null, so readers going through the getters always get a non-null collection.
 */
package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.BaseModel;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.MapUtil;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class VenueLocation extends BaseModel {
    @SerializedName("levelNumber") private int mLevelNumber;
    @SerializedName("indoor") private boolean mIndoor;
    @SerializedName("description") private String mDescription;
    @SerializedName("name") private String mName;
    /**
     * The JSON key "polygon" fills the outline; it stays null after deserialization when the key
     * is absent, until getGeoPoints() replaces it.
     */
    @SerializedName(value = "polygon") private Collection<VenueLocationGeoPoint> mGeoPoints;
    @SerializedName(value = "typedGeoPoints") private Collection<TypedGeoPoint> mTypedGeoPoints;
    /**
     * Transient, so Gson neither writes nor fills it; setParentVenue assigns it.
     */
    private transient Venue mParentVenue;
    /**
     * Area cache, where null means not yet computed. It is not transient, so Gson reads and writes
     * it, and mLevel, under the plain field name.
     */
    private Double mArea;
    private Level mLevel;

    public VenueLocation() {

    }

    public VenueLocation(final int id, final String modifiedAt, final int levelNumber, final boolean indoor, final String description, final String name, final Collection<VenueLocationGeoPoint> geoPoints, final Collection<TypedGeoPoint> typedGeoPoints) {
        this.id = id;
        this.modifiedAt = modifiedAt;
        mLevelNumber = levelNumber;
        mIndoor = indoor;
        mDescription = description;
        mName = name;
        mGeoPoints = geoPoints;
        mTypedGeoPoints = typedGeoPoints;
    }

    public double getArea() {
        // The area is computed once and then reused, so later changes to the outline points do not
        // change the returned area.
        if (mArea == null) {
            mArea = MapUtil.polygonArea(getLatLngsFromVenueLocations());
        }
        return mArea;
    }

    public VenueLocationGeoPoint getCenter() {
        // Iterates a LinkedList copy of the typed points and returns the first CENTER point found,
        // or null when no point is tagged CENTER.
        for (TypedGeoPoint point : new LinkedList<>(getTypedGeoPoints())) {
            if (TypedGeoPoint.CATEGORY_CENTER.equals(point.getPointCategory())) {
                return point.getGeoPoint();
            }
        }

        return null;
    }

    /**
     * @return the description of this location
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Builds a new list on each call holding every ENTRANCE point in iteration order; the list is
     * empty, not null, when there are none.
     */
    public List<VenueLocationGeoPoint> getEntrances() {
        final List<VenueLocationGeoPoint> geoPoints = new LinkedList<>();
        for (TypedGeoPoint point : getTypedGeoPoints()) {
            if (TypedGeoPoint.CATEGORY_ENTRANCE.equals(point.getPointCategory())) {
                geoPoints.add(point.getGeoPoint());
            }
        }

        return geoPoints;
    }

    public Collection<VenueLocationGeoPoint> getGeoPoints() {
        // Stores the empty list it creates, so items added to the returned collection persist on
        // this object.
        if (mGeoPoints == null) {
            mGeoPoints = new LinkedList<>();
        }

        return mGeoPoints;
    }

    @Deprecated
    public List<LatLng> getLatLngsFromVenueLocations() {
        final List<LatLng> list = new ArrayList<>();
        for (final VenueLocationGeoPoint geoPoint : getGeoPoints()) {
            list.add(geoPoint.getLatLng());
        }

        return list;
    }

    public Level getLevel() {
        return mLevel;
    }

    /**
     * @return level number of this location
     */
    public int getLevelNumber() {
        return mLevelNumber;
    }

    /**
     * @return the name of this location
     */
    public String getName() {
        return mName;
    }

    public Venue getParentVenue() {
        return mParentVenue;
    }

    public Collection<TypedGeoPoint> getTypedGeoPoints() {
        if (mTypedGeoPoints == null) {
            mTypedGeoPoints = new LinkedList<>();
        }

        return mTypedGeoPoints;
    }

    /**
     * @return true, if this location is indoor, false otherwise
     */
    public boolean isIndoor() {
        return mIndoor;
    }

    public void setLevel(final Level level) {
        mLevel = level;
    }

    public void setParentVenue(final Venue venue) {
        mParentVenue = venue;
    }
}
