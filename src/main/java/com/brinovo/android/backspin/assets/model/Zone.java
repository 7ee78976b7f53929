/*
 * Domain model for a zone: a name and the polygons that outline it, with identity inherited from
 * AssetsModel. The mappers pass each polygon to ZonePolygon.setZone after construction, which ties
 * the polygon back to this zone and gives it the zone's id.
 */
package com.brinovo.android.backspin.assets.model;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Corresponding domain entity for a zone.
 */
public class Zone extends AssetsModel {
    
    /* /////////////////////////////////// CONSTANTS //////////////////////////////////////////// */
    
    public static final String TYPE = "Zone";
    public static final String Name = "name";
    public static final String Polygons = "polygons";
    
    /* /////////////////////////////////// FIELDS ///////////////////////////////////////////////// */
    
    @SerializedName(Name)
    private String mName;
    /**
     * Defaults to an empty list for the no-argument constructor; the full constructor replaces it
     * with whatever collection is passed, including null.
     */
    @SerializedName(Polygons)
    private Collection<ZonePolygon> mPolygons = new ArrayList<>();
    
    /* /////////////////////////////////// CONSTRUCTOR //////////////////////////////////////////// */
    
    public Zone() {
    }
    
    public Zone(final String id,
                final int scopeId,
                final String modifiedAt,
                final String name,
                final Collection<ZonePolygon> polygons) {
        this();
        mId = id;
        mScopeId = scopeId;
        mModifiedAt = modifiedAt;
        mName = name;
        // Stored by reference, not copied, so getPolygons returns the caller's collection and
        // changes made through it show here.
        mPolygons = polygons;
    }
    
    /* /////////////////////////////////// ANNOTATIONS //////////////////////////////////////////// */
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }
    
    /* //////////////////////////////// PUBLIC METHODS ///////////////////////////////////////////// */
    
    public String getName() {
        return mName;
    }
    
    public Collection<ZonePolygon> getPolygons() {
        return mPolygons;
    }
}
