/*
 * Result screen of the card registration path, which picks its layout and button behaviour from
 * the processing flag in the flow's credit card state. On success it shows the card type and
 * serial, and its button sends a passenger update through the flow controller, then moves to the
 * edit screen once the response arrives. On failure its button starts a new gateway session,
 * stores the response and goes back to the web view to retry. onResume reads the same flag to
 * choose the toolbar button and the step shown.
 */
package com.accenture.msc.fragment.mobilecheckin.RegisterCreditCard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.creditCard.CreditCardGatewayRequest;
import com.accenture.msc.model.creditCard.CreditCardGatewayResponse;
import com.accenture.msc.model.passenger.MobileCheckinUpdate;
import com.accenture.msc.model.personalinfo.billing.CreditCard;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;

import app.navigation.FragmentHelper;

public class MobileCheckInRegisterCardResultFragment extends NavigationFormFragment {
    /**
     * Copy of the processing flag taken in onViewCreated; onResume reads it, which works because a
     * fragment's view is created before it resumes.
     */
    private boolean success;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_check_in_register_card_result, container, false);
    }
    public MobileCheckInFlowFragment.CheckInFlowState getFlowController(){
        return MobileCheckInFlowFragment.findFlowController(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The web view screen sets this flag to true only after the finalize request succeeds;
        // load errors, error redirects and a failed finalize all set it to false.
        success = getFlowController().getCreditCardState().isProcessing();
        Button button = view.findViewById(R.id.mc_credit_card_result_button);
        SpinnerRequestListener listener;
        if(success){
            CreditCard creditCard = getFlowController().getCreditCardState().getCreditCard();
            view.findViewById(R.id.mc_credit_card_result_success).setVisibility(View.VISIBLE);
            StringBuilder cardNumber = new StringBuilder();
            // Type and serial are joined with one space, for example type "VISA" and serial "1234"
            // give "VISA 1234".
            cardNumber.append(creditCard.getType()).append(" ").append(creditCard.getSerialN());
            TextView textView = view.findViewById(R.id.credit_card_number);
            textView.setText(cardNumber.toString());
            button.setText(R.string.mobile_check_in_register_credit_card_result_okay);
            // The listener becomes the button's click handler at the end of this method; its
            // submit sends the request.
            listener = new SpinnerRequestListener<RequestResult>(this){
                @Override
                public void onResponse(RequestResult response) {
                    super.onResponse(response);
                    // Navigation waits for the refresh response, so the edit screen opens only
                    // after the updated passenger has been sent.
                    navigateToDestination(R.id.action_mobileCheckInRegisterCardResultFragment_to_mobileCheckInEditFragment);
                }

                @Override
                protected boolean submit() {
                    // The update is built from the passenger currently held by the flow, so it
                    // carries the card just stored in the credit card state.
                    MobileCheckinUpdate update = new MobileCheckinUpdate(getFlowController().getPassengerCheckIn());
                    getFlowController().refreshPassenger(update, this);
                    return true;
                }
            };
        } else {
            view.findViewById(R.id.mc_credit_card_result_fail).setVisibility(View.VISIBLE);
            button.setText(R.string.mobile_check_in_register_credit_card_result_try_again);
            listener = new SpinnerRequestListener<CreditCardGatewayResponse>(this){
                @Override
                public void onResponse(CreditCardGatewayResponse response) {
                    super.onResponse(response);
                    // The new gateway response replaces the old one before navigating, because the
                    // web view screen reads its success and error URLs, redirect URL and post data
                    // from it.
                    getFlowController().getCreditCardState().setPaymentResponse(response);
                    navigateToDestination(R.id.action_mobileCheckInRegisterCardResultFragment_to_mobileCheckInRegisterCardWebViewFragment);
                }

                @Override
                protected boolean submit() {
                    // Same init request as the guest selection screen builds, so a retry opens a
                    // fresh gateway session from the stored state.
                    CreditCardGatewayRequest request = getFlowController().getCreditCardState().buildInitRequest();
                    MscApplication.getInstance().getStrategy().initCreditCardPayment(getPresenter(), request, this);
                    return true;
                }
            };
        }
        button.setOnClickListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On success null is passed instead of the Cancel header button used on failure.
        FragmentHelper.configureToolbar(true, success?null: BaseMasterFragment.HeaderButton.CANCEL, null, this.getString(R.string.webcheckin_credit_card), this);
        if(success){
            // Success is reported as step 3 of 3; failure below goes back to step 0 of 3.
            getFlowController().updateStep(3, 3);
        } else {
            getFlowController().updateStep(0, 3);
        }
        FragmentUtils.requestFocusOnUiThread(this);
    }
}
