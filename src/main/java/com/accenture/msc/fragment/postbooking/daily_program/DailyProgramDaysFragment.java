/*
 * Shows the itinerary days in one list and the selected day's activities in the main recycler.
 * Once the itinerary is ready, the base class calls showItineraryDays. That builds a single-select
 * day adapter, loads the itinerary and then the programs, picks the port for the remembered day,
 * and passes its group to postGroupList. The group is either all or only highlighted activities,
 * optionally filtered by category. Clicking another day repeats the program load for that port,
 * stores the new day index and clears the activity scroll position. The filtered path also fills
 * the greeting and count texts.
 */
package com.accenture.msc.fragment.postbooking.daily_program;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.postbooking.daily_program.DailyProgramMasterFragment.ProgramTab;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.velbelia.Itinerary;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;
import app.cruise.ui.DailyProgramAdapter;
import app.navigation.DateUtils;
import app.navigation.RecyclerViewUtils;
import app.navigation.TextViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Daily program list for non-smartphone devices: a selectable list of itinerary days
 * next to the activities of the selected day.
 */

public class DailyProgramDaysFragment extends DailyProgramBaseFragment {

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        // Swipe-to-refresh is turned off on whichever of the two swipe layouts exists; without a
        // view only the base setup runs.
        super.initRecyclerView(recyclerView, savedInstanceState);
        View view = getView();
        if (view == null) {
            return;
        }
        SwipeRefreshLayout swipeLayout = view.findViewById(R.id.swipe_layout_1);
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
        }
        swipeLayout = view.findViewById(R.id.swipe_layout_2);
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
        }
    }

    @Override protected void showItineraryDays(boolean forceItinerariesRefresh, boolean isFilterList) {
        final RecyclerView listDays = getView().findViewById(R.id.recycler_categories);

        listDays.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Built from the itinerary field, which may be one kept from an earlier response rather
        // than the one loaded below.
        final DailyProgramDayAdapter dayAdapter = new DailyProgramDayAdapter(itinerary, isFilterList);
        listDays.setAdapter(dayAdapter);

        // The lambda parameter shadows the field, so loadSelectedPortPrograms receives the freshly
        // loaded itinerary and still reads the held one through this.
        MscApplication.getDeepLinkManager().loadItinerary(this, itinerary -> {
            loadSelectedPortPrograms(dayAdapter, isFilterList, itinerary);
        });
    }

    private void loadSelectedPortPrograms(DailyProgramDayAdapter dayAdapter, boolean isFilterList, Itinerary itinerary) {
        final ItineraryPort port;
        // With an empty held itinerary, the first port of the loaded one is used. Otherwise the
        // remembered day is restored when in range: dayScrollPosition 3 with 5 days selects day 3,
        // while -1 or 7 selects day 0.
        if(this.itinerary.isEmpty()) {
            port = itinerary.get(0);
        } else {
            if (dayScrollPosition >= 0 && dayScrollPosition < dayAdapter.getItemCount()) {
                dayAdapter.setSelected(dayScrollPosition, true);
            } else {
                dayAdapter.setSelected(0, true);
            }
            // The port comes from the held itinerary, the same list the day adapter shows, so the
            // selected row and the shown programs match.
            port = this.itinerary.get(dayAdapter.getSelectedPosition());
        }
        MscApplication.getMediaManager().loadPrograms(this, programs -> {
            showProgramsForPort(port, isFilterList, programs);
        });
    }

    private void showProgramsForPort(ItineraryPort port, boolean isFilterList, DailyPrograms programs) {
        DailyPrograms.DailyProgramsGroup group;
        // The highlighted tab looks up only highlighted programs for the port's date; every other
        // tab uses all programs for that date.
        if (ProgramTab.HIGLIGHTED.equals(listType)) {
            group = programs.getByDaysHighLight(port.getDate());
        } else {
            group = programs.getByDay(port.getDate());
        }
        int size = 0;
        // An empty or missing filtered group becomes null, so the activity adapter gets no group.
        // size counts the filtered activities and is 0 when the day has none.
        if (isFilterList) {
            final DailyPrograms.DailyProgramsGroup filteredGroup = group != null
                    ? group.filterByCategories(getMasterController().getCategories())
                    : null;
            if (filteredGroup != null) {
                size = filteredGroup.size();
            }

            if (filteredGroup == null || filteredGroup.isEmpty()) {
                group = null;
            } else {
                group = filteredGroup;
            }

            // Only this path makes filter_layout visible; the day-click path updates the same
            // texts without changing visibility.
            getView().findViewById(R.id.filter_layout).setVisibility(View.VISIBLE);
            if (loggedAccount != null && loggedAccount.identity != null) {
                ((TextView) getView().findViewById(R.id.text1)).setText(
                        getString(R.string.hi_passenger_name)
                                .replace("{name}", loggedAccount.identity.getFirstNameOrOtherName()));
            }
            ((TextView) getView().findViewById(R.id.text2)).setText(R.string.wellness_according_filter);

            ((TextView) getView().findViewById(R.id.text3)).setText(
                    getString(R.string.number_activities)
                            .replace("{number}", String.valueOf(size)));
        }
        postGroupList(group);
    }

    private void postGroupList(@Nullable DailyPrograms.DailyProgramsGroup group) {
        // View.post runs showGroupList in a later UI-thread message instead of directly inside the
        // load callback.
        getRecyclerView().post(() -> {
            showGroupList(group);
        });
    }

    private void showGroupList(@Nullable DailyPrograms.DailyProgramsGroup group) {
        // No port is passed. screenSize.x relies on initRecyclerView having measured the screen,
        // and the fragment is passed so clicks and removals reach it.
        DailyProgramAdapter.ActivityListAdapter adapter =
                new DailyActivityAdapter(this, null, group, listType, screenSize
                        .x)
                        .createListAdapter();
        getRecyclerView().setAdapter(adapter);
        // For example, a saved position of 4 with 3 activities is not restored and the list stays
        // at the top.
        if (activityScrollPosition >= 0 && activityScrollPosition < adapter.getItemCount()) {
            RecyclerViewUtils.scrollToPositionSafely(getRecyclerView(), activityScrollPosition);
        }
    }

    /**
     * Single-select day list that never allows an empty selection; the selection drives the row
     * styling, and clicking an unselected day loads that day's programs.
     */
    private class DailyProgramDayAdapter extends SelectionAdapter {
        private final Date today;
        private final SimpleDateFormat dateFormat;
        private final Itinerary itinerary;
        private final boolean filtered;

        private DailyProgramDayAdapter(Itinerary itinerary, boolean filtered) {
            dateFormat = DateUtils.getDateFormat7();
            this.itinerary = itinerary;
            this.today = DateUtils.getCurrentDate();
            setMultiSelect(false);
            setAllowEmptySelection(false);
            setActivated(true);
            // Day 0 starts selected, so a selection exists before the remembered day is restored.
            setSelected(0, true);
            this.filtered  = filtered;
        }

        @Override
        public void onBindViewHolder(final InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Rows are recycled, so both branches set every background, color and padding value;
            // otherwise a row would keep the style of the day it showed before.
            if (isSelected(position)) {
                holder.findLinearLayout(R.id.layout_main).setBackground(getDrawable(R.drawable.bg_button_enabled));
                holder.findTextView(R.id.text_day).setTextColor(getResources().getColor(R.color.msc_text_light_white));
                holder.findTextView(R.id.location_name).setTextColor(getResources().getColor(R.color.msc_text_light_white));
                holder.findTextView(R.id.day_name).setTextColor(getResources().getColor(R.color.msc_text_light_white));
                holder.findImageView(R.id.arrow).setColorFilter(getResources().getColor(R.color.msc_white));
                holder.findLinearLayout(R.id.layout_main).setPadding(0,getResources().getDimensionPixelSize(R.dimen.spacing_large),0,getResources().getDimensionPixelSize(R.dimen.spacing_large));
            } else {
                holder.findLinearLayout(R.id.layout_main).setBackgroundColor(getResources().getColor(R.color.transparent));
                holder.findTextView(R.id.text_day).setTextColor(getResources().getColor(R.color.stroke_1pxl));
                holder.findTextView(R.id.location_name).setTextColor(getResources().getColor(R.color.msc_text_light_blue));
                holder.findTextView(R.id.day_name).setTextColor(getResources().getColor(R.color.msc_text_light_blue));
                holder.findImageView(R.id.arrow).setColorFilter(getResources().getColor(R.color.institutional));
                holder.findLinearLayout(R.id.layout_main).setPadding(0,0,0,0);
            }

            final ItineraryPort port = itinerary.get(position);
            // The day number fills the {cruise_day} placeholder.
            holder.findTextView(R.id.text_day).setText(getString(R.string.day_new_line).replace("{cruise_day}", String.valueOf(itinerary.get(position).getNumberDay())));
            TextViewUtils.setXXLargeAutoSize(holder.findTextView(R.id.text_day));
            final String caption;
            // Sea days and ports without a country show only the name; others show "name,
            // country".
            if (port.isSeaDay() || port.getCountry() == null) {
                caption = port.getName();
            } else {
               caption = port.getName() + ", " + port.getCountry();

            }
            holder.findTextView(R.id.day_name).setText(caption);

            final Date date = itinerary.get(position).getDate();
            // The port's own current-day flag is checked first. A getDayTypeOf result of 1 shows
            // tomorrow, and any other result shows the formatted date.
            final int todayDiff = DateUtils.getDayTypeOf(port.getDate(), today);
            if (port.isCurrentDay()) {
                holder.findTextView(R.id.location_name).setText(getString(R.string.today));
            } else if (todayDiff == 1) {
                holder.findTextView(R.id.location_name).setText(getString(R.string.itinerary_tomorrow));
            } else {
                holder.findTextView(R.id.location_name).setText(DateUtils.formatEncoded(dateFormat, date));
            }
            // Every row hides the arrow and the item count, whatever its selection state.
            holder.findImageView(R.id.arrow).setVisibility(View.INVISIBLE);
            holder.findTextView(R.id.number_items).setVisibility(View.GONE);
        }

        @Override protected void onItemClick(InflatingAdapter.InflatingHolder holder,
                                             View view,
                                             int position) {

            // Clicking the already selected day does nothing, so its programs are not reloaded.
            if (!isSelected(position)) {
                super.onItemClick(holder, view, position);

                final ItineraryPort port = itinerary.get(position);
                MscApplication.getMediaManager().loadPrograms(DailyProgramDaysFragment.this, programs -> {
                    showPortPrograms(port, position, programs);
                });

            }
        }

        private void showPortPrograms(ItineraryPort port,
                                      int position,
                                      DailyPrograms programs) {
            DailyPrograms.DailyProgramsGroup group;
            if (ProgramTab.HIGLIGHTED.equals(listType)) {
                group = programs.getByDaysHighLight(port.getDate());
            } else {
                group = programs.getByDay(port.getDate());
            }
            int size = 0;
            if (filtered) {
                final DailyPrograms.DailyProgramsGroup filteredGroup = group != null
                        ? group.filterByCategories(getMasterController().getCategories())
                        : null;
                if (filteredGroup != null) {
                    size = filteredGroup.size();
                }

                if (filteredGroup == null || filteredGroup.isEmpty()) {
                    group = null;
                } else {
                    group = filteredGroup;
                }
                if (loggedAccount != null && loggedAccount.identity != null) {
                    ((TextView) getView().findViewById(R.id.text1)).setText(
                            getString(R.string.hi_passenger_name)
                                    .replace("{name}", loggedAccount.identity.getFirstNameOrOtherName()));
                }
                ((TextView) getView().findViewById(R.id.text2)).setText(R.string.wellness_according_filter);

                ((TextView) getView().findViewById(R.id.text3)).setText(
                        getString(R.string.number_activities)
                                .replace("{number}", String.valueOf(size)));
            }
            // Remembering the day lets a later reload restore it. The activity position is cleared
            // because the list now holds another day.
            dayScrollPosition = position;
            activityScrollPosition = -1;
            postGroupList(group);
        }

        @Override
        public int getItemCount() {
            return itinerary.size();
        }

        @Override public int getItemViewType(int position) {
            return R.layout.adapter_daily_program_day_info;
        }

        /**
         * Returns the first selected index, or 0 when none is selected; with single selection at
         * most one index matches.
         */
        public int getSelectedPosition() {
            for (int i = 0; i < itinerary.size(); i++) {
                if (this.isSelected(i)) {
                    return i;
                }
            }
            return 0;
        }

    }

}
