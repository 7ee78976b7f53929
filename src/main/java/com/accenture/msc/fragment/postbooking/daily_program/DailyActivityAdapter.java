/*
 * Ties the shared activity list to the days fragment. Removing an activity lets the parent adapter
 * update first, then sends a removal request through the fragment's presenter service, with a
 * callback built on this adapter and the fragment's bus. Clicking an activity stores it in the
 * master state, remembers its position and opens the activity card screen.
 */
package com.accenture.msc.fragment.postbooking.daily_program;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.velbelia.ItineraryPort;

import app.cruise.ui.DailyProgramAdapter;

class DailyActivityAdapter extends DailyProgramAdapter {
    final DailyProgramDaysFragment fragment;

    DailyActivityAdapter(DailyProgramDaysFragment fragment, ItineraryPort port, DailyPrograms.DailyProgramsGroup group, DailyProgramMasterFragment.ProgramTab listType, int screenWidth) {
        super(port, group, listType, screenWidth);
        this.fragment = fragment;
    }

    @Override
    public void onActivityRemoved(DailyActivity activity) {
        super.onActivityRemoved(activity);
        fragment.getPresenter().getDailyProgramService()
                .removeActivity(new ActivityRequestCallback(this, RequestResult.class, fragment.getBus()), activity);
    }

    @Override
    public void onActivityClicked(DailyActivity activity, int position) {
        fragment.getMasterController().setActivity(activity);
        // Read back by showGroupList in the days fragment, which scrolls the rebuilt list to this
        // item when it is still in range.
        fragment.activityScrollPosition = position;
        FragmentUtils.navigateWithResultSimple(fragment, DailyActivityCardFragment.newInstance());
    }
}
