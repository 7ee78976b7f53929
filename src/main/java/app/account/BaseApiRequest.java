/*
 * Shared base for API clients that may hold a request back until a system or access token has been
 * refreshed, and that can stamp requests with common headers. execute asks the configured strategy
 * which token a request needs. On a token path it returns null and enqueues the request from the
 * refresh callback; otherwise it hands the request straight to the superclass. addCommonHeaders
 * sets language, crew token, ship code, test modes and source channel, and uses getTestModes for
 * the testMode value. ShipApiClient calls addCommonHeaders from its request preparation. A failed
 * token refresh is passed to the request's own error listener.
 */
package app.account;

import android.text.TextUtils;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.security.SystemToken;

import app.network.Component;
import app.network.Presenter;
import app.net2.TokenRefreshRequest;
import app.net2.TypedRequest;
import app.network2.BaseRequest;
import app.request.LocaleProvider;
import auth.RefreshPassengerTokenLoggingRequest;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * Abstract Api class providing common code for targeted API clients.
 */
public abstract class BaseApiRequest extends Presenter {

    public BaseApiRequest(Component context, Object owner) {
        super(context, owner);
    }

    /**
     * Joins the names of the enabled test modes with commas, in a fixed order: safety drill,
     * financial statement, wallet, then drawer. For example, with only the safety drill and drawer
     * flags on, the result is "digitalSafetyDrill,drawer". When no flag is on it returns null
     * rather than an empty string, so callers must check for null; addCommonHeaders does this
     * through TextUtils.isEmpty.
     */
    public static String getTestModes() {
        final StringBuilder queryTestModes = new StringBuilder();

        if (MscApplication.getConfiguration().isDigitalSafetyDrillTestMode()) {
            // A comma is written only when an earlier mode is already in the builder, so the
            // joined value never starts or ends with a comma.
            if (queryTestModes.length() > 0) queryTestModes.append(",");
            queryTestModes.append("digitalSafetyDrill");
        }

        if (MscApplication.getConfiguration().isFinancialStatementTestMode()) {
            if (queryTestModes.length() > 0) queryTestModes.append(",");
            queryTestModes.append("downloadFinancialStatement");
        }

        if (MscApplication.getConfiguration().isDigitalWalletTestMode()) {
            if (queryTestModes.length() > 0) queryTestModes.append(",");
            queryTestModes.append("digitalWallet");
        }

        if (MscApplication.getConfiguration().isDrawerTestMode()) {
            if (queryTestModes.length() > 0) queryTestModes.append(",");
            queryTestModes.append("drawer");
        }

        return queryTestModes.length() > 0 ? queryTestModes.toString() : null;
    }

    /**
     * Token refresh for a request is handled by a RefreshPassengerTokenLoggingRequest, which wraps
     * the original request and receives this client.
     */
    @Override
    protected TokenRefreshRequest createRequest(RetryPolicy retryPolicy, TypedRequest originalRequest) {
        return new RefreshPassengerTokenLoggingRequest(retryPolicy, originalRequest, this);
    }

    /**
     * Executes http request, refreshing and waiting for token requests if necessary.
     *
     * @param request Http request to execute.
     */
    @Override
    public final <T, R extends Request<T>> R execute(final Request<T> request, boolean cache) {
        // The system-token check comes first, so a request that the strategy marks as needing both
        // tokens takes only the system-token path. On either token path the method returns null at
        // once and the request is enqueued later from the callback. Only the direct path returns
        // the superclass's result and passes on the cache flag.
        if (MscApplication.getConfiguration().getStrategy().requiresSystemToken(request)) {
            //wait for system token refresh and then execute the original request
            MscApplication.getFileHelper().refreshSystemToken(new ErrorAwareListener<SystemToken>(SystemToken.class) {

                @Override
                public void onResponse(SystemToken response) {
                    // The request goes to enqueue rather than back through execute, so the token
                    // checks are not run a second time.
                    enqueue(request);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The listener's own error handling runs first. The failure is then passed to
                    // the original request's error listener, so the caller hears about a request
                    // that was never sent.
                    super.onErrorResponse(error);
                    request.getErrorListener().onErrorResponse(error);
                }
            });
        } else if (MscApplication.getConfiguration().getStrategy().requiresAccessToken(request)) {
            //wait for access token refresh and then execute the original request
            MscApplication.getFileHelper().refreshIfExpired(new ErrorAwareListener<SystemToken>(SystemToken.class) {

                @Override
                public void onResponse(SystemToken response) {
                    enqueue(request);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    request.getErrorListener().onErrorResponse(error);
                }
            });
        } else {
            return super.execute(request, cache);
        }
        return null;
    }

    @Override
    protected int getTimeout() {
        // The configured time-out is narrowed to int by a cast before it is returned.
        return (int) MscApplication.getConfiguration().getTimeOut();
    }

    /**
     * Add common headers to {@link BaseRequest} objects.
     * Based on locale, crew token, test configuration and source channel.
     *
     * @param request Request to add headers to.
     */
    public void addCommonHeaders(Request<?> request) {

        // Only BaseRequest instances get headers, because the header map is reached through
        // BaseRequest.getHeaders; any other request is left untouched.
        if (request instanceof BaseRequest) {
            // Accept-Language falls back in three steps: the request's own locale code when it
            // provides one, then the application's country code, then en_GB.
            if (request instanceof LocaleProvider && ((LocaleProvider) request).getLocaleCode() != null) {
                ((BaseRequest) request).getHeaders().put("Accept-Language", ((LocaleProvider) request).getLocaleCode());
            } else if (MscApplication.getCountryCode() != null) {
                ((BaseRequest) request).getHeaders().put("Accept-Language", MscApplication.getCountryCode());
            } else {
                ((BaseRequest) request).getHeaders().put("Accept-Language", "en_GB");
            }

            final LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
            // The crew header is added only when an account is logged in, that account has a
            // guardianAngel, and the guardianAngel holds a crew token. Its value is "Bearer "
            // followed by the token.
            if (loggedAccount != null && loggedAccount.guardianAngel != null && loggedAccount.guardianAngel.getCrewToken() != null) {
                ((BaseRequest) request).getHeaders().put("TokenCrew", "Bearer " + loggedAccount.guardianAngel.getCrewToken());
                Logger2.debugWithTag("TokenCrew", "TokenCrew header set");
            }

            // The shipcode header is sent only in a test configuration, and only when the ship
            // config returns a non-empty code.
            if (MscApplication.getConfiguration().isTest()) {

                String shipCode = MscApplication.getConfiguration().getStrategy().getShipConfig().getHeaderShipCode();
                Logger2.debugWithTag("ShipCode", "shipCode ->"+shipCode);
                if (!TextUtils.isEmpty(shipCode)) {
                    ((BaseRequest) request).getHeaders().put("shipcode", shipCode);
                }
            }

            // A null result from getTestModes counts as empty, so no testMode header is added when
            // no test flag is set.
            final String queryTestModes = BaseApiRequest.getTestModes();
            if (!TextUtils.isEmpty(queryTestModes)) {
                ((BaseRequest) request).getHeaders().put("testMode", queryTestModes);
            }

            // Source-Channel is set to the strategy's channel whenever the strategy reports that
            // it uses one.
            if (MscApplication.getConfiguration().getStrategy().usesSourceChannel()) {
                ((BaseRequest) request).getHeaders().put("Source-Channel", MscApplication.getConfiguration().getStrategy().getSourceChannel());
            }

        }

    }

}
