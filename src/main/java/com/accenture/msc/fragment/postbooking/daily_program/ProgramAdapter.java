/*
 * Sectioned adapter for the Daily Program list. When a day header click leaves its section
 * expanded, it records that day as the fragment's restore position and scrolls to the header 200
 * ms later through a Handler.
 */
package com.accenture.msc.fragment.postbooking.daily_program;

import android.os.Handler;
import android.view.View;

import app.adapter.SectionedAdapter;
import app.navigation.RecyclerViewUtils;

class ProgramAdapter extends SectionedAdapter {
    final DailyProgramFragment fragment;

    ProgramAdapter(DailyProgramFragment fragment) {
        this.fragment = fragment;
    }

    private void scrollToPosition(int position) {
        RecyclerViewUtils.scrollToPositionSafely(fragment.getRecyclerView(), position);
    }

    @Override
    public void onSectionHeaderClick(SectionedHolder rsh, View v, int p, int sectionIndex) {
        super.onSectionHeaderClick(rsh, v, p, sectionIndex);

        if (getSection(sectionIndex).isExpanded()) {
            fragment.dayScrollPosition = sectionIndex;
            // Resetting the activity offset makes a later rebuild scroll to the day header itself.
            fragment.activityScrollPosition = 0;

            new Handler().postDelayed(() -> {

                scrollToPosition(p);

            }, 200);

        }
    }


}
