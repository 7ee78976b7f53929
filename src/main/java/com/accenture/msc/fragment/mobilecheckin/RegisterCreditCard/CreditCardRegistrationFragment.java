/*
 * Shows the passenger's card number and expiry date on file as read-only fields, each with a tick
 * icon, and a continue button that returns the check-in flow to its edit screen. The card is read
 * from the shared check-in flow state in onViewCreated, so a passenger with a card must already be
 * there. onResume sets the toolbar and reports this screen as a one-step path.
 */
package com.accenture.msc.fragment.mobilecheckin.RegisterCreditCard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.custom.MscCustomMaterialEditText;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;

import app.navigation.FragmentHelper;

public class CreditCardRegistrationFragment extends NavigationFormFragment {
    //region CHECK IN FLOW
    public MobileCheckInFlowFragment.CheckInFlowState getFlowController(){
        // The shared check-in state is looked up from the enclosing flow on every call, never kept
        // in a field.
        return MobileCheckInFlowFragment.findFlowController(this);
    }

    private void onContinueClicked(final View view) {
        // The clicked view is ignored; the handler only moves the flow on to its edit screen.
        getFlowController().navigateToEdit();
    }
//endregion

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Neither the passenger nor its credit card is null-checked before the getters below are
        // called.
        PassengerMobileCheckIn passenger = getFlowController().getPassengerCheckIn();

        View continueButton = view.findViewById(R.id.bt_continue_creditCard);
        MscCustomMaterialEditText cardNumberEditText = view.findViewById(R.id.cardNumberEditText);
        // Both fields are display-only: a disabled look plus a tick icon marks details that are
        // already registered rather than asking for input.
        cardNumberEditText.setDisabledAppearance();
        cardNumberEditText.setText(passenger.getCreditCard().getSerialN());
        cardNumberEditText.setEndIconDrawable(R.drawable.msc_icon_tickmark);
        cardNumberEditText.setDisabledAppearance();
        MscCustomMaterialEditText expiryDatEditText = view.findViewById(R.id.expiryDateEditText);
        expiryDatEditText.setDisabledAppearance();
        expiryDatEditText.setText(passenger.getCreditCard().getExpiryDate());
        expiryDatEditText.setEndIconDrawable(R.drawable.msc_icon_tickmark);

        continueButton.setOnClickListener(v -> onContinueClicked(v));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Toolbar gets a Cancel header button and the credit card title.
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, this.getString(R.string.credit_card), this);
        // Progress is reported as step 1 of 1, unlike the three-step registration path used by the
        // other screens.
        getFlowController().updateStep(1, 1);
        FragmentUtils.requestFocusOnUiThread(this);
    }
}
