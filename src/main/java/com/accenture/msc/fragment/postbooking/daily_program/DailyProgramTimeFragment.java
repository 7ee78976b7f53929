/*
 * Container for the daily program list screens. On view creation it pushes the device-specific
 * list fragment as its root, but only when there are no child fragments yet. showTimeList swaps in
 * the filter fragment. refreshAfterChange expects that filter fragment in content_container,
 * clears its filters and resets the categories in the master state.
 */
package com.accenture.msc.fragment.postbooking.daily_program;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.fragment.BaseViewFragment;
import app.postbooking.PostBookingMainFragment;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.msccruises.mscforme.R;

public class DailyProgramTimeFragment extends BaseViewFragment {

    public static DailyProgramTimeFragment newInstance() {
        return new DailyProgramTimeFragment();
    }


    @Override public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    @Override public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.DAILYPROGRAM;
    }

    public DailyProgramMasterFragment.ProgramState getMasterController() {
        return DailyProgramMasterFragment.findProgramState(this);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment manager restores child fragments when the view is recreated, and pushing
        // again would add a second root.
        if(getChildFragmentManager().getFragments().isEmpty()) {
            pushRootFragment(DailyProgramBaseFragment.createForDevice());
        }

    }

    public void refreshAfterChange() {
        DailyFilterFragment fragment = (DailyFilterFragment)getChildFragmentManager().findFragmentById(R.id.content_container);
        fragment.clearFilters();
        getMasterController().resetCategories();
    }

    public void showTimeList() {
        replaceFragmentWithoutTag(DailyFilterFragment.newInstance());

    }
}
