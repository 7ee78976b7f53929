/*
 * Sends login and token requests and saves their results into application state. Three methods
 * post to the same refresh_token URL and differ in request class, args and how the reply is saved:
 * refreshToken updates the token, refreshSessionToken saves it with null in place of the logged
 * account, and renewToken stores it. After saving, each calls back with null, so the SystemToken
 * callback acts only as a completion signal. loginCrew stores the logged account before forwarding
 * the response, and requestCrewWeather fetches weather for a given date.
 */
package app.onboard2;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.login.CrewLoginData;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.login.RefreshTokenResponse;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.security.LoginData;
import com.accenture.msc.model.security.SystemToken;
import com.accenture.msc.model.weather.WeatherOnBoard;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.network.Component;
import app.navigation.DateUtils;
import app.network2.JsonRequest;
import app.request.GenericRequest;
import app.request.ListRequest;
import app.request.MappedRequest;

import com.android.volley.Response;

import java.util.Date;

public class LoginRequests extends RequestDispatcher {
    public LoginRequests(Component component, Object key, ShipApiClient shipApiClient) {
        super(component, key, shipApiClient);
    }

    /**
     * Logs the success and updates the stored refresh token before signalling completion with
     * null.
     */
    private static void onRefreshSuccess(Response.Listener callback, RefreshTokenResponse refreshTokenResponse) {
        Logger2.warnWithTag("LOGIN", "Refresh token is successfull");
        MscApplication.updateRefreshToken(refreshTokenResponse);
        callback.onResponse(null);
    }

    /**
     * Success path of refreshSessionToken; saves rather than updates the token, then also answers
     * with null.
     */
    private static void saveRefreshedToken(Response.Listener callback, RefreshTokenResponse refreshTokenResponse) {
        MscApplication.saveRefreshToken(refreshTokenResponse);
        callback.onResponse(null);
    }

    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<SystemToken> & Response.ErrorListener> void refreshToken(LoginData loginData, T callback) {

        String url = MscApplication.getConfiguration().getUrl("refresh_token");


        JsonRequest r = new ListRequest<>(loginData, url,
                RefreshTokenResponse.class, null,
                refreshTokenResponse -> onRefreshSuccess(callback, refreshTokenResponse), callback
        );
        // The logged account is read when the request is built, not when it is sent.
        r.setArgs(MscApplication.getLoggedAccount(), loginData);
        enqueue(r);
    }

    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<SystemToken> & Response.ErrorListener> void refreshSessionToken(LoginData loginData, T callback) {

        String url = MscApplication.getConfiguration().getUrl("refresh_token");

        JsonRequest r = new GenericRequest<>(loginData, url,
                RefreshTokenResponse.class, null,
                refreshTokenResponse -> saveRefreshedToken(callback, refreshTokenResponse), callback
        );
        // Passes null where refreshToken and renewToken pass the logged account.
        r.setArgs(null, loginData);
        enqueue(r);
    }


    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void loginCrew(CrewLoginData loginData, T callback) {

        String url = MscApplication.getConfiguration().getUrl("onboard_login_by_board_cc");

        JsonRequest<LoginResponse> r = new ListRequest<>(loginData, url,
                LoginResponse.class, null, new ErrorAwareListener<LoginResponse>(LoginResponse.class, callback) {
            @Override
            public void onResponse(LoginResponse response) {
                // The last log date is copied from the response's login date before storing, so
                // the stored account carries it.
                LoggedAccount loggedAccount = response.getLoggedAccount();
                loggedAccount.setLastLogDate(response.getLoginDate());

                Passenger p = loggedAccount.identity;
                // Tracking runs only when the account has an identity; a null identity skips it
                // but the account is still stored.
                if (p != null) {
                    MscApplication.trackPiwikEvent(p.getPassengerId());
                }
                // Stored before callback runs, so code reacting to the response already sees the
                // new logged account.
                MscApplication.storeLoggedAccount(loggedAccount);
                callback.onResponse(response);
            }
        }, callback
        );
        // getLoggedAccount is read while the request is built, so it returns the account held
        // before this login completes.
        r.setArgs(MscApplication.getLoggedAccount(), loginData);
        enqueue(r);
    }

    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<WeatherOnBoard> & Response.ErrorListener> void requestCrewWeather(Date onDate, T callback) {

        // The date is formatted with DateUtils' compact format and substituted into the configured
        // URL.
        String url = MscApplication.getConfiguration().getUrl("onboard_weather_crew",
                new Object[]{DateUtils.getCompactFormat().format(onDate)}
        );

        JsonRequest<WeatherOnBoard> r = new MappedRequest<>(
                url, WeatherOnBoard.class, null, callback, callback
        );
        // The current language code is set as the request's args.
        r.setArgs(MscApplication.getLanguageCode());
        enqueue(r);
    }

    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<SystemToken>
            & Response.ErrorListener> void renewToken(final LoginData loginData, T callback) {
        String url = MscApplication.getConfiguration().getUrl("refresh_token");

        JsonRequest r = new ListRequest<>(loginData, url,
                RefreshTokenResponse.class, null, new ErrorAwareListener<RefreshTokenResponse>(RefreshTokenResponse.class, callback) {
            @Override
            public void onResponse(RefreshTokenResponse response) {
                // Stores the token and calls back with null; the separate error listener is
                // callback itself.
                MscApplication.storeRefreshToken(response);
                callback.onResponse(null);
            }
        }, callback
        );
        r.setArgs(MscApplication.getLoggedAccount(), loginData);
        enqueue(r);
    }
}
