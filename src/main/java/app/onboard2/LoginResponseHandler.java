/*
 * Handles a login response. Any status other than LOGIN_NEED, or a null response, goes straight to
 * the callback. LOGIN_NEED instead triggers a login through the URL in the response, whose result
 * LoginRetryHandler handles using this handler's service and callback.
 */
package app.onboard2;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.RequestResult;
import com.android.volley.Response;

class LoginResponseHandler extends ErrorAwareListener<LoginInternetPackage> {

    final InternetPackageService service;
    final Response.Listener<LoginInternetPackage> callback;

    LoginResponseHandler(InternetPackageService service, Class responseClass, Response.ErrorListener errorAware, Response.Listener<LoginInternetPackage> callback) {
        super(responseClass, errorAware);
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(LoginInternetPackage loginInternetPackage) {
        if (loginInternetPackage == null || !LoginInternetPackage.Status.LOGIN_NEED.equals(loginInternetPackage.getStatus())) {
            callback.onResponse(loginInternetPackage);
            return;
        }
        // callback is cast to ErrorListener for the retry's error path; loginWithRetry passes one
        // object as both listeners, which makes the cast hold.
        service.loginViaUrl(new LoginRetryHandler(this, RequestResult.class, (Response.ErrorListener) callback, loginInternetPackage), loginInternetPackage);
    }
}
