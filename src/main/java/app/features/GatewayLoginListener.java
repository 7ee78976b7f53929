/*
 * Second step of the card gateway: after the gateway response arrives, it attempts an
 * internet-package login through the configured strategy. Both the success and the error path then
 * call CreditCardFlow.handleGatewayResponse with the saved response, so the web view opens
 * whatever the login result.
 */
package app.features;

import app.account.ShipApiClient;
import com.android.volley.VolleyError;
import app.common.BaseFragment;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.creditCard.CreditCardGatewayResponse;

class GatewayLoginListener extends SpinnerRequestListener<LoginInternetPackage> {
    /**
     * The previous step's listener, read for its fragment and CreditCardState; the gateway
     * response is kept to replay once the login finishes.
     */
    final GatewayRequestListener requestListener;
    final CreditCardGatewayResponse gatewayResponse;

    GatewayLoginListener(GatewayRequestListener requestListener, BaseFragment callback, CreditCardGatewayResponse response) {
        super(callback);
        this.requestListener = requestListener;
        this.gatewayResponse = response;
    }

    @Override
    public void onResponse(LoginInternetPackage internetPackage) {
        super.onResponse(internetPackage);
        CreditCardFlow.handleGatewayResponse(requestListener.callback, requestListener.state, gatewayResponse);
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        // A login error does not stop the payment flow; the base error handling runs with null,
        // and navigation continues as on success.
        super.onErrorResponse(null);
        CreditCardFlow.handleGatewayResponse(requestListener.callback, requestListener.state, gatewayResponse);
    }

    @Override
    protected boolean submit() {
        // Uses the stored fragment's presenter, cast to ShipApiClient, rather than the spinner
        // owner given to the constructor.
        MscApplication.getConfiguration().getStrategy().loginInternetPackage((ShipApiClient) requestListener.callback.getPresenter(), this);
        return true;
    }
}
