/*
 * Declares the operations an onboard app backend must offer, in two kinds. The methods up to
 * resetNavigation return their answers directly: URLs, format strings, configuration objects,
 * fragments and a set of boolean flags about mode, connectivity, features and the user. Every
 * method after getNetworkConfig returns void and hands its result to a callback, so a caller
 * learns of success or failure only later, through that object. Each of those loaders except
 * loadClientRecognitionWithCallback is given a ShipApiClient to run its request. The interface
 * holds no state and sets no order in which its methods must be called.
 */
package app.valretia;

import androidx.fragment.app.Fragment;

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
import app.resources.RemoteResources;

import com.android.volley.Response;
import com.android.volley.Request;

import java.util.Locale;

/**
 * This interface lists all commands and queries available for the onboard app
 */
public interface ShipNavigationContract {
    /**
     * Takes no argument, so any value must come from the implementing object's own state; nothing
     * here limits its format.
     */
    String getUserAgent();

    /**
     * Kept apart from getImageBaseUrl, so images can be served from a different root than other
     * requests; a caller building an image address should not derive it from this value.
     */
    String getBaseUrl();
    String getImageBaseUrl();
    /**
     * Answers per Location object; DefaultShipNavigation in this package answers false for every
     * location, so a caller must be ready for any location to be rejected.
     */
    boolean isLocationSupported(Location location);

    /**
     * Returned as a plain String with no promised format, so any version comparison needs parsing
     * by the caller.
     */
    String getAppVersion();

    /**
     * The single boolean allows only two variants at a time, one for true and one for false; since
     * no date is passed in, the String returned cannot be a formatted date value.
     */
    String getDateFormat(boolean isShort);

    /**
     * Hands back the ship's settings as one ShipConfiguration object; the interface says nothing
     * about whether it may be null.
     */
    ShipConfiguration getShipConfiguration();

    /**
     * hasPermission and checkPermission take the same Volley Request type and both return boolean,
     * so the signature alone does not tell them apart; a caller must pick by what the
     * implementation does.
     */
    boolean hasPermission(Request permission);
    boolean checkPermission(Request permission);
    /**
     * Keyed by the AccessType nested in MenuInfoResponse, the same response type that loadMenuInfo
     * delivers through its callback.
     */
    boolean hasAccess(MenuInfoResponse.AccessType accessType);
    /**
     * Takes no argument, so expiry is judged from state the implementation keeps;
     * refreshSystemToken and loginWithSystemToken are the loaders that deliver a SystemToken.
     */
    boolean isSessionExpired();

    /**
     * The only setter among the mode flags, paired with isDebugMode; isDemoMode and isBootstrapped
     * have no setter here, so their values change only inside the implementation.
     */
    void setDebugMode(boolean debugMode);
    boolean isDebugMode();
    boolean isDemoMode();
    /**
     * loadBootstrapConfig is the loader that delivers BootstrapConfig; nothing in the interface
     * forces it to run before this flag is read, so callers should check the flag rather than
     * assume bootstrap has happened.
     */
    boolean isBootstrapped();

    /**
     * A plain boolean with no change notification, giving one reading per call; a loader started
     * after a true reading can still end in its ErrorListener.
     */
    boolean isOnline();

    /**
     * Separate from isAvailable below; DefaultShipNavigation returns true for isAvailable whatever
     * the other flags say.
     */
    boolean isSecurityEnabled();
    boolean isAvailable();

    /**
     * Both return androidx Fragment instances without any container, so placing them in the UI
     * falls to the caller.
     */
    Fragment getSettingsFragment();
    Fragment getHomeFragment();

    /**
     * Read-only here, with no setter in the interface, so a theme change can only come from the
     * implementation.
     */
    boolean isNightMode();

    /**
     * Each feature flag is a separate boolean with no parameter, so a caller checks the relevant
     * one before offering that feature; the interface states no dependence between any two of
     * them.
     */
    boolean isCruiseActive();
    boolean isTrackingEnabled();
    boolean isChatEnabled();
    boolean isWifiEnabled();
    /**
     * submitCreditCard is the loader that sends a CreditCardGatewayRequest; its signature does not
     * take or check this flag, so the caller decides whether to consult it first.
     */
    boolean isPaymentEnabled();

    /**
     * Tutorial completion and first launch are read-only here; loadTutorial delivers Tutorial
     * content for a Locale but has no parameter or result that records completion.
     */
    boolean isTutorialCompleted();
    boolean isFirstLaunch();
    /**
     * isGuest and isRegistered are two independent booleans; the interface does not state that
     * exactly one is true, so callers should not infer one from the other.
     */
    boolean isGuest();
    boolean isRegistered();

    /**
     * Returns void and takes no callback, unlike the loaders after it, so a caller gets no result
     * or error signal; any request needed afterwards must be started separately.
     */
    void resetNavigation(ShipApiClient apiClient);

    /**
     * Every method after this one takes a callback type bounded by both Response.Listener and
     * Response.ErrorListener. One object therefore has to receive the result as well as the error. The
     * callback's position is not fixed. loadExcursion, loadItineraryPort, loadItinerary,
     * loadVelbeliaExcursionsByQr, loadVelbeliaExcursions and loadFilteredExcursions take it straight
     * after the client. Most others take it last. loadClientRecognitionWithCallback takes a
     * fragment instead of a client. loadPersonalAgenda takes both a fragment and a client.
     * loadValraliaDuSoleils is overloaded, with and without a show reference. loadDrinks and
     * loadDrinkLists both deliver Drinks. loadLorsaLinMenu and loadKidsMenu both deliver
     * KidsAndFamilyMenu. loadFaqs and loadFaqDetails both deliver Faqs. For each of these pairs,
     * the result type alone cannot tell which call produced it.
     */
    NetworkConfig getNetworkConfig();

    <T extends Response.Listener<LoginResponse> & Response.ErrorListener>
    void authenticateUser(ShipApiClient apiClient, LoginData loginData, T callback);

    <T extends Response.Listener<LoginResponse> & Response.ErrorListener>
    void performLogin(ShipApiClient apiClient, LoginData loginData, T callback);

    <T extends Response.Listener<BootstrapConfig> & Response.ErrorListener>
    void loadBootstrapConfig(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<LoginInternetPackage> & Response.ErrorListener>
    void loadInternetPackage(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<Tutorial> & Response.ErrorListener>
    void loadTutorial(ShipApiClient apiClient, Locale locale, T callback);

    <T extends Response.Listener<RemoteResources> & Response.ErrorListener>
    void loadLanguage(ShipApiClient apiClient, Language language, T callback);

    <T extends Response.Listener<MscVoyagerClub.CardsMscClub> & Response.ErrorListener>
    void loadVoyagerCards(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<BookingInfoWrapper> & Response.ErrorListener>
    void loadBookingInfo(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<KidsAndFamilyMenu> & Response.ErrorListener>
    void loadLorsaLinMenu(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<TheatreLocations> & Response.ErrorListener>
    void loadTheatreLocations(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<TheatreLocations> & Response.ErrorListener>
    void loadTheatreByName(ShipApiClient apiClient, String theatreName, T callback);

    <T extends Response.Listener<ValraliaDuSoleils> & Response.ErrorListener>
    void loadValraliaDuSoleils(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<ValraliaDuSoleils> & Response.ErrorListener>
    void loadValraliaDuSoleils(ShipApiClient apiClient, ValraliaShowReference valraliaShowReference, T callback);

    <T extends Response.Listener<WellnessCategories> & Response.ErrorListener>
    void loadWellnessCategories(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<WellnessTreatments> & Response.ErrorListener>
    void loadWellnessTreatments(ShipApiClient apiClient, WellnessCategory category, T callback);

    <T extends Response.Listener<WellnessTreatment> & Response.ErrorListener>
    void loadWellnessTreatment(ShipApiClient apiClient, WellnessTreatment wellnessTreatment, T callback);

    <T extends Response.Listener<CasinoToG> & Response.ErrorListener>
    void loadCasinoToG(ShipApiClient apiClient, CasinoToG info, T callback);

    <T extends Response.Listener<Casino> & Response.ErrorListener>
    void loadCasino(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<Drinks> & Response.ErrorListener>
    void loadDrinks(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<Drink> & Response.ErrorListener>
    void loadDrink(ShipApiClient apiClient, Drink drink, T callback);

    <T extends Response.Listener<Drinks> & Response.ErrorListener>
    void loadDrinkLists(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<Excursion> & Response.ErrorListener>
    void loadExcursion(ShipApiClient apiClient, T callback, Excursion excursion);

    <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener>
    void loadItineraryPort(ShipApiClient apiClient, T callback, ItineraryPort itineraryPort);

    <T extends Response.Listener<Itinerary> & Response.ErrorListener>
    void loadItinerary(ShipApiClient apiClient, T callback, boolean needRefresh);

    <T extends Response.Listener<Restaurants> & Response.ErrorListener>
    void loadRestaurants(ShipApiClient apiClient, String daypartId, T callback);

    <T extends Response.Listener<Restaurant> & Response.ErrorListener>
    void loadRestaurant(ShipApiClient apiClient, Restaurant restaurant, T callback);

    <T extends Response.Listener<CreditCardGatewayResponse> & Response.ErrorListener>
    void submitCreditCard(ShipApiClient apiClient, CreditCardGatewayRequest request, T callback);

    <T extends Response.Listener<VideoHtmlTemplate> & Response.ErrorListener>
    void loadVideoTemplate(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<DiningInfo> & Response.ErrorListener>
    void loadDiningInfo(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<KidsAndFamilyMenu> & Response.ErrorListener>
    void loadKidsMenu(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<Faqs> & Response.ErrorListener>
    void loadFaqs(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<Faqs> & Response.ErrorListener>
    void loadFaqDetails(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<SystemToken> & Response.ErrorListener>
    void loginWithSystemToken(ShipApiClient apiClient, LoginData loginData, T callback);

    <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener>
    void loadPointsOfInterest(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener>
    void loadPointsOfInterestByName(ShipApiClient apiClient, String poiName, T callback);

    <T extends Response.Listener<HomePagePort> & Response.ErrorListener>
    void loadHomePagePort(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<NavigationInfo> & Response.ErrorListener>
    void loadNavigationInfo(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<MenuInfoResponse> & Response.ErrorListener>
    void loadMenuInfo(ShipApiClient apiClient, Locale locale, T callback);

    <T extends Response.Listener<SystemToken> & Response.ErrorListener>
    void refreshSystemToken(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener>
    void loadPointsOfInterestByQr(ShipApiClient apiClient, QrCodeLink qrCodeLink, T callback);

    <T extends Response.Listener<Restaurant> & Response.ErrorListener>
    void loadRestaurantByQr(ShipApiClient apiClient, QrCodeLink qrCodeLink, T callback);

    <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener>
    void loadVelbeliaExcursionsByQr(ShipApiClient apiClient, T callback, QrCodeLink qrCodeLink);

    <T extends Response.Listener<ClientRecognitionOnBoard> & Response.ErrorListener>
    void loadClientRecognition(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<ClientRecognitionOnBoard> & Response.ErrorListener>
    void loadClientRecognitionWithCallback(BaseFragment<ShipApiClient> fragment, T callback);

    <T extends Response.Listener<VelbeliaFilters> & Response.ErrorListener>
    void loadVelbeliaFilters(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener>
    void loadVelbeliaExcursions(ShipApiClient apiClient, T callback);

    <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener>
    void loadFilteredExcursions(ShipApiClient apiClient, T callback, VelbeliaFilters.FilterRequest filterRequest);

    <T extends Response.Listener<PersonalAgenda> & Response.ErrorListener>
    void loadPersonalAgenda(BaseFragment fragment, ShipApiClient apiClient, DailyPrograms request, T callback);
}
