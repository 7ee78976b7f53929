/*
 * Obtains, refreshes and stores the tokens used for authenticated calls, keeping them encrypted in
 * shared preferences and reading them back through static getters. Three request paths (fetching a
 * system token, refreshing the access token, refreshing with login credentials) each queue callers
 * in their own list behind a busy flag, so concurrent callers share one request and are all
 * answered when it completes or fails, after which the list is replaced and the flag cleared. The
 * configuration strategy decides how tokens are fetched and whether refresh tokens are supported,
 * and the ShipApiClient is created lazily for the requests. Expiry checks compare the logged
 * account's last refresh date with its expiry periods and send the user back to login when the
 * refresh token has lapsed.
 */
package app.session;

import android.app.Activity;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.SplashActivity;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.login.RefreshTokenResponse;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.security.LoginData;
import com.accenture.msc.model.security.SystemToken;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.account.TaggedRequest;
import app.common.BaseApplication;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.onboard2.LoginService;

import dialog.DialogRouter;

import com.android.volley.VolleyError;

import app.network.PresenterOwner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SystemTokenManager extends ActivityTracker implements PresenterOwner<ShipApiClient> {

    /**
     * While set, new fetchSystemToken callers only join systemTokenCallbacks instead of sending
     * another request.
     */
    private boolean fetchingSystemToken = false;

    /**
     * Busy flag for refreshAccessToken; also cleared when a system token fetch finishes.
     */
    private boolean refreshingAccessToken = false;

    /**
     * Busy flag for refreshWithLoginCredentials; also cleared when a system token fetch finishes.
     */
    private boolean refreshingCredentials = false;

    /**
     * Callers waiting on the running request of each path; every list is replaced with a new one,
     * not cleared, after it has been answered.
     */
    private List<ErrorAwareListener<SystemToken>> systemTokenCallbacks = new ArrayList<>();

    private List<ErrorAwareListener<SystemToken>> accessTokenCallbacks = new ArrayList<>();

    private List<ErrorAwareListener<SystemToken>> credentialCallbacks = new ArrayList<>();

    /**
     * Stamped whenever a token or refresh response is saved; null means none saved in this
     * process, which isLastRefreshExpired treats as expired.
     */
    private Date lastRefreshTime = null;

    private ShipApiClient presenter;

    public SystemTokenManager(MscApplication application) {
        super(application);
    }

    /**
     * A stored system token answers at once with a token rebuilt from preferences; otherwise a
     * fetch is started or joined.
     */
    public void requestSystemToken(ErrorAwareListener<SystemToken> callback) {
        String systemToken = getSystemToken();
        if (systemToken == null) {
            fetchSystemToken(callback);
        } else {
            callback.onResponse(buildSystemToken());
        }
    }

    /**
     * Every part is read from preferences, so the result reflects only what saveSystemToken or
     * saveRefreshResponse last wrote.
     */
    public static SystemToken buildSystemToken(){
        return new SystemToken(SystemTokenManager.getSystemToken(), SystemTokenManager.getTokenExpiresIn())
                .setRefreshToken(MscApplication.getCryptoHelper().decrypt(BaseApplication.getPreferences().getString("com.accenture.msc.business.REFRESH_SYSTEM_TOKEN", null)))
                .setAccessToken(getAccessToken());
    }

    /**
     * With no logged account or account data there is nothing to refresh and the callback gets
     * null. Otherwise the elapsed seconds since lastRefreshDate decide: a missing date, a negative
     * difference or a lapsed refresh token redirect to login without calling back; a lapsed access
     * token triggers a refresh; anything else gives null. Example: tokenExpiresIn 3600,
     * refreshTokenExpiresIn 86400 and 5000 seconds elapsed refresh the access token.
     */
    public void refreshIfExpired(final ErrorAwareListener<SystemToken> callback) {
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        if (loggedAccount == null || loggedAccount.mscAccount == null) {
            callback.onResponse(null);
        } else {
            if (loggedAccount.mscAccount.lastRefreshDate == null) {
                redirectToLogin();
                return;
            }

            long secondsDifference = DateUtils.secondsBetween(new Date(), loggedAccount.mscAccount.lastRefreshDate);
            if (secondsDifference < 0) {
                redirectToLogin();
                return;
            }

            if (secondsDifference >= loggedAccount.mscAccount.refreshTokenExpiresIn) {
                redirectToLogin();
            } else if (secondsDifference >= loggedAccount.mscAccount.tokenExpiresIn) {
                //token is expired we can refresh it
                refreshAccessToken(callback);
            } else {
                callback.onResponse(null);
            }
        }
    }

    /**
     * Same timing test as refreshIfExpired but without side effects; -1 in either expiry period
     * means the periods are unknown and no refresh is reported. Example: tokenExpiresIn 3600 with
     * exactly 3600 seconds elapsed gives true, as the check is inclusive.
     */
    public boolean needsRefresh() {
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        if (loggedAccount == null || loggedAccount.mscAccount == null) {
            return false;
        } else {
            if (loggedAccount.mscAccount.lastRefreshDate == null) {
                return false;
            }
            if (loggedAccount.mscAccount.refreshTokenExpiresIn != -1 && loggedAccount.mscAccount.tokenExpiresIn != -1) {
                long secondsDifference = DateUtils.secondsBetween(new Date(), loggedAccount.mscAccount.lastRefreshDate);

                return secondsDifference >= loggedAccount.mscAccount.refreshTokenExpiresIn || secondsDifference >= loggedAccount.mscAccount.tokenExpiresIn || secondsDifference < 0;
            }
        }
        return false;
    }

    /**
     * With no stored expiry getTokenExpiresIn is -1, so any non-negative elapsed time counts as
     * expired.
     */
    public boolean isLastRefreshExpired() {
        if(lastRefreshTime == null){
            return true;
        }
        long secondsDifference = DateUtils.secondsBetween(new Date(), lastRefreshTime);
        return secondsDifference >= getTokenExpiresIn() || secondsDifference < 0;
    }

    /**
     * On the splash screen it logs out and continues into the main activity; on any other activity
     * it hands a plain VolleyError to the theme helper for display.
     */
    private void redirectToLogin(){
        if(getCurrentActivity() instanceof SplashActivity) {
            LoginService.logout();
            ((SplashActivity) getCurrentActivity()).startMainActivity();
        } else {
            MscApplication.getThemeHelper().show(getCurrentActivity(), new VolleyError(), null);
        }
    }

    /**
     * Uses the refresh-token path when the logged account has a refresh token, otherwise fetches a
     * new system token.
     */
    public void refreshSystemToken(ErrorAwareListener<SystemToken> callback) {
        SystemToken systemToken = buildSystemToken();
        LoggedAccount logged = MscApplication.getLoggedAccount();
        if (systemToken == null) {
            Logger2.warnWithTag("Bearer", "start Refresh token System - system");
            fetchSystemToken(callback);
        } else if ((logged != null && logged.getRefreshToken() != null)) {
            refreshAccessToken(callback);
        } else {
            Logger2.warnWithTag("Bearer", "start Refresh token System - system");
            fetchSystemToken(callback);
        }
    }

    /**
     * Strategies that support refresh tokens refresh the access token; others obtain a new token
     * through fetchNewSystemToken.
     */
    public void refreshSystemTokenForStrategy(final ErrorAwareListener<SystemToken> callback) {
        if(MscApplication.getConfiguration().getStrategy().supportsRefreshToken()) {
            refreshAccessToken(callback);
        }
        else{
            fetchNewSystemToken(callback);
        }
    }

    /**
     * The callback is queued before the busy check, so a caller arriving during a refresh just
     * waits for its result. Requires a logged account; without a guardianAngel, or without the
     * refresh token the chosen login type needs, every queued caller gets an error at once.
     */
    public void refreshWithLoginCredentials(final ErrorAwareListener<SystemToken> callback) {
        credentialCallbacks.add(callback);
        if (refreshingCredentials) {
            return;
        }
        refreshingCredentials = true;
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();

        if (loggedAccount.guardianAngel != null) {
            // Built with the first caller's error manager; forwards the one result to every queued
            // caller, then resets the queue and flag.
            final ErrorAwareListener<SystemToken> loginListener = new ErrorAwareListener<SystemToken>(SystemToken.class, callback.getErrorManager()) {
                @Override
                public void onResponse(SystemToken response) {
                    for (ErrorAwareListener<SystemToken> item : credentialCallbacks) {
                        if (item != null)
                            item.onResponse(response);
                    }
                    credentialCallbacks = new ArrayList<>();
                    refreshingCredentials = false;
                }

                @Override
                public void onErrorResponse(VolleyError response) {
                    super.onErrorResponse(response);
                    for (ErrorAwareListener<SystemToken> item : credentialCallbacks) {
                        if (item != null)
                            item.onErrorResponse(response);
                    }
                    refreshingCredentials = false;
                    credentialCallbacks = new ArrayList<>();
                }
            };

            // Accounts with a fidelio login refresh through refreshToken with the fidelio refresh
            // token; others use refreshSessionToken with the guardianAngel's refresh token.
            if(loggedAccount.hasFidelioLogin()){
                if (loggedAccount.fidelioAccount.refreshToken != null) {
                    LoginData data = new LoginData();
                    data.setRefreshToken(loggedAccount.fidelioAccount.refreshToken);
                    data.setLoginTypeEnum(LoginTypeResponse.LoginTypeEnum.REFRESH_LOGIN);
                    getPresenter().getSafetyInfo().refreshToken(data, loginListener);

                } else {
                    MscApplication.getThemeHelper().show(getCurrentActivity(), new VolleyError(), null);
                    failCredentialCallbacks();
                }
            } else {
                if (loggedAccount.guardianAngel.getRefreshToken() != null) {
                    LoginData data = new LoginData();
                    data.setRefreshToken(loggedAccount.guardianAngel.getRefreshToken());
                    data.setLoginTypeEnum(LoginTypeResponse.LoginTypeEnum.REFRESH_LOGIN);
                    getPresenter().getSafetyInfo().refreshSessionToken(data, loginListener);
                } else {
                    MscApplication.getThemeHelper().show(getCurrentActivity(), new VolleyError(), null);
                    failCredentialCallbacks();
                }
            }
        } else {
            failCredentialCallbacks();
        }
    }

    /**
     * Swaps in a new list and clears the flag before notifying, so a callback that starts another
     * credential refresh sends a new request instead of joining the failed one.
     */
    private void failCredentialCallbacks() {
        List<ErrorAwareListener<SystemToken>> callbacks = credentialCallbacks;
        credentialCallbacks = new ArrayList<>();
        refreshingCredentials = false;
        for (ErrorAwareListener<SystemToken> item : callbacks) {
            if (item != null)
                item.onErrorResponse(new VolleyError());
        }
    }


    /**
     * With a guardianAngel token the account refreshes by credentials; otherwise a system token is
     * fetched and the caller gets null on success rather than the token, or the error on failure.
     */
    public void fetchNewSystemToken(final ErrorAwareListener<SystemToken> callback) {
        final LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        if (loggedAccount != null && loggedAccount.guardianAngel != null && loggedAccount.guardianAngel.getToken() != null) {
            refreshWithLoginCredentials(callback);
        } else {
            fetchSystemToken(new ErrorAwareListener<SystemToken>(SystemToken.class) {
                @Override
                public void onResponse(SystemToken response) {
                    callback.onResponse(null);
                }

                @Override
                public void onErrorResponse(VolleyError response) {
                    super.onErrorResponse(response);
                    callback.onErrorResponse(response);
                }
            });
        }
    }

    /**
     * Same queue-and-flag pattern as refreshWithLoginCredentials and requires a logged account.
     * Without account data or a refresh token every waiting caller is failed and the user is
     * redirected to login before the queue is reset.
     */
    public void refreshAccessToken(final ErrorAwareListener<SystemToken> callback) {
        accessTokenCallbacks.add(callback);
        if (refreshingAccessToken) {
            return;
        }
        refreshingAccessToken = true;

        final LoggedAccount loggedAccount = MscApplication.getLoggedAccount();

        if (loggedAccount.mscAccount == null || loggedAccount.mscAccount.refreshToken == null) {
            Logger2.warnWithTag("RefreshToken", "No refreshToken context [" + getCurrentActivity() + "]");
            for (ErrorAwareListener<SystemToken> item : accessTokenCallbacks) {
                if (item != null)
                    item.onErrorResponse(new VolleyError());
            }
            redirectToLogin();
            accessTokenCallbacks = new ArrayList<>();
            refreshingAccessToken = false;
            return;
        }

        // Error handling goes to the first caller's error manager, or to the bus for the current
        // activity when it has none.
        DialogRouter errorManager = callback.getErrorManager();
        if (errorManager == null) {
            errorManager = BaseApplication.getBusFor(getCurrentActivity());
        }
        final ErrorAwareListener<SystemToken> refreshListener = new ErrorAwareListener<SystemToken>(SystemToken.class, errorManager) {

            {
                // Errors whose request tags match the listed values are routed to the theme
                // helper.
                onError(TaggedRequest.matchesAny("3", "5", "1"), MscApplication.getThemeHelper());
            }
            @Override
            public void onResponse(SystemToken response) {
                // An exception from a callback ends the loop and is logged, and the reset below
                // still runs so later refreshes are not blocked.
                try {
                    for (ErrorAwareListener<SystemToken> item : accessTokenCallbacks) {
                        if (item != null)
                            item.onResponse(response);
                    }

                } catch (Exception ex) {
                    Logger2.errorWithTag("LoginSystemManager", "Exception: ", ex);
                }
                accessTokenCallbacks = new ArrayList<>();
                refreshingAccessToken = false;
            }

            @Override
            public void onErrorResponse(VolleyError response) {
                super.onErrorResponse(response);
                for (ErrorAwareListener<SystemToken> item : accessTokenCallbacks) {
                    if (item != null)
                        item.onErrorResponse(response);
                }
                refreshingAccessToken = false;
                accessTokenCallbacks = new ArrayList<>();
            }
        };
        LoginData loginData = new LoginData();
        Logger2.warnWithTag("Bearer", "Set Refresh info in loginData");
        loginData.setRefreshToken(loggedAccount.mscAccount.refreshToken);
        loginData.setLoginTypeEnum(LoginTypeResponse.LoginTypeEnum.REFRESH_LOGIN);
        // Accounts without a guardianAngel refresh through the strategy's refreshLogin; others
        // renew through the safety info client.
        if(loggedAccount.guardianAngel == null) {
            MscApplication.getConfiguration().getStrategy().refreshLogin(getPresenter(), loginData, refreshListener);
        } else {
            getPresenter().getSafetyInfo().renewToken(loginData, refreshListener);
        }
    }

    /**
     * Queues the caller and starts a strategy fetch only if none is running. A received token is
     * saved before callers are notified, so they can read it back through the static getters;
     * either outcome also clears the access-token and credential flags.
     */
    public void fetchSystemToken(final ErrorAwareListener<SystemToken> callback) {
        systemTokenCallbacks.add(callback);
        if (fetchingSystemToken) {
            return;
        }
        fetchingSystemToken = true;

        MscApplication.getConfiguration().getStrategy().fetchToken(getPresenter(), new ErrorAwareListener<SystemToken>(SystemToken.class, callback.getErrorManager()) {

            @Override
            public void onResponse(SystemToken systemToken) {
                try {
                    if (systemToken != null) {
                        saveSystemToken(systemToken);
                    }
                    for (ErrorAwareListener<SystemToken> item : systemTokenCallbacks) {
                        if (item != null)
                            item.onResponse(systemToken);
                    }
                } catch (Exception ex) {
                    Logger2.logException(ex);
                }
                fetchingSystemToken = false;
                refreshingAccessToken = false;
                refreshingCredentials = false;
                systemTokenCallbacks = new ArrayList<>();
            }


            @Override
            public void onErrorResponse(VolleyError response) {
                super.onErrorResponse(response);

                // A failure dialog is shown on the current activity only when no caller is waiting
                // to handle the error.
                if (systemTokenCallbacks.isEmpty()) {
                    Activity currentActivity = getCurrentActivity();
                    if (currentActivity != null) {
                        DialogHelper.createBuilder(currentActivity)
                                .setMessage(R.string.login_system_failed)
                                .setPositiveButton(null)
                                .show();
                    }
                }
                for (ErrorAwareListener<SystemToken> item : systemTokenCallbacks) {
                    if (item != null) {
                        item.onErrorResponse(response);
                    }
                }
                fetchingSystemToken = false;
                refreshingAccessToken = false;
                refreshingCredentials = false;
                systemTokenCallbacks = new ArrayList<>();
            }
        });
    }

    /**
     * Stores only what a refresh response carries, the encrypted access token if present and the
     * expiry seconds, then stamps lastRefreshTime; stored system and refresh tokens stay as they
     * were.
     */
    public void saveRefreshResponse(RefreshTokenResponse response) {
        if (response.accessToken != null) {
            Logger2.warn("Bearer: from RefreshSystemToken set AccessToken");
            BaseApplication.getPreferences().edit().putString("com.accenture.msc.business.ACCESS_TOKEN", MscApplication.getCryptoHelper().encrypt(response.accessToken)).apply();
        }

        Logger2.warn("Bearer: from RefreshSystemToken set getExpireInt -> " + response.expiresIn);
        BaseApplication.getPreferences().edit().putInt("com.accenture.msc.business.EXPIRES", response.expiresIn).apply();
        lastRefreshTime = new Date();
    }

    /**
     * Each token part is encrypted and written only when present, so a partial token keeps earlier
     * stored values; the expiry is always written and lastRefreshTime is stamped for
     * isLastRefreshExpired.
     */
    public void saveSystemToken(SystemToken token) {
        if (token.getAccessToken() != null) {
            Logger2.warn("Bearer: set AccessToken");
            BaseApplication.getPreferences().edit().putString("com.accenture.msc.business.ACCESS_TOKEN", MscApplication.getCryptoHelper().encrypt(token.getAccessToken())).apply();
        }
        if (token.getToken() != null) {
            Logger2.warn("Bearer: set SystemToken");
            BaseApplication.getPreferences().edit().putString("com.accenture.msc.business.SYSTEM_TOKEN", MscApplication.getCryptoHelper().encrypt(token.getToken())).apply();
        }

        if (token.getRefreshToken() != null) {
            Logger2.warn("Bearer: set RefreshToken");
            BaseApplication.getPreferences().edit().putString("com.accenture.msc.business.REFRESH_SYSTEM_TOKEN", MscApplication.getCryptoHelper().encrypt(token.getRefreshToken())).apply();
        }

        Logger2.warn("Bearer: set getExpireInt -> " + token.getExpireInt());
        BaseApplication.getPreferences().edit().putInt("com.accenture.msc.business.EXPIRES", token.getExpireInt()).apply();
        lastRefreshTime = new Date();
    }

    /**
     * Created on first use from the legacy config for this owner and reused afterwards.
     */
    public final ShipApiClient getPresenter() {
        if(presenter == null){
            presenter = MscApplication.getLegacyConfigFor(this);
        }
        return presenter;
    }


    /**
     * Reads values from the current configuration strategy on each call instead of storing them;
     * getSystemInfo returns the strategy client id.
     */
    public static class TokenInfo {

        public String getStrategyToken() {
            return MscApplication.getConfiguration().getStrategy().getToken();
        }


        public String getSystemInfo() {
            return getStrategyClientId();
        }
    }

    /**
     * Decrypted stored system token; requestSystemToken treats null here as no token and fetches
     * one.
     */
    public static String getSystemToken() {
        return MscApplication.getCryptoHelper().decrypt(BaseApplication.getPreferences().getString("com.accenture.msc.business.SYSTEM_TOKEN", null));
    }

    public static String getAccessToken() {
        return MscApplication.getCryptoHelper().decrypt(BaseApplication.getPreferences().getString("com.accenture.msc.business.ACCESS_TOKEN", null));
    }

    public static String getStrategyIdentifier() {
        return MscApplication.getConfiguration().getStrategy().getIdentifier();
    }

    public static String getStrategyClientId() {
        return MscApplication.getConfiguration().getStrategy().getClientId();
    }

    public static String getStrategyClientSecret() {
        return MscApplication.getConfiguration().getStrategy().getClientSecret();
    }

    /**
     * -1 when no expiry has been saved yet.
     */
    public static int getTokenExpiresIn() {
        return BaseApplication.getPreferences().getInt("com.accenture.msc.business.EXPIRES", -1);
    }
}
