/*
 * Lists the excursions of the velbelia flow and opens the card of the one tapped. The excursion
 * list and filter mode are read from the shared booking state on the first view creation and then
 * kept in fields. The toolbar set in onResume depends on both. A tap stores the item in the
 * booking state, loads its full details through the strategy and, when a non-null excursion comes
 * back, navigates to the card.
 */
package com.accenture.msc.fragment.postbooking.velbelia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.params.ParamsProvider;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.MscFadingRecyclerView;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;

import app.navigation.RecyclerViewUtils;
import app.navigation.FragmentHelper;

import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;

import app.postbooking.PostBookingMainFragment;

import excursions.ExcursionAdapter;

import java.util.List;

public class VelbeliaExcursionListFragment extends NavigationFormFragment implements ParamsProvider, PostBookingMainFragment.SectionProvider {

    private MscFadingRecyclerView recyclerView;
    private VelbeliaFilterFragment.FilterMode filter;
    private VelbeliaExcursions excursions;


    /**
     * Last tapped position, used to scroll back when the adapter is set again after the view is
     * recreated; 0 on first display.
     */
    private int selectedPosition = 0;

    public VelbeliaFlowFragment.VelbeliaBookingState getViewModel() {
        return VelbeliaFlowFragment.findBookingState(this);
    }

    @Override
    public void addParams(List<Object> bundle) {
        // The first parameter is port/ followed by the port code, or -port when the list has no
        // reference port; the second is always Excursions.
        bundle.add(excursions.getReferencePort() != null ? "port/" + excursions.getReferencePort().getCode() : "-port");
        bundle.add("Excursions");

    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_with_border, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        final String defaultTitle = excursions.getReferencePort() == null ?
                getString(R.string.excursions) : excursions.getReferencePort().getName();
        // With no filters the toolbar offers filters, and any active filter offers changing it;
        // the total filter always uses the generic excursions title instead of the port name.
        switch (filter) {
            case NO_FILTERS:
                FragmentHelper.configureToolbar(false, BaseMasterFragment.HeaderButton.FILTERS, null, defaultTitle, this);
                break;
            case FILTER_PORT:
                FragmentHelper.configureToolbar(false, BaseMasterFragment.HeaderButton.CHANGEFILTER, null, defaultTitle, this);
                break;
            case FILTER_TOTAL:
                FragmentHelper.configureToolbar(false, BaseMasterFragment.HeaderButton.CHANGEFILTER, null, getString(R.string.excursions), this);
                break;
        }
        if (MscApplication.getConfiguration().getStrategy().usesFragmentToolbar())
            FragmentHelper.setSwipeRefreshing(true, VelbeliaExcursionListFragment.this);

        FragmentHelper.setListFlag(false, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(android.R.id.list);

        // Filled only while empty, so a recreated view keeps the values this instance already had;
        // onResume reads both.
        if (excursions == null)
            excursions = getViewModel().getExcursions();
        if (filter == null)
            filter = getViewModel().getFilterType();

        recyclerView.setLayoutManager(MscApplication.getConfiguration().getStrategy().createLayoutManager(getContext()));
        setupAdapter(excursions);
    }

    /**
     * Sets the excursion adapter and scrolls back to the last selected position.
     * A click loads the excursion details and opens its card.
     */
    private void setupAdapter(VelbeliaExcursions excursions) {

        recyclerView.setAdapter(new ExcursionAdapter(excursions) {
            @Override
            protected void onItemClick(InflatingAdapter.InflatingHolder holder, View v, int position) {
                super.onItemClick(holder, v, position);
                selectedPosition = position;
                // The tapped summary is stored first because submit loads whatever excursion the
                // booking state holds.
                getViewModel().setExcursion(getItems().get(position));


                new SpinnerRequestListener<Excursion>(VelbeliaExcursionListFragment.this) {
                    @Override
                    public void onResponse(Excursion excursionTemp) {
                        super.onResponse(excursionTemp);
                        // The loaded excursion replaces the summary even when it is null, but
                        // navigation to the card happens only for a non-null result.
                        getViewModel().setExcursion(excursionTemp);

                        if (excursionTemp != null) {
                            VelbeliaExcursionListFragment.this.navigateToDestination(R.id.action_velbeliaExcursionListFragment_to_velbeliaCardFragment);
                        }
                    }

                    @Override
                    protected boolean submit() {
                        MscApplication.getConfiguration().getStrategy().loadExcursion(VelbeliaExcursionListFragment.this.getPresenter(), this, getViewModel().getExcursion());
                        return true;
                    }
                }.start();
            }
        });
        RecyclerViewUtils.scrollToPositionSafely(recyclerView.getRecyclerView(), selectedPosition);
    }
}
