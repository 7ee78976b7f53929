/*
 * Token-refresh request for the system token. A refresh need triggers the file helper's
 * fetchSystemToken with this request. An auth failure is logged and forwarded to the wrapped
 * request's error listener when that request exposes one.
 */
package auth;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.security.SystemToken;

import app.net2.RequestFactory;
import app.net2.TokenRefreshRequest;
import app.request.GenericRequest;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import app.network.Presenter;

public class RefreshSystemTokenRequest extends TokenRefreshRequest<SystemToken> {

    public RefreshSystemTokenRequest(RetryPolicy method, RequestFactory request, Presenter presenter) {
        super(method, request, presenter);
    }

    @Override
    protected void onTokenRefreshRequired() {
        Logger2.warnWithTag("RefreshSystemToken", "Refresh System Token! Start call");
        MscApplication.getFileHelper().fetchSystemToken(this);
    }

    @Override
    protected void onAuthFailure(final VolleyError error) {
        Logger2.warnWithTag("RefreshSystemToken", "Error on Refresh System Token!");
        try {
            // Only a GenericRequest gives access to an error listener here. Any other request
            // type, or a null listener, leaves the failure logged only.
            if (request instanceof GenericRequest && ((GenericRequest) request).getErrorListener() != null) {
                ((GenericRequest) request).getErrorListener().onErrorResponse(error);
            }
        } catch (Exception e) {
            // Any exception thrown while delivering the error is caught and logged here, so it
            // does not escape the failure callback.
            Logger2.errorWithTag("RefreshSystemToken", "Error on show Message:", e);
        }
    }
}
