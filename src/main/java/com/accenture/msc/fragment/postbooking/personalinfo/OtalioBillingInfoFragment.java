/*
 * Shows a read-only summary of a passenger's shipboard credit from a BillingCompact handed in at
 * creation. newInstance stores the model on a field and onCreateView inflates the layout.
 * onViewCreated then copies three formatted amounts and a disclaimer into the layout. onResume
 * requests focus, refreshes the passenger through the profile presenter and, on smartphones, sets
 * a toolbar with a close button.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;

import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;

public class OtalioBillingInfoFragment extends FormFragment {

    /**
     * Set only by newInstance and read in onViewCreated, so the fragment has to be built through
     * newInstance or onViewCreated works on a null model.
     */
    private BillingCompact billingCompact;

    /**
     * Looked up on each call rather than cached, asking ProfileMasterFragment for the content
     * builder tied to this fragment.
     */
    private ProfileMasterFragment.ProfileContentBuilder getProfilePresenter() {
        return ProfileMasterFragment.getProfileContent(this);
    }

    public static OtalioBillingInfoFragment newInstance(BillingCompact billingCompact) {
        OtalioBillingInfoFragment fragment = new OtalioBillingInfoFragment();
        fragment.billingCompact = billingCompact;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shipboard_credit_otalio_info_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentUtils.requestFocusOnUiThread(this);
        getProfilePresenter().refreshPassenger();
        if (MscApplication.isSmartphone()) {
            // Only smartphones get this toolbar; on any other form factor onResume leaves the
            // toolbar untouched.
            FragmentHelper.configureToolbar(false, BaseMasterFragment.HeaderButton.CLOSE, null, getString(R.string.profile_onboard_payment_billing), this);
        }
    }

    /**
     * Fills the total, used and remaining labels from the non-refundable credit amount, the ship
     * credit and the non-refundable amount in that order. The routed disclaimer is chosen whenever
     * the model has an onboard card payer, and the plain one when that payer is null.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.total_value)).setText(billingCompact.getNonRefundableCreditAmount().format());
        ((TextView) view.findViewById(R.id.used_value)).setText(billingCompact.getShipCredit().format());
        ((TextView) view.findViewById(R.id.remaining_value)).setText(billingCompact.getNonRefundableAmount().format());
        ((TextView) view.findViewById(R.id.disclaimer)).setText(
                billingCompact.getOnBoardCardPayer() == null ? R.string.shipboard_credits_disclaimer : R.string.shipboard_credits_routed_disclaimer
        );
    }
}
