/*
 * Gson-mapped area of a navigation graph, tied to a level, bounded by north-east and south-west
 * corners and holding its barriers, navigation points and neighbour links. The collection getters
 * create empty lists on first call when parsing left them null, so callers can add to them
 * directly. The level is resolved lazily from the serialized level link, and the parent graph is a
 * transient back reference set from outside.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.venue.ScopeModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;

public class Region extends ScopeModel {

    private transient NavigationGraph parentNavigationGraph;
    private transient Level level;
    private double northEastLatitude;
    private double northEastLongitude;
    private double southWestLatitude;
    private double southWestLongitude;

    @SerializedName("level")
    private RegionLevelLink levelLink;
    private String name;

    private Collection<Barrier> barriers;
    private Collection<NavigationPoint> navigationPoints;
    private Collection<RegionNeighbourLink> neighbours;

    public Region() {
        /* Nop */
    }

    /**
     * Creating the list lazily means a missing JSON key never reaches callers as null; the
     * returned list is the live field.
     */
    public Collection<Barrier> getBarriers() {
        if (barriers == null) {
            barriers = new ArrayList<>();
        }
        return barriers;
    }

    public Level getLevel() {
        // Resolves the level from the link only once and afterwards returns the cached value, even
        // if setLevelLink later replaces the link. With no link, the result is null.
        if (level == null && levelLink != null) {
            level = levelLink.getChild();
        }
        return level;
    }

    public RegionLevelLink getLevelLink() {
        return levelLink;
    }

    public String getName() {
        return name;
    }

    public Collection<NavigationPoint> getNavigationPoints() {
        if (navigationPoints == null) {
            navigationPoints = new ArrayList<>();
        }
        return navigationPoints;
    }

    public Collection<RegionNeighbourLink> getNeighbours() {
        if (neighbours == null) {
            neighbours = new ArrayList<>();
        }
        return neighbours;
    }

    public LatLng getNorthEast() {
        // A new LatLng is built on every call, so changes made through the corner setters show up
        // at once, unlike the cached points in LevelPlan.
        return new LatLng(northEastLatitude, northEastLongitude);
    }

    public double getNorthEastLatitude() {
        return northEastLatitude;
    }

    public double getNorthEastLongitude() {
        return northEastLongitude;
    }

    public NavigationGraph getParentNavigationGraph() {
        return parentNavigationGraph;
    }

    public LatLng getSouthWest() {
        return new LatLng(southWestLatitude, southWestLongitude);
    }

    public double getSouthWestLatitude() {
        return southWestLatitude;
    }

    public double getSouthWestLongitude() {
        return southWestLongitude;
    }

    public void setLevelLink(RegionLevelLink levelLink) {
        this.levelLink = levelLink;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNorthEastLatitude(double northEastLatitude) {
        this.northEastLatitude = northEastLatitude;
    }

    public void setNorthEastLongitude(double northEastLongitude) {
        this.northEastLongitude = northEastLongitude;
    }

    public void setParentNavigationGraph(NavigationGraph parent) {
        parentNavigationGraph = parent;
    }

    public void setSouthWestLatitude(double southWestLatitude) {
        this.southWestLatitude = southWestLatitude;
    }

    public void setSouthWestLongitude(double southWestLongitude) {
        this.southWestLongitude = southWestLongitude;
    }
}
