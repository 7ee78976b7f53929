/*
 * A manual passenger search form inside the add-passenger flow. Each search is stored on the
 * session and sent to the passenger API. A single match that is already in the booking stops on
 * this form with an alert. Every other result, including no match at all, is stored on the session
 * and shown on the result screen, where the remaining add checks run.
 */
package com.accenture.msc.fragment.postbooking.add_passenger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.PassengerSearchFragment;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.passenger.PassengerInfoSearch;
import com.accenture.msc.model.passenger.TravelMates;
import com.msccruises.mscforme.R;

public class SearchPassengerFragment extends PassengerSearchFragment {

    @Override
    protected String getSearchTitle() {
        return getString(R.string.passenger_already_in_booking);
    }

    @Override
    protected void restoreInputs() {
        // The master clears the search info during view setup and the result screen clears it on
        // search-again, so in both cases the form opens empty.
        if(getSession().getSearchInfo() == null){
            return;
        }
        super.restoreInputs();
    }

    @Override
    protected void onPassengerSearch(final PassengerInfoSearch search) {
        // Stored before the request because the result screen and the later add checks read it.
        getSession().setSearchInfo(search);
        new SpinnerRequestListener<TravelMates>(this){


            @Override
            public void onResponse(@NonNull TravelMates result) {
                super.onResponse(result);
                FragmentUtils.requestFocusOnUiThread(SearchPassengerFragment.this);
                // Only a lone match is checked here. With several matches, a duplicate is caught
                // when one of them is picked on the result screen.
                if(result.size() == 1){
                    if(AddPassengerMasterFragment.checkAlreadyInBooking(result.get(0), SearchPassengerFragment.this.getSession(), SearchPassengerFragment.this)){
                        return;
                    }
                }
                // Zero results also go to the result screen, which then shows its no-result views.
                SearchPassengerFragment.this.getSession().setTravelMates(result);
                SearchPassengerFragment.this.navigateToDestination(R.id.action_SearchPassengerFragment_to_SearchPassengerResultFragment);

            }

            @Override
            protected boolean submit() {
                SearchPassengerFragment.this.getPresenter().getPassengerApi().searchPassenger(this, search);
                return true;
            }
        }.start();
    }

    public AddPassengerMasterFragment.AddPassengerSession getSession(){
        return AddPassengerMasterFragment.findSession(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_passenger_input, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView)view.findViewById(R.id.text_info)).setText(R.string.search_velbelia_info);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, null, null, getString(R.string.guest_add_passenger), this);
    }
}
