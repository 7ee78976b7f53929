/*
 * Hosts the map screens for the toolkit section and the map tab, and picks the first screen from
 * the mode given to newInstance. History opens HistoryMapFragment; Search or a missing mode opens
 * SearchMapFragment. The mode is kept only in a field set by the factory.
 */
package com.accenture.msc.fragment.map.brinovo;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.fragment.BaseMasterFragment;
import app.postbooking.PostBookingMainFragment;

import com.accenture.msc.fragment.crewFragment.CrewFragment;

public class MapContainerFragment extends BaseMasterFragment {

    public enum MapMode {
        History,
        Search
    }

    private MapMode mode;

    public static MapContainerFragment newInstance(MapMode mode) {
        MapContainerFragment fragment = new MapContainerFragment();
        fragment.mode = mode;
        return fragment;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TOOLKIT;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.MAP;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A root is pushed only while isStopped() returns true, so creating the view again without
        // that state adds no second root.
        if(isStopped()) {
            // A null mode fails this test and falls through to the search screen.
            if(mode != null && mode.equals(MapMode.History)) {
                pushRootFragment(HistoryMapFragment.newInstance());
            } else {
                pushRootFragment(SearchMapFragment.newInstance());
            }
        }
    }

}
