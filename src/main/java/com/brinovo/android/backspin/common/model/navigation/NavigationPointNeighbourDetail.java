/*
 * Gson-mapped detailed edge from a navigation point to one neighbour. It holds the edge type,
 * distance, weight, step-free flag and a link to the target, and it overrides the scope-id and
 * server-id accessors.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.BaseEntity;
import com.brinovo.android.backspin.common.model.Scoped;

import com.google.gson.annotations.SerializedName;

public class NavigationPointNeighbourDetail extends BaseEntity implements Scoped {

    private transient NavigationPoint mParent;
    /**
     * Transient, so after Gson parsing it stays 0 until setScopeId is called; the parent point is
     * likewise set from outside.
     */
    private transient int mScopeId;

    @SerializedName("id")
    private int mId;

    @SerializedName("neighbourType")
    private String mNeighbourType;
    /**
     * These boxed types stay null when the JSON omits the value, so callers must check for null
     * before unboxing, for example the result of isBarrierFree().
     */
    @SerializedName("distance")
    private Double mDistance;
    @SerializedName("weight")
    private Double mWeight;
    @SerializedName("barrierFree")
    private Boolean mBarrierFree;

    @SerializedName("neighbour")
    private NavigationPointNeighbourDetailLink mNeighbour;

    public NavigationPointNeighbourDetail(int id, int scopeId, String neighbourType, Double distance,
                                          Double weight, Boolean barrierFree, NavigationPointNeighbourDetailLink neighbour) {
        mId = id;
        mScopeId = scopeId;
        mNeighbourType = neighbourType;
        mDistance = distance;
        mWeight = weight;
        mBarrierFree = barrierFree;
        mNeighbour = neighbour;
    }

    public Double getDistance() {
        return mDistance;
    }

    public int getId() {
        return mId;
    }

    public NavigationPointNeighbourDetailLink getNeighbour() {
        return mNeighbour;
    }

    public String getNeighbourType() {
        return mNeighbourType;
    }

    public NavigationPoint getParent() {
        return mParent;
    }

    @Override
    public int getScopeId() {
        return mScopeId;
    }

    @Override
    public String getServerId() {
        // Turns the numeric id into text; for example, 42 becomes "42".
        return String.valueOf(getId());
    }

    public Double getWeight() {
        return mWeight;
    }

    public Boolean isBarrierFree() {
        return mBarrierFree;
    }

    public void setParent(NavigationPoint parent) {
        mParent = parent;
    }

    @Override
    public void setScopeId(int scopeId) {
        mScopeId = scopeId;
    }

    /**
     * Known values for neighbourType; the field itself is a plain string and is not limited to
     * them.
     */
    public static final String NEIGHBOUR_TYPE_ELEVATOR = "elevator";
    public static final String NEIGHBOUR_TYPE_ESCALATOR = "escalator";
    public static final String NEIGHBOUR_TYPE_STAIRS = "stairs";
}
