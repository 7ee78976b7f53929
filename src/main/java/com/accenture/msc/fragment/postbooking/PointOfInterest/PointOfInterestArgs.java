package com.accenture.msc.fragment.postbooking.PointOfInterest;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.PointOfInterest.Poi;
import com.accenture.msc.model.PointOfInterest.PointOfInterest;
import com.accenture.msc.model.PointOfInterest.PointsOfInterest;
import com.accenture.msc.model.location.Location;
import com.msccruises.mscforme.R;

import app.fragment.NavigationMasterFragment;
import app.postbooking.PostBookingMainFragment;

/**
 * Hosts the points-of-interest graph (list, then card) and owns the State its children read
 * through {@link #of(Fragment)}. Opened with a loaded list (QR codes) it starts on the list;
 * opened with one map point it starts on the card, which loads the point by its location.
 */
public class PointOfInterestArgs extends NavigationMasterFragment {

    /**
     * Kind of list a QR code opens: x the kids club venues, q any other points of interest.
     */
    public enum InterestType {
        x,
        q
    }

    private State state = new State();
    @Nullable
    private PostBookingMainFragment.Section mode;

    public static PointOfInterestArgs newInstance(PointsOfInterest pointsOfInterest, InterestType type) {
        PointOfInterestArgs fragment = new PointOfInterestArgs();
        fragment.state.pointsOfInterest = pointsOfInterest;
        fragment.state.category = type.name();
        fragment.state.title = pointsOfInterest.getTitle();
        return fragment;
    }

    public static PointOfInterestArgs newInstance(Poi poi) {
        PointOfInterestArgs fragment = new PointOfInterestArgs();
        fragment.state.location = new Location(poi.getDeck(), poi.getMapId(), poi.getId(), poi.getDescription());
        fragment.state.category = poi.getCategoryExternalId();
        fragment.state.title = poi.getCategoryName();
        return fragment;
    }

    /**
     * The bottom section the screen belongs to; null keeps the toolkit.
     */
    public PointOfInterestArgs withMode(@Nullable PostBookingMainFragment.Section mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Walks up the parent chain from origin; null when no ancestor is a PointOfInterestArgs.
     */
    public static State of(Fragment origin) {
        Fragment target = origin;
        while (!(target instanceof PointOfInterestArgs)) {
            target = target.getParentFragment();
            if (target == null) {
                return null;
            }
        }
        return ((PointOfInterestArgs) target).state;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return mode != null ? mode : PostBookingMainFragment.Section.TOOLKIT;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.POINTOFINTEREST;
    }

    @Override
    protected int getNavGraphId() {
        return R.xml.poi_flow_nav_graph;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (navHostFragment != null && navGraph == null) {
            navGraph = navHostFragment.getNavController().getNavInflater().inflate(getNavGraphId());
            // A single point without a list opens straight on its card.
            if (state.pointsOfInterest == null && state.location != null)
                navGraph.setStartDestination(R.id.pointOfInterestCardFragment);
            navHostFragment.getNavController().setGraph(navGraph);
        }
    }

    /**
     * What the list and the card share: the category, the list or the chosen point, its location,
     * the title and the colour of the navigation icons.
     */
    public static class State {
        private String category;
        private Location location;
        private String title;
        private PointsOfInterest pointsOfInterest;
        private PointOfInterest pointOfInterest;

        public String getCategory() {
            return category;
        }

        public Location getLocation() {
            return location;
        }

        public String getTitle() {
            return title;
        }

        public int getColorRes() {
            return R.color.institutional;
        }

        public PointsOfInterest getPointsOfInterest() {
            return pointsOfInterest;
        }

        public PointOfInterest getPointOfInterest() {
            return pointOfInterest;
        }

        public void setPointOfInterest(PointOfInterest pointOfInterest) {
            this.pointOfInterest = pointOfInterest;
        }
    }
}
