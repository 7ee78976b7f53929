/*
 * Domain model for one zone event of an asset: when it happened, its trigger, the position at that
 * moment and links to the zones involved. Gson maps those values by name, while the owning Asset
 * and the Zone list are transient and set or filled at runtime. The mapper builds the position and
 * the zone links before the alert, then points each link back at it.
 */
package com.brinovo.android.backspin.assets.model;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ZoneAlert extends AssetsModel {

    /* /////////////////////////////////// CONSTANTS ///////////////////////////////////////////// */

    public static final String TYPE = "ZoneAlert";
    /**
     * Trigger values; the trigger is stored as a plain string and is not checked against these.
     */
    public static final String ENTER = "ENTER";
    public static final String EXIT = "EXIT";
    public static final String AssetId = "assetId";
    public static final String Position = "position";
    public static final String Timestamp = "timestamp";
    public static final String Trigger = "trigger";
    public static final String Zones = "zones";

    /* //////////////////////////////////// FIELDS ////////////////////////////////////////////// */

    private transient Asset mAsset;
    private transient List<Zone> mZones = new ArrayList<>();

    @SerializedName(Position)
    protected AssetPosition mPosition;
    @SerializedName(AssetId)
    private String mAssetId;
    @SerializedName(Timestamp)
    private String mTimestamp;
    @SerializedName(Trigger)
    private String mTrigger;
    @SerializedName(Zones)
    private Collection<ZoneAlertZoneLink> mZoneLinks = new ArrayList<>();

    /* //////////////////////////////// CONSTRUCTOR ///////////////////////////////////////////// */

    public ZoneAlert() {
    }

    /**
     * Sets the id but not the scope id, modification time or type, so for equals and hashCode the
     * alert keeps the int default scope of 0.
     */
    public ZoneAlert(final String id,
                     final String assetId,
                     final String timestamp,
                     final String trigger,
                     final AssetPosition position,
                     final Collection<ZoneAlertZoneLink> zoneLinks) {
        this();
        mId = id;
        mAssetId = assetId;
        mTimestamp = timestamp;
        mTrigger = trigger;
        mPosition = position;
        // Links are stored as given, and getZoneLinks returns them without replacing a null.
        mZoneLinks = zoneLinks;
    }

    /* /////////////////////////////////// ANNOTATIONS //////////////////////////////////////////// */

    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }

    /* /////////////////////////////////// PUBLIC METHODS ///////////////////////////////////////////// */

    public Asset getAsset() {
        return mAsset;
    }

    public String getAssetId() {
        return mAssetId;
    }

    public AssetPosition getPosition() {
        return mPosition;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public String getTrigger() {
        return mTrigger;
    }

    public Collection<ZoneAlertZoneLink> getZoneLinks() {
        return mZoneLinks;
    }

    public List<Zone> getZones() {
        return mZones;
    }

    public void setAsset(Asset asset) {
        // Attaches the asset without copying its identity, unlike AssetPosition.setAsset.
        mAsset = asset;
    }
}
