/*
 * Issues the onboard internet-package requests: booking, package lookups, tutorial, paired
 * devices, connection check and login. Each one is built as a MappedRequest from a configured URL
 * key and passed to the inherited dispatch, with the caller's listener taking both result and
 * error. Login is the one multi-step flow: loginWithRetry wraps the listener in
 * LoginResponseHandler, which on a LOGIN_NEED status calls loginViaUrl through LoginRetryHandler
 * and then calls performLogin once more. The connection check writes its result into the session
 * cache before the caller hears of it, and refresh chains login and that check.
 */
package app.onboard2;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.request.MappedRequest;
import app.network.Component;
import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.InternetPackage.InternetPackageBook;
import com.accenture.msc.model.InternetPackage.InternetPackages;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.InternetPackage.PairedDevices;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.accenture.msc.model.RequestResult;
import com.android.volley.Response;

public class InternetPackageService extends RequestDispatcher {

    public InternetPackageService(Component component, Object caller, ShipApiClient apiClient) {
        super(component, caller, apiClient);
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void bookInternetPackage(T listener, InternetPackageBook internetPackageBookParameters) {
        // The booking parameters go to MappedRequest ahead of the URL, while the read methods
        // below build their request from the URL alone.
        dispatch(new MappedRequest<>(
                internetPackageBookParameters,
                MscApplication.getConfiguration().getUrl("onboard_internet_package_booking"),
                RequestResult.class,
                null,
                listener,
                listener
        ));
    }

    /**
     * Get internet package Information  from a specific generic packageID
     */
    public <T extends Response.Listener<InternetPackages> & Response.ErrorListener> void getInternetPackageById(String packageID, T listener) {
        // packageID is handed to getUrl as an extra argument, so the configured URL is built for
        // that one package.
        dispatch(new MappedRequest<>(
                MscApplication.getConfiguration().getUrl("onboard_internet_package_by_id", packageID),
                InternetPackages.class,
                null,
                listener,
                listener
        ));
    }

    public <T extends Response.Listener<InternetPackages> & Response.ErrorListener> void getInternetPackagePlan(T listener) {
        dispatch(new MappedRequest<>(
                MscApplication.getConfiguration().getUrl("onboard_internet_package_plan"),
                InternetPackages.class,
                null,
                listener,
                listener
        ));
    }

    public <T extends Response.Listener<Tutorial> & Response.ErrorListener>  void getInternetTutorial(T listener) {
        dispatch(new MappedRequest<>(
                MscApplication.getConfiguration().getUrl("onboard_get_iternet_tutorial"),
                Tutorial.class,
                null,
                listener,
                listener
        ));
    }

    public <T extends Response.Listener<PairedDevices> & Response.ErrorListener> void getPairedDevices(T listener) {
        dispatch(new MappedRequest<>(
                MscApplication.getConfiguration().getUrl("onboard_internet_package_device"),
                PairedDevices.class,
                null,
                listener,
                listener
        ));
    }

    public <T extends Response.Listener<InternetPackages> & Response.ErrorListener> void updateInternetPackage(T listener) {
        dispatch(new MappedRequest<>(
                MscApplication.getConfiguration().getUrl("onboard_internet_package_update"),
                InternetPackages.class,
                null,
                listener,
                listener
        ));
    }

    /**
     * Runs isConnected with a listener that ignores the result, so the call is made only for the
     * session-cache update inside isConnected; errors are left to ErrorAwareListener's own
     * handling.
     */
    public void checkConnected() {
        ErrorAwareListener<LoginInternetPackage.IsConnected> listener = new ErrorAwareListener<LoginInternetPackage.IsConnected>(LoginInternetPackage.IsConnected.class) {
            @Override
            public void onResponse(LoginInternetPackage.IsConnected result) {
                // The connection state is stored by deliverConnected.
            }
        };
        isConnected(listener);
    }

    public <T extends Response.Listener<LoginInternetPackage.IsConnected> & Response.ErrorListener> void isConnected(T listener) {
        // Only the success path is wrapped: a parsed response passes through deliverConnected,
        // while an error goes straight to listener, so a failed check leaves the cached connection
        // state as it was.
        dispatch(new MappedRequest<>(
                MscApplication.getConfiguration().getUrl("onboard_is_connected"),
                LoginInternetPackage.IsConnected.class,
                null,
                connected -> deliverConnected(listener, connected),
                listener
        ));
    }

    private static void deliverConnected(Response.Listener<LoginInternetPackage.IsConnected> listener, LoginInternetPackage.IsConnected connected) {
        // The cache is written before the listener runs, so code the listener triggers already
        // reads the new state.
        MscApplication.getSessionCache().setInternetConnection(connected);
        listener.onResponse(connected);
    }

    /**
     * Logs in with the retry flow and then checks the connection. checkConnected runs on every
     * login response this listener receives: a normal status, a null response, the result of the
     * second login after a LOGIN_NEED, and the original LOGIN_NEED response when the URL login
     * fails. It does not run when a login request itself fails.
     */
    public void refresh() {
        ErrorAwareListener<LoginInternetPackage> listener = new ErrorAwareListener<LoginInternetPackage>(LoginInternetPackage.class) {
            @Override
            public void onResponse(LoginInternetPackage response) {
                checkConnected();
            }
        };
        loginWithRetry(listener);
    }

    public <T extends Response.Listener<LoginInternetPackage> & Response.ErrorListener> void loginWithRetry(T listener) {
        // The same listener is passed as both the error listener and the final callback of
        // LoginResponseHandler.
        performLogin(new LoginResponseHandler(this, LoginInternetPackage.class, listener, listener));
    }

    /**
     * A single login request with no LOGIN_NEED handling; LoginRetryHandler calls this directly
     * for the second attempt, so that attempt is never retried again.
     */
    public <T extends Response.Listener<LoginInternetPackage> & Response.ErrorListener> void performLogin(T listener) {
        dispatch(new MappedRequest<>(
                MscApplication.getConfiguration().getUrl("onboard_internet_package_login"),
                LoginInternetPackage.class,
                null,
                listener,
                listener
        ));
    }

    /**
     * The URL comes from the login response rather than the configuration, so loginInternetPackage
     * must be non-null; LoginResponseHandler only calls this after checking that.
     */
    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void loginViaUrl(T listener, LoginInternetPackage loginInternetPackage) {
        dispatch(new MappedRequest<>(
                loginInternetPackage.getLoginUrl(),
                RequestResult.class,
                null,
                listener,
                listener
        ));
    }

    // The same requests under the names their callers use.

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void book(T listener, InternetPackageBook internetPackageBookParameters) {
        bookInternetPackage(listener, internetPackageBookParameters);
    }
}
