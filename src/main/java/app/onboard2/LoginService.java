/*
 * Runs login, token refresh, logout and cruise-linking calls for the account, each sending a
 * request to a URL looked up by key in the configuration and handing the result to a listener that
 * also takes errors. An on-board login passes through handleLoginResponse, which stores the
 * account, reapplies configuration and starts chat login; the caller's listener is then called by
 * ChatLoginCallback, not here. Both logout paths go through clearSession, which resets many static
 * parts of the app. Linking a cruise or updating contact data ignores the server's result and
 * refetches a cruise list instead, and that list is what reaches the callback.
 */
package app.onboard2;

import android.content.res.Resources;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.checkin.ContactsInfo;
import com.accenture.msc.model.checkin.Tickets;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.config.bootstrap.BootstrapConfig;
import com.accenture.msc.model.instantMessaging.LoginChatResponse;
import com.accenture.msc.model.login.LinkCruiseData;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.login.MscAzureAccount;
import com.accenture.msc.model.login.MyCruisesInfo;
import com.accenture.msc.model.login.RefreshTokenResponse;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.security.LoginData;
import com.accenture.msc.model.security.SystemToken;
import com.msccruises.mscforme.R;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.account.TaggedRequest;
import com.android.volley.Response;
import app.session.ChatManager;
import app.common.BaseApplication;
import app.dialog.SessionExpiredHandler;
import app.network2.JsonRequest;
import app.notification.NotificationCenter;
import app.network.Component;
import app.request.ArrayRequest;
import app.request.GenericRequest;
import app.request.UncachedRequest;
import app.session.OceanCayController;
import settings.SettingsHelper;

/**
 * Handles login.
 */
public class LoginService extends RequestDispatcher {

    public LoginService(Component component, Object who, ShipApiClient api) {
        super(component, who, api);
    }

    /**
     * Stores the cruises in the account manager before notifying, so the listener can already read
     * them back from there.
     */
    private static void handleMyCruises(Response.Listener listener, MyCruisesInfo response) {
        MscApplication.getAccountManager().setMyCruisesInfo(response);
        listener.onResponse(response);
    }

    /**
     * Login by booking number that stores the account only when the response reports no more
     * passengers. When more passengers are reported, the response still reaches the listener but
     * nothing is stored. The wrapping ErrorAwareListener is constructed with the caller's
     * listener.
     */
    private <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void doLogin(LoginData loginData, T listener) {
        loginByBookingNumber(loginData, new ErrorAwareListener<LoginResponse>(LoginResponse.class, listener) {
            @Override
            public void onResponse(LoginResponse response) {
                if (!response.hasMorePassengers()) {
                    MscApplication.storeLoggedAccount(response.getLoggedAccount());
                }
                listener.onResponse(response);
            }
        });
    }

    /**
     * The RequestResult is not inspected; isMyCruise only picks which list is fetched: my cruises,
     * which are also stored in the account manager, or linked cruises, which are passed on as they
     * come.
     */
    private <T extends Response.Listener<MyCruisesInfo> & Response.ErrorListener> void handleLinkResult(boolean isMyCruise, MscAzureAccount account, T callback, RequestResult result) {
        if (isMyCruise) {
            fetchMyCruises(account, callback);
        } else {
            fetchLinkedCruises(account, callback);
        }
    }

    /**
     * Only the success path is wrapped; errors go straight to the caller because each request is
     * given the caller as its error listener.
     */
    private <T extends Response.Listener<LoginResponse> & Response.ErrorListener> Response.Listener<LoginResponse> createLoginListener(T callback) {
        return response -> handleLoginResponse(callback, response);
    }

    /**
     * The token is always stored in memory but saved to file only when it has an access token. The
     * listener receives null, not the token or the response.
     */
    private static void handleRefreshResponse(Response.Listener listener, RefreshTokenResponse response) {
        Logger2.warnWithTag("Bearer", "Refresh token is successfull");
        MscApplication.storeRefreshToken(response);
        if (response.accessToken != null) {
            MscApplication.getFileHelper().saveRefreshResponse(response);
        }
        listener.onResponse(null);
    }

    /**
     * Does not call the listener itself: the listener is handed to ChatLoginCallback, which calls
     * it once chat login answers. The account is stored before chat login starts, so the
     * callback's later store, with open chat set, replaces this one. A null identity skips the
     * onboard flag and tracking, but the account is still stored. The internet package refresh is
     * started after chat login and is not waited for.
     */
    private void handleLoginResponse(Response.Listener listener, LoginResponse response) {
        Logger2.warnWithTag("LOGIN", "login is successfull");
        if (response.getLoggedAccount().identity != null) {
            response.getLoggedAccount().identity.setOnboard(true);
            MscApplication.trackPiwikEvent(response.getLoggedAccount().identity.getPassengerId());
        }
        response.getLoggedAccount().setLastLogDate(response.getLoginDate());
        MscApplication.storeLoggedAccount(response.getLoggedAccount());
        MscApplication.getConfiguration().getStrategy().applyLegacyConfig(MscApplication.getLegacyConfig());
        MscApplication.registerConfigListener();
        ChatManager.refreshChatState();
        ChatManager.loginChat(new ChatLoginCallback(this, LoginChatResponse.class, response, listener));
        if (MscApplication.getConfiguration().isInternetPackageEnabled()) {
            MscApplication.getLegacyConfig().getInternetPackageService().refresh();
        }
    }

    /**
     * The update result is ignored; a successful update always leads to a fresh, stored list of my
     * cruises.
     */
    private <T extends Response.Listener<MyCruisesInfo> & Response.ErrorListener> void handleUpdateResult(MscAzureAccount account, T callback, RequestResult result) {
        fetchMyCruises(account, callback);
    }

    /**
     * Notification works are cancelled only when notifications are enabled in the configuration;
     * the must-logout flag is cleared last in every case.
     */
    public static void logout() {
        clearSession();
        if (MscApplication.getConfiguration().isNotificationAbilitate())
            NotificationCenter.cancelWorks();
        SessionExpiredHandler.setMustLogout(false);
    }

    /**
     * Removes the user we want to logout and keeps the other logged (if there's any).
     */
    public static void logoutPassenger() {
        // Does nothing when no account is logged. logoutPassenger yields the account that remains.
        // It is stored after clearSession, whose logoutAccount call comes first, so the stored
        // result is the remaining account. Tracking, stopped by clearSession, then gets an event
        // for the guardian angel's passenger id when one is present.
        LoggedAccount currentLoggedAccount = MscApplication.getLoggedAccount();
        if (currentLoggedAccount != null) {
            LoggedAccount loggedAccount = currentLoggedAccount.logoutPassenger();
            clearSession();
            MscApplication.storeLoggedAccount(loggedAccount);
            if (loggedAccount.guardianAngel != null && loggedAccount.guardianAngel.getPassengerId() != null) {
                MscApplication.trackPiwikEvent(loggedAccount.guardianAngel.getPassengerId());
            }
        }
    }

    /**
     * Resets the session: logged account, request cache, tickets, tracking, deep links, event bus,
     * push state, inbox count, many ShipConfiguration flags and the QR code link table. Push is
     * re-enabled rather than disabled.
     */
    public static void clearSession() {
        MscApplication.logoutAccount();
        BaseApplication.getComponent().getCache().clear();
        Tickets.clearTickets();
        MscApplication.stopPiwik();
        MscApplication.getDeepLinkManager().clear();
        MscApplication.getEventBus().clear();
        MscApplication.getPushManager().setCachedItem(null);
        MscApplication.getPushManager().setEnabled(true);
        MscApplication.getLocationManager().setToReadInboxCount(0);
        ShipConfiguration.setArrivalTimeAndTravelWithIsCompleted(false);
        ShipConfiguration.setDrawerHyperlinkState(null);
        LoginInternetPackage.resetFlag();
        OceanCayController.resetOceanCayFlags();
        SettingsHelper.setFlag(false);
        //show the digital safety drill automatically the next time
        ShipConfiguration.setOpenDigitalSafetyDrill(true);
        MscApplication.getRoomDataBaseInstance().qrCodeLinkDao().clear();
        if (MscApplication.getConfiguration().isChatAbilitate()) {
            // With chat enabled, chat is started again with true right after the reset.
            ChatManager.startChat(true);
        }
        if (MscApplication.getDorderiaTracker() != null) {
            MscApplication.getDorderiaTracker().reset();
        }
        // The bootstrap configuration survives logout only when the configured strategy marks it
        // persistent.
        if (!MscApplication.getConfiguration().getStrategy().isBootstrapPersistent()) {
            MscApplication.getConfiguration().deleteBootstrap();
        }
        ShipConfiguration.setDrawerFirstBounce(true);
    }

    /**
     * Chains three steps: doLogin, then loading the bootstrap configuration, then the listener
     * gets the login response, not the bootstrap. The listener only hears of success after both
     * calls have succeeded, and both wrappers are built with it as well. doLogin's own wrapper
     * stores the account before this chain continues.
     */
    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void loginAndLoadBootstrap(LoginData loginData, T listener) {
        ErrorAwareListener<LoginResponse> loginListener = new ErrorAwareListener<LoginResponse>(LoginResponse.class, listener) {
            @Override
            public void onResponse(LoginResponse response) {
                MscApplication.getDialogHelper().loadBootstrapConfig(new ErrorAwareListener<BootstrapConfig>(BootstrapConfig.class, listener) {
                    @Override
                    public void onResponse(BootstrapConfig response1) {
                        listener.onResponse(response);
                    }
                });
            }
        };
        doLogin(loginData, loginListener);
    }

    /**
     * Sends loginData as the body of an uncached request and passes the raw response to the
     * listener; unlike loginOnBoard it does not run handleLoginResponse or chat login.
     */
    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void loginByBookingNumber(LoginData loginData, T listener) {
        final String url = MscApplication.getConfiguration().getUrl("login_cms_valretia_by_booking_number");
        JsonRequest<LoginResponse> request = new UncachedRequest<>(loginData, url, LoginResponse.class, null, listener, listener);
        request.setArgs(null, loginData);
        dispatch(request);
    }

    /**
     * Requests the login type.
     */
    public <T extends Response.Listener<LoginTypeResponse> & Response.ErrorListener> void getLoginType(LoginData data, T listener) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_login_get_login_type");
        GenericRequest<LoginTypeResponse> request = new GenericRequest<>(data, url, LoginTypeResponse.class, null, listener, listener);
        dispatch(request);
    }

    /**
     * Success goes through createLoginListener, so the caller is called only after chat login
     * answers.
     */
    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void loginOnBoard(LoginData loginData, T listener) {
        final String url = MscApplication.getConfiguration().getUrl("login_on_board");
        JsonRequest<LoginResponse> request = new GenericRequest<>(loginData, url, LoginResponse.class, null, createLoginListener(listener), listener);
        request.setArgs(null, loginData);
        dispatch(request);
    }

    public <T extends Response.Listener<SystemToken> & Response.ErrorListener> void refreshToken(LoginData loginData, T listener) {
        final String url = MscApplication.getConfiguration().getUrl("refresh_token");
        JsonRequest<RefreshTokenResponse> request = new GenericRequest<>(loginData, url, RefreshTokenResponse.class, null, createRefreshListener(listener), listener);
        request.setArgs(null, loginData);
        dispatch(request);
    }

    /**
     * Same refresh handling as refreshToken, but with another URL key, an UncachedRequest, and
     * enqueue instead of dispatch.
     */
    public <T extends Response.Listener<SystemToken> & Response.ErrorListener> void refreshValretiaToken(LoginData loginData, T listener) {
        final String url = MscApplication.getConfiguration().getUrl("refresh_valretia_token_cms");
        JsonRequest<RefreshTokenResponse> request = new UncachedRequest<>(loginData, url, RefreshTokenResponse.class, null, createRefreshListener(listener), listener);
        request.setArgs(null, loginData);
        enqueue(request);
    }

    private <T extends Response.Listener<SystemToken> & Response.ErrorListener> Response.Listener<RefreshTokenResponse> createRefreshListener(T listener) {
        return response -> handleRefreshResponse(listener, response);
    }

    /**
     * Sends nothing: the listener at once gets an error built by TaggedRequest.withEntry with tag
     * N and the localized create-account message.
     */
    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void reportCreateAccountError(LoginData data, T listener) {
        Resources res = MscApplication.getInstance().getResources();
        listener.onErrorResponse(TaggedRequest.withEntry(null, "N", res.getString(R.string.a_shore_create_msc_account_error)));
    }

    /**
     * Builds the same request as loginOnBoard, to the same URL key and with the same listeners.
     */
    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void loginOnBoardAgain(LoginData loginData, T listener) {
        final String url = MscApplication.getConfiguration().getUrl("login_on_board");
        JsonRequest<LoginResponse> request = new GenericRequest<>(loginData, url, LoginResponse.class, null, createLoginListener(listener), listener);
        request.setArgs(null, loginData);
        dispatch(request);
    }

    /**
     * Posts the contact data. On success the listener receives my cruises from a follow-up
     * request, not the update result, and an error in either request goes to the listener.
     */
    public <T extends Response.Listener<MyCruisesInfo> & Response.ErrorListener> void updateCustomerInfo(MscAzureAccount account, ContactsInfo contactsInfo, T listener) {
        final String url = MscApplication.getConfiguration().getUrl("valretia_update_customer_info");
        dispatch(
                new UncachedRequest<>(contactsInfo, url, RequestResult.class, null,
                        (Response.Listener<RequestResult>) result -> handleUpdateResult(account, listener, result), listener));
    }

    /**
     * Fetches the cruises linked to the account.
     */
    public <T extends Response.Listener<MyCruisesInfo> & Response.ErrorListener> void fetchLinkedCruises(MscAzureAccount account, T callback) {
        // The account's username fills the URL template; unlike fetchMyCruises, the list is not
        // stored in the account manager.
        final String url = MscApplication.getConfiguration().getUrl("valretia_get_linked_cruises", new Object[]{account.getUsername()});
        dispatch(new ArrayRequest<>(url, MyCruisesInfo.class, null, callback, callback));
    }

    /**
     * Fetches a list of cruises made by user.
     */
    public <T extends Response.Listener<MyCruisesInfo> & Response.ErrorListener> void fetchMyCruises(MscAzureAccount account, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("valretia_get_my_cruises", new Object[]{account.getUsername()});
        dispatch(new UncachedRequest<>(url, MyCruisesInfo.class, null, response -> handleMyCruises(callback, response), callback));
    }

    /**
     * Posts the link data, then handleLinkResult fetches my cruises or linked cruises depending on
     * isMyCruise.
     */
    public <T extends Response.Listener<MyCruisesInfo> & Response.ErrorListener> void linkCruise(MscAzureAccount account, LinkCruiseData linkCruiseData, boolean isMyCruise, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("valretia_link_cruise");
        dispatch(
                new UncachedRequest<>(linkCruiseData, url, RequestResult.class, null,
                        (Response.Listener<RequestResult>) result -> handleLinkResult(isMyCruise, account, callback, result), callback));
    }
}
