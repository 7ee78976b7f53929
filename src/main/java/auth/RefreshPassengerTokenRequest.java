/*
 * Token-refresh request for the passenger session. When the base class asks for a refresh, it logs
 * and hands itself to the file helper's login-credential refresh. On an auth failure it forwards
 * the error to the wrapped request's parameters.
 */
package auth;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.security.SystemToken;

import app.net2.SecureRequest;
import app.net2.TokenRefreshRequest;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import app.network.Presenter;

public class RefreshPassengerTokenRequest extends TokenRefreshRequest<SystemToken> {

    public RefreshPassengerTokenRequest(RetryPolicy method, SecureRequest request, Presenter presenter)
    {
        super(method, request, presenter);
    }

    @Override
    protected void onTokenRefreshRequired() {
        Logger2.warnWithTag("RefreshPassengerToken", "Refresh Passenger Token! Start call");
        // The request passes itself, so the refresh is tied to this instance.
        MscApplication.getFileHelper().refreshWithLoginCredentials(this);
    }

    @Override
    protected void onAuthFailure(final VolleyError error) {
        // After a 401 the wrapped request's error listener learns that the refresh failed; other
        // errors reach it from Volley.
        Logger2.warnWithTag("RefreshPassengerToken", "Error on Refresh Passenger Token!");
        // requestParams can be null; the failure is then only logged.
        if (requestParams != null) {
            requestParams.onErrorResponse(error);
        }
    }
}
