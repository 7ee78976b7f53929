/*
 * Wraps another ShipNavigationContract and passes almost every call straight through to it, so
 * results, listener callbacks and thrown exceptions all come from the wrapped object.
 * getHomeFragment is the exception: it never asks the wrapped contract for a home fragment. It
 * always returns a splash fragment and puts the wrapped contract back as the configured strategy's
 * controller. When a logged account with an account record exists, that swap waits until the token
 * refresh listener reports success or failure; otherwise it happens at once. The wrapper keeps no
 * state of its own beyond the single final reference.
 */
package app.valretia;

import androidx.fragment.app.Fragment;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.accenture.msc.model.PointOfInterest.PointsOfInterest;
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
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.personalinfo.BookingInfoWrapper;
import com.accenture.msc.model.personalinfo.ClientRecognitionOnBoard;
import com.accenture.msc.model.personalinfo.DiningInfo;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.Restaurants;
import com.accenture.msc.model.security.LoggedAccount;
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

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.login.SplashFragment;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.Request;
import app.resources.RemoteResources;

import java.util.Locale;

/**
 * Forwards every call to the wrapped contract; only the home fragment lookup
 * refreshes the system token before handing the wrapped contract back to the strategy.
 */
public class ForwardingHomeStrategy implements ShipNavigationContract {

    /**
     * Read by every pass-through method, and handed to the strategy's setController by
     * getHomeFragment. It is final, so the target cannot be swapped after construction.
     */
    private final ShipNavigationContract delegate;

    /**
     * No null check is made here. A null argument only shows up as a NullPointerException when a
     * pass-through method first dereferences it.
     */
    public ForwardingHomeStrategy(ShipNavigationContract delegate) {
        this.delegate = delegate;
    }

    /**
     * The intersection bound on T makes the caller pass one object that implements both Listener
     * and ErrorListener, so a single instance gets either the NavigationInfo or the VolleyError.
     * It is handed on unchanged, as in every loader below.
     */
    @Override
    public <T extends Response.Listener<NavigationInfo> & Response.ErrorListener> void loadNavigationInfo(ShipApiClient apiClient, T listener) {
        delegate.loadNavigationInfo(apiClient, listener);
    }

    /**
     * This login is sent to the wrapped contract. The token refresh in getHomeFragment takes a
     * different route, through the application's file helper.
     */
    @Override
    public <T extends Response.Listener<SystemToken> & Response.ErrorListener> void loginWithSystemToken(ShipApiClient apiClient, LoginData loginData, T listener) {
        delegate.loginWithSystemToken(apiClient, loginData, listener);
    }

    @Override
    public <T extends Response.Listener<ClientRecognitionOnBoard> & Response.ErrorListener> void loadClientRecognition(ShipApiClient apiClient, T listener) {
        delegate.loadClientRecognition(apiClient, listener);
    }

    /**
     * Boolean queries like this one are read fresh from the wrapped contract on each call. The
     * wrapper caches nothing, so a change in the delegate's state shows up right away.
     */
    @Override
    public boolean isWifiEnabled() {
        return delegate.isWifiEnabled();
    }

    @Override
    public boolean isTutorialCompleted() {
        return delegate.isTutorialCompleted();
    }

    @Override
    public boolean checkPermission(Request permissionType) {
        return delegate.checkPermission(permissionType);
    }

    @Override
    public <T extends Response.Listener<Drink> & Response.ErrorListener> void loadDrink(ShipApiClient apiClient, Drink innerObject, T listener) {
        delegate.loadDrink(apiClient, innerObject, listener);
    }

    /**
     * The forceRefresh flag is passed through as given, so the wrapped contract alone decides
     * whether a fresh request is made. The listener comes before the flag here, unlike most
     * loaders, and must keep that position to match the interface.
     */
    @Override
    public <T extends Response.Listener<Itinerary> & Response.ErrorListener> void loadItinerary(ShipApiClient apiClient, T listener, boolean forceRefresh) {
        delegate.loadItinerary(apiClient, listener, forceRefresh);
    }

    @Override
    public <T extends Response.Listener<Drinks> & Response.ErrorListener> void loadDrinks(ShipApiClient apiClient, T listener) {
        delegate.loadDrinks(apiClient, listener);
    }

    @Override
    public <T extends Response.Listener<Faqs> & Response.ErrorListener> void loadFaqs(ShipApiClient apiClient, T listener) {
        delegate.loadFaqs(apiClient, listener);
    }

    @Override
    public boolean isRegistered() {
        return delegate.isRegistered();
    }

    @Override
    public <T extends Response.Listener<BookingInfoWrapper> & Response.ErrorListener> void loadBookingInfo(ShipApiClient apiClient, T listener) {
        delegate.loadBookingInfo(apiClient, listener);
    }

    @Override
    public ShipConfiguration getShipConfiguration() {
        return delegate.getShipConfiguration();
    }

    @Override
    public boolean isLocationSupported(Location gpsLocation) {
        return delegate.isLocationSupported(gpsLocation);
    }

    @Override
    public String getUserAgent() {
        return delegate.getUserAgent();
    }

    @Override
    public <T extends Response.Listener<WellnessCategories> & Response.ErrorListener> void loadWellnessCategories(ShipApiClient apiClient, T listener) {
        delegate.loadWellnessCategories(apiClient, listener);
    }

    /**
     * Has the same Faqs listener type as loadFaqs but calls a differently named delegate method,
     * so the two may issue different requests even though the callback type is the same.
     */
    @Override
    public <T extends Response.Listener<Faqs> & Response.ErrorListener> void loadFaqDetails(ShipApiClient apiClient, T listener) {
        delegate.loadFaqDetails(apiClient, listener);
    }

    /**
     * One of two loadValraliaDuSoleils overloads. This one passes a ValraliaShowReference, and
     * each overload calls the matching overload on the delegate.
     */
    @Override
    public <T extends Response.Listener<ValraliaDuSoleils> & Response.ErrorListener> void loadValraliaDuSoleils(ShipApiClient apiClient, ValraliaShowReference reference, T listener) {
        delegate.loadValraliaDuSoleils(apiClient, reference, listener);
    }

    /**
     * Forwards to the delegate's refreshSystemToken. getHomeFragment does not use this path; it
     * calls the file helper's refreshSystemToken with its own listener instead.
     */
    @Override
    public <T extends Response.Listener<SystemToken> & Response.ErrorListener> void refreshSystemToken(ShipApiClient apiClient, T listener) {
        delegate.refreshSystemToken(apiClient, listener);
    }

    @Override
    public <T extends Response.Listener<KidsAndFamilyMenu> & Response.ErrorListener> void loadKidsMenu(ShipApiClient apiClient, T listener) {
        delegate.loadKidsMenu(apiClient, listener);
    }

    @Override
    public NetworkConfig getNetworkConfig() {
        return delegate.getNetworkConfig();
    }

    @Override
    public <T extends Response.Listener<VideoHtmlTemplate> & Response.ErrorListener> void loadVideoTemplate(ShipApiClient apiClient, T listener) {
        delegate.loadVideoTemplate(apiClient, listener);
    }

    @Override
    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void loadPointsOfInterestByQr(ShipApiClient apiClient, QrCodeLink qrCodeLink, T listener) {
        delegate.loadPointsOfInterestByQr(apiClient, qrCodeLink, listener);
    }

    /**
     * Takes a BaseFragment parameterised with ShipApiClient rather than a bare client, and passes
     * that fragment on unchanged.
     */
    @Override
    public <T extends Response.Listener<ClientRecognitionOnBoard> & Response.ErrorListener> void loadClientRecognitionWithCallback(BaseFragment<ShipApiClient> client, T listener) {
        delegate.loadClientRecognitionWithCallback(client, listener);
    }

    @Override
    public <T extends Response.Listener<Excursion> & Response.ErrorListener> void loadExcursion(ShipApiClient apiClient, T listener, Excursion excursion) {
        delegate.loadExcursion(apiClient, listener, excursion);
    }

    /**
     * Login results arrive on the caller's listener as a LoginResponse. authenticateUser further
     * down has the same signature but calls a separate delegate method.
     */
    @Override
    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void performLogin(ShipApiClient apiClient, LoginData loginData, T listener) {
        delegate.performLogin(apiClient, loginData, listener);

    }

    @Override
    public boolean isAvailable() {
        return delegate.isAvailable();
    }

    @Override
    public String getAppVersion() {
        return delegate.getAppVersion();
    }

    /**
     * Always returns a new splash fragment, whichever branch runs. The branch only decides when
     * the wrapped contract is handed back to the strategy: inside the refresh callbacks for a
     * logged account, or straight away otherwise.
     */
    @Override
    public Fragment getHomeFragment() {
        // The logged account is read from application-wide state, not from the wrapped contract.
        final LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        // Both checks must pass before a refresh starts. For example, an account whose mscAccount
        // field is null falls to the else branch just like a missing account, and no refresh is
        // made.
        if (null != loggedAccount && null != loggedAccount.mscAccount) {
            // The getClass() argument is evaluated in the enclosing method, so it gives the
            // runtime class of this wrapper rather than of the anonymous listener.
            ErrorAwareListener<SystemToken> listener = new ErrorAwareListener<SystemToken>(getClass()) {

                @Override
                public void onResponse(SystemToken response) {
                    // On success a warning tagged "Silent login" is logged, then the wrapped
                    // contract is restored as the controller.
                    Logger2.warnWithTag("Silent login", "Ho aggiornato il passenger token nella get home fragment");
                    MscApplication.getConfiguration().getStrategy().setController(delegate);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The superclass error handling runs first, and then the controller is
                    // restored anyway. A failed refresh therefore still replaces this wrapper,
                    // just as a successful one does.
                    super.onErrorResponse(error);
                    MscApplication.getConfiguration().getStrategy().setController(delegate);
                }
            };
            // The listener is the only place the swap happens for a logged account. If neither
            // callback fires, the strategy keeps whatever controller it had.
            MscApplication.getFileHelper().refreshSystemToken(listener);


        } else {
            // Without a usable account no network call is made, and the swap happens before the
            // splash fragment is returned.
            MscApplication.getConfiguration().getStrategy().setController(delegate);
        }
        // The caller gets the splash fragment, never the delegate's home fragment, and the return
        // does not depend on which callback runs.
        return SplashFragment.newInstance();
    }

    /**
     * Unlike loadPointsOfInterestByQr, this loader takes the QR link after the listener. Each is
     * forwarded in its own parameter order.
     */
    @Override
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadVelbeliaExcursionsByQr(ShipApiClient apiClient, T listener, QrCodeLink qrCodeLink) {
        delegate.loadVelbeliaExcursionsByQr(apiClient, listener, qrCodeLink);
    }

    @Override
    public boolean isSessionExpired() {
        return delegate.isSessionExpired();
    }

    @Override
    public boolean hasAccess(MenuInfoResponse.AccessType accessType) {
        return delegate.hasAccess(accessType);
    }

    @Override
    public boolean isDebugMode() {
        return delegate.isDebugMode();
    }

    @Override
    public boolean isPaymentEnabled() {
        return delegate.isPaymentEnabled();
    }

    /**
     * The settings fragment comes straight from the wrapped contract, with none of the controller
     * swap done for the home fragment.
     */
    @Override
    public Fragment getSettingsFragment() {
        return delegate.getSettingsFragment();
    }

    /**
     * The locale is forwarded untouched, so choosing the menu language is left entirely to the
     * wrapped contract.
     */
    @Override
    public <T extends Response.Listener<MenuInfoResponse> & Response.ErrorListener> void loadMenuInfo(ShipApiClient apiClient, Locale locale, T listener) {
        delegate.loadMenuInfo(apiClient, locale, listener);
    }

    @Override
    public boolean isDemoMode() {
        return delegate.isDemoMode();
    }

    @Override
    public <T extends Response.Listener<Drinks> & Response.ErrorListener> void loadDrinkLists(ShipApiClient apiClient, T listener) {
        delegate.loadDrinkLists(apiClient, listener);
    }

    @Override
    public boolean isBootstrapped() {
        return delegate.isBootstrapped();
    }

    @Override
    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener> void loadTheatreLocations(ShipApiClient apiClient, T listener) {
        delegate.loadTheatreLocations(apiClient, listener);
    }

    @Override
    public String getBaseUrl() {
        return delegate.getBaseUrl();
    }

    @Override
    public String getImageBaseUrl() {
        return delegate.getImageBaseUrl();
    }

    @Override
    public <T extends Response.Listener<MscVoyagerClub.CardsMscClub> & Response.ErrorListener> void loadVoyagerCards(ShipApiClient apiClient, T listener) {
        delegate.loadVoyagerCards(apiClient, listener);
    }

    /**
     * The CasinoToG argument is both the request input and the listener's result type; the wrapper
     * passes it on without reading it.
     */
    @Override
    public <T extends Response.Listener<CasinoToG> & Response.ErrorListener> void loadCasinoToG(ShipApiClient apiClient, CasinoToG casino, T listener) {
        delegate.loadCasinoToG(apiClient, casino, listener);
    }

    @Override
    public <T extends Response.Listener<KidsAndFamilyMenu> & Response.ErrorListener> void loadLorsaLinMenu(ShipApiClient apiClient, T listener) {
        delegate.loadLorsaLinMenu(apiClient, listener);
    }

    @Override
    public <T extends Response.Listener<HomePagePort> & Response.ErrorListener> void loadHomePagePort(ShipApiClient apiClient, T listener) {
        delegate.loadHomePagePort(apiClient, listener);
    }

    @Override
    public boolean isOnline() {
        return delegate.isOnline();
    }

    @Override
    public <T extends Response.Listener<VelbeliaFilters> & Response.ErrorListener> void loadVelbeliaFilters(ShipApiClient apiClient, T listener) {
        delegate.loadVelbeliaFilters(apiClient, listener);
    }

    @Override
    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void loadPointsOfInterest(ShipApiClient apiClient, T listener) {
        delegate.loadPointsOfInterest(apiClient, listener);
    }

    /**
     * The FilterRequest nested in VelbeliaFilters comes last and reaches the delegate unchanged.
     */
    @Override
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadFilteredExcursions(ShipApiClient apiClient, T listener, VelbeliaFilters.FilterRequest velbeliaFilters) {
        delegate.loadFilteredExcursions(apiClient, listener, velbeliaFilters);
    }

    @Override
    public boolean isSecurityEnabled() {
        return delegate.isSecurityEnabled();
    }

    /**
     * A void command with no listener. Any reset effect happens in the wrapped contract, because
     * this wrapper holds no navigation state.
     */
    @Override
    public void resetNavigation(ShipApiClient apiClient) {
        delegate.resetNavigation(apiClient);
    }

    @Override
    public <T extends Response.Listener<Restaurant> & Response.ErrorListener> void loadRestaurant(ShipApiClient apiClient, Restaurant restaurant, T listener) {
        delegate.loadRestaurant(apiClient, restaurant, listener);
    }

    /**
     * The isForMapLink flag is passed as given, so the wrapped contract decides which date pattern
     * to return.
     */
    @Override
    public String getDateFormat(boolean isForMapLink) {
        return delegate.getDateFormat(isForMapLink);
    }

    @Override
    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void authenticateUser(ShipApiClient apiClient, LoginData loginData, T listener) {
        delegate.authenticateUser(apiClient, loginData, listener);
    }

    @Override
    public <T extends Response.Listener<WellnessTreatment> & Response.ErrorListener> void loadWellnessTreatment(ShipApiClient apiClient, WellnessTreatment innerObject, T listener) {
        delegate.loadWellnessTreatment(apiClient, innerObject, listener);
    }

    /**
     * The string parameter is called language but goes to loadTheatreByName as is; the wrapper
     * does not interpret it.
     */
    @Override
    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener> void loadTheatreByName(ShipApiClient apiClient, String language, T listener) {
        delegate.loadTheatreByName(apiClient, language, listener);
    }


    @Override
    public boolean isNightMode() {
        return delegate.isNightMode();
    }

    @Override
    public <T extends Response.Listener<Tutorial> & Response.ErrorListener> void loadTutorial(ShipApiClient apiClient, Locale locale, T listener) {
        delegate.loadTutorial(apiClient, locale, listener);
    }

    /**
     * Takes a raw BaseFragment before the client, in the order the interface declares. The
     * DailyPrograms value is forwarded untouched.
     */
    @Override
    public <T extends Response.Listener<PersonalAgenda> & Response.ErrorListener> void loadPersonalAgenda(BaseFragment fragment, ShipApiClient apiClient, DailyPrograms logData, T listener) {
        delegate.loadPersonalAgenda(fragment, apiClient, logData, listener);
    }

    @Override
    public boolean isCruiseActive() {
        return delegate.isCruiseActive();
    }

    @Override
    public boolean isTrackingEnabled() {
        return delegate.isTrackingEnabled();
    }

    @Override
    public <T extends Response.Listener<Restaurant> & Response.ErrorListener> void loadRestaurantByQr(ShipApiClient apiClient, QrCodeLink qrCodeLink, T listener) {
        delegate.loadRestaurantByQr(apiClient, qrCodeLink, listener);
    }

    /**
     * The overload without a show reference, forwarded to the delegate's matching overload.
     */
    @Override
    public <T extends Response.Listener<ValraliaDuSoleils> & Response.ErrorListener> void loadValraliaDuSoleils(ShipApiClient apiClient, T listener) {
        delegate.loadValraliaDuSoleils(apiClient, listener);
    }

    @Override
    public <T extends Response.Listener<LoginInternetPackage> & Response.ErrorListener> void loadInternetPackage(ShipApiClient apiClient, T listener) {
        delegate.loadInternetPackage(apiClient, listener);
    }

    @Override
    public <T extends Response.Listener<Restaurants> & Response.ErrorListener> void loadRestaurants(ShipApiClient apiClient, String restaurantType, T listener) {
        delegate.loadRestaurants(apiClient, restaurantType, listener);
    }

    @Override
    public <T extends Response.Listener<Casino> & Response.ErrorListener> void loadCasino(ShipApiClient apiClient, T listener) {
        delegate.loadCasino(apiClient, listener);
    }

    @Override
    public <T extends Response.Listener<WellnessTreatments> & Response.ErrorListener> void loadWellnessTreatments(ShipApiClient apiClient, WellnessCategory category, T listener) {
        delegate.loadWellnessTreatments(apiClient, category, listener);
    }

    @Override
    public <T extends Response.Listener<BootstrapConfig> & Response.ErrorListener> void loadBootstrapConfig(ShipApiClient apiClient, T listener) {
        delegate.loadBootstrapConfig(apiClient, listener);
    }

    @Override
    public boolean isChatEnabled() {
        return delegate.isChatEnabled();
    }

    @Override
    public <T extends Response.Listener<DiningInfo> & Response.ErrorListener> void loadDiningInfo(ShipApiClient apiClient, T listener) {
        delegate.loadDiningInfo(apiClient, listener);
    }

    @Override
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadVelbeliaExcursions(ShipApiClient apiClient, T listener) {
        delegate.loadVelbeliaExcursions(apiClient, listener);
    }

    /**
     * The only setter here. The flag is stored by the wrapped contract, so isDebugMode reads back
     * the value set through this method.
     */
    @Override
    public void setDebugMode(boolean logged) {
        delegate.setDebugMode(logged);
    }

    @Override
    public boolean isFirstLaunch() {
        return delegate.isFirstLaunch();
    }

    /**
     * The card request is forwarded without being inspected or changed, and the gateway response
     * reaches the caller's listener straight from the wrapped contract.
     */
    @Override
    public <T extends Response.Listener<CreditCardGatewayResponse> & Response.ErrorListener> void submitCreditCard(ShipApiClient apiClient, CreditCardGatewayRequest creditCardGatewayRequest, T listener) {
        delegate.submitCreditCard(apiClient, creditCardGatewayRequest, listener);
    }

    @Override
    public boolean isGuest() {
        return delegate.isGuest();
    }

    /**
     * Has the same Request parameter as checkPermission but calls a separate delegate method, so
     * the two may answer differently.
     */
    @Override
    public boolean hasPermission(Request permissionType) {
        return delegate.hasPermission(permissionType);
    }

    @Override
    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void loadPointsOfInterestByName(ShipApiClient apiClient, String query, T listener) {
        delegate.loadPointsOfInterestByName(apiClient, query, listener);
    }

    /**
     * Named after itinerary ports, but the listener is typed VelbeliaExcursions. The ItineraryPort
     * comes last and reaches the delegate unchanged.
     */
    @Override
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadItineraryPort(ShipApiClient apiClient, T listener, ItineraryPort innerObject) {
        delegate.loadItineraryPort(apiClient, listener, innerObject);
    }

    /**
     * The listener is typed RemoteResources, not Language. The requested Language and the listener
     * are passed on as given.
     */
    @Override
    public <T extends Response.Listener<RemoteResources> & Response.ErrorListener> void loadLanguage(ShipApiClient apiClient, Language language, T listener) {
        delegate.loadLanguage(apiClient, language, listener);
    }

}
