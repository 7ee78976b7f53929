/*
 * Receives the result of the login-URL request made after a LOGIN_NEED status and finishes the
 * login flow started by LoginResponseHandler, using that handler's service and callback.
 */
package app.onboard2;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.RequestResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginRetryHandler extends ErrorAwareListener<RequestResult> {

    final LoginResponseHandler handler;
    final LoginInternetPackage loginPackage;

    LoginRetryHandler(LoginResponseHandler handler, Class responseClass, Response.ErrorListener errorAware, LoginInternetPackage loginPackage) {
        super(responseClass, errorAware);
        this.handler = handler;
        this.loginPackage = loginPackage;
    }

    @Override
    public void onResponse(RequestResult requestResult) {
        // On success the login is requested once more with the original callback directly, not
        // with a new LoginResponseHandler, so a second LOGIN_NEED reaches the caller as is.
        handler.service.performLogin((Response.Listener<LoginInternetPackage> & Response.ErrorListener) handler.callback);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is logged, then reported with null. The caller still gets the earlier LOGIN_NEED
        // response, so it can act on that status.
        Logger2.logException(error);
        super.onErrorResponse(null);
        handler.callback.onResponse(loginPackage);
    }

}
