/*
 * Starts the credit-card gateway and opens its web page. startCreditCardGateway builds a request
 * from the selected passengers' ids and hands it to GatewayRequestListener. That listener chains
 * an internet-package login through GatewayLoginListener, which calls handleGatewayResponse
 * whether the login succeeds or fails. handleGatewayResponse records the response and passengers
 * in the shared CreditCardState, then navigates to the redirect URL.
 */
package app.features;

import app.account.ShipApiClient;
import app.base.BaseContainerFragment;
import app.common.BaseFragment;
import app.creditcard.CreditCardFragment;
import app.creditcard.CreditCardWebviewFragment;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.creditCard.CreditCardGatewayRequest;
import com.accenture.msc.model.creditCard.CreditCardGatewayResponse;
import com.accenture.msc.model.passenger.BasePassengerWrapper;
import com.accenture.msc.model.passenger.Passenger;

import java.util.ArrayList;
import java.util.List;

public class CreditCardFlow {

    /**
     * Stores the gateway response and replaces the state's passenger list with the unwrapped
     * selected passengers, in selection order. A container fragment pushes the web view as its new
     * root; any other fragment navigates to it with result handling.
     */
    static void handleGatewayResponse(BaseFragment<ShipApiClient> callback, CreditCardFragment.CreditCardState state, CreditCardGatewayResponse gatewayResponse) {
        state.setGatewayResponse(gatewayResponse);
        List<Passenger> selected = new ArrayList<>();
        for (BasePassengerWrapper bpw : state.getSelectedPassengers()) {
            selected.add(bpw.getPassenger());
        }
        state.setPassengers(selected);
        if (callback instanceof BaseContainerFragment) {
            ((BaseContainerFragment)callback).pushRootFragment(CreditCardWebviewFragment.newInstance(gatewayResponse.getRedirectURL()));
        } else {
            FragmentUtils.navigateWithResultSimple(callback, CreditCardWebviewFragment.newInstance(gatewayResponse.getRedirectURL()));
        }
    }

    public static void startCreditCardGateway(CreditCardFragment.CreditCardState state, BaseFragment<ShipApiClient> callback) {
        // request the start of the credit card gateway
        List<String> passengerIds = new ArrayList<>();
        for (BasePassengerWrapper bpw : state.getSelectedPassengers()) {
            passengerIds.add(bpw.getPassenger().getPassengerId());
        }

        final CreditCardGatewayRequest request = new CreditCardGatewayRequest(passengerIds, CreditCardGatewayRequest.CCGatewayStage.INIT);

       // The same fragment is passed twice: once as the owner of the spinner and once as the
       // fragment the chained listeners use later for navigation and for the presenter.
       new GatewayRequestListener(callback, callback, request, state).start();
    }
}
