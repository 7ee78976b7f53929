/*
 * The entry step of the purchase. It looks up the product in the shared master state. If the
 * product has a PIN, a pass-code screen goes first, holding the purchase screen and the PIN.
 * Otherwise the purchase screen is pushed directly.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.postbooking.passCode.VerifyPassCodeFragment;

import app.fragment.BaseViewFragment;
import app.postbooking.PostBookingMainFragment;

public class FoodAndBeveragePinFragment extends BaseViewFragment {
    public static FoodAndBeveragePinFragment newInstance() {
        return new FoodAndBeveragePinFragment();
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.COMPASS;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.FOODANDBEVERAGE;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isStopped()) {
            FoodAndBeverageMasterFragment.MasterState masterSt = FoodAndBeverageMasterFragment.findMasterState(this);
            // With no master ancestor, or a product without a PIN, the purchase screen opens with
            // no pass-code step.
            if (masterSt != null && masterSt.getReservation().getProduct().getPin() != null)
                pushRootFragment(VerifyPassCodeFragment.newInstance(FoodAndBeveragePurchaseFragment.newInstance(),
                        masterSt.getReservation().getProduct().getPin()));
            else pushRootFragment(FoodAndBeveragePurchaseFragment.newInstance());
        }
    }
}
