/*
 * Holds one latitude/longitude corner of a barrier line as two plain doubles. getLatLng builds a
 * new LatLng from them on every call. The back reference to the owning Barrier is transient and
 * must be set again after reading.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.BaseModel;
import com.brinovo.android.backspin.common.model.position.LatLng;

/**
 * One corner of a barrier line.
 */
public class BarrierPoint extends BaseModel {
    /**
     * Transient, so serializers skip it, and it stays null after reading until setParentBarrier is
     * called.
     */
    private transient Barrier parentBarrier;
    private double latitude;
    private double longitude;

    public BarrierPoint() {
    }

    public BarrierPoint(int id, String modifiedAt, double latitude, double longitude) {
        this.id = id;
        this.modifiedAt = modifiedAt;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public Barrier getParentBarrier() {
        return parentBarrier;
    }

    public void setParentBarrier(Barrier parentBarrier) {
        this.parentBarrier = parentBarrier;
    }
}
