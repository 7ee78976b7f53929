/*
 * Domain model for an alarm rule on an asset: whether it is active, its trigger string, and links
 * to the zones it watches. Gson maps the asset id, active flag, trigger and zone links by name.
 * The resolved Asset and Zone list are transient and set at runtime. The mapper creates the links
 * first and then points each one back at its alarm.
 */
package com.brinovo.android.backspin.assets.model;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ZoneAlarm extends AssetsModel {

    /* //////////////////////////////////// CONSTANTS ///////////////////////////////////////////// */
    
    public static final String TYPE = "ZoneAlarm";
    /**
     * Trigger values to compare with getTrigger; this class does not check that the stored trigger
     * is one of them.
     */
    public static final String TRIGGER_ENTER = "ENTER";
    public static final String TRIGGER_EXIT = "EXIT";
    public static final String AssetId = "assetId";
    public static final String Active = "active";
    public static final String Trigger = "trigger";
    public static final String Zones = "zones";

    /* /////////////////////////////////// FIELDS ////////////////////////////////////////////////// */

    private transient List<Zone> mZones = new ArrayList<>();
    private transient Asset mAsset;

    @SerializedName(AssetId)
    private String mAssetId;
    @SerializedName(Active)
    private boolean mActive;
    @SerializedName(Trigger)
    private String mTrigger;
    @SerializedName(Zones)
    private Collection<ZoneAlarmZoneLink> mZoneLinks = new ArrayList<>();

    /* //////////////////////////////// CONSTRUCTOR ///////////////////////////////////////////////// */

    public ZoneAlarm() {
    }

    public ZoneAlarm(String id,
                     int scopeId,
                     String modifiedAt,
                     String assetId,
                     boolean active,
                     String trigger,
                     Collection<ZoneAlarmZoneLink> zoneLinks) {
        this();
        mId = id;
        mScopeId = scopeId;
        mModifiedAt = modifiedAt;
        mAssetId = assetId;
        mActive = active;
        mTrigger = trigger;
        // Stored as given. Unlike AssetPosition.getZoneLinks, getZoneLinks returns it without a
        // null check, so a null passed here comes back as null.
        mZoneLinks = zoneLinks;
    }

    /* /////////////////////////////////// ANNOTATIONS ///////////////////////////////////////////// */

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

    public String getTrigger() {
        return mTrigger;
    }

    public Collection<ZoneAlarmZoneLink> getZoneLinks() {
        return mZoneLinks;
    }

    public List<Zone> getZones() {
        return mZones;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setAsset(Asset asset) {
        // Only attaches the asset. Unlike AssetPosition.setAsset, it does not copy the asset's
        // identity into this alarm.
        mAsset = asset;
    }


}
