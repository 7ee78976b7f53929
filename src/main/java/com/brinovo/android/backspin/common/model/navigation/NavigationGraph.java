package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.venue.ScopeModel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The routing graph of a scope: its regions, each with navigation points, barriers and
 * neighbouring regions.
 */
public class NavigationGraph extends ScopeModel {
    private Collection<Region> regions = new ArrayList<>();

    public NavigationGraph() {
    }

    public Collection<Region> getRegions() {
        if (regions == null) {
            regions = new ArrayList<>();
        }
        return regions;
    }
}
