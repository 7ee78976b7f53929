/*
 * Handles the result of the add-on fetch started from the wellness receipt screen: once the add-on
 * aggregation arrives, it sets the list flag on the receipt fragment and navigates from it to the
 * profile screen at its add-on step. The owner fragment goes to the ErrorAwareListener base, while
 * the receipt fragment is kept apart as the navigation source.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.os.Bundle;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.fragment.postbooking.personalinfo.ProfileMasterFragment;
import com.accenture.msc.model.personalinfo.PackageIncluded;
import com.msccruises.mscforme.R;

import app.common.BaseFragment;
import app.navigation.FragmentHelper;

class AddOnProfileCallback extends ErrorAwareListener<PackageIncluded.AddOnAggregation> {

    /**
     * The receipt fragment that the navigation action starts from; it may be the same object as
     * the owner passed to the base.
     */
    final WellnessReservationCongratulationFragment fragment;

    AddOnProfileCallback(WellnessReservationCongratulationFragment fragment, BaseFragment fragmentOwner) {
        super(fragmentOwner);
        this.fragment = fragment;
    }

    // called when the add-on aggregation is loaded; opens the add-on step of the profile
    @Override
    public void onResponse(PackageIncluded.AddOnAggregation addOnAggregation) {
        // The loaded aggregation is not read here; its arrival only triggers the flag and the
        // navigation.
        FragmentHelper.setListFlag(true, this.fragment);
        Bundle bundle = new Bundle();
        // The step travels as a Serializable enum value inside the navigation arguments.
        bundle.putSerializable("ARGS_PROFILE_STEP", ProfileMasterFragment.ProfileStep.ADDON);
        this.fragment.navigateToDestinationWithArgs(R.id.action_wellnessReservationCongratulationFragment_to_profileMasterFragment, bundle);
    }
}
