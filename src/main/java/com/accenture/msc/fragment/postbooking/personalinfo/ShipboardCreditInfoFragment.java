/*
 * Shows the shipboard credits screen with the refundable and non-refundable value views hidden and
 * an optional billing link. onCreateView inflates the layout and onViewCreated wires its views.
 * Each resume requests focus, refreshes the passenger through the profile presenter and, on
 * smartphones, sets a close-button toolbar titled with the shipboard credits string.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;

import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;

public class ShipboardCreditInfoFragment extends FormFragment {

    private ProfileMasterFragment.ProfileContentBuilder getProfilePresenter() {
        return ProfileMasterFragment.getProfileContent(this);
    }

    public static ShipboardCreditInfoFragment newInstance() {
        return new ShipboardCreditInfoFragment();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shipboard_credit_info_fragment_new, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentUtils.requestFocusOnUiThread(this);
        getProfilePresenter().refreshPassenger();
        if (MscApplication.isSmartphone()) {
            FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSE, null, getString(R.string.personal_info_shipboard_credits), this);
        }



    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both value views are hidden unconditionally, so this screen never shows the amounts.
        view.findViewById(R.id.refundable_value).setVisibility(View.GONE);
        view.findViewById(R.id.non_refundable_value).setVisibility(View.GONE);

        // The layout may lack the billing link, so the click listener is attached only when the
        // view is found.
        final View goBilling = view.findViewById(R.id.go_billing);
        if (goBilling != null) {
            goBilling.setOnClickListener(this::onBillingClicked);
        }

    }

    /**
     * Only moves focus back to this fragment and hides the soft keyboard; no other screen is
     * opened here.
     */
    private void onBillingClicked(View view) {
        FragmentUtils.requestFocusOnUiThread(ShipboardCreditInfoFragment.this);
        hideKeyboard();
    }
}
