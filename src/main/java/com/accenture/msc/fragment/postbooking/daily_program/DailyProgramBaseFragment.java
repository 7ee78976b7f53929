/*
 * Base for the daily program list screens: it picks a phone or tablet subclass, inflates the
 * shared list layout and, once the deep-link manager reports the itinerary ready, hands off to the
 * subclass's showItineraryDays. Subclasses read and write the itinerary, screen size and two
 * scroll-position fields. listType is read from the master state in onCreateView, so the toolbar
 * switch in onResume and isFilteredDailyList need that step to have run first. The toolbar title
 * and header button depend on the tab and on whether any category filter is set.
 */
package com.accenture.msc.fragment.postbooking.daily_program;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.postbooking.daily_program.DailyProgramMasterFragment.ProgramTab;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.velbelia.Itinerary;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;

public abstract class DailyProgramBaseFragment extends BaseScreenFragment {
    protected Point screenSize;
    protected Itinerary itinerary;
    protected final LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
    /**
     * -1 means no position is remembered; both scroll positions are range-checked against the
     * adapter before use.
     */
    protected int dayScrollPosition = -1;
    protected int activityScrollPosition = -1;
    protected DailyProgramMasterFragment.ProgramTab listType;

    /**
     * Smartphones get DailyProgramFragment; any other device gets DailyProgramDaysFragment.
     */
    public static DailyProgramBaseFragment createForDevice() {
        if(MscApplication.isSmartphone()) {
            return new DailyProgramFragment();
        }
            return new DailyProgramDaysFragment();

    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        listType = getMasterController().getTab();
        return inflater.inflate(R.layout.fragment_daily_program_list, container, false);
    }

    @Override
    protected void initRecyclerView(final RecyclerView recyclerView, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Measured here so subclasses can pass the width to the activity adapter; screenSize stays
        // null until this method runs.
        this.screenSize = new Point();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(screenSize);

        MscApplication.getDeepLinkManager().whenItineraryReady(new SpinnerRequestListener<Itinerary>(this) {

            @Override
            public void onResponse(Itinerary response) {
                super.onResponse(response);
                MscApplication.getDeepLinkManager().setItinerary(response);
                // An itinerary already held by the fragment is kept across responses; only the
                // first response fills it.
                if(itinerary == null) {
                    itinerary = response.getItineraryFromToday();

                }
                showItineraryDays(false, isFilteredDailyList());
            }

            // Returning false skips submitting the request when the configured strategy reports it
            // already handled it; the checkable flag follows the same result.
            @Override protected boolean submit() {
                MscApplication.getConfiguration().getStrategy().handleRequest(getPresenter(), this, false);
                setCheckable(MscApplication.getConfiguration().getStrategy().isRequestHandled());
                return !MscApplication.getConfiguration().getStrategy().isRequestHandled();

            }
        });
    }

    protected DailyProgramMasterFragment.ProgramState getMasterController() {
        return DailyProgramMasterFragment.findProgramState(this);
    }

    @Override public void onResume() {
        super.onResume();

        FragmentHelper.setListFlag(false, this);
        switch (listType) {
            case DAILY_PROGRAMS:
                // With no categories chosen the header offers FILTERS, otherwise CHANGEFILTER.
                FragmentHelper.configureToolbar(false, getMasterController().getCategories().isEmpty() ? BaseMasterFragment.HeaderButton.FILTERS
                        : BaseMasterFragment.HeaderButton.CHANGEFILTER, null, getString(R.string.daily_program), this);
                break;
            case HIGLIGHTED:
                FragmentHelper.configureToolbar(false, null, null, getString(R.string.higlighted_activities), this);
                break;
          default:
                // Tabs other than the two above get a title of a single space.
                FragmentHelper.configureToolbar(false, null, null, " ", this);
                break;
        }

        FragmentUtils.requestFocusOnUiThread(this);
    }

    protected abstract void showItineraryDays(boolean forceItinerariesRefresh, boolean isFiltered);

    protected boolean isFilteredDailyList() {
        // True only on the DAILY_PROGRAMS tab with at least one category chosen. For example,
        // HIGLIGHTED with two categories chosen still gives false.
        return !getMasterController().getCategories().isEmpty() && listType.equals(ProgramTab.DAILY_PROGRAMS);
    }

}
