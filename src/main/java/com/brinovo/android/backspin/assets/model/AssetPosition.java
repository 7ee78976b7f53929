/*
 * Domain model for one reported location of an asset: coordinates, level number, accuracy,
 * timestamp and links to the zones it lies in. Gson-mapped fields hold the raw values. Transient
 * fields hold objects derived or attached at runtime: a LatLng and an IndoorLocation built lazily
 * from the coordinates, the owning Asset, and a zone list. setAsset both attaches the owner and
 * copies its identity into this position.
 */
package com.brinovo.android.backspin.assets.model;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AssetPosition extends AssetsModel {

    /* /////////////////////////////////// CONSTANTS //////////////////////////////////////////// */
    
    public static final String TYPE = "AssetPosition";
    public static final String ObjectType = "objectType";
    public static final String ObjectId = "objectId";
    public static final String Latitude = "latitude";
    public static final String Longitude = "longitude";
    public static final String LevelNumber = "levelNumber";
    public static final String Accuracy = "accuracy";
    public static final String Timestamp = "timestamp";
    public static final String Zones = "zones";

    /* /////////////////////////////////// FIELDS /////////////////////////////////////////////// */

    private transient IndoorLocation mIndoorLocation;
    private transient Asset mAsset;
    private transient LatLng mLatLng;
    /**
     * Starts empty and no method here fills it. getZones returns this list itself, not a copy.
     */
    private transient List<Zone> mZones = new ArrayList<>();

    @SerializedName(ObjectType)
    private String mObjectType;
    /**
     * Serialized as objectId; toAssetPosition fills it from the entity's object id.
     */
    @SerializedName(ObjectId)
    private String mAssetId;
    @SerializedName(Latitude)
    private double mLatitude;
    @SerializedName(Longitude)
    private double mLongitude;
    @SerializedName(LevelNumber)
    private int mLevelNumber;
    @SerializedName(Accuracy)
    private double mAccuracy;
    @SerializedName(Timestamp)
    private String mTimestamp;
    /**
     * Serialized under zones, so the JSON carries link objects, while the zones themselves sit in
     * the transient mZones.
     */
    @SerializedName(Zones)
    private Collection<AssetPositionZoneLink> mZoneLinks = new ArrayList<>();

    /* ///////////////////////////////// CONSTRUCTORS /////////////////////////////////////////// */

    public AssetPosition() {
    }

    public AssetPosition(final String objectType,
                         final String assetId,
                         final double latitude,
                         final double longitude,
                         final int levelNumber,
                         final double accuracy,
                         final String timestamp,
                         final Collection<AssetPositionZoneLink> zoneLinks) {
        // Runs the no-argument constructor first, then replaces the default empty link list with
        // the given collection. A null collection is later handled by getZoneLinks.
        this();
        mObjectType = objectType;
        mAssetId = assetId;
        mLatitude = latitude;
        mLongitude = longitude;
        mLevelNumber = levelNumber;
        mAccuracy = accuracy;
        mTimestamp = timestamp;
        mZoneLinks = zoneLinks;
    }

    /* ///////////////////////////////// ANNOTATIONS ///////////////////////////////////////////// */

    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }

    /* //////////////////////////////// PUBLIC METHODS ////////////////////////////////////////// */

    public double getAccuracy() {
        return mAccuracy;
    }

    public Asset getAsset() {
        return mAsset;
    }

    public String getAssetId() {
        return mAssetId;
    }

    public IndoorLocation getIndoorLocation() {
        // Built once from getLatLng and the level number. No setter in this class changes the
        // coordinates or the level, so the cached value stays consistent with them.
        if (mIndoorLocation == null) {
            mIndoorLocation = new IndoorLocation(getLatLng(), mLevelNumber);
        }
        return mIndoorLocation;
    }

    public LatLng getLatLng() {
        if (mLatLng == null) {
            mLatLng = new LatLng(mLatitude, mLongitude);
        }
        return mLatLng;
    }

    public int getLevelNumber() {
        return mLevelNumber;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public Collection<AssetPositionZoneLink> getZoneLinks() {
        // A null collection is replaced with an empty list, so callers can iterate without a
        // check.
        if (mZoneLinks == null) {
            mZoneLinks = new ArrayList<>();
        }
        return mZoneLinks;
    }

    public List<Zone> getZones() {
        return mZones;
    }

    public void setAsset(final Asset asset) {
        // fillFrom overwrites this position's id, scope id and modification time with the asset's
        // and sets its type to AssetPosition, so a position attached to asset A reports A's id.
        // The asset must be non-null because fillFrom reads its fields.
        mAsset = asset;
        fillFrom(mAsset, TYPE);
    }
}
