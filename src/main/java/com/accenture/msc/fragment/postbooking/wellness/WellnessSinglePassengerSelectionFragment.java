/*
 * Concrete passenger-selection screen for a wellness treatment. Every load and toggle recomputes
 * the header recap, the total (unit price times selected count) and the next-button state. On
 * confirm, it stores in the booking state only those selected passengers whose IDs are not already
 * booked. It then goes to date selection or shows the child-age alert, whose button also leads
 * there.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.view.View;

import com.accenture.msc.model.Price;
import com.accenture.msc.model.passenger.Cabin;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.msccruises.mscforme.R;

import app.adapters.TravelMatesAdapter;
import app.navigation.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * this fragment is used to select the passengers of a wellness reservation
 */
public class WellnessSinglePassengerSelectionFragment extends WellnessPassengerSelectionFragment {

    //next button listener
    private void onConfirmSelection(View view) {
        // The child-age check below uses every selected wrapper, including passengers that are
        // already booked.
        List<PassengerWrapper> selectedPassengers = ((TravelMatesAdapter)recycler.getAdapter()).getSelectedWrappers();

        List<Passenger> passengers = new ArrayList<>();
        for (PassengerWrapper passenger : selectedPassengers){

            boolean approved = false;

            for(String id : bookedPassengerIds){

                if(passenger.getPassenger().getPassengerId().equals(id)){
                    approved = true;
                    break;
                }
            }
            // Passengers whose ID appears in bookedPassengerIds are left out, so a selection made
            // only of booked passengers stores an empty list.
            if(!approved) {
                passengers.add(passenger.getPassenger());
            }
        }

        getViewModel().setPassengers(passengers);

        DialogHelper.DialogBuilder dialog = buildChildAgeAlert(selectedPassengers);
        if (dialog == null){
            navigateToDateSelection();
        }else {
            dialog.showDialog();
        }
    }

    @Override
    protected int getPassengerCount(List<Passenger> passengers) {
        // Null comes from the pre-load recap in onViewCreated and counts as zero guests.
        return passengers == null ? 0 : passengers.size();
    }


    /**
     * A count of zero dims the next button; any other count enables it.
     */
    protected void updateNextButton(List<Passenger> selected, List<Cabin> selectedCabins) {
        if (selected.size()==0) {
            hideNextButton();
        }
        else {
            showNextButton();
        }
    }

    @Override
    protected void onPassengersLoaded(TravelMates travelMates) {
        setupPassengerAdapter(travelMates);
        updateSelection(getSelectedPassengers());
    }

    @Override
    protected void onPassengerSelected(PassengerWrapper wrapper) {
        updateSelection(getSelectedPassengers());
    }

    @Override
    protected View.OnClickListener createNextClickListener() {
        return this::onConfirmSelection;
    }

    private void updateSelection(List<Passenger> selected) {
        updatePriceRecap(selected);

        // Example: a unit price of 40 with three passengers selected gives a total of 120.
        Price totalPrice = treatment.getPrice().multiply(selected.size());

        totalPriceText.setText(getString(R.string.total_price_with_service_charge).replace(
            "{price}",
            totalPrice.format()));

        updateNextButton(selected, null);
    }
}
