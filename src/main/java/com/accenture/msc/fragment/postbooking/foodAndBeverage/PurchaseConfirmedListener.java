/*
 * Handles the reply to the purchased-items fetch started by the confirmation screen. On success it
 * builds a profile fragment opened at the add-on step, lets the configured strategy wrap it, and
 * navigates there from the confirmation fragment; the reply content itself is not read. Error
 * handling is left to ErrorAwareListener, which is given baseFragment.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.postbooking.personalinfo.ProfileMasterFragment;
import com.accenture.msc.model.personalinfo.FoodBeverageOnBoardPurchasedList;

import app.common.BaseFragment;

class PurchaseConfirmedListener extends ErrorAwareListener<FoodBeverageOnBoardPurchasedList> {

    /**
     * The fragment that navigation on success starts from. It can differ from the baseFragment
     * handed to the base class.
     */
    final FoodBeverageConfirmationFragment fragment;

    PurchaseConfirmedListener(FoodBeverageConfirmationFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void onResponse(FoodBeverageOnBoardPurchasedList response) {
        ProfileMasterFragment newInstance = ProfileMasterFragment
                .newInstanceForStep(ProfileMasterFragment.ProfileStep.ADDON);
        FragmentUtils.navigateWithResultSimple(fragment,
                MscApplication.getConfiguration().getStrategy().wrapProfileFragment(newInstance));
    }
}
