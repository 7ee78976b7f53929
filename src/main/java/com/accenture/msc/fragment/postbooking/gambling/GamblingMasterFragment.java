/*
 * Hosts the gambling navigation graph and owns the Selection that its child screens share. The
 * card screen writes the chosen game type and section name into it, and the info screen reads
 * them. Children reach it through findSelection, which walks up the parent fragments.
 */
package com.accenture.msc.fragment.postbooking.gambling;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.gambling.CasinoToG;
import com.msccruises.mscforme.R;

import app.common.BaseFragment;
import app.fragment.NavigationMasterFragment;
import app.postbooking.PostBookingMainFragment;

public class GamblingMasterFragment extends NavigationMasterFragment {

    private Selection selection;

    public static Selection findSelection(final BaseFragment origin) {
        Fragment target = origin;
        // The origin itself is checked first, and the walk ends with null when no ancestor is a
        // gambling master.
        while (!(target instanceof GamblingMasterFragment)) {
            target = target.getParentFragment();
            if (target == null) {
                return null;
            }
        }
        return ((GamblingMasterFragment) target).selection;
    }

    public static GamblingMasterFragment newInstance() {
        return new GamblingMasterFragment();
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.GAMBLING;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new Selection and nav graph are set up only when isStopped() is true; otherwise the
        // existing selection and its choices are kept.
        if (isStopped()) {
            this.selection = new Selection();
            initNavGraph();
        }

    }

    @Override
    protected int getNavGraphId() {
        return R.xml.gambling_flow_nav_graph;
    }

    /**
     * A plain holder for the chosen section name and game item; both start null, and the setters
     * accept any value, including null.
     */
    public class Selection {

        private String selectedSection;
        private CasinoToG selectedCasino;

        public String getSelectedSection() {
            return this.selectedSection;
        }

        public CasinoToG getSelectedCasino() {
            return this.selectedCasino;
        }

        public void setSelectedSection(final String section) {
            this.selectedSection = section;
        }

        public void setSelectedCasino(final CasinoToG item) {
            this.selectedCasino = item;
        }
    }

}
