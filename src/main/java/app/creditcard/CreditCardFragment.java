/*
 * Hosts the credit card and payment method flow as a master fragment whose child screens share one
 * CreditCardState. createInstance stores the travel mates, with the logged account's identity
 * added, and the payment methods. onViewCreated copies them into a new state and picks the first
 * screen: guest selection when a mate other than the main passenger lacks a card, otherwise
 * payment method selection when there are two or more methods, otherwise the card gateway
 * directly. Child screens reach the state through getState, which walks up their parent chain, and
 * showResult ends the flow with the final, pending or error screen.
 */
package app.creditcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.creditCard.CreditCardGatewayResponse;
import com.accenture.msc.model.passenger.BasePassengerWrapper;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.personalinfo.billing.PaymentMethod;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;

import app.fragment.BaseMasterFragment;

import app.features.CreditCardFlow;

import app.common.BaseFragment;

import app.postbooking.PostBookingMainFragment;

import java.util.ArrayList;
import java.util.List;

public class CreditCardFragment extends BaseMasterFragment {

    /**
     * Held only between createInstance and onViewCreated, which copies this and mates into state.
     */
    private List<PaymentMethod> paymentMethods;
    private TravelMates mates;
    /**
     * Created in onViewCreated and handed to child screens by getState; a fresh instance has none
     * before that.
     */
    private CreditCardState state;

    /**
     * Mutable values shared by every screen of the flow: guest selection writes
     * selectedPassengers, payment method selection writes selectedPaymentMethod, and the result
     * screens read the card name, description and selected method.
     */
    public static class CreditCardState {
        private BasePassengerWrapper passengerWrapper;
        private TravelMates mates;
        private String cardName;
        private String cardDescription;
        private List<Passenger> passengers;
        private List<PaymentMethod> paymentMethods;
        /**
         * Starts as an empty list, so getSelectedPassengers gives a list rather than null until a
         * setter replaces it.
         */
        private List<BasePassengerWrapper> selectedPassengers = new ArrayList<>();
        private CreditCardGatewayResponse gatewayResponse;
        private boolean pending = false;
        /**
         * Stays null for a card; the result screens show card wording while it is null and the
         * method's name once it is set.
         */
        private PaymentMethod selectedPaymentMethod;

        public CreditCardState(TravelMates mates) {
            this.mates = mates;
        }

        public String getCardName() {
            return cardName;
        }

        /**
         * Builds the wrapper from the logged account's identity on first use when none has been
         * set.
         */
        public BasePassengerWrapper getPassengerWrapper() {
            if (passengerWrapper == null)
                passengerWrapper = new BasePassengerWrapper(MscApplication.getLoggedAccount().identity);
            return passengerWrapper;
        }

        public CreditCardGatewayResponse getGatewayResponse() {
            return gatewayResponse;
        }

        public String getCardDescription() {
            return cardDescription;
        }

        public List<Passenger> getPassengers() {
            return passengers;
        }

        public List<PaymentMethod> getPaymentMethods() {
            return paymentMethods;
        }

        public List<BasePassengerWrapper> getSelectedPassengers() {
            return selectedPassengers;
        }

        public PaymentMethod getSelectedPaymentMethod() {
            return selectedPaymentMethod;
        }

        public TravelMates getTravelMates() {
            return mates;
        }

        public boolean isPending() {
            return pending;
        }

        public void setPending(boolean pending) {
            this.pending = pending;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public void setPassengerWrapper(BasePassengerWrapper passengerWrapper) {
            this.passengerWrapper = passengerWrapper;
        }

        public void setGatewayResponse(CreditCardGatewayResponse gatewayResponse) {
            this.gatewayResponse = gatewayResponse;
        }

        public void setCardDescription(String cardDescription) {
            this.cardDescription = cardDescription;
        }

        public void setPassengers(List<Passenger> passengers) {
            this.passengers = passengers;
        }

        public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
            this.paymentMethods = paymentMethods;
        }

        public void setSelectedPassengers(List<BasePassengerWrapper> selectedPassengers) {
            this.selectedPassengers = selectedPassengers;
        }

        public void setSelectedPaymentMethod(PaymentMethod paymentMethod) {
            this.selectedPaymentMethod = paymentMethod;
        }

        /**
         * False for a null list and for zero or one entries; two methods give true, which routes
         * through PaymentMethodSelectionFragment and turns off the guest selection warning.
         */
        public boolean hasMultiplePaymentMethods() {
            return paymentMethods != null && paymentMethods.size() > 1;
        }
    }

    /**
     * Gives null when no CreditCardFragment sits at or above fragment.
     */
    public static CreditCardState getState(Fragment fragment) {
        CreditCardFragment host = findHost(fragment);
        if (host != null)
            return host.state;
        else
            return null;
    }

    // Walks up the parent chain until the hosting credit card fragment is found.
    public static CreditCardFragment findHost(Fragment fragment) {
        // A CreditCardFragment passed in counts as its own host before any parent is checked.
        if (fragment instanceof CreditCardFragment)
            return (CreditCardFragment) fragment;
        do {
            fragment = fragment.getParentFragment();
            if (fragment == null)
                return null;
            else if (fragment instanceof CreditCardFragment)
                return (CreditCardFragment) fragment;
        } while (true);
    }

    /**
     * A null mates becomes an empty TravelMates, and the logged account's identity is added in
     * both cases.
     */
    public static CreditCardFragment createInstance(TravelMates mates, List<PaymentMethod> paymentMethods) {
        if (mates == null)
            mates = new TravelMates();
        mates.add(MscApplication.getLoggedAccount().identity);

        CreditCardFragment fragment = new CreditCardFragment();
        fragment.mates = mates;
        fragment.paymentMethods = paymentMethods;
        return fragment;
    }

    // True when no mate other than the main passenger is missing a credit card.
    private boolean allMatesHaveCreditCard(TravelMates mates) {
        // With a single mate the loop is skipped and the result is true.
        if (mates.size() == 1)
            return true;
        String mainPassengerId = state.getPassengerWrapper().getPassenger().getPassengerId();
        // The main passenger's own missing card is ignored: with main (no card), B and C (both
        // with cards) the result is true, while B lacking a card gives false and guest selection
        // is shown.
        for (PassengerWrapper wrapper : mates.getChildren())
            if (wrapper.thereIsNotCreditCard()) {
                if (!mainPassengerId.equals(wrapper.getPassenger().getPassengerId()))
                    return false;
            }
        return true;
    }

    /**
     * On success a null or empty message opens the final screen with the state's pending flag, and
     * a non-empty one is shown on the pending screen; on failure the message goes to the error
     * screen.
     */
    public void showResult(boolean success, String message) {
        if (success) {
            if (TextUtils.isEmpty(message))
                showChildFragment(CreditCardRegisterFinalFragment.createInstance(state.isPending()));
            else
                showChildFragment(CreditCardRegisterPendingFragment.createInstance(message));
        } else {
            showChildFragment(CreditCardErrorFragment.newInstance(message));
        }
    }

    @Override
    public void onClose() {
        FragmentUtils.requestFocusOnUiThread(this);
        hideKeyboard();
    }

    @Override
    public void onCloseAll() {
        super.onCloseAll();
        FragmentUtils.requestFocusOnUiThread(this);

        KeyboardUtils.hideKeyboard(getActivity());

        // The deepest visible descendant is handed to popParentFragment; with none visible only
        // the keyboard is hidden.
        Fragment child = FragmentUtils.findDeepestVisible(this);
        if (child != null)
            FragmentHelper.popParentFragment((BaseFragment) child);
        else
            hideKeyboard();
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return null;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_credit_card_master, container, false);
    }

    @Nullable
    @Override
    public CrewFragment.TabSection getTabSection() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs only when isStopped() is true; otherwise the existing state and child screens
        // are left as they are.
        if (!isStopped())
            return;

        state = new CreditCardState(mates);
        state.setPaymentMethods(paymentMethods);
        // The main passenger id used by allMatesHaveCreditCard comes from this wrapper.
        state.setPassengerWrapper(new BasePassengerWrapper(MscApplication.getLoggedAccount().identity));
        boolean multiplePaymentMethods = state.hasMultiplePaymentMethods();

        if (allMatesHaveCreditCard(mates)) {
            // No guest choice is needed, so every mate, the main passenger included, becomes the
            // selection.
            state.setSelectedPassengers(new ArrayList<>(mates.getChildren()));

            // Two or more methods go to the picker; one or none starts the gateway with the state
            // as prepared here.
            if (multiplePaymentMethods)
                showChildFragment(PaymentMethodSelectionFragment.createInstance());
            else
                CreditCardFlow.startCreditCardGateway(state, this);

        } else
            showChildFragment(CreditCardGuestSelectionFragment.createInstance());
    }
}
