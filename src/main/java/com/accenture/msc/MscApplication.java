/*
 * Serves as the process-wide application object that holds the app's shared services. onCreate
 * builds each manager once and stores it in an instance field, and static getters reach those
 * fields through getInstance(), so callers need no Context. Subclasses supply the Configuration
 * through createConfiguration, which onCreate calls after the managers exist and the environment
 * profiles are selected. Overridden factory methods give BaseApplication its storage, presenter,
 * JSON helper, persistent store and router, and the static casts in getUserTracker, getSettings
 * and getLegacyConfig depend on those concrete types. configureBus maps error codes and failure
 * classes to dialogs and handlers.
 */
package com.accenture.msc;

import android.content.Context;
import android.content.res.Resources;
import android.os.StrictMode;
import android.view.Display;
import android.webkit.CookieSyncManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.accenture.base.connectivity.GsonHelper;
import com.accenture.base.connectivity.cache.PersistentStore;
import com.accenture.base.util.DialogHelper;
import com.accenture.base.util.Logger2;
import com.accenture.msc.connectivity.cache.MscRoomDataBase;
import com.accenture.msc.model.config.Configuration;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.config.bootstrap.BootstrapConfig;
import com.accenture.msc.model.config.bootstrap.b2c.B2CConfig;
import com.accenture.msc.model.login.MscAccount;
import com.accenture.msc.model.login.RefreshTokenResponse;
import com.accenture.msc.model.passenger.BrinovoUserToken;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.account.AppPersistentStore;
import app.account.AppTypeRegistry;
import app.account.ShipApiClient;
import app.account.TaggedRequest;
import app.account.TypeAdapterRegistry;
import app.common.BaseApplication;
import app.common.ForegroundTracker;
import app.dialog.AppVersionHandler;
import app.dialog.ErrorDialogHandler;
import app.dialog.NoInternetDialog;
import app.dialog.ServiceUnavailableDialog;
import app.dialog.SessionExpiredHandler;
import com.android.volley.VolleyError;
import app.map.MapManager;
import app.map.TrackingCallback;
import app.navigation.AppRatingManager;
import app.navigation.CrashHandler;
import app.navigation.DefaultAppRating;
import app.navigation.EncryptionManager;
import app.navigation.NavigationDialogHelper;
import app.navigation.SpanCountResolver;
import app.network.Component;
import app.network.ComponentBuilder;
import app.network.Loader;
import app.network.Presenter;
import app.notification.NotificationCenter;
import app.properties.AssetPropertySource;
import app.resources.RemoteResources;
import app.session.RoomLoggedAccountManager;
import app.session.AppVersionTracker;
import app.session.BootstrapLoader;
import app.session.CachedToggle;
import app.session.ChatManager;
import app.session.DailyProgramsRepository;
import app.session.DialogManager;
import app.session.DisplayHelper;
import app.session.ItineraryPresenter;
import app.session.LocaleManager;
import app.session.GroupChatFactory;
import app.session.DorderiaManager;
import app.session.DorderiaPushListener;
import app.session.OceanCayController;
import app.session.OnBoardInfoRepository;
import app.session.OnboardStatusMonitor;
import app.session.PushTokenManager;
import app.session.ShipClock;
import app.session.ShipSessionState;
import app.session.SystemTokenManager;
import app.session.TutorialManager;
import app.session.WifiWidget;
import app.tracking.PiwikTracker;
import app.translation.TranslationDatabase;

import database.DatabaseAccess;

import dialog.DialogRouter;

import java.util.Locale;

import session.AppStrategy;

/**
 * <p>
 * This class is designed to be extended by the different apps using
 * the core library
 */

public abstract class MscApplication extends BaseApplication {

    /**
     * Every field from here to analyticsTracker except piwikTracker is assigned once in onCreate.
     * Before that they are null, so getters return null, or throw where they dereference.
     */
    private SpanCountResolver appState;
    private SystemTokenManager mediaManager;
    private RoomLoggedAccountManager accountManager;
    private AssetPropertySource environmentConfig;
    private DisplayHelper deviceHelper;
    private GroupChatFactory ticketManager;
    private PushTokenManager sharedPrefs;
    private NotificationCenter locationManager;
    private WifiWidget dialogHelper;
    private ChatManager deepLinkManager;
    private OceanCayController oceanCayController;
    private ShipSessionState sessionCache;
    private TutorialManager notificationHelper;
    private LocaleManager localeManager;
    private DialogManager offlineManager;
    /**
     * Set only by initPiwik. It stays null when no base URL is configured or construction fails,
     * and the track and stop helpers check for that.
     */
    private PiwikTracker piwikTracker;
    private MapManager sessionManager;
    private DorderiaPushListener fileHelper;
    private EncryptionManager httpCache;
    private DailyProgramsRepository dateFormatter;
    private BootstrapLoader eventBus;
    private DorderiaManager dorderiaTracker;
    private OnBoardInfoRepository jsonParser;
    private ItineraryPresenter currencyHelper;
    private OnboardStatusMonitor cabinManager;
    private CachedToggle pushManager;
    private DefaultAppRating bookingManager;
    private ShipClock webViewManager;
    private AppVersionTracker analyticsTracker;
    /**
     * Filled lazily by getRoomDataBaseInstance, which onCreate also calls at its end.
     */
    private MscRoomDataBase roomDataBase;

    /**
     * Created on first use by getThemeHelper rather than in onCreate.
     */
    private SessionExpiredHandler themeHelper;

    /**
     * Holds the RemoteResources wrapper returned by the last getResources call. Null means the
     * plain Resources are used.
     */
    private RemoteResources imageLoader;
    /**
     * Comes from the subclass's createConfiguration in onCreate and stays null until then.
     */
    private Configuration configuration;

    /**
     * Getter name, field name and type differ throughout this class (this returns the WifiWidget
     * kept in dialogHelper), so match them by return type.
     */
    public static WifiWidget getStateManager() {
        return getInstance().dialogHelper;
    }

    public static CachedToggle getPushManager() {
        return getInstance().pushManager;
    }

    public static DailyProgramsRepository getMediaManager() {
        return getInstance().dateFormatter;
    }

    public static ChatManager getAnalyticsHelper() {
        return getInstance().deepLinkManager;
    }

    /**
     * The cast holds because createStorage below always returns a TranslationDatabase.
     */
    public static TranslationDatabase getUserTracker() {
        return ((TranslationDatabase) BaseApplication.getStorage());
    }

    public static DialogManager getOfflineManager() {
        return getInstance().offlineManager;
    }

    /**
     * The cast holds because createPersistentStore below always returns an AppPersistentStore.
     */
    public static AppPersistentStore getSettings() {
        return ((AppPersistentStore) BaseApplication.getPersistentStore());
    }

    /**
     * Dereferences deviceHelper, so this throws a NullPointerException if called before onCreate.
     */
    public static Display getDeviceDisplay() {
        return getInstance().deviceHelper.getDisplay();
    }

    public static EncryptionManager getHttpCache() {
        return getInstance().httpCache;
    }

    public static OnBoardInfoRepository getEventBus() {
        return getInstance().jsonParser;
    }

    public static PushTokenManager getBookingManager() {
        return getInstance().sharedPrefs;
    }

    /**
     * Valid because MscApplication is abstract and the running application must be one of its
     * subclasses for the cast to succeed.
     */
    public static MscApplication getInstance() {

        return (MscApplication) BaseApplication.getInstance();
    }

    public static ItineraryPresenter getDeepLinkManager() {
        return getInstance().currencyHelper;
    }

    public static AssetPropertySource getEnvironmentConfig() {
        return getInstance().environmentConfig;
    }

    public static String getLanguageCode() {
        return getInstance().localeManager.getCurrentLanguage();
    }

    public static String getCountryCode() { return getInstance().localeManager.getDeviceLanguageCode(); }

    public static LocaleManager getLocaleManager() {
        return getInstance().localeManager;
    }

    public static Locale getLocale() {
        return getInstance().localeManager.getCurrentLocale();
    }

    /**
     * May return null when nobody is logged in. getSavedMscAccount handles that case; this method
     * passes it through.
     */
    public static LoggedAccount getLoggedAccount() {

        return getInstance().accountManager.getLoggedAccount();
    }

    /**
     * Lazy creation means configureBus and any other caller share one SessionExpiredHandler,
     * whichever asks first.
     */
    public static SessionExpiredHandler getThemeHelper() {
        if (getInstance().themeHelper == null)
            getInstance().themeHelper = new SessionExpiredHandler();
        return getInstance().themeHelper;
    }

    public static SystemTokenManager getFileHelper() {
        return getInstance().mediaManager;
    }

    public static DorderiaManager getDorderiaTracker() {
        return getInstance().dorderiaTracker;
    }

    public static MscAccount getSavedMscAccount() {

        LoggedAccount loggedAccount = getInstance().accountManager.getLoggedAccount();

        if (loggedAccount != null) {

            return loggedAccount.getSavedMscAccount();
        }
        // No logged account yields null rather than an exception.
        return null;
    }

    /**
     * The first call opens the database through MscRoomDataBase.getInstance(this) and caches it in
     * roomDataBase. Later calls return the cached object.
     */
    public static MscRoomDataBase getRoomDataBaseInstance() {
        if (getInstance().getRoomDataBase() == null) {
            getInstance().setRoomDataBase(MscRoomDataBase.getInstance(getInstance()));
        }
        return getInstance().getRoomDataBase();
    }

    public static NotificationCenter getLocationManager() {
        return getInstance().locationManager;
    }

    public static OceanCayController getPushHelper() {
        return getInstance().oceanCayController;
    }

    public static SpanCountResolver getAppState() {
        return getInstance().appState;
    }

    public MscRoomDataBase getRoomDataBase() {
        return roomDataBase;
    }

    public void setRoomDataBase(MscRoomDataBase roomDataBase) {
        this.roomDataBase = roomDataBase;
    }

    public static RoomLoggedAccountManager getAccountManager() {
        return getInstance().accountManager;
    }

    public static DefaultAppRating getBookingHelper() {
        return getInstance().bookingManager;
    }

    public static OnboardStatusMonitor getCabinManager() {
        return getInstance().cabinManager;
    }

    public static ShipClock getWebViewManager() {
        return getInstance().webViewManager;
    }

    public static MapManager getSessionManager() {
        return getInstance().sessionManager;
    }

    /**
     * Returns the TutorialManager stored in notificationHelper.
     */
    public static TutorialManager getImageLoader() {

        return getInstance().notificationHelper;
    }

    /**
     * Short-circuits on a null sessionManager, so it returns false before onCreate instead of
     * throwing.
     */
    public static boolean isSessionActive() {
        return getInstance().sessionManager != null &&
                getInstance().sessionManager.isSdkReady();
    }

    public static boolean isAppConfig() {
        // Goes through the overridden getResources, so an installed RemoteResources wrapper may
        // supply this flag. The same applies to the other resource flags below.
        return getInstance().getResources().getBoolean(R.bool.config_app);
    }

    /**
     * The result comes from DisplayHelper.isLargeScreen, not from the is_smartphone resource that
     * isSmartphone reads.
     */
    public static boolean isSmartphoneDevice() {
        return getInstance().deviceHelper.isLargeScreen();
    }

    public static boolean isSmartphone() {
        return getInstance().getResources().getBoolean(R.bool.is_smartphone);
    }

    public static boolean isTablet() {
        return getInstance().getResources().getBoolean(R.bool.is_tablet);
    }

    public static boolean useNumericBookingField() {
        return getInstance().getResources().getBoolean(R.bool.use_numeric_booking_field);
    }

    public static boolean useLegacyValdatro() {
        return getInstance().getResources().getBoolean(R.bool.use_legacy_valdatro);
    }

    public static boolean isRecyclerScrollEnabled() {
        return getInstance().getResources().getBoolean(R.bool.recycler_scroll_enabled);
    }

    /**
     * Delegates to RoomLoggedAccountManager.clearAccount(), whereas clearAccount() below delegates to
     * clearMsalApplication().
     */
    public static void logoutAccount() { getInstance().accountManager.clearAccount(); }

    public static void clearAccount() {
        getInstance().accountManager.clearMsalApplication();
    }

    /**
     * The three refresh methods below each pass the response to a different RoomLoggedAccountManager
     * method.
     */
    public static void saveRefreshToken(RefreshTokenResponse response) {
        getInstance().accountManager.refreshMscToken(response);
    }

    public static void storeRefreshToken(RefreshTokenResponse response) {
        getInstance().accountManager.refreshStoredToken(response);
    }

    public static void updateRefreshToken(RefreshTokenResponse response) {
        getInstance().accountManager.refreshFidelioToken(response);
    }

    /**
     * Replaces whatever account RoomLoggedAccountManager currently holds.
     */
    public static void storeLoggedAccount(LoggedAccount loggedAccount) {
        getInstance().accountManager.setLoggedAccount(loggedAccount);
    }

    /**
     * Requires configuration to exist. A constructor failure is only logged, and piwikTracker
     * keeps its previous value.
     */
    public static void initPiwik() {
        if (getConfiguration().getBootstrap().getPiwikBaseUrl() != null) {
            try {
                getInstance().piwikTracker = new PiwikTracker(MscApplication.getInstance());
            } catch (Exception e) {
                Logger2.errorWithTag("Piwick", "error: ", e);
            }
        }
    }

    /**
     * Does nothing while no tracker has been created, so callers need not check whether initPiwik
     * succeeded.
     */
    public static void trackPiwikEvent(String eventName) {
        if (getInstance().piwikTracker != null) {
            getInstance().piwikTracker.trackEvent(eventName);
        }
    }

    public static void stopPiwik() {
        if (getInstance().piwikTracker != null) {
            getInstance().piwikTracker.stop();
        }
    }

    public static AppVersionTracker getTrackingManager() {
        return getInstance().analyticsTracker;
    }

    /**
     * Unlike isSessionActive, this does not check sessionManager for null, so it needs onCreate to
     * have run.
     */
    public static void setUserToken(TrackingCallback trackingCallback, BrinovoUserToken brinovoUserToken) {
        getInstance().sessionManager.reopenSdk(trackingCallback, brinovoUserToken);
    }

    /**
     * Registers on the BootstrapLoader returned by getDialogHelper. The strategy is checked when a
     * bootstrap arrives, not when the listener is registered.
     */
    public static void registerConfigListener() {

        BootstrapLoader.BootstrapListener listener = new BootstrapLoader.BootstrapListener() {

            @Override
            public boolean remove() {
                // Returns true on every call. What the loader does with that answer is decided by
                // BootstrapLoader.
                return true;
            }

            @Override
            public void onBootstrap(BootstrapConfig bootstrap) {
                if (getConfiguration().getStrategy().isBackspinEnabled()) {
                    getInstance().sessionManager.initBackspin();
                }
            }
        };
        getDialogHelper().addOnLoadedListener(listener);
    }

    /**
     * createPresenter below always builds ShipApiClient instances, which is what this cast and the
     * next one expect.
     */
    @Deprecated
    public static ShipApiClient getLegacyConfig() {
        return (ShipApiClient) BaseApplication.getDefaultPresenter();
    }

    @Deprecated
    public static ShipApiClient getLegacyConfigFor(Object object) {
        return (ShipApiClient) BaseApplication.getPresenter(object);
    }

    /**
     * Null until onCreate has called createConfiguration, so calls made earlier must not
     * dereference the result.
     */
    public static Configuration getConfiguration() {

        return getInstance().configuration;
    }

    /**
     * This and the next two methods are aliases that return the same Configuration object.
     */
    public static Configuration getFacade() { return getConfiguration(); }

    public static Configuration getAppConfig() { return getConfiguration(); }

    public static Configuration getConfig() { return getConfiguration(); }

    /**
     * Instance methods that dereference configuration directly, so they throw before onCreate.
     */
    public AppStrategy getStrategy() { return configuration.getStrategy(); }

    public B2CConfig getB2cConfig() { return configuration.getB2cConfig(); }

    /**
     * The application object itself serves as the Context.
     */
    public static Context getAppContext() { return getInstance(); }

    /**
     * This and the following four methods all return the same EncryptionManager held in httpCache.
     */
    public static EncryptionManager getEncryptionManager() { return getHttpCache(); }

    public static EncryptionManager getCryptoHelper() { return getHttpCache(); }

    public static EncryptionManager getPreferencesHelper() { return getHttpCache(); }

    public static EncryptionManager getStringResources() { return getHttpCache(); }

    public static EncryptionManager getStringProvider() { return getHttpCache(); }

    /**
     * Goes through the lazy path, so the database is opened on first use if onCreate has not done
     * so.
     */
    public static MscRoomDataBase getDatabase() { return getRoomDataBaseInstance(); }

    public static DailyProgramsRepository getDailyProgramManager() { return getMediaManager(); }

    public static boolean isPhoneLayout() { return isSmartphone(); }

    /**
     * Returns the BootstrapLoader held in eventBus, the object that registerConfigListener
     * attaches to.
     */
    public static BootstrapLoader getDialogHelper() {
        return getInstance().eventBus;
    }

    public static ShipSessionState getSessionCache() {
        return getInstance().sessionCache;
    }

    /**
     * Clears the component field inherited from BaseApplication. The ShipSessionState in
     * sessionCache is left untouched.
     */
    public static void clearSessionCache() {
        getInstance().component = null;
    }

    public static void syncDorderia() {
        if (getConfiguration().isDorderiaEnabled() &&
                getInstance().dorderiaTracker != null) {
            // Passes the result of getLoggedAccount as is, including null. Only the Dorderia flag
            // and the tracker are checked.
            getInstance().dorderiaTracker.onLogin(MscApplication.getLoggedAccount());
        }
    }

    /**
     * Runs only with a logged account that has an identity, Dorderia enabled and a tracker present.
     * Otherwise it does nothing.
     */
    public static void syncDorderiaAccount() {
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        if (loggedAccount != null && loggedAccount.identity != null) {
            if (MscApplication.getConfiguration().isDorderiaEnabled() &&
                    getInstance().dorderiaTracker != null) {
                getInstance().dorderiaTracker.associateLead(loggedAccount);
                getInstance().dorderiaTracker.reportPendingActions();
            }
        }
    }

    public static void clearCache() {
        // Delegates to the GroupChatFactory held in ticketManager, which exists only after
        // onCreate.
        getInstance().ticketManager.triggerMainAction();
    }

    @Override
    protected DatabaseAccess createStorage(Context base) {
        return new TranslationDatabase(base);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run in attachBaseContext, after the base context is attached and
        // before onCreate, so that classes from secondary dex files can be loaded.
        MultiDex.install(this);
    }

    @Override
    protected DialogHelper createUtils() {
        return new NavigationDialogHelper();
    }

    @Override
    protected Presenter createPresenter(Component component, Object object) {
        return new ShipApiClient(component, object);
    }

    @Override
    protected GsonHelper createGsonHelper() {
        return new TypeAdapterRegistry();
    }

    @Override
    protected PersistentStore createPersistentStore() {
        // Wraps the store of BaseApplication's component, so that component must exist when this
        // factory is called.
        return new AppPersistentStore(BaseApplication.getComponent().getStore(), this);
    }

    @Override
    protected Loader createRouter() {
        return new AppTypeRegistry();
    }

    @Override
    public Resources getResources() {
        // Runs on every call, handing RemoteResources the previous wrapper together with the
        // current base Resources. The result is cached in imageLoader.
        Resources res = super.getResources();

        imageLoader = RemoteResources.install(imageLoader, res);

        // Falls back to the unwrapped Resources when install yields null.
        return imageLoader != null ? imageLoader : res;
    }

    @Override
    protected void configureComponent(ComponentBuilder componentBuilder) {
        // The superclass configuration is applied first, and the settings below override it.
        super.configureComponent(componentBuilder);

        // Debug output is turned off, and the component gets a name, a cache-rules file and a
        // cache size of 20, whose unit is defined by ComponentBuilder.
        componentBuilder
            .setDebug(false)
                .setName("MscVolley")
                .setCacheRules("http_cache_rules.json")
                .setCacheSize(20);

        // Dereferences getConfiguration(), so configuration must already be set whenever
        // BaseApplication invokes this.
        getConfiguration().addPinningKey(componentBuilder);
    }

    /**
     * <p>
     * This method is intended to be implemented by the different
     * apps that consume the common library
     *
     * @return {@link Configuration} depending on the app
     */
    protected abstract Configuration createConfiguration();

    @Override
    public void onCreate() {
        super.onCreate();

        // An empty builder yields a policy with no detections, which replaces any VM policy set
        // earlier.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Lets compat code inflate vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // These managers are constructed before configuration is assigned, so any
        // getConfiguration() call made from their constructors returns null.
        httpCache = new EncryptionManager();
        bookingManager = new DefaultAppRating();
        appState = new SpanCountResolver(this);
        oceanCayController = new OceanCayController(this);
        accountManager = new RoomLoggedAccountManager();
        sessionManager = new MapManager(this);
        cabinManager = new OnboardStatusMonitor(this);
        localeManager = new LocaleManager(this);
        deviceHelper = new DisplayHelper(this);
        ticketManager = new GroupChatFactory(this);
        eventBus = new BootstrapLoader(this);
        dialogHelper = new WifiWidget(this);
        sessionCache = new ShipSessionState();
        notificationHelper = new TutorialManager(this);
        mediaManager = new SystemTokenManager(this);
        sharedPrefs = new PushTokenManager();
        deepLinkManager = new ChatManager(this);
        offlineManager = new DialogManager(this);
        locationManager = new NotificationCenter(this);
        pushManager = new CachedToggle();
        dateFormatter = new DailyProgramsRepository();
        currencyHelper = new ItineraryPresenter();
        dorderiaTracker = new DorderiaManager(this);
        jsonParser = new OnBoardInfoRepository();
        fileHelper = new DorderiaPushListener();
        analyticsTracker = new AppVersionTracker(this);

        // Profiles are selected in a fixed order. For example, with isForceCMS true the sequence
        // is base, then the selected base URL, then meraviglia_cms, then onboard.
        environmentConfig = new AssetPropertySource("environments/environments.json");

        environmentConfig.selectProfile("base");
        environmentConfig.selectProfile(ShipConfiguration.getSelectedBaseUrl());

        String profile = ShipConfiguration.isForceCMS() ? "meraviglia_cms" : "meraviglia";

        environmentConfig.selectProfile(profile);

        environmentConfig.selectProfile("onboard");

        // Must come before every line below that reads the configuration: isTestApp, the strategy
        // checks and the static helpers.
        configuration = createConfiguration();

        if (configuration.isTestApp()) {

            // Only test builds construct a CrashHandler. The instance is not kept in a field.
            new CrashHandler(this);
        }
        // Unlike the other managers, this one is built only after configuration exists.
        webViewManager = new ShipClock(this);

        if (!getConfiguration().getStrategy().isDorderiaInitSkipped()) {
            // Initialises Dorderia unless the strategy asks to skip it. syncDorderia and
            // syncDorderiaAccount still check their own conditions.
            dorderiaTracker.initDorderia();
        }

        // Each coming of the app to the foreground counts towards the rating prompt's threshold.
        getForegroundTracker().addListener(new ForegroundTracker.ListenerAdapter() {
            @Override public void onForeground() {
                AppRatingManager.updateSecondAccessCount(true);
            }
        });

        // Creates the legacy WebView cookie sync singleton, which must exist before
        // CookieSyncManager.getInstance can be used.
        CookieSyncManager.createInstance(this);

        // Opens and caches the database eagerly, so later getRoomDataBaseInstance calls return
        // immediately.
        getRoomDataBaseInstance();
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, never on production devices, so
        // this cleanup cannot be relied on.
        MscRoomDataBase.clearInstance();
        super.onTerminate();
    }

    /**
     * Maps server error codes and failure types to the handlers and dialogs shown to the user.
     *
     * @param dialogRouter
     */
    @Override
    protected void configureBus(DialogRouter dialogRouter) {

        // Codes 401, 429, 432, 431 and 430 all route to the same lazily created
        // SessionExpiredHandler.
        dialogRouter.addHandler(
            TaggedRequest.matchesAny("401", "429", "432"),
            getThemeHelper());
        dialogRouter.addHandler(
            TaggedRequest.matchesAny("431"),
            getThemeHelper());
        dialogRouter.addHandler(
            TaggedRequest.matchesAny("430"),
            getThemeHelper());
        // "429" also appears in the first handler. Which of the two applies depends on how
        // DialogRouter resolves more than one match.
        dialogRouter.addHandler(
            TaggedRequest.matchesAny("402", "429", "433", "434", "435", "437", "7"),
            DialogRouter
                .createWithMessage(
                    R.string.valretia_login_error_dialog_title,
                    R.string.valretia_login_booking_not_found)
                .setPositiveButton(R.string.valretia_login_retry));
        dialogRouter.addHandler(
            TaggedRequest.matchesAny("507", "508"),
            DialogRouter
                .createWithMessage(
                    R.string.valretia_login_error_dialog_title,
                    R.string.valretia_login_cruise_is_not_smartship));
        dialogRouter.addHandler(
            TaggedRequest.matchesAny("420", "6"),
            DialogRouter.createWithMessage(
                R.string.alert_error_title, R.string.error420));
        // Numeric matchCodes is a different matcher from the string TaggedRequest codes, which is
        // why 401 is registered under both.
        dialogRouter.addHandler(
            DialogRouter.matchCodes(401),
            DialogRouter.createWithMessage(
                R.string.alert_error_title, R.string.error_not_authorized));

        dialogRouter.addHandler(
            DialogRouter.matchCodes(505),
            DialogRouter
                .createWithMessage(
                    R.string.alert_error_title,
                    R.string.message_not_compatible_version));

        // HTTP 403 is sent to AppVersionHandler instead of a plain message dialog.
        dialogRouter.addHandler(
            DialogRouter.matchCodes(403),
            AppVersionHandler.create());

        // 503 and 502 each get their own ServiceUnavailableDialog carrying that code.
        dialogRouter.addHandler(
            DialogRouter.matchCodes(503),
            ServiceUnavailableDialog.withCode(503));

        dialogRouter.addHandler(
            DialogRouter.matchCodes(502),
            ServiceUnavailableDialog.withCode(502));

        // Handles any remaining TaggedRequest error not caught by the code-specific handlers
        // above.
        dialogRouter.addHandler(
            DialogRouter.matchClass(TaggedRequest.class),
            new ErrorDialogHandler());

        dialogRouter.addHandler(
            DialogRouter.matchNoConnectionError(),
            DialogRouter
                .createWithTitle(R.string.no_internet_connection));

        // Timeouts use NoInternetDialog, while a missing connection gets the title-only dialog
        // above.
        dialogRouter.addHandler(
            DialogRouter.matchTimeoutError(),
            NoInternetDialog.create());

        dialogRouter.addHandler(
            DialogRouter.matchParseError(),
            DialogRouter
                .createWithTitle(R.string.error_any_other));

        // Broadest matcher, registered last, covering any other VolleyError with a generic
        // message.
        dialogRouter.addHandler(
            DialogRouter.matchClass(VolleyError.class),
            DialogRouter
                .createWithTitle(R.string.error_any_other));
    }
}
