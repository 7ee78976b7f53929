/*
 * Builds the Daily Program list with one section per itinerary day. showItineraryDays asks the
 * program manager to load programs, and its callback runs populateAdapter. populateAdapter narrows
 * each day's group to shoreside activities and, when filtering, to the master controller's
 * categories, then adds the group as a section. A greeting header with the filtered activity count
 * is added when filtering and the logged account has an identity. initRecyclerView wires the
 * shoreside switch, whose value is kept in the master controller so a rebuild applies it again.
 * dayScrollPosition and activityScrollPosition are set by ActivityItem and ProgramAdapter, and
 * populateAdapter reads them to restore the expanded day.
 */
package com.accenture.msc.fragment.postbooking.daily_program;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SectionedAdapter;
import app.cruise.ui.TextItem;
import app.common.BaseApplication;
import app.navigation.RecyclerViewUtils;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.msccruises.mscforme.R;

/**
 * Displays the Daily Program activities grouped by itinerary day.
 */

public class DailyProgramFragment extends DailyProgramBaseFragment {

    /**
     * Storing the choice first lets initRecyclerView restore it; the reload keeps the current
     * category-filter state from isFilteredDailyList().
     */
    private void onShoresideSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        getMasterController().setShoresideOnly(isChecked);
        showItineraryDays(isChecked, isFilteredDailyList());
    }

    /**
     * applyFilter turns on category filtering and the greeting, and isChecked asks for shoreside
     * only; showItineraryDays passes them in the reverse order of its own parameters.
     */
    private void populateAdapter(boolean applyFilter, boolean isChecked, DailyPrograms dailyPrograms) {
        ProgramAdapter adapter = new ProgramAdapter(this);

        int numberOfActivities = 0;
        final boolean greeting = applyFilter && this.loggedAccount != null && this.loggedAccount.identity != null;

        if (greeting) {
            // The count shows 0 here because activities are only counted in the loop below; the
            // real value is written after the loop.
            adapter.addSection(new TextItem(R.layout.adapter_three_text_vertical).setTitle(
                    getString(R.string.hi_passenger_name).replace("{name}",
                            this.loggedAccount.identity.getFirstNameOrOtherName()))
                    .setSubtitle(getString(R.string.wellness_according_filter))
                    .setCount(getString(R.string.number_activities)
                            .replace("{number}", String.valueOf(numberOfActivities))));
        }

        for (int d = 0; d < itinerary.size(); d++) {
            ItineraryPort item = itinerary.get(d);
            DailyPrograms.DailyProgramsGroup group;

            // The highlighted tab looks days up in the highlight grouping, and every other tab
            // uses the plain per-day grouping.
            if (DailyProgramMasterFragment.ProgramTab.HIGLIGHTED.equals(listType)) {
                group = dailyPrograms.getByDaysHighLight(item.getDate());
            } else {
                group = dailyPrograms.getByDay(item.getDate());
            }
            if (group != null) {
                // The switch state is passed to the group, so this call runs even when the switch
                // is off.
                group = group.getOnlyShoreSideActivity(isChecked);

            }
            if (applyFilter && group != null) {
                group = group.filterByCategories(this.getMasterController().getCategories());
                // The count is taken after category filtering, so a day left empty adds 0; days
                // keeping 3, 0 and 2 activities give a header count of 5.
                numberOfActivities += group.size();

                if (group.isEmpty()) {
                    group = null;
                }
            }
            // every day gets a section; a day without activities gets none
            if (group != null && group.isEmpty()) {
                group = null;
            }
            // A day whose group became null or empty still gets a section, built with a null
            // group.
            adapter.addSection(new ActivityItem(DailyProgramFragment.this, item, group, listType, screenSize.x, d).createSectionAdapter());
        }
        getRecyclerView().setAdapter(adapter);

        if (greeting) {
            // the header's count is only known once every day has been filtered
            ((TextItem) adapter.getSection(0)).setCount(getString(R.string.number_activities).replace("{number}", String.valueOf(numberOfActivities)));
            // The header row changed after the adapter was attached, so the rows must be refreshed
            // to show the new count.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }

        if (adapter.getItemCount() != 0) {
            // The day index and the activity offset are added into one item position, e.g. day 2
            // and activity 3 give 5.
            int finalScrollPos = this.activityScrollPosition + this.dayScrollPosition;

            // Only the day index is bounds-checked against the item count. The +1 skips the
            // greeting header when there is one.
            if (dayScrollPosition >= 0 && dayScrollPosition < getRecyclerView().getAdapter().getItemCount()) {
                ((SectionedAdapter) getRecyclerView().getAdapter()).getSection(greeting ? dayScrollPosition + 1 : dayScrollPosition).setExpanded(true);
                if (finalScrollPos >= 0 && finalScrollPos < getRecyclerView().getAdapter().getItemCount()) {
                    RecyclerViewUtils.scrollToPositionSafely(getRecyclerView(), finalScrollPos);
                }
            } else {
                ((SectionedAdapter) getRecyclerView().getAdapter()).getSection(greeting ? 1 : 0).setExpanded(true);
            }
        }
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        super.initRecyclerView(recyclerView, savedInstanceState);

        View v = getView();
        if (v == null) {
            return;
        }
        // The layout may lack the shoreside row, so the switch is only wired when both the
        // configuration flag is set and the view exists.
        if (MscApplication.getConfiguration().isFilterShoresideEvents() && v.findViewById(R.id.ocean_cay_layout) != null) {
            v.findViewById(R.id.ocean_cay_layout).setVisibility(View.VISIBLE);
            SwitchCompat shoresideSwitch = (SwitchCompat) v.findViewById(R.id.ocean_cay_switch);
            // The listener is attached before setChecked, so restoring a saved true value fires it
            // and reloads the list already filtered.
            shoresideSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> DailyProgramFragment.this.onShoresideSwitchChanged(buttonView, isChecked));
            shoresideSwitch.setChecked(getMasterController().isShoresideOnly());
        }

        if (listType.equals(DailyProgramMasterFragment.ProgramTab.DAILY_PROGRAMS)) {
            // the intro disclaimer is only shown the first time
            if (BaseApplication.getPreferences().getBoolean("com.accenture.msc.fragment.postbooking.daily_program.first_time", true)) {
                ((TextView) v.findViewById(R.id.first_time_disclaimer)).setText(R.string.daily_program_intro_msg);
                v.findViewById(R.id.first_time_disclaimer).setVisibility(View.VISIBLE);
                BaseApplication.getPreferences()
                        .edit()
                        .putBoolean("com.accenture.msc.fragment.postbooking.daily_program.first_time", false).apply();
            } else {
                BaseApplication.getPreferences()
                        .edit()
                        .putBoolean("com.accenture.msc.fragment.postbooking.daily_program.first_time", false).apply();
                v.findViewById(R.id.first_time_disclaimer).setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void showItineraryDays(boolean shoresideOnly, boolean applyFilter) {
        // Loading is asynchronous; the list is rebuilt only when the callback delivers the
        // programs.
        MscApplication.getDailyProgramManager().loadPrograms(this,
                (d) -> populateAdapter(applyFilter, shoresideOnly, d));
    }
}
