/*
 * Lets the user choose which travel mates get the card, as the credit card variant of
 * PassengerSelectionFragment. The mates come from the shared CreditCardState, the main passenger
 * is its passenger wrapper, and the confirmed choice is written back as the state's selected
 * passengers. After confirmation it continues to payment method selection when there are two or
 * more methods, or straight to the card gateway otherwise.
 */
package app.creditcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.passenger.BasePassengerWrapper;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;

import app.features.CreditCardFlow;

import ui.adapter.PassengerListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CreditCardGuestSelectionFragment extends PassengerSelectionFragment{

    /**
     * Looked up on each call by walking the parent chain to the enclosing CreditCardFragment.
     */
    private CreditCardFragment.CreditCardState getState() {
        return CreditCardFragment.getState(this);
    }

    public static CreditCardGuestSelectionFragment createInstance() {
        return new CreditCardGuestSelectionFragment();
    }

    @Override
    protected PassengerListAdapter createAdapter(List<BasePassengerWrapper> passengers) {
        return new PassengerListAdapter(passengers);
    }

    @Override
    protected String getWarningMessage() {
        return getString(R.string.credit_card_warning_no_change_guest_selected);
    }

    @Override
    protected void onSelectionComplete() {
        // setPassengers has already stored the selection when this runs, so the picker or the
        // gateway starts with it in place.
        if (getState().hasMultiplePaymentMethods())
            FragmentUtils.navigateWithResultSimple(this, PaymentMethodSelectionFragment.createInstance());
        else
            CreditCardFlow.startCreditCardGateway(getState(), this);
    }

    @Override
    protected List<BasePassengerWrapper> getPassengers() {
        // A new list of all mates; the base class drops the main passenger from what it shows.
        return new ArrayList<>(getState().getTravelMates().getChildren());
    }

    @Override
    protected BasePassengerWrapper getCurrentPassenger() {
        return getState().getPassengerWrapper();
    }

    @Override
    protected void setPassengers(List<BasePassengerWrapper> passengers) {
        getState().setSelectedPassengers(passengers);
    }

    @Override
    protected boolean requiresWarning() {
        // The warning shows here only with a single method; with several,
        // PaymentMethodSelectionFragment shows the same text once a card is chosen.
        return !getState().hasMultiplePaymentMethods();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card_guest_selection, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentHelper.configureToolbar(true, null, null, getString(R.string.webcheckin_associate_credit_card), this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The prompts follow the same test, describing a payment method link when there are
        // several methods and a card otherwise.
        if (getState().hasMultiplePaymentMethods()) {
            ((TextView) view.findViewById(R.id.select_pax_prompt)).setText(R.string.guest_link_payment_method);
            ((TextView) view.findViewById(R.id.select_pax_prompt_2)).setText(R.string.deposit_select_guest_prompt_subtitle);
        } else {
            ((TextView) view.findViewById(R.id.select_pax_prompt)).setText(R.string.credit_card_select_guest_prompt);
            ((TextView) view.findViewById(R.id.select_pax_prompt_2)).setText(R.string.credit_card_select_guest_prompt_2);
        }
    }
}
