/*
 * Shows one day's special offers as a single list section. initRecyclerView loads the group
 * through the daily program manager the first time, and afterwards reuses the cached
 * selectedGroup. bindGroup caches the group and wires the shoreside switch, and populateList
 * builds the rows, sorted by end date, with a placeholder row when none remain. Tapping an offer
 * or its location icon records the item's position before navigating away, and restoreScroll
 * returns there when the list is rebuilt.
 */
package com.accenture.msc.fragment.postbooking.daily_program;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;
import app.adapter.ListSection;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;
import app.onboard2.ImageLoader;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.msccruises.mscforme.R;

public class SpecialOffersFragment extends BaseScreenFragment {

    /**
     * Index of the last tapped offer; in recycler-scroll mode it is the scroll target.
     */
    private int scrollPosition = 0;
    /**
     * Pixel offset used instead of the index when the outer NestedScrollView does the scrolling.
     */
    private float scrollOffset = 0;
    /**
     * Cached so a recreated view binds again without reloading.
     */
    private DailyPrograms.DailyProgramsGroup selectedGroup;

    private void onProgramsLoaded(RecyclerView rec, DailyPrograms.DailyProgramsGroup group) {
        bindGroup(group, rec);
    }

    private void restoreScroll(RecyclerView rec) {
        // This runs from a posted runnable, which may execute after the fragment has left its
        // view.
        if (!isAdded() || getView() == null) return;
        if (MscApplication.isRecyclerScrollEnabled()) {
            RecyclerViewUtils.scrollToPositionSafely(rec, scrollPosition);
        } else {
            NestedScrollView sv = (NestedScrollView) getView().findViewById(R.id.parent_scrollview);
            // A position of 0 leaves the scroll view where it is.
            if (scrollPosition > 0 && sv != null) {
                sv.smoothScrollTo(0, (int) scrollOffset);
            }
        }
    }

    private void onShoresideToggled(RecyclerView recyclerView, DailyPrograms.DailyProgramsGroup group, CompoundButton buttonView, boolean isChecked) {
        populateList(isChecked, recyclerView, group);
    }

    /**
     * @return a new instance of Special Offers
     */
    public static SpecialOffersFragment newInstance() {
        return new SpecialOffersFragment();
    }

    private void populateList(boolean isChecked, RecyclerView recyclerView, DailyPrograms.DailyProgramsGroup group) {
        // This can be reached from the asynchronous load callback after the fragment is detached.
        if (!isAdded()) {
            return;
        }
        ListSection section = new ListSection();

        if (group == null || group.isEmpty()) {
            ItemSection item = new NoActivityItem();
            section.addItem(item);
        } else {

            group.orderByEndDate();

            for (int a = 0; a < group.getChildren().size(); a++) {
                // With the switch on, non-shoreside offers are skipped, but a still passes the
                // child index to the item.
                if (isChecked && !group.get(a).getLocation().isShoreside()) {
                    continue;
                }

                ItemSection item = new SpecialOfferItem(
                        group.getChildren().get(a), a);

                section.addItem(item);
            }

            // Every offer was filtered out, so the placeholder row keeps the list from being
            // blank.
            if (section.getItemCount() == 0) {
                ItemSection item = new NoActivityItem();
                section.addItem(item);
            }
        }

        recyclerView.setLayoutManager(MscApplication.getConfiguration().getStrategy().createLayoutManager(getContext()));
        recyclerView.setAdapter(section);

        // Posting defers the scroll until the new adapter has been attached and laid out.
        recyclerView.post(() -> restoreScroll(recyclerView));
    }

    private void bindGroup(DailyPrograms.DailyProgramsGroup group, RecyclerView recyclerView) {
        selectedGroup = group;

        if (MscApplication.getConfiguration().isFilterShoresideEvents()
                && getView() != null && getView().findViewById(R.id.ocean_cay_layout) != null) {
            getView().findViewById(R.id.ocean_cay_layout).setVisibility(View.VISIBLE);
            SwitchCompat shoresideSwitch = (SwitchCompat) getView().findViewById(R.id.ocean_cay_switch);
            // The listener captures this group, so each toggle rebuilds the list from the same
            // data.
            shoresideSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                    onShoresideToggled(recyclerView, group, buttonView, isChecked));
        }

        // The first build is always unfiltered; the switch's current state is not read here.
        populateList(false, recyclerView, group);
    }

    @Override
    protected void initRecyclerView(RecyclerView mRecyclerView, Bundle savedInstanceState) {

        // Only the first bind waits for an asynchronous load; later binds run at once from the
        // cache.
        if (selectedGroup == null) {
            MscApplication.getDailyProgramManager().loadGroup(this, (group) ->
                    onProgramsLoaded(mRecyclerView, group));
        } else {
            bindGroup(selectedGroup, mRecyclerView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_program_list_special, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.special_offers_title),
                this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    /**
     * The item click handler uses this shared program state to hand the chosen activity to the
     * card.
     */
    public DailyProgramMasterFragment.ProgramState getMaster() {
        return DailyProgramMasterFragment.findProgramState(this);
    }

    private class NoActivityItem extends ItemSection {
        @Override
        public void bindViewHolder(ClickableViewHolder holder) {
            holder.findTextView(R.id.no_more_activities).setText(getString(R.string.no_more_offers_this_day));
        }

        @Override
        public int getLayoutRes() {
            return R.layout.adapter_disclaimer_no_activity_daily_program;
        }
    }

    private class SpecialOfferItem extends ItemSection {

        private final DailyActivity activity;
        private final int index;

        public SpecialOfferItem(DailyActivity activity, int index) {
            this.activity = activity;
            this.index = index;
        }

        private void onLocationClick(View v) {
            scrollToItem(index);
            FragmentUtils.navigateWithResultSimple(SpecialOffersFragment.this,
                    MapMasterFragment.newInstanceWithLocation(activity.getLocation()));
        }

        /**
         * The offset is the RecyclerView's y plus the child's y, e.g. 120 + 300 = 420. getChildAt
         * only indexes attached children, so a missing child throws, and the offset falls back to
         * 0.
         */
        private void scrollToItem(int position) {
            try {
                scrollPosition = position;
                RecyclerView rv = getRecyclerView();
                scrollOffset = rv.getY() + rv.getChildAt(scrollPosition).getY();
            } catch (Exception e) {
                Logger2.errorWithTag("ThingsToDo", "Exception: ", e);
                scrollOffset = 0;
            }
        }

        @Override
        public void bindViewHolder(ClickableViewHolder holder) {

            String until = getString(R.string.until).concat(" ") + activity.getUntil();
            holder.findTextView(R.id.activity_time).setText(until);
            holder.findTextView(R.id.activity_name).setText(activity.getName());
            holder.findTextView(R.id.activity_location).setText(activity.getFuntionalCategoryName());
            GenericIconView icon = (GenericIconView) holder.findView(R.id.imageNavigon);
            // onLocationClick is passed as the icon's tap handler; it saves the position and opens
            // the map at the activity's location.
            icon.showIfAvailable(activity.getLocation(), getResources().getColor(R.color.institutional),
                    this::onLocationClick);
            ImageLoader loader = getPresenter().getImageLoader();
            loader.loadActivityImage(holder.findImageView(R.id.imageItem), activity, activity.getPlaceHolder());
        }

        @Override
        public int getLayoutRes() {
            return R.layout.adapter_daily_program_special_offers_info;
        }

        @Override
        public void onItemClicked(ClickableViewHolder holder, View v) {
            super.onItemClicked(holder, v);
            // The activity goes to the shared program state and the position is saved before the
            // card is opened.
            getMaster().setActivity(activity);
            scrollToItem(index);
            FragmentUtils.navigateWithResultSimple(SpecialOffersFragment.this, DailyActivityCardFragment.newInstance());
        }
    }

}
