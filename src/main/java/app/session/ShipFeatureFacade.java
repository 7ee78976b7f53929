/*
 * Gives screens one object for questions about the current session and ship. Each check or
 * accessor forwards to the AppFlowConfig session or the ShipNavigationContract controller, and a
 * few combine both. Lookups that either side can answer try one first and fall back to the other
 * on null. Data loads pass a ShipApiClient and a callback to the controller unchanged, except the
 * itinerary, which the session may route to the API client. The controller is set at construction,
 * but the session stays null until setSession, so session-backed methods must wait for it.
 */
package app.session;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.ShipApiClient;
import com.android.volley.Response;
import com.android.volley.Request;
import app.valretia.ShipNavigationContract;
import app.common.BaseFragment;
import app.flow.AppFlowConfig;
import app.resources.RemoteResources;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.crewFragment.CrewSearchMasterFragment;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.accenture.msc.model.PointOfInterest.PointsOfInterest;
import com.accenture.msc.model.TimeRange;
import com.accenture.msc.model.VideoHtmlTemplate;
import com.accenture.msc.model.valralia.ValraliaDuSoleils;
import com.accenture.msc.model.valralia.ValraliaShowReference;
import com.accenture.msc.model.config.NetworkConfig;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.config.bootstrap.BootstrapConfig;
import com.accenture.msc.model.creditCard.CreditCardGatewayRequest;
import com.accenture.msc.model.creditCard.CreditCardGatewayResponse;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.dailyProgram.PersonalAgenda;
import com.accenture.msc.model.faq.Faqs;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.foodAndBeverage.Drinks;
import com.accenture.msc.model.gambling.Casino;
import com.accenture.msc.model.gambling.CasinoToG;
import com.accenture.msc.model.kidsAndFamily.KidsAndFamilyMenu;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.login.CrewLoginData;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.personalinfo.BookingInfoWrapper;
import com.accenture.msc.model.personalinfo.ClientRecognitionOnBoard;
import com.accenture.msc.model.personalinfo.DiningInfo;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.qrCode.QuickLink;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.Restaurants;
import com.accenture.msc.model.security.LoginData;
import com.accenture.msc.model.security.SystemToken;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.HomePagePort;
import com.accenture.msc.model.velbelia.Itinerary;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.NavigationInfo;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.accenture.msc.model.velbelia.VelbeliaFilters;
import com.accenture.msc.model.theatreShow.TheatreLocations;
import com.accenture.msc.model.thingstodo.MenuInfoResponse;
import com.accenture.msc.model.wellness.WellnessCategories;
import com.accenture.msc.model.wellness.WellnessCategory;
import com.accenture.msc.model.wellness.WellnessTreatment;
import com.accenture.msc.model.wellness.WellnessTreatments;
import com.msccruises.mscforme.R;

import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import recycler.RecyclerConfig;

/**
 * Facade combining the active {@link AppFlowConfig} session with the ship navigation controller.
 *
 * <p>Session answers come from {@link AppFlowConfig}, while ship/domain calls are delegated to
 * {@link ShipNavigationContract}.
 */
public class ShipFeatureFacade {

    /**
     * Not assigned by the constructor, so it is null until setSession runs; every method that
     * dereferences it throws NullPointerException before then.
     */
    private AppFlowConfig session;
    /**
     * A HashSet, so registering the same listener twice keeps one entry and notification order is
     * unspecified; listeners must not rely on being called in any order.
     */
    private final HashSet<TimeoutListener> listeners = new HashSet<>();
    /**
     * Not final: setController replaces it, and every controller-backed call reads whichever
     * reference is current at call time.
     */
    private ShipNavigationContract controller;

    /**
     * Creates a facade bound to one active session.
     *
     * <p>The controller reference is loaded from the application cabin manager. Use
     * {@link #setController(ShipNavigationContract)} to switch it and
     * {@link #setSession(AppFlowConfig)} to switch the session reference. Both operations notify
     * registered {@link TimeoutListener}s.
     */
    public ShipFeatureFacade() {
        // Read once here; a later change of the cabin manager's current strategy is not seen
        // unless setController is called with it.
        controller = MscApplication.getCabinManager().currentStrategy();
    }

    /**
     * Returns the ship configuration from the controller.
     */
    public ShipConfiguration getShipConfig() {
        // Every ship-configuration accessor below goes through this, so base URL, dates and image
        // URL all come from the controller current at the moment of the call.
        return controller.getShipConfiguration();
    }

    /**
     * Returns the base URL exposed by the configured ship.
     */
    public String getBaseUrl() {
        // Chains through getShipConfig, so it depends on the controller returning a configuration.
        return getShipConfig().getBaseUrl();
    }

    /**
     * Returns the configured ship date.
     */
    public Date getCurrentDate() {
        // Ship date comes from the same configuration object as the system date below; the two are
        // separate fields and are not compared here.
        return getShipConfig().getShipDate();
    }

    /**
     * Returns the system date from the ship configuration.
     */
    public Date getSystemDate() {
        return getShipConfig().getSystemDate();
    }

    /**
     * Returns the application-level controller.
     */
    public ShipNavigationContract getController() {
        // Returns the live reference, not a copy; a later setController does not change what an
        // earlier caller holds.
        return controller;
    }

    /**
     * Returns the network configuration from the controller.
     */
    public NetworkConfig getNetworkConfig() {
        // Network configuration is read from the controller directly rather than through
        // getShipConfig.
        return controller.getNetworkConfig();
    }

    public boolean isOnboardingDone() {
        // Answered by the session's QR-code flag alone; the controller is not consulted.
        return session.isQrCodeEnabled();
    }

    public boolean supportsRefreshToken() {
        // The result is whatever the controller's isSessionExpired reports.
        return controller.isSessionExpired();
    }

    public boolean isOnShipNetwork() {
        // Because isRestricted always returns false, this currently equals controller.isOnline();
        // a subclass overriding isRestricted would change it.
        return controller.isOnline() && !isRestricted();
    }

    public boolean usesMscAccount() {
        // Taken from the controller's tutorial-completed flag, not from the session.
        return controller.isTutorialCompleted();
    }

    public boolean isRealTimePositionEnabled() {
        return controller.isTrackingEnabled();
    }

    public boolean isSystemTokenStrategy() {
        return controller.isGuest();
    }

    public boolean requiresSystemLogin() {
        return controller.isRegistered();
    }

    public boolean showOnboardFeatures() {
        return controller.isCruiseActive();
    }

    public boolean isProfileComplete() {
        return session.isAccountEnabled();
    }

    /**
     * Restricted connectivity (the ship network reachable only in part); nothing in this app
     * restricts it.
     */
    public boolean isRestricted() {
        // Constant false; isOnShipNetwork is the only caller shown here.
        return false;
    }

    public boolean isOnBoardMode() {
        // Also gates isWithinTimeRange; isOnBoardAndSessionValid calls controller.isWifiEnabled
        // directly, so overriding this method does not change that one.
        return controller.isWifiEnabled();
    }

    public boolean isShipDateFromServer() {
        // Comes from the controller's first-launch flag.
        return controller.isFirstLaunch();
    }

    /**
     * Iterates the set directly, so a listener that adds or removes listeners inside onExpired
     * makes the HashSet iterator throw ConcurrentModificationException.
     */
    protected final void notifyListeners() {
        for (TimeoutListener timoutListener : listeners) {
            timoutListener.onExpired();
        }
    }

    public void setTutorialCompleted(boolean isEnabled) {
        // Forwards the flag to controller.setDebugMode and, unlike setController and setSession,
        // notifies no listeners.
        controller.setDebugMode(isEnabled);
    }

    @Nullable
    public String getApiKey() {
        // Reads the preferences helper under a fixed key; the Nullable annotation marks that
        // callers must cope with no stored value.
        return MscApplication.getPreferencesHelper().getValue("N_A_K_T");
    }

    public String getDorderiaSecretKey() {
        // The preference key is itself looked up from string resources, so renaming that resource
        // changes which stored value is read.
        return MscApplication.getPreferencesHelper().getValue(MscApplication.getInstance().getResources().getString(R.string.dorderia));
    }

    public String getAppCenterSecret() {
        // Same pattern as getDorderiaSecretKey: a resource string names the preference key.
        return MscApplication.getPreferencesHelper().getValue(MscApplication.getInstance().getResources().getString(R.string.center_app_secret));
    }

    public String getDorderiaMunchkinId() {
        // Uses a fixed literal key rather than a resource-based one.
        return MscApplication.getPreferencesHelper().getValue("M_M_K");
    }

    public String getClientId() {
        // The controller's value wins; the session is asked only when the controller returns null,
        // so an empty string from the controller is returned as is.
        String clientId = controller.getAppVersion();
        if (clientId == null) {
            clientId = session.getClientId();
        }
        return clientId;
    }

    public void setSession(AppFlowConfig session) {
        // Listeners are notified after the assignment, so an onExpired handler that reads through
        // the facade already sees the new session; passing the same reference again still
        // notifies.
        this.session = session;
        notifyListeners();
    }

    public void setController(ShipNavigationContract coordinator) {
        // Same order as setSession: assign first, then notify, even when the reference is
        // unchanged.
        this.controller = coordinator;
        notifyListeners();
    }

    public boolean isDiningEnabled() {
        // Answered by the session's cruise-info flag.
        return session.isCruiseInfoEnabled();
    }

    public String getAuthToken(boolean isCountryAvailable) {
        // The boolean is passed unchanged to controller.getDateFormat, whose string is returned.
        return controller.getDateFormat(isCountryAvailable);
    }

    public boolean isLocationEnabled() {
        // Answered by the session's ship-info flag.
        return session.isShipInfoEnabled();
    }

    public boolean isPaymentEnabled() {
        return session.isAddPassengerEnabled();
    }

    @Nullable
    public String getImageBaseUrl() {
        // May be null, as annotated; the value comes straight from the ship configuration.
        return getShipConfig().getImageBaseUrl();
    }

    public boolean hasActiveBooking() {
        return session.isBookingEnabled();
    }

    public boolean isQuickLinkAvailable(QuickLink quickLink) {
        // The quick link is passed to the session without a null check.
        return session.isQuickLinkEnabled(quickLink);
    }

    public boolean isUserVerified() {
        return session.isPermissionPromptEnabled();
    }

    public boolean isInternetAvailable() {
        // The controller's night-mode flag is returned as the answer.
        return controller.isNightMode();
    }

    public boolean requiresSystemToken(Request packageCode) {
        // The Volley request goes unchanged to controller.hasPermission; requiresAccessToken uses
        // checkPermission instead, so the two can differ for the same request.
        return controller.hasPermission(packageCode);
    }

    public boolean isPushEnabled() {
        return session.isNotificationsEnabled();
    }

    public boolean isBackspinEnabled() {
        return controller.isChatEnabled();
    }

    public boolean requiresAccessToken(Request packageCode) {
        // Counterpart of requiresSystemToken, answered by controller.checkPermission.
        return controller.checkPermission(packageCode);
    }

    public boolean shouldShowWebViewForRegistration() {
        return session.isPassengerListEnabled();
    }

    public boolean isServiceAvailable() {
        return controller.isAvailable();
    }

    public boolean canAccessMenu(MenuInfoResponse.AccessType menuType) {
        // Short-circuit OR: when the controller grants access the session is never read; otherwise
        // the session's menu check decides.
        return controller.hasAccess(menuType) || session.isMenuAccessible(menuType);
    }

    public boolean skipTutorialDownload() {
        // Comes from the controller's bootstrapped flag.
        return controller.isBootstrapped();
    }

    public boolean isWithinTimeRange(TimeRange.Ranges range) {
        // False when not on board or when range is null; a non-empty range gives true; an empty
        // range gives true only if isCloseToday. Example: on board, empty range, isCloseToday
        // false, result false.
        return isOnBoardMode() && range != null && (!range.isEmpty() || range.isCloseToday());
    }

    public boolean isMapAvailableAt(Location location) {
        // Checked in order with short-circuit: isAppReady, then the controller's support for this
        // location, then the global map flag; the later checks run only when the earlier pass.
        return isAppReady() && controller.isLocationSupported(location) && MscApplication.getConfiguration().isMapAvailable();
    }

    public boolean isSessionValid() {
        return session.isSettingsEnabled();
    }

    public boolean isOnBoardAndSessionValid() {
        // Both sides must agree; the session is read only when the controller reports Wi-Fi
        // enabled.
        return controller.isWifiEnabled() && session.isOnboardEnabled();
    }

    public boolean isAppReady() {
        // Controller first, then session, so the session is dereferenced only when the
        // controller's flag is true.
        return controller.isPaymentEnabled() && session.isHomePageEnabled();
    }

    /**
     * Returns system readiness for the current session.
     *
     * <p>The value combines controller-owned system readiness with session readiness.
     */
    public boolean isSystemReady() {
        // Same AND shape as isAppReady: the controller's debug-mode flag, then the session's
        // unrestricted flag.
        return controller.isDebugMode() && session.isUnrestricted();
    }

    /**
     * Returns fully configured state for the current session.
     *
     * <p>This combines controller config completeness with session-specific configuration checks.
     */
    public boolean isFullyConfigured() {
        // Requires both the controller's security flag and the session's web-view flag; the
        // session is skipped when the first is false.
        return controller.isSecurityEnabled() && session.isWebViewEnabled();
    }

    public Fragment getHomeScreen() {
        // Session first, controller fallback; returns null only when both give null.
        Fragment fragment = session.getHomeFragment();
        if (fragment == null) {
            fragment = controller.getHomeFragment();
        }
        return fragment;
    }

    public Fragment getHomeFragment() {
        // Falls back to the controller's settings fragment, a different source than getHomeScreen
        // uses.
        Fragment fragment = session.getCruiseStatusFragment();
        if (fragment == null) {
            fragment = controller.getSettingsFragment();
        }
        return fragment;
    }

    public boolean isLoggedIn() {
        return session.isCrewSearchEnabled();
    }

    public Fragment wrapFragment(Fragment fragment) {
        // Same as wrapFragment(fragment, false).
        return session.wrapFragment(fragment, false);
    }

    public Fragment wrapFragment(Fragment fragment, boolean shouldAnimate) {
        return session.wrapFragment(fragment, shouldAnimate);
    }

    public LinearLayoutManager createLayoutManager(Context context) {
        // Goes through the session's RecyclerConfig, so it needs a session set.
        return session.getRecyclerConfig().createLayoutManager(context);
    }

    public RecyclerConfig getPortalConfig() {
        // Same RecyclerConfig that createLayoutManager, isNavigatorReady and isProviderEnabled
        // read.
        return session.getRecyclerConfig();
    }

    public void updateLegacy(final ShipApiClient apiClient) {
        // Hands the API client to controller.resetNavigation; nothing on the facade itself
        // changes.
        controller.resetNavigation(apiClient);
    }

    public boolean isNavigatorReady() {
        // Read from the session's RecyclerConfig paging flag.
        return session.getRecyclerConfig().isPagingEnabled();
    }

    public boolean isProviderEnabled() {
        // Read from the session's RecyclerConfig smooth-scroll flag.
        return session.getRecyclerConfig().isSmoothScroll();
    }

    public final void addListener(final TimeoutListener listener) {
        // A listener already registered is not added twice, so it is notified once per change.
        listeners.add(listener);
    }

    public final void removeListener(final TimeoutListener listener) {
        // Removing a listener that was never added leaves the set unchanged.
        listeners.remove(listener);
    }

    public void openQrCodeScanner(BaseFragment target) {
        // The session opens the QR-code search for the given fragment.
        session.openQrCodeSearch(target);
    }

    public void attachCrewSearch(BaseFragment<ShipApiClient> target, @Nullable final CrewSearchMasterFragment.SearchCallback callback) {
        // The callback may be null; it is passed to the session's passenger search unchanged.
        session.searchPassengers(target, callback);
    }

    public String getIdentifier() {
        return session.getScope();
    }

    public String getClientSecret() {
        // Reverse precedence from getClientId: the session's secret wins, and the controller's
        // user-agent string is used only when that is null.
        String secret = session.getSecret();
        if (secret == null) {
            secret = controller.getUserAgent();
        }
        return secret;
    }

    public boolean isLocationTracked() {
        // Answered by the session's Valretia flag.
        return session.isValretiaEnabled();
    }

    public boolean isDeviceRegistered() {
        return session.isPublicPassengersEnabled();
    }

    public boolean isGuestAccount() {
        return session.isGuestApp();
    }

    public boolean isOutsideCruise() {
        // Answered by the session's mode check.
        return session.isZalreRiaMode();
    }

    public boolean isCrewApp() {
        return session.isCrewApp();
    }

    public String getCrewLoginToken(@NonNull final CrewLoginData crewLoginData) {
        // The session turns the crew login data into a scope string.
        return session.getCrewLoginScope(crewLoginData);
    }

    public boolean isSyncEnabled() {
        return session.isCrewToolsEnabled();
    }

    public String getSource() {
        // The session's platform string is returned as the source.
        return session.getPlatform();
    }

    @Nullable
    public String getSourceChannel() {
        // May be null, as annotated.
        return session.getSourceChannel();
    }

    public boolean isTermsAccepted() {
        // Answered by the session's logout flag.
        return session.isLogoutEnabled();
    }

    public boolean isAccountLinked() {
        // Answered by the session's crew-login flag.
        return session.isCrewLoginEnabled();
    }

    /**
     * Every callback below must be both a Response.Listener of the result type and Response.ErrorListener; the
     * facade only forwards, so threading and error delivery are decided by the controller.
     */
    public <T extends Response.Listener<VelbeliaFilters> & Response.ErrorListener> void showVelbeliaFilters(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        // Like each loader below, nothing is kept on the facade; results reach only the given
        // callback.
        controller.loadVelbeliaFilters(apiClient, callback);
    }

    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void applyVelbeliaFilters(@NonNull final ShipApiClient apiClient, @NonNull final T callback, @NonNull final VelbeliaFilters.FilterRequest filterRequest) {
        // The filter request comes from showVelbeliaFilters' result type and goes to the
        // controller after the callback.
        controller.loadFilteredExcursions(apiClient, callback, filterRequest);
    }

    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void showAllExcursions(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadVelbeliaExcursions(apiClient, callback);
    }

    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void showQrExcursions(@NonNull final ShipApiClient apiClient, @NonNull final T callback, @NonNull final QrCodeLink qrLink) {
        // Same result type as showAllExcursions, narrowed by the QR link.
        controller.loadVelbeliaExcursionsByQr(apiClient, callback, qrLink);
    }

    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void showItineraryPort(@NonNull final ShipApiClient apiClient, @NonNull final T callback, @NonNull final ItineraryPort itineraryPort) {
        // Loads excursions for one itinerary port, with the same VelbeliaExcursions result type as
        // the other excursion lists.
        controller.loadItineraryPort(apiClient, callback, itineraryPort);
    }

    public <T extends Response.Listener<Excursion> & Response.ErrorListener> void showExcursionDetail(@NonNull final ShipApiClient apiClient, @NonNull final T callback, @NonNull final Excursion excursion) {
        controller.loadExcursion(apiClient, callback, excursion);
    }

    public <T extends Response.Listener<HomePagePort> & Response.ErrorListener> void showHomePort(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadHomePagePort(apiClient, callback);
    }

    public <T extends Response.Listener<NavigationInfo> & Response.ErrorListener> void showNavigationInfo(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadNavigationInfo(apiClient, callback);
    }

    public <T extends Response.Listener<NavigationInfo> & Response.ErrorListener> void openNavigation(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        // Delegates to showNavigationInfo rather than the controller, so overriding
        // showNavigationInfo changes both.
        showNavigationInfo(apiClient, callback);
    }

    public <T extends Response.Listener<Restaurant> & Response.ErrorListener> void showRestaurant(@NonNull final ShipApiClient apiClient, @NonNull final Restaurant restaurant, @NonNull final T callback) {
        controller.loadRestaurant(apiClient, restaurant, callback);
    }

    public <T extends Response.Listener<Restaurants> & Response.ErrorListener> void showRestaurantsByName(@NonNull final ShipApiClient apiClient, @NonNull final String name, @NonNull final T callback) {
        // The name is passed through untouched; matching is done by the controller.
        controller.loadRestaurants(apiClient, name, callback);
    }

    public <T extends Response.Listener<Restaurant> & Response.ErrorListener> void showQrRestaurant(@NonNull final ShipApiClient apiClient, @NonNull final QrCodeLink qrLink, @NonNull final T callback) {
        controller.loadRestaurantByQr(apiClient, qrLink, callback);
    }

    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void showPointsOfInterest(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadPointsOfInterest(apiClient, callback);
    }

    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void showQrPointsOfInterest(@NonNull final ShipApiClient apiClient, @NonNull final QrCodeLink qrLink, @NonNull final T callback) {
        controller.loadPointsOfInterestByQr(apiClient, qrLink, callback);
    }

    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void showPointsOfInterestByName(@NonNull final ShipApiClient apiClient, @NonNull final String name, @NonNull final T callback) {
        controller.loadPointsOfInterestByName(apiClient, name, callback);
    }

    public <T extends Response.Listener<ValraliaDuSoleils> & Response.ErrorListener> void showValraliaShow(@NonNull final ShipApiClient apiClient, @NonNull final ValraliaShowReference valraliaShowReference, @NonNull final T callback) {
        controller.loadValraliaDuSoleils(apiClient, valraliaShowReference, callback);
    }

    public <T extends Response.Listener<ValraliaDuSoleils> & Response.ErrorListener> void showValraliaShows(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        // Calls the controller overload without a show reference, while showValraliaShow passes
        // one.
        controller.loadValraliaDuSoleils(apiClient, callback);
    }

    public <T extends Response.Listener<Casino> & Response.ErrorListener> void showCasino(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadCasino(apiClient, callback);
    }

    public <T extends Response.Listener<CasinoToG> & Response.ErrorListener> void showCasinoToG(@NonNull final ShipApiClient apiClient, @NonNull final CasinoToG currentToG, @NonNull final T callback) {
        // The current item is sent along with the request.
        controller.loadCasinoToG(apiClient, currentToG, callback);
    }

    public <T extends Response.Listener<Drink> & Response.ErrorListener> void showDrink(@NonNull final ShipApiClient apiClient, @NonNull final Drink drink, @NonNull final T callback) {
        controller.loadDrink(apiClient, drink, callback);
    }

    public <T extends Response.Listener<Drinks> & Response.ErrorListener> void showDrinks(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadDrinks(apiClient, callback);
    }

    public <T extends Response.Listener<Drinks> & Response.ErrorListener> void showDrinkMenu(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        // Uses loadDrinkLists, with the same Drinks result type as showDrinks.
        controller.loadDrinkLists(apiClient, callback);
    }

    public <T extends Response.Listener<KidsAndFamilyMenu> & Response.ErrorListener> void showKidsMenu(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadKidsMenu(apiClient, callback);
    }

    public <T extends Response.Listener<KidsAndFamilyMenu> & Response.ErrorListener> void showKidsActivities(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        // Same KidsAndFamilyMenu result type as showKidsMenu, loaded through loadLorsaLinMenu.
        controller.loadLorsaLinMenu(apiClient, callback);
    }

    public <T extends Response.Listener<Faqs> & Response.ErrorListener> void showFaqs(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadFaqs(apiClient, callback);
    }

    public <T extends Response.Listener<Faqs> & Response.ErrorListener> void showShipFaqs(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        // Same Faqs type as showFaqs, loaded through loadFaqDetails.
        controller.loadFaqDetails(apiClient, callback);
    }

    public <T extends Response.Listener<VideoHtmlTemplate> & Response.ErrorListener> void showVideoTemplate(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadVideoTemplate(apiClient, callback);
    }

    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener> void showTheatreLocations(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadTheatreLocations(apiClient, callback);
    }

    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener> void showTheatreLocationsByName(@NonNull final ShipApiClient apiClient, @NonNull final String name, @NonNull final T callback) {
        controller.loadTheatreByName(apiClient, name, callback);
    }

    public <T extends Response.Listener<PersonalAgenda> & Response.ErrorListener> void showDailyPrograms(@NonNull final BaseFragment baseFragment, @NonNull final ShipApiClient apiClient, @NonNull final DailyPrograms currentDP, @NonNull final T callback) {
        // Unlike most loaders this also passes the fragment, and the result type, PersonalAgenda,
        // differs from the DailyPrograms argument.
        controller.loadPersonalAgenda(baseFragment, apiClient, currentDP, callback);
    }

    public <T extends Response.Listener<WellnessCategories> & Response.ErrorListener> void showWellnessCategories(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadWellnessCategories(apiClient, callback);
    }

    public <T extends Response.Listener<WellnessTreatments> & Response.ErrorListener> void showWellnessTreatments(@NonNull final ShipApiClient apiClient, @NonNull final WellnessCategory wellnessCategory, @NonNull final T callback) {
        controller.loadWellnessTreatments(apiClient, wellnessCategory, callback);
    }

    public <T extends Response.Listener<WellnessTreatment> & Response.ErrorListener> void showWellnessTreatment(@NonNull final ShipApiClient apiClient, @NonNull final WellnessTreatment wellnessTreatment, @NonNull final T callback) {
        // The treatment argument and the result share the same type.
        controller.loadWellnessTreatment(apiClient, wellnessTreatment, callback);
    }

    public <T extends Response.Listener<LoginInternetPackage> & Response.ErrorListener> void showInternetLogin(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadInternetPackage(apiClient, callback);
    }

    public <T extends Response.Listener<MscVoyagerClub.CardsMscClub> & Response.ErrorListener> void showVoyagerCards(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadVoyagerCards(apiClient, callback);
    }

    public <T extends Response.Listener<BookingInfoWrapper> & Response.ErrorListener> void showBookingInfo(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadBookingInfo(apiClient, callback);
    }

    public <T extends Response.Listener<DiningInfo> & Response.ErrorListener> void showDiningInfo(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadDiningInfo(apiClient, callback);
    }

    public <T extends Response.Listener<ClientRecognitionOnBoard> & Response.ErrorListener> void showRecognitionOnBoard(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadClientRecognition(apiClient, callback);
    }

    public <T extends Response.Listener<ClientRecognitionOnBoard> & Response.ErrorListener> void showClientRecognition(@NonNull final BaseFragment<ShipApiClient> baseFragment, @NonNull final T callback) {
        // Takes a fragment instead of an API client and passes it to the controller.
        controller.loadClientRecognitionWithCallback(baseFragment, callback);
    }

    public <T extends Response.Listener<MenuInfoResponse> & Response.ErrorListener> void showMenuInfo(@NonNull final ShipApiClient apiClient, @NonNull final Locale locale, @NonNull final T callback) {
        // The locale is passed unchanged to the controller.
        controller.loadMenuInfo(apiClient, locale, callback);
    }

    public <T extends Response.Listener<Itinerary> & Response.ErrorListener> void showItinerary(@NonNull final ShipApiClient apiClient, @NonNull final T callback, final boolean showSystemLoader) {
        // The session decides whether the itinerary comes from the API client or from the controller
        if (session.isTestMenuEnabled()) {
            // Bypasses the controller and calls the navigation API directly with the same callback
            // and loader flag.
            apiClient.getNavigationApi().loadItinerary(callback, showSystemLoader);
        } else {
            // Default path when the session's test-menu flag is false.
            controller.loadItinerary(apiClient, callback, showSystemLoader);
        }
    }

    public <T extends Response.Listener<Tutorial> & Response.ErrorListener> void showTutorial(@NonNull final ShipApiClient apiClient, @NonNull final Locale locale, @NonNull final T callback) {
        controller.loadTutorial(apiClient, locale, callback);
    }

    public <T extends Response.Listener<RemoteResources> & Response.ErrorListener> void loadLanguageResources(@NonNull final ShipApiClient apiClient, @NonNull final Language language, @NonNull final T callback) {
        // The language picks which remote resources the controller loads.
        controller.loadLanguage(apiClient, language, callback);
    }

    public <T extends Response.Listener<BootstrapConfig> & Response.ErrorListener> void loadBootstrapConfig(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        controller.loadBootstrapConfig(apiClient, callback);
    }

    public <T extends Response.Listener<SystemToken> & Response.ErrorListener> void refreshSystemToken(@NonNull final ShipApiClient apiClient, @NonNull final T callback) {
        // Same SystemToken result type as requestSystemToken, loaded without login data.
        controller.refreshSystemToken(apiClient, callback);
    }

    public <T extends Response.Listener<CreditCardGatewayResponse> & Response.ErrorListener> void submitCreditCard(@NonNull final ShipApiClient apiClient, @NonNull final CreditCardGatewayRequest creditCardRequest, @NonNull final T callback) {
        // The request object is sent unchanged; the response reaches only the callback.
        controller.submitCreditCard(apiClient, creditCardRequest, callback);
    }

    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void performLogin(@NonNull final ShipApiClient apiClient, @NonNull final LoginData loginData, @NonNull final T callback) {
        // Same LoginResponse type as sendLoginRequest but a different controller method, so the
        // two are not interchangeable.
        controller.performLogin(apiClient, loginData, callback);
    }

    public <T extends Response.Listener<SystemToken> & Response.ErrorListener> void requestSystemToken(@NonNull final ShipApiClient apiClient, @NonNull final LoginData loginData, @NonNull final T callback) {
        // Uses the login data to get a SystemToken, not a LoginResponse.
        controller.loginWithSystemToken(apiClient, loginData, callback);
    }

    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void sendLoginRequest(@NonNull final ShipApiClient apiClient, @NonNull final LoginData loginData, @NonNull final T callback) {
        // Routed to controller.authenticateUser, unlike performLogin which uses
        // controller.performLogin.
        controller.authenticateUser(apiClient, loginData, callback);
    }
}
