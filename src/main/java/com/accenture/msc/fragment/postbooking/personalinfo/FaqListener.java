/*
 * Fetches the club FAQ through a spinner request that goes via the fragment's booking info. On
 * response it stores the data in VoyagerClubFragment2.faqs, which showFaqTab checks so it can
 * reuse the data instead of refetching, and then shows the FAQ categories in the given
 * RecyclerView.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import androidx.recyclerview.widget.RecyclerView;

import app.common.BaseFragment;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.faq.Faqs;

class FaqListener extends SpinnerRequestListener<Faqs> {

    final VoyagerClubFragment2 fragment;
    final RecyclerView recyclerView;
    FaqListener(VoyagerClubFragment2 fragment, BaseFragment baseDialogFragment, RecyclerView recyclerView) {
        super(baseDialogFragment);
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }


    @Override
    public void onResponse(Faqs response) {
        super.onResponse(response);
        fragment.faqs = response;
        recyclerView.setAdapter(fragment.getProfileMaster().buildFaqCategories(response));
    }

    @Override
    protected boolean submit() {
        fragment.getPresenter().getBookingInfo().getVoyagerClubFaq(this);
        return true;
    }
}
