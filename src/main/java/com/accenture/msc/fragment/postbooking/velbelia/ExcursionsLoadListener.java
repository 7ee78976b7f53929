/*
 * Loads the excursions that match one filter request and hands them to the filter screen. submit
 * asks the configured strategy to load filtered excursions, passing this listener as the callback.
 * onResponse then stores the result in the shared booking state, updates the filter mode for the
 * same request and opens the excursion list.
 */
package com.accenture.msc.fragment.postbooking.velbelia;

import androidx.annotation.NonNull;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.accenture.msc.model.velbelia.VelbeliaFilters;
import com.msccruises.mscforme.R;

import app.common.BaseFragment;

class ExcursionsLoadListener extends SpinnerRequestListener<VelbeliaExcursions> {

    final @NonNull VelbeliaFilterFragment filterFragment;
    final @NonNull VelbeliaFilters.FilterRequest filterRequest;

    ExcursionsLoadListener(@NonNull VelbeliaFilterFragment filterFragment, @NonNull BaseFragment fragment, @NonNull VelbeliaFilters.FilterRequest filterRequest) {
        super(fragment);
        this.filterFragment = filterFragment;
        this.filterRequest = filterRequest;
    }

    @Override
    public void onResponse(VelbeliaExcursions response) {
        super.onResponse(response);
        filterFragment.getFilterViewModel().setExcursions(response);
        // Runs after setExcursions, so the list screen that opens next finds both the excursions
        // and the updated filter mode.
        filterFragment.updateFilterState(filterRequest);
        filterFragment.navigateTo(R.id.action_velbeliaFilterFragment_to_velbeliaExcursionListFragment);
    }

    @Override
    protected boolean submit() {
        MscApplication.getConfiguration().getStrategy().loadFilteredExcursions(filterFragment.getPresenter(), this, filterRequest);
        return true;
    }
}
