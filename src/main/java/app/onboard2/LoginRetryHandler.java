package app.onboard2;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.RequestResult;
import j4.p_2;
import j4.u_2;

/**
 * Handles the result of the login-URL call. On success it logs in once more; on failure it answers
 * the caller with the original login response.
 */
class LoginRetryHandler extends ErrorAwareListener<RequestResult> {

    final LoginResponseHandler handler;
    final LoginInternetPackage loginPackage;

    LoginRetryHandler(LoginResponseHandler handler, Class responseClass, p_2.a_2 errorAware, LoginInternetPackage loginPackage) {
        super(responseClass, errorAware);
        this.handler = handler;
        this.loginPackage = loginPackage;
    }

    @Override
    public void onResponse(RequestResult requestResult) {
        // Passes the original callback, not the handler, so the second login is never retried.
        // That gives at most one login-URL call per loginWithRetry.
        handler.service.performLogin((p_2.b_2<LoginInternetPackage> & p_2.a_2) handler.callback);
    }

    @Override
    public void onErrorResponse(u_2 error) {
        // The error is reported first, with null. The caller still gets the earlier LOGIN_NEED
        // response, so it can act on that status.
        super.onErrorResponse(null);
        handler.callback.onResponse(loginPackage);
    }

}
