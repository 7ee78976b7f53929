package com.accenture.msc.fragment.postbooking.velbelia;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.postbooking.passCode.VerifyPassCodeFragment;

import app.fragment.BaseViewFragment;

import app.postbooking.PostBookingMainFragment;

/**
 * Entry point of passenger selection inside the velbelia flow. It only picks and hosts the next
 * child fragment.
 */
public class VelbeliaPassengerSelectionEntryFragment extends BaseViewFragment {

    public static VelbeliaPassengerSelectionEntryFragment newInstance() {
        return new VelbeliaPassengerSelectionEntryFragment();
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.EXCURSION;
    }

    public VelbeliaFlowFragment.VelbeliaBookingState getFlowState() {
        return VelbeliaFlowFragment.findBookingState(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child is added only while isStopped() is true, the same guard VelbeliaFlowFragment
        // uses before rebuilding its nav graph.
        if (isStopped()) {
            // A tour protected by a pin asks for the pass code before the passenger selection
            if(getFlowState().getReservation().getTour().getPin() != null) {
                // The pass code screen gets the passenger selection fragment already built,
                // together with the pin to check against.
                pushRootFragment(VerifyPassCodeFragment.newInstance(VelbeliaPassengerSelectionFragment.newInstance(), getFlowState().getReservation().getTour().getPin()));
            }else{
                pushRootFragment(VelbeliaPassengerSelectionFragment.newInstance());
            }
        }
    }
}
