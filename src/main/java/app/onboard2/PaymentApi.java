/*
 * Builds credit-card registration, deposit and travel-mate requests and hands each to the
 * inherited dispatch, using the caller's callback as both success and error listener. Card
 * registration has a gateway side (an init call and a request call on the valretia keys) and an
 * onboard side (a request call and a commit call on the onboard keys). The class keeps no state
 * and does not enforce any order between these calls.
 */
package app.onboard2;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.creditCard.CreditCardGatewayRequest;
import com.accenture.msc.model.creditCard.CreditCardGatewayResponse;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.accenture.msc.model.personalinfo.billing.Deposit;
import com.accenture.msc.model.personalinfo.billing.PaymentMethod;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.request.ArrayRequest;
import app.request.MappedRequest;

import com.android.volley.Response;

import app.network.Component;

/**
 * Valretia endpoints go through ArrayRequest and onboard endpoints through MappedRequest, each
 * paired with its own configuration key.
 */
public class PaymentApi extends RequestDispatcher {

    public PaymentApi(Component request, Object caller, ShipApiClient shipApiClient) {
        super(request, caller, shipApiClient);
    }

    public <T extends Response.Listener<BillingCompact> & Response.ErrorListener>
    void requestValretiaCreditCardRegistration(CreditCardGatewayRequest request , T callback) {

        String postUrl = MscApplication.getConfiguration().getUrl("valretia_cc_register_request");

        // The CreditCardGatewayRequest is sent as the body here, whereas the valretia init call
        // sends only a URL.
        dispatch(new ArrayRequest<>( request, postUrl, BillingCompact.class, null, callback, callback));
    }

    public <T extends Response.Listener<BillingCompact> & Response.ErrorListener>
    void registerCreditCardCommit(CreditCardGatewayRequest commitRequest, T callback) {
        String postUrl = MscApplication.getConfiguration().getUrl("onboard_cc_register_commit");
        dispatch(new MappedRequest<>(commitRequest, postUrl, BillingCompact.class, null, callback, callback));
    }

    public <T extends Response.Listener<Deposit> & Response.ErrorListener> void getAlipayAmounts(final PaymentMethod method, T callback) {
        // method.getCode() is passed to getUrl as an extra argument, so method must not be null.
        String getUrl = MscApplication.getConfiguration().getUrl("onboard_get_alipay_amounts", method.getCode());
        dispatch(new MappedRequest<>(getUrl, Deposit.class, null, callback, callback));
    }

    public <T extends Response.Listener<CreditCardGatewayResponse> & Response.ErrorListener>
    void initValretiaCreditCardRegistration(CreditCardGatewayRequest request, T callback) {

        // Of the whole request only getPassengerOwner() is used, and only as an argument to
        // getUrl; no body is sent.
        String getUrl = MscApplication.getConfiguration().getUrl("valretia_cc_register_init_request", request.getPassengerOwner());
        dispatch(new ArrayRequest<>(getUrl, CreditCardGatewayResponse.class, null, callback, callback));
    }

    public <T extends Response.Listener<CreditCardGatewayResponse> & Response.ErrorListener>
    void requestCreditCardRegistration(T callback) {
        String getUrl = MscApplication.getConfiguration().getUrl("onboard_cc_register_request");
        // The onboard registration request takes no input at all; only the commit step carries a
        // CreditCardGatewayRequest.
        dispatch(new MappedRequest<>(getUrl, CreditCardGatewayResponse.class, null, callback, callback));
    }

    public <T extends Response.Listener<TravelMates> & Response.ErrorListener>
    void getCreditCardTravelMates(T listener) {

        String datagetUrl = MscApplication.getConfiguration().getUrl("onboard_get_credit_card_travel_mates");

        dispatch(new MappedRequest<>(datagetUrl, TravelMates.class, null, listener, listener));
    }

}
