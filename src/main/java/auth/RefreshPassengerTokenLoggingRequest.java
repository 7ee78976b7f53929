package auth;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.security.SystemToken;

import app.net2.TokenRefreshRequest;
import app.net2.TypedRequest;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import app.network.Presenter;

/**
 * TypedRequest variant that logs at debug level and refreshes through
 * fetchPassengerTokenWithLogging.
 */
public class RefreshPassengerTokenLoggingRequest extends TokenRefreshRequest<SystemToken>{

    public RefreshPassengerTokenLoggingRequest(RetryPolicy method, TypedRequest request, Presenter presenter){
        super(method, request, presenter);
    }

    @Override
    protected void onTokenRefreshRequired() {
        Logger2.debugWithTag("RefreshPassengerToken", "Refresh Passenger Token! Start call");
        MscApplication.getFileHelper().refreshSystemTokenForStrategy(this);
    }

    @Override
    protected void onAuthFailure(final VolleyError error) {
        // The failure is logged with the error text; after a 401 the wrapped request's error
        // listener learns that the refresh failed, other errors reach it from Volley.
        Logger2.debugWithTag("RefreshPassengerToken", "Error on Refresh Passenger Token! " + error);
        if (requestParams != null) {
            requestParams.onErrorResponse(error);
        }
    }
}
