/*
 * Gson-mapped node of a navigation graph at a latitude and longitude. It keeps its neighbours in
 * three forms: serialized links under the "neighbours" key, serialized detailed neighbour records,
 * and a transient list of resolved points that Gson skips. The owning region is also transient and
 * is set from outside.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.venue.ScopeModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NavigationPoint extends ScopeModel {

    private double latitude;
    private double longitude;

    private transient Region parentRegion;

    @SerializedName("neighbours")
    private Collection<NavigationPointNeighbourLink> neighbourLinks = new ArrayList<>();
    /**
     * Starts empty and is never filled in this class; getNeighbours hands out this live list so
     * that other code can add the resolved points.
     */
    private transient List<NavigationPoint> neighbours = new ArrayList<>();

    private Collection<NavigationPointNeighbourDetail> detailedNeighbours = new ArrayList<>();

    public NavigationPoint() {

        /* Nop */
    }

    public Collection<NavigationPointNeighbourDetail> getDetailedNeighbours() {
        return detailedNeighbours;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Collection<NavigationPointNeighbourLink> getNeighbourLinks() {
        return neighbourLinks;
    }

    public List<NavigationPoint> getNeighbours() {
        return neighbours;
    }

    public Region getParentRegion() {
        return parentRegion;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setParentRegion(Region parentRegion) {
        this.parentRegion = parentRegion;
    }

}
