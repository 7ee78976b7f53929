/*
 * First step of the card gateway: sends the gateway request through the configured strategy and,
 * on response, starts GatewayLoginListener with itself as the source of fragment and state.
 */
package app.features;

import app.common.BaseFragment;
import app.account.ShipApiClient;
import app.creditcard.CreditCardFragment;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.creditCard.CreditCardGatewayRequest;
import com.accenture.msc.model.creditCard.CreditCardGatewayResponse;

class GatewayRequestListener extends SpinnerRequestListener<CreditCardGatewayResponse> {

    /**
     * Shared with GatewayLoginListener, which reads callback and state when the flow finishes.
     */
    final BaseFragment callback;
    final CreditCardGatewayRequest request;
    final CreditCardFragment.CreditCardState state;

    /**
     * The first fragment owns the spinner; the second is the one stored for the presenter and for
     * navigation.
     */
    GatewayRequestListener(BaseFragment callback, BaseFragment fragment, CreditCardGatewayRequest request, app.creditcard.CreditCardFragment.CreditCardState state) {
        super(callback);
        this.callback = fragment;
        this.request = request;
        this.state = state;
    }

    @Override
    public void onResponse(CreditCardGatewayResponse response) {
        super.onResponse(response);

        // This listener is passed along so the login step can reach the stored fragment and
        // CreditCardState.
        new GatewayLoginListener(this, callback, response).start();
    }

    @Override
    protected boolean submit() {
        MscApplication.getConfiguration().getStrategy().requestCreditCardGateway((ShipApiClient) callback.getPresenter(), request, this);
        return true;
    }
}
