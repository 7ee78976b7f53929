/*
 * Models a drawable path on one level as an ordered list of indoor locations plus attached
 * markers, with width, opacity and visibility settings. The add methods append in place and return
 * the same instance so calls can be chained. splitByLevel cuts the location list into separate
 * paths that carry the same display settings but start with their own empty location lists and no
 * markers.
 */
package com.brinovo.android.backspin.basemap.path;

import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class IndoorPath {
    protected float width;
    protected float alpha;
    protected boolean visible;
    protected int level;

    protected List<IndoorLocation> locations;

    protected List<IndoorMarker> markers = new LinkedList<>();

    public IndoorPath(float width, int level) {
        this(null, width, level, true, 0.3f);
    }

    public IndoorPath(float width, int level, boolean visible, float alpha) {
        this(null, width, level, visible, alpha);
    }

    /**
     * Copies only width, level, visibility and alpha, so the new path starts with no locations and
     * no markers. splitByLevel relies on this before filling it.
     */
    private IndoorPath(IndoorPath other) {
        this(other.getWidth(), other.getLevel(), other.isVisible(), other.getAlpha());
    }

    public IndoorPath(List<IndoorLocation> locations, float width, int level, boolean visible, float alpha) {
        // When a list is passed, the caller's list itself is stored, so later appends through
        // addLocation also change that list. Only a null argument gets a new ArrayList.
        this.locations = (locations == null) ? new ArrayList<IndoorLocation>() : locations;
        this.width = width;
        this.level = level;
        this.visible = visible;
        this.alpha = alpha;
    }

    public IndoorPath addLocation(IndoorLocation location) {
        locations.add(location);
        return this;
    }

    public IndoorPath addLocations(Collection<IndoorLocation> locations) {
        for (IndoorLocation location : locations) {
            addLocation(location);
        }
        return this;
    }

    public IndoorPath addMarkers(IndoorMarker... markers) {
        for (IndoorMarker nextMarker : markers) {
            this.markers.add(nextMarker);
        }
        return this;
    }

    public int getLevel() {
        return level;
    }

    /**
     * The fragment builds its paths with the theme colour in the level slot, so this is the same
     * value as getLevel.
     */
    public int getColor() {
        return level;
    }

    public List<IndoorLocation> getLocations() {
        return locations;
    }

    public List<IndoorMarker> getMarkers() {
        return markers;
    }

    /**
     * Keeps only locations whose level equals maxLevel and starts a new path at each unbroken run
     * of them, in list order. For levels 1, 2, 2, 1, 2 and maxLevel 2 the result is two paths,
     * holding two locations and one. An empty list or no matching level gives an empty result.
     */
    public List<IndoorPath> splitByLevel(int maxLevel) {
        List<IndoorPath> splittedPaths = new LinkedList<>();
        IndoorPath currentPath = null;
        for (IndoorLocation location : locations) {
            // A location on another level ends the current run, so the next match opens a new
            // path.
            if (currentPath != null && location.getLevel() != maxLevel) {
                currentPath = null;
            }

            if (location.getLevel() == maxLevel) {
                if (currentPath == null) {
                    currentPath = new IndoorPath(this);
                    splittedPaths.add(currentPath);
                }
                currentPath.addLocation(location);
            }
        }
        return splittedPaths;
    }


    public float getWidth() {
        return width;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public IndoorPath setLevel(int level) {
        this.level = level;
        return this;
    }
}
