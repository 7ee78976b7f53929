/*
 * Loads the club point collections through a spinner request: submit asks the fragment's booking
 * info for them, passing this listener. onResponse caches the result in
 * VoyagerClubFragment2.pointCollections, so showPointsTab skips the request on later visits, and
 * then puts the points list built by the profile content builder into the given RecyclerView.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import androidx.recyclerview.widget.RecyclerView;

import app.common.BaseFragment;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;

class ClubPointsListener extends SpinnerRequestListener<MscVoyagerClub.ClubPointCollections> {

    final VoyagerClubFragment2 fragment;
    final RecyclerView recyclerView;
    ClubPointsListener(VoyagerClubFragment2 fragment, BaseFragment baseDialogFragment, RecyclerView recyclerView) {
        super(baseDialogFragment);
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }


    @Override
    public void onResponse(MscVoyagerClub.ClubPointCollections response) {
        super.onResponse(response);
        fragment.pointCollections = response;
        recyclerView.setAdapter(fragment.getProfileMaster().buildPointsList(false, response));
    }

    @Override
    protected boolean submit() {
        fragment.getPresenter().getBookingInfo().getVoyagerPointCollections(this);
        return true;
    }
}
