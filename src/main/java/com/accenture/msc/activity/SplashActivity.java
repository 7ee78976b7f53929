/*
 * Runs the startup splash screen. It first checks the device and the app signature and stops on a
 * warning dialog if either fails. Otherwise it clears notifications and waits two seconds. It then
 * asks whether the device is onboard and picks a route: a system-token login followed by
 * onBoardManagement, a direct start for an onboard passenger, or routeValretia with its bootstrap
 * and tutorial downloads. Routes that complete end in startMainActivity or a language change. The
 * firstTime flag lets only the first arrival launch MainActivity, and none after onDestroy. The
 * Azure session lookup is the one step run on a separate thread.
 */
package com.accenture.msc.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.base.util.TaskAggregator;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.accenture.msc.model.config.bootstrap.BootstrapConfig;
import com.accenture.msc.model.config.bootstrap.GenericBootstrap;
import com.accenture.msc.model.instantMessaging.LoginChatResponse;
import com.accenture.msc.model.login.MscAzureAccount;
import com.accenture.msc.model.login.MyCruisesInfo;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.security.SystemToken;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.session.ChatManager;
import app.common.BaseActivity;
import app.common.BaseApplication;
import app.dialog.SessionExpiredHandler;
import app.onboard2.LoginService;
import app.navigation.DialogHelper;
import app.notification.NotificationCenter;
import app.resources.RemoteResources;
import app.resources.ResourcesContextWrapper;
import app.session.LocaleManager;
import app.session.SignatureUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Date;
import java.util.Locale;

/**
 * Initial splash activity
 */
public class SplashActivity extends BaseActivity<ShipApiClient> {

    /**
     * Tag passed to every Logger2 call in this class.
     */
    private final String TAG = "SPLASHACTIVITY";

    /**
     * Stays true until MainActivity has been started or the activity destroyed. Several
     * asynchronous routes can each reach startMainActivity, and this flag lets only the first one
     * launch it.
     */
    private boolean firstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs the call stack that created this activity before any setup runs.
        Logger2.logStackTrace("SPLASHACTIVITY:");
        super.onCreate(savedInstanceState);

        //Force the light mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Set before the integrity checks, so the splash layout is already in place behind their
        // warning dialogs.
        setContentView(R.layout.activity_splash);

        // A compromised device stops startup here. The alert is queued and no onboard check is
        // scheduled, so the user can only confirm the dialog, which finishes the activity.
        if (MscApplication.getBookingHelper().isDeviceCompromised(this)) {
            showDeviceCompromisedAlert();
            return;
        }

        // An exception while reading the signature is handled like a foreign signature, so startup
        // never continues when the check cannot complete.
        try {
            if (SignatureUtils.hasForeignSignature(this)) {
                showAppCompromisedAlert();
                return;
            }
        } catch (Exception e) {
            showAppCompromisedAlert();
            return;
        }

        // Runs only on a fresh start. A recreated activity has a saved state and skips it. No
        // fragment is shown yet, so null is passed.
        if (savedInstanceState == null) {
            lockOrientation(null);
        }

        //dismiss the pending notifications
        NotificationManager notificationManager = (NotificationManager) this.
                getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, in which case nothing is cancelled. cancelAll clears
        // every notification this app has posted.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        // Runs before the delayed routing below, so the route chosen two seconds later already
        // sees the state after the logout.
        if (SessionExpiredHandler.isMustLogout()) {
            LoginService.logout();
        }

        // The Handler is created on the main thread, so the check runs there after at least 2000
        // ms of splash. If the activity is destroyed in the meantime, the check still runs, but
        // startMainActivity does nothing because onDestroy cleared firstTime.
        new Handler().postDelayed(() -> {
            checkOnboardStatus();
        }, 2000);

    }

    @Override
    protected void onDestroy() {
        firstTime = false; //in order to prevent a late start of the MainActivity
        Logger2.warnWithTag(TAG, "On destroy [" + this + "]");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger2.warnWithTag(TAG, "On pause [" + this + "]");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Placed in onResume so the label is updated each time the screen comes to the front. The
        // version text is shown only when the configured strategy asks for it, and the view is
        // hidden otherwise.
        if (MscApplication.getConfiguration().getStrategy().showVersionCode()) {
            findViewById(R.id.version_code).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.version_code)).setText(getString(R.string.app_version).concat(" ").concat("5.1.4"));
        } else {
            findViewById(R.id.version_code).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        Logger2.warnWithTag(TAG, "On stop [" + this + "]");
        super.onStop();
    }


    /**
     * Check if the user has already made the login
     */
    final void routeValretia() {

        // Reached from checkOnboardStatus when no system login is done and the account is not
        // flagged onboard. It has three outcomes: an account whose cruise has started is logged
        // out; any other account that is not onboard waits for the config and tutorial downloads;
        // a missing account or identity goes through the generic bootstrap and language check.
        Logger2.warnWithTag(TAG, "Valretia management");

        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        // The account and its identity must both be non-null. Otherwise the else branch at the end
        // handles the case.
        if (loggedAccount != null && loggedAccount.identity != null && !loggedAccount.identity.isOnBoard()) {
            // An valretia account whose cruise has already started is logged out, and startup
            // continues with the generic bootstrap only.
            if (loggedAccount.getBooking() != null && loggedAccount.getBooking().isStartedCruise(new Date())) {
                LoginService.logout();
                Logger2.warnWithTag(TAG, "don't Call the bootstrap");
                // proceedAfterBootstrap ignores the bootstrap it receives, which is null on
                // failure. MainActivity therefore starts whether or not the download succeeds.
                fetchGenericBootstrap((GenericBootstrap bootstrap) -> proceedAfterBootstrap(bootstrap));
            } else {
                // Two slots: slot 0 holds the Tutorial or false, and slot 1 holds the
                // BootstrapConfig or false. Every path below writes each slot once, storing false
                // on a failure, so onAllCompleted is reached even when both downloads fail.
                TaskAggregator taskAggregator = new TaskAggregator(2) {
                    @Override
                    protected void onAllCompleted() {
                        Logger2.warnWithTag(TAG, "Task aggregator complete: valretia");
                        startMainActivity();
                    }
                };
                //first fetch the config, then the tutorial
                Logger2.warnWithTag(TAG, "Call the bootstrap valretia");
                // The config request is started and the tutorial branch runs without waiting for
                // it. The two results can arrive in either order because each writes its own slot.
                fetchBootstrapConfig(taskAggregator);

                if (MscApplication.getConfiguration().getStrategy().skipTutorialDownload()) {
                    // Skipping the download fills slot 0 with false straight away, the same value
                    // a failed download stores.
                    taskAggregator.setResult(0, false);
                } else {
                    MscApplication.getImageLoader().fetchTutorial(new ErrorAwareListener<Tutorial>(Tutorial.class) {
                        @Override
                        public void onResponse(Tutorial tutorial) {
                            Logger2.warnWithTag(TAG, "Bootstrap valretia, download tutorial");
                            taskAggregator.setResult(0, tutorial);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The base listener's error handling runs before the slot is filled.
                            super.onErrorResponse(error);
                            Logger2.errorWithTag(TAG, "Tutorial error", error);
                            taskAggregator.setResult(0, false);
                        }
                    });
                }
            }
        } else {
            // Covers a null account or identity, and also an identity flagged onboard. The
            // account, possibly null, is passed on so checkLanguageAfterBootstrap can choose
            // between starting MainActivity and the Azure session check.
            fetchGenericBootstrap((GenericBootstrap bootstrap) -> checkLanguageAfterBootstrap(loggedAccount, bootstrap));
        }
    }

    /**
     * Onboard passenger: go ahead to the main activity
     */
    final void routeValretiaOnBoard() {
        // Used for an onboard identity when the system login path was not taken. No bootstrap or
        // tutorial is fetched first.
        Logger2.warnWithTag(TAG, "Valretia on board management");
        startMainActivity();
    }

    /**
     * Check the onboard status at every startup
     */
    private void checkOnboardStatus() {
        // The outer listener is tied to this activity's bus. Only onResponse is overridden, so a
        // failed status query gets the base error handling and no route is chosen in this method.
        MscApplication.getCabinManager().queryOnboardStatus(new ErrorAwareListener<Boolean>(Boolean.class, BaseApplication.getBusFor(SplashActivity.this)) {
            @Override
            public void onResponse(Boolean onboard) {
                Logger2.warnWithTag(TAG, "Arrived status chek Onboard: " + onboard);
                // Both the onboard answer and a strategy requiring system login lead to the token
                // request. For example, if the device is onboard but the strategy needs no system
                // login and the account is not flagged onboard, the flow goes to routeValretia.
                if (onboard && MscApplication.getConfiguration().getStrategy().requiresSystemLogin()) {

                    Logger2.warnWithTag(TAG, "Call the login system");

                    MscApplication.getFileHelper().requestSystemToken(new ErrorAwareListener<SystemToken>(SystemToken.class) {
                        @Override
                        public void onResponse(SystemToken token) {
                            Logger2.warnWithTag(TAG, "LOGIN SYSTEM SUCCESS!");
                            // onBoardManagement is reached only after the system token has been
                            // obtained.
                            onBoardManagement();
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(null);
                            Logger2.warnWithTag(TAG, "Login system on error");
                            // If the token request fails, the onboard bootstrap is skipped and the
                            // app goes straight to MainActivity.
                            startMainActivity();
                        }
                    });

                } else {

                    LoggedAccount account = MscApplication.getLoggedAccount();

                    // With no system login, the logged account's own onboard flag picks the route.
                    // A null account or identity counts as not onboard.
                    if (account != null && account.identity != null && account.identity.isOnBoard()) {
                        routeValretiaOnBoard();
                    } else {
                        routeValretia();
                    }
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through ResourcesContextWrapper, and the
        // base context is set before onCreate.
        super.attachBaseContext(ResourcesContextWrapper.wrap(newBase));
    }

    /**
     * Matches the dialog click listener signature. Finishing here closes the splash without ever
     * starting MainActivity.
     */
    private void finishOnDeviceCompromised(DialogInterface dialogInterface, int i) {
        finish();
    }

    /**
     * Same as finishOnDeviceCompromised, for the foreign-signature dialog.
     */
    private void finishOnAppCompromised(DialogInterface dialogInterface, int i) {
        finish();
    }

    private void showDeviceCompromisedAlert() {
        // The dialog is queued on the main looper instead of being built inside onCreate. onCreate
        // returns straight after this call.
        Handler handler = new Handler();
        handler.post(() -> showDeviceCompromised());
    }

    /**
     * show that the device has been compromised, closing the activity on confirm
     */
    private void showDeviceCompromised() {
        // The activity ends only through the positive button. The builder is given no other
        // listener.
        DialogHelper.createBuilder(this)
                .setTitle(R.string.alert_warning_title)
                .setMessage(R.string.device_compromised_message)
                .setPositiveListener((dialog, which) -> finishOnDeviceCompromised(dialog, which))
                .show();
    }

    private void showAppCompromisedAlert() {
        Handler handler = new Handler();
        handler.post(() -> {
            showAppCompromised();
        });
    }

    /**
     * show that the app has been compromised, closing the activity on confirm
     */
    private void showAppCompromised() {
        // Same dialog shape as showDeviceCompromised, with the app message.
        DialogHelper.createBuilder(this)
                .setTitle(R.string.alert_warning_title)
                .setMessage(R.string.app_compromised_message)
                .setPositiveListener((dialog, which) -> finishOnAppCompromised(dialog, which))
                .show();
    }

    /**
     * Launch the onboard management: fetch the bootstrap config, then
     * start the onboard services for an onboard passenger or check the language otherwise
     */
    final void onBoardManagement() {

        // Reached only after a successful system token. When the bootstrap loads, an onboard
        // passenger gets the tutorial and onboard services, and anyone else gets a language check.
        // A failed bootstrap goes straight to MainActivity.
        Logger2.warnWithTag(TAG, "On board management");
        Logger2.warnWithTag(TAG, "Call the bootstrap onboard");

        MscApplication.getDialogHelper().loadBootstrapConfig(MscApplication.getConfiguration(), new ErrorAwareListener<BootstrapConfig>(BootstrapConfig.class) {

            // Registers the config listener, refreshes the internet package when it is enabled,
            // and refreshes chat state. MainActivity is started only from the chat login's
            // onResponse, because its error path has no override here. The agenda refresh is
            // started without waiting for the chat login.
            private void initOnboardServices() {
                MscApplication.registerConfigListener();
                if (MscApplication.getConfiguration().isInternetPackageEnabled()) {
                    MscApplication.getLegacyConfig().getInternetPackageService().refresh();
                }
                ChatManager.refreshChatState();
                ChatManager.loginChatWithCallback(new ErrorAwareListener<LoginChatResponse>(LoginChatResponse.class, BaseApplication.getBusFor(SplashActivity.this)) {

                    @Override
                    public void onResponse(LoginChatResponse response) {
                        startMainActivity();
                    }
                });
                NotificationCenter.refreshPersonalAgenda();
            }

            @Override
            public void onResponse(BootstrapConfig config) {

                LoggedAccount currentUser = MscApplication.getLoggedAccount();

                Logger2.warnWithTag(TAG, "Bootstrap onboard complete");

                // The onboard flag is read from the logged account at the moment the bootstrap
                // arrives, not from the earlier status query.
                if (currentUser != null && currentUser.identity != null && currentUser.identity.isOnBoard()) {

                    // Shared by the skip, success and failure paths, so the tutorial result never
                    // changes what happens next.
                    Runnable runnable = () -> initOnboardServices();

                    if (MscApplication.getConfiguration().getStrategy().skipTutorialDownload()) {
                        runnable.run();
                    } else {

                        MscApplication.getImageLoader().fetchTutorial(new ErrorAwareListener<Tutorial>(Tutorial.class) {
                            @Override
                            public void onResponse(Tutorial tutorial) {
                                Logger2.warnWithTag(TAG, "Bootstrap onboard, download tutorial");
                                runnable.run();
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The tutorial failure is logged and the services are still
                                // started.
                                super.onErrorResponse(null);
                                Logger2.errorWithTag(TAG, "Tutorial error", error);
                                runnable.run();
                            }
                        });
                    }
                } else {

                    Logger2.warnWithTag(TAG, "No passenger");

                    // Reached when the device is onboard but no passenger is flagged onboard.
                    Locale systemLocale = MscApplication.getLocaleManager().getCurrentLocale();

                    if (MscApplication.getLocaleManager().isLocaleChangeNeeded(systemLocale)) {
                        // Downloads resources for the device language taken from the bootstrap,
                        // then switches to the default locale. This branch never calls
                        // startMainActivity itself.
                        MscApplication.getConfiguration().getStrategy().downloadLanguage(getPresenter(),
                                MscApplication.getConfiguration().getBootstrap()
                                        .getLanguage(MscApplication.getLocaleManager().getDeviceLanguageCode()),
                                new ErrorAwareListener<RemoteResources>(RemoteResources.class) {
                                    @Override
                                    public void onResponse(RemoteResources remoteResources) {

                                        Logger2.warnWithTag(TAG, "Download language");

                                        LocaleManager.selectLanguage(LocaleManager.getDefaultLocale(), SplashActivity.this,
                                                null);
                                    }
                                });
                    } else {
                        // No language change is needed, so the splash ends directly.
                        Logger2.warnWithTag(TAG, "Task aggregator complete: onboard, no passenger");
                        startMainActivity();
                        Logger2.warnWithTag(TAG, "SKIP Download language");
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed onboard bootstrap does not block startup. MainActivity is opened
                // without the onboard services.
                super.onErrorResponse(error);
                Logger2.warnWithTag(TAG, "Bootstrap onboard on error");
                Logger2.warnWithTag(TAG, "Task aggregator complete: onboard, bootstrap in error");
                startMainActivity();
            }
        });
    }

    /**
     * Fetch the bootstrap config and pass it as the second result of the aggregator
     */
    private void fetchBootstrapConfig(TaskAggregator taskAggregator) {
        // Only routeValretia calls this, so slot 1 always belongs to the aggregator built there.
        MscApplication.getDialogHelper().loadBootstrapConfig(MscApplication.getConfiguration(), new ErrorAwareListener<BootstrapConfig>(BootstrapConfig.class) {
            @Override
            public void onResponse(BootstrapConfig config) {
                Logger2.warnWithTag(TAG, "Call the bootstrap valretia complete");
                // The config goes into slot 1 of the aggregator built in routeValretia.
                taskAggregator.setResult(1, config);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Logger2.warnWithTag(TAG, "Call the bootstrap valretia on error");
                // false marks the failure while still completing the slot.
                taskAggregator.setResult(1, false);
            }
        });
    }

    /**
     * Turns the presenter's two-way listener into a single callback that is called once per
     * request. On an error it passes null, so every caller must accept a null bootstrap.
     */
    private void fetchGenericBootstrap(Response.Listener<GenericBootstrap> callback) {
        getPresenter().getMenuInfo().getGenericBootstrap(new ErrorAwareListener<GenericBootstrap>(GenericBootstrap.class) {
            @Override
            public void onResponse(GenericBootstrap bootstrap) {
                callback.onResponse(bootstrap);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Logger2.debugWithTag(TAG, "Call the Generic Bootstrap valretia on error");
                callback.onResponse(null);
            }
        });
    }

    /**
     * Both outcomes of the Azure check lead to MainActivity, because the flag is not read.
     */
    private void proceedAfterStatusCheck(Boolean loggedIn) {
        startMainActivity();
    }

    /**
     * The bootstrap argument is not read. Success and failure continue the same way.
     */
    private void proceedAfterBootstrap(GenericBootstrap contatti) {
        startMainActivity();
    }

    /**
     * Change the language if needed, otherwise start the main activity
     * (checking the Azure session first when nobody is logged)
     */
    private void checkLanguageAfterBootstrap(LoggedAccount account, GenericBootstrap bootstrap) {
        // A needed locale change takes priority. In that case selectLanguage is called and
        // MainActivity is not started from this method.
        Locale locale = MscApplication.getLocaleManager().getCurrentLocale();
        if (MscApplication.getLocaleManager().isLocaleChangeNeeded(locale)) {
            Logger2.warnWithTag(TAG, "Change language");
            LocaleManager.selectLanguage(LocaleManager.getDefaultLocale(), this, null);
        } else {
            Logger2.warnWithTag(TAG, "don't Call the bootstrap");
            // A logged account goes straight on. With no account, the Azure session is checked
            // first, and either of its results then leads to MainActivity.
            if (account != null) {
                startMainActivity();
            } else {
                checkAzureLogin(loggedIn -> proceedAfterStatusCheck(loggedIn));
            }
        }
    }

    /**
     * Set the requested screen orientation for the given fragment
     */
    private void lockOrientation(Fragment fragment) {
        // The value from resolveSpanCount is passed to setRequestedOrientation as the orientation
        // constant.
        setRequestedOrientation(MscApplication.getAppState().resolveSpanCount(fragment));
    }

    public void startMainActivity() {
        Logger2.warnWithTag(TAG, "START MAIN [" + this + "]  firstTime [" + firstTime + "]");
        // Only the first call per instance does anything. Later calls, and any call after
        // onDestroy, just log.
        if (firstTime) {
            firstTime = false;
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            // The splash's own intent extras are copied, so data delivered to the launcher
            // activity reaches MainActivity.
            intent.putExtras(getIntent());
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish();
        }
    }

    @Override
    public void onLanguageChanged() {
        Logger2.warnWithTag(TAG, "OnAfterLocalChanged");
        // Only adds a log line before the base handling of a language change.
        super.onLanguageChanged();
    }

    /**
     * This method try to take info about user session for azure
     */
    private void checkAzureLogin(Response.Listener<Boolean> callback) {
        // The application object can arrive as null, and runAzureCheck handles that case first.
        MscApplication.getAccountManager().createMsalApplication(this, (ISingleAccountPublicClientApplication application) -> runAzureCheck(callback, application));
    }

    private void runAzureCheck(Response.Listener<Boolean> callback, ISingleAccountPublicClientApplication application) {

        if (application == null) {
            // Without an identity client, the session counts as not logged in.
            callback.onResponse(false);
            return;
        }

        // The account lookup runs on a new thread, away from the main thread. The callbacks for a
        // missing account and for an exception therefore run on that worker thread.
        new Thread(() -> queryAzureAccount(application, callback)).start();

    }

    private void queryAzureAccount(ISingleAccountPublicClientApplication application, Response.Listener<Boolean> callback) {

        try {

            // The outer call returns a current-account result, and the inner getter takes the
            // signed-in IAccount from it. That account is null when nobody is signed in.
            IAccount account = application.getCurrentAccount().getCurrentAccount();

            if (account == null) {
                callback.onResponse(false);
                return;
            }

            // The account is wrapped for the cruise request. The session counts as logged in only
            // if that request succeeds.
            MscAzureAccount azureAccount = new MscAzureAccount(account);
            getPresenter().getAnnouncementInfo().fetchMyCruises(azureAccount, new ErrorAwareListener<MyCruisesInfo>(MyCruisesInfo.class) {

                @Override
                public void onResponse(MyCruisesInfo info) {
                    callback.onResponse(true);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // A failed cruise request is reported as not logged in, after the base error
                    // handling.
                    callback.onResponse(false);
                }
            });

        } catch (Exception ex) {
            // Any exception from the lookup or the request setup is logged and reported as not
            // logged in, so the callback is always called.
            Logger2.logException(ex);
            callback.onResponse(false);
        }
    }

}
