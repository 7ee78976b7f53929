/*
 * Domain model for one polygon outlining a zone on a given level, built from corner points. It has
 * no identity of its own until setZone copies the owning zone's id, scope and modification time
 * into it. The zone back-reference is transient, so Gson does not serialize it.
 */
package com.brinovo.android.backspin.assets.model;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;

public class ZonePolygon extends AssetsModel {
    
    /* /////////////////////////////////// CONSTANTS ////////////////////////////////////////////// */
    
    public static final String TYPE = "ZonePolygon";
    public static final String ZoneId = "zoneId";
    public static final String LevelNumber = "levelNumber";
    public static final String Corners = "corners";
    
    /* //////////////////////////////////// FIELDS ///////////////////////////////////////////////// */
    
    private transient Zone mZone;
    
    @SerializedName(LevelNumber)
    private int mLevelNumber;
    @SerializedName(Corners)
    private Collection<ZonePolygonCorner> mCorners = new ArrayList<>();
    
    /* //////////////////////////////////// CONSTRUCTOR //////////////////////////////////////////// */
    
    public ZonePolygon() {
    }
    
    /**
     * The corners are copied into this polygon's own list, so later changes to the passed
     * collection do not affect it; corners must be non-null.
     */
    public ZonePolygon(final int levelNumber, final Collection<ZonePolygonCorner> corners) {
        this();
        this.mLevelNumber = levelNumber;
        this.mCorners.addAll(corners);
    }
    
    /* /////////////////////////////////// ANNOTATIONS //////////////////////////////////////////// */
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }
    
    /* /////////////////////////////////// PUBLIC METHODS ///////////////////////////////////////////// */
    
    public Collection<ZonePolygonCorner> getCorners() {
        return mCorners;
    }
    
    public int getLevelNumber() {
        return mLevelNumber;
    }
    
    public Zone getZone() {
        return mZone;
    }
    
    /**
     * zone must be non-null. fillFrom retypes this polygon as ZonePolygon and takes the zone's id,
     * so every polygon of one zone reports that zone's id.
     */
    public void setZone(final Zone zone) {
        mZone = zone;
        fillFrom(mZone, TYPE);
    }
    
}
