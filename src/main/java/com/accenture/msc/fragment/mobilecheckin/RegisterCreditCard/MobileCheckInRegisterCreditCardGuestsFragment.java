/*
 * Passenger selection step of the card registration path, filling in the hooks of a shared
 * selection screen. It supplies a copy of the travelmates' children as the list, the current
 * check-in passenger, a check-in adapter and a warning message, and stores the chosen passengers
 * in the flow's credit card state. When selection completes it builds a gateway init request from
 * that state, starts the payment and, once the response arrives, stores it and opens the web view
 * screen.
 */
package com.accenture.msc.fragment.mobilecheckin.RegisterCreditCard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.model.creditCard.CreditCardGatewayRequest;
import com.accenture.msc.model.creditCard.CreditCardGatewayResponse;
import com.accenture.msc.model.passenger.BasePassengerWrapper;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;

import app.navigation.FragmentHelper;

import app.creditcard.PassengerSelectionFragment;

import ui.adapter.PassengerCheckInAdapter;
import ui.adapter.PassengerListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MobileCheckInRegisterCreditCardGuestsFragment extends PassengerSelectionFragment {
    @Override
    protected PassengerListAdapter createAdapter(List<BasePassengerWrapper> list){
        // List rows use the check-in passenger adapter.
        return new PassengerCheckInAdapter(list);
    }

    @Override
    protected String getWarningMessage(){
        // Text for the warning dialog shown by the base selection screen.
        return getString(R.string.mobile_check_in_register_credit_card_dialog_message);
    }

    @Override
    protected void onSelectionComplete(){
        // The init request is built from the credit card state as it is when selection completes.
        final CreditCardGatewayRequest request = getFlowController().getCreditCardState().buildInitRequest();
        new SpinnerRequestListener<CreditCardGatewayResponse>(this) {
            @Override
            protected boolean submit() {
                MscApplication.getInstance().getStrategy().initCreditCardPayment(getPresenter(), request, this);
                return true;
            }

            @Override
            public void onResponse(CreditCardGatewayResponse response) {
                super.onResponse(response);
                // The response is stored before navigating, because the web view screen reads its
                // URLs and post data from it in onViewCreated.
                getFlowController().getCreditCardState().setPaymentResponse(response);
                navigateToDestination(R.id.action_mobileCheckInRegisterCreditCardGuestsFragment_to_mobileCheckInRegisterCardWebViewFragment);
            }
        }.start();
    }

    //region CHECK IN FLOW
    @Override
    protected List<BasePassengerWrapper> getPassengers(){
        // A new list is returned, so changes the base screen makes to it do not touch the
        // travelmates' own child list.
        return new ArrayList<>(getFlowController().getTravelmates().getChildren());
    }

    @Override
    protected BasePassengerWrapper getCurrentPassenger(){
        // Current passenger comes from the shared flow state, the same one the other screens use.
        return getFlowController().getPassengerCheckIn();
    }

    @Override
    protected void setPassengers(List<BasePassengerWrapper> passengers){
        // Chosen passengers go into the credit card state that init requests are built from.
        getFlowController().getCreditCardState().setPassengers(passengers);
    }

    public MobileCheckInFlowFragment.CheckInFlowState getFlowController(){
        return MobileCheckInFlowFragment.findFlowController(this);
    }
//endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_check_in_register_credit_card_guests, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, getString(R.string.webcheckin_credit_card), this);
        // Selection is step 1 of the three-step registration path.
        getFlowController().updateStep(1, 3);
        FragmentUtils.requestFocusOnUiThread(this);
    }
}
