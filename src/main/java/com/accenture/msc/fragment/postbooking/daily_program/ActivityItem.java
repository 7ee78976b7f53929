/*
 * Adapter for one itinerary day's section of the Daily Program list, tied to the owning fragment.
 * Removing an activity sends a removal request through the presenter's daily program service, with
 * a callback that reports errors through the fragment's bus. Clicking an activity stores it on the
 * master controller and saves the fragment's scroll state, then opens the activity card.
 */
package com.accenture.msc.fragment.postbooking.daily_program;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.velbelia.ItineraryPort;

import app.cruise.ui.DailyProgramAdapter;

class ActivityItem extends DailyProgramAdapter {
    final DailyProgramFragment fragment;
    final int index;

    ActivityItem(DailyProgramFragment fragment, ItineraryPort i, DailyPrograms.DailyProgramsGroup dailyProgramsGroup,
                 DailyProgramMasterFragment.ProgramTab listType, int screenSize, int index) {
        super(i, dailyProgramsGroup, listType, screenSize);

        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onActivityRemoved(DailyActivity activity) {
        super.onActivityRemoved(activity);
        fragment.getPresenter().getDailyProgramService()
                .removeActivity(new ActivityRequestCallback(ActivityItem.this, RequestResult.class,
                        fragment.getBus()), activity);
    }

    @Override
    public void onActivityClicked(DailyActivity activity, int activityPosition) {
        fragment.getMasterController().setActivity(activity);
        fragment.activityScrollPosition = activityPosition;
        // index is the day position d from populateAdapter's loop, so after returning from the
        // card the rebuilt list can re-expand this day's section and scroll back to it.
        fragment.dayScrollPosition = index;
        FragmentUtils.navigateWithResultSimple(fragment,
                DailyActivityCardFragment.newInstance());
    }
}
