/*
 * Shows a casino card: its media carousel, location, disclaimer, opening times, a sectioned list
 * of game types and a carousel of event activities. The casino is fetched once in onViewCreated
 * and kept in a field, so a recreated view redraws from it without a new request. Tapping a game
 * type records it in the gambling master's shared Selection and, if it has an id, navigates to the
 * info screen. Tapping an event stores it locally and clears the selected game type. When the view
 * is rebuilt, setupCardList uses whichever was chosen last to reopen the game list or the event
 * page.
 */
package com.accenture.msc.fragment.postbooking.gambling;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.custom.TimeLayout;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.gambling.Casino;
import com.google.android.material.appbar.AppBarLayout;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.SectionedAdapter;
import app.adapters.DailyActivityPagerAdapter;
import app.adapters.MediaPagerAdapter;
import app.fragment.NavigationFormFragment;
import app.navigation.FragmentHelper;
import app.cruise.ui.GamblingListSection;
import app.cruise.ui.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

public class GamblingCardFragment extends NavigationFormFragment {

    private Casino casino;
    /**
     * Kept across view recreation, so that returning to the card can reopen the event carousel on
     * this activity.
     */
    private DailyActivity selectedActivity = null;

    public GamblingMasterFragment.Selection getSelection() {
        return GamblingMasterFragment.findSelection(this);
    }

    public void showCasino(final View view, final Casino casino) {
        TextView disclaimerTextView = view.findViewById(R.id.text_disclaimer);
        RecyclerView recycler = view.findViewById(R.id.recycler);
        ViewPager viewPager = view.findViewById(R.id.carousel);

        viewPager.setAdapter(MediaPagerAdapter.create(this, casino.getGraphicContext()));

        ToolbarHelper.setupToolbar(view, casino.getName());
        ((GenericIconView) view.findViewById(R.id.imageNavigon)).showWithNavController(casino.getGamblingLocation(),
                getResources().getColor(R.color.entertainment), this, getNavController(),
                R.id.action_global_mapMasterFragment_gambling_flow);
        // Without a location, the label is hidden instead of filled.
        if (casino.getGamblingLocation() == null) {
            view.findViewById(R.id.text_location).setVisibility(View.GONE);
        } else {
            TextView locationTextView = view.findViewById(R.id.text_location);
            locationTextView.setText(casino.getGamblingLocation().toLongString());
        }
        disclaimerTextView.setText(casino.getDisclaimer());
        disclaimerTextView.setVisibility(View.VISIBLE);

        TextView description = view.findViewById(R.id.text_description);
        description.setText(casino.getDescription());
        TextView textView = view.findViewById(R.id.text_title);
        textView.setText(casino.getName());
        // Opening times depend on the configured strategy, and at most the first two entries are
        // shown. Phones show each entry's name as a subtitle above its ranges, while other devices
        // pass the name with a colon as a label, so an entry named Casino gives "Casino:".
        if (MscApplication.getConfiguration().getStrategy().hasOpeningTimes()) {
            if (casino.getGamblingTimesList() != null && casino.getGamblingTimesList().size() > 0) {
                if (MscApplication.isSmartphone()) {
                    TextView subtitle = view.findViewById(R.id.text_subtitle);
                    subtitle.setText(casino.getGamblingTimesList().get(0).getName());
                    TimeLayout timeText = view.findViewById(R.id.time_text_1);
                    timeText.showRanges(casino.getGamblingTimesList().get(0).getRangesList(), true);
                } else {
                    TimeLayout timeText = view.findViewById(R.id.time_text_1);
                    timeText.updateStatus(casino.getGamblingTimesList().get(0).getRangesList(), true, casino.getGamblingTimesList().get(0).getName() + ":");
                }
                // A second entry fills the second slot, and any further entries are not shown.
                if (casino.getGamblingTimesList().size() > 1) {
                    if (MscApplication.isSmartphone()) {
                        TextView subtitle2 = view.findViewById(R.id.text_subtitle2);
                        subtitle2.setText(casino.getGamblingTimesList().get(1).getName());
                        TimeLayout timeText2 = view.findViewById(R.id.time_text_2);
                        timeText2.showRanges(casino.getGamblingTimesList().get(1).getRangesList(), true);
                    } else {
                        TimeLayout timeText2 = view.findViewById(R.id.time_text_2);
                        timeText2.updateStatus(casino.getGamblingTimesList().get(1).getRangesList(), true, casino.getGamblingTimesList().get(1).getName() + ":");
                    }
                }
            }
        } else {
            view.findViewById(R.id.timeLayout).setVisibility(View.GONE);
        }
        final NestedScrollView scrollView = view.findViewById(R.id.scrollView);
        SectionedAdapter adapter = new SectionedAdapter() {
            @Override
            public void onSectionHeaderClick(final SectionedAdapter.SectionedHolder header, final View view, final int section, final int position) {
                super.onSectionHeaderClick(header, view, section, position);
                // The scroll is delayed 200 ms so that it runs after the base header-click
                // handling.
                scrollView.postDelayed(() -> scrollToSection(header, scrollView), 200);
            }

            private void scrollToSection(final SectionedAdapter.SectionedHolder header, final NestedScrollView scrollView) {
                final Display display = MscApplication.getDeviceDisplay();
                final Point displaySize = new Point();
                display.getSize(displaySize);
                final int displayHeight = displaySize.y;
                // The target y is the header top plus the display height plus the header height,
                // so 600 + 1920 + 80 gives 2600 pixels.
                scrollView.smoothScrollTo(0, header.getItemView().getTop() + displayHeight + header.getItemView().getHeight());
            }
        };
        // The list holds one section, built from the casino's game types, and expandFirstSection
        // relies on it being at index 0.
        adapter.addSection(new GamblingListSection(casino.getTypeOfGamesList(), R.string.type_of_game) {
            @Override
            protected void onItemClick(final ClickableViewHolder holder, final View view, final int position) {
                super.onItemClick(holder, view, position);

                // Clearing the activity makes setupCardList restore the game list instead of the
                // event carousel when the view returns.
                selectedActivity = null;
                getSelection().setSelectedSection(casino.getTypeOfGamesList().get(position).getName());
                getSelection().setSelectedCasino(casino.getTypeOfGamesList().get(position));
                // Items without an id only update the selection, since GamblingInfoFragment loads
                // details by that id.
                if (casino.getTypeOfGamesList().get(position).getId() != null) {
                    navigateToDestination(R.id.action_gamblingCardFragment_to_gamblingInfoFragment);
                }
            }

        });
        // Posting defers list setup until the view has been laid out, because later steps scroll
        // and page within it.
        view.post(() -> setupCardList(recycler, adapter, casino, view, scrollView));
    }

    /**
     * Binds the game list and the event carousel, then restores the last selection. A stored game
     * type expands the first section; otherwise a stored activity reopens its carousel page.
     */
    private void setupCardList(final RecyclerView recycler, final SectionedAdapter adapter,
                               final Casino casino, final View view, final NestedScrollView scrollView) {
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recycler.setAdapter(adapter);
        List<DailyActivity> eventElementList = casino.getEventElementList();

        LinearLayout contCard = (LinearLayout) view.findViewById(R.id.contCard);
        ViewPager pagerGroup = contCard.findViewById(R.id.carousel_dark);
        // The carousel gets an adapter only when there are events, and the whole event block is
        // hidden when there are none.
        if (!eventElementList.isEmpty()) {
            pagerGroup.setAdapter(new DailyActivityPagerAdapter(this, new ArrayList<>(eventElementList))
                    .setShowLine(true)
                    .setListener(this::onActivitySelected));
        }
        view.findViewById(R.id.viewPagerEvents).setVisibility(eventElementList.isEmpty() ? View.GONE : View.VISIBLE);
        if (getSelection().getSelectedCasino() != null) {
            scrollView.post(() -> expandFirstSection(view, adapter, scrollView));
        } else {
            if (selectedActivity != null) {
                // indexOf relies on equals, so an activity missing from a reloaded list gives -1
                // and the page is left as it is.
                final int index = eventElementList.indexOf(selectedActivity);
                if (index >= 0) {
                    scrollView.post(() -> selectCarouselPage(view, contCard, index, scrollView));
                }
            }
        }
    }

    /**
     * Selecting an event clears the shared game type, so the carousel page and not the game list
     * is restored next time.
     */
    private void onActivitySelected(final DailyActivity activity) {
        selectedActivity = activity;
        getSelection().setSelectedCasino(null);
    }

    private static void scrollAfterExpand(final NestedScrollView scrollView) {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Collapses the app bar, opens section 0, then posts the scroll so it runs after the expanded
     * rows are laid out.
     */
    private static void expandFirstSection(final View view, final SectionedAdapter adapter, final NestedScrollView scrollView) {
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
        appBarLayout.setExpanded(false);
        adapter.getSection(0).setExpanded(true);
        scrollView.post(() -> scrollAfterExpand(scrollView));
    }

    private static void scrollAfterPageSelect(final NestedScrollView scrollView) {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Collapses the app bar, jumps without animation to the stored event's page, then posts a
     * scroll to the bottom.
     */
    private static void selectCarouselPage(final View view, final LinearLayout contCard, final int index,
                                           final NestedScrollView scrollView) {
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
        appBarLayout.setExpanded(false);
        ((ViewPager) contCard.findViewById(R.id.carousel_dark)).setCurrentItem(index, false);
        scrollView.post(() -> scrollAfterPageSelect(scrollView));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gambling_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setAllFlags(true, this);
        FragmentHelper.setListFlag(true, this);
        FragmentHelper.setBackStatus(false, this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ToolbarHelper.setupToolbar(view, getString(R.string.casino));
        // A casino already loaded is reused; otherwise it is requested and stored before
        // showCasino runs.
        if (casino == null) {
            new SpinnerRequestListener<Casino>(this) {
                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy().loadCasino(getPresenter(), this);
                    return true;
                }

                @Override
                public void onResponse(final Casino casino) {
                    super.onResponse(casino);
                    GamblingCardFragment.this.casino = casino;
                    showCasino(view, casino);
                }
            }.start();
        } else {
            showCasino(view, casino);
        }
    }

}
