package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.venue.ScopeModel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A line through a navigation region (a wall, a gate) that positions may only cross after being
 * seen behind it often enough. Its strength (0-100) says how hard it is to cross.
 */
public class Barrier extends ScopeModel {
    private transient Region parentRegion;
    private String barrierType;
    private int strength;
    private Collection<BarrierPoint> barrierPoints;

    public Barrier() {
    }

    public Barrier(int id, String modifiedAt, String barrierType, int strength, Collection<BarrierPoint> barrierPoints) {
        this.id = id;
        this.modifiedAt = modifiedAt;
        this.barrierType = barrierType;
        this.strength = strength;
        this.barrierPoints = barrierPoints;
    }

    public Collection<BarrierPoint> getBarrierPoints() {
        if (barrierPoints == null) {
            barrierPoints = new ArrayList<>();
        }
        return barrierPoints;
    }

    public String getBarrierType() {
        return barrierType;
    }

    public int getStrength() {
        return strength;
    }

    public Region getParentRegion() {
        return parentRegion;
    }

    public void setParentRegion(Region parentRegion) {
        this.parentRegion = parentRegion;
    }
}
