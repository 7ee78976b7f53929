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

import app.api.Callbacks;
import app.api.Callbacks.ErrorAware;
import app.api.Callbacks.ResponseCallback;
import app.api.PermissionType;

import java.util.Locale;

/**
 * This interface lists all commands and queries available for the onboard app
 */
public interface ShipNavigationContract {
    String getUserAgent();

    /**
     * Images are resolved against their own base URL, kept apart from getBaseUrl, so the two hosts
     * may differ.
     */
    String getBaseUrl();
    String getImageBaseUrl();
    /**
     * DefaultShipNavigation answers false for every location, so any path that needs a supported
     * location never runs there.
     */
    boolean isLocationSupported(Location location);

    String getAppVersion();

    /**
     * The flag picks between a short and a long pattern for the same date.
     */
    String getDateFormat(boolean isShort);

    ShipConfiguration getShipConfiguration();

    /**
     * hasPermission and checkPermission take the same argument and return the same type. Each
     * implementation decides how they differ, so one cannot be swapped for the other without
     * checking it.
     */
    boolean hasPermission(PermissionType permission);
    boolean checkPermission(PermissionType permission);
    boolean hasAccess(MenuInfoResponse.AccessType accessType);
    boolean isSessionExpired();

    /**
     * Debug mode is the only mode this contract lets callers change. Demo mode and the
     * bootstrapped state can only be read here.
     */
    void setDebugMode(boolean debugMode);
    boolean isDebugMode();
    boolean isDemoMode();
    boolean isBootstrapped();

    boolean isOnline();

    boolean isSecurityEnabled();
    /**
     * DefaultShipNavigation answers true here without any check.
     */
    boolean isAvailable();

    Fragment getSettingsFragment();
    Fragment getHomeFragment();

    boolean isNightMode();

    /**
     * These feature and user-state flags are query-only. The contract offers no setter for any of
     * them.
     */
    boolean isCruiseActive();
    boolean isTrackingEnabled();
    boolean isChatEnabled();
    boolean isWifiEnabled();
    boolean isPaymentEnabled();

    boolean isTutorialCompleted();
    boolean isFirstLaunch();
    boolean isGuest();
    boolean isRegistered();

    void resetNavigation(ShipApiClient apiClient);

    /**
     * Every method after this one takes a callback type bounded by both ResponseCallback and
     * ErrorAware. One object therefore has to receive the result as well as the error. The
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

    <T extends Callbacks.ResponseCallback<LoginResponse> & Callbacks.ErrorAware>
    void authenticateUser(ShipApiClient apiClient, LoginData loginData, T callback);

    <T extends ResponseCallback<LoginResponse> & ErrorAware>
    void performLogin(ShipApiClient apiClient, LoginData loginData, T callback);

    <T extends ResponseCallback<BootstrapConfig> & ErrorAware>
    void loadBootstrapConfig(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<LoginInternetPackage> & ErrorAware>
    void loadInternetPackage(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<Tutorial> & ErrorAware>
    void loadTutorial(ShipApiClient apiClient, Locale locale, T callback);

    <T extends ResponseCallback<RemoteResources> & ErrorAware>
    void loadLanguage(ShipApiClient apiClient, Language language, T callback);

    <T extends ResponseCallback<MscVoyagerClub.CardsMscClub> & ErrorAware>
    void loadVoyagerCards(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<BookingInfoWrapper> & ErrorAware>
    void loadBookingInfo(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<KidsAndFamilyMenu> & ErrorAware>
    void loadLorsaLinMenu(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<TheatreLocations> & ErrorAware>
    void loadTheatreLocations(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<TheatreLocations> & ErrorAware>
    void loadTheatreByName(ShipApiClient apiClient, String theatreName, T callback);

    <T extends ResponseCallback<ValraliaDuSoleils> & ErrorAware>
    void loadValraliaDuSoleils(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<ValraliaDuSoleils> & ErrorAware>
    void loadValraliaDuSoleils(ShipApiClient apiClient, ValraliaShowReference valraliaShowReference, T callback);

    <T extends ResponseCallback<WellnessCategories> & ErrorAware>
    void loadWellnessCategories(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<WellnessTreatments> & ErrorAware>
    void loadWellnessTreatments(ShipApiClient apiClient, WellnessCategory category, T callback);

    <T extends ResponseCallback<WellnessTreatment> & ErrorAware>
    void loadWellnessTreatment(ShipApiClient apiClient, WellnessTreatment wellnessTreatment, T callback);

    <T extends ResponseCallback<CasinoToG> & ErrorAware>
    void loadCasinoToG(ShipApiClient apiClient, CasinoToG info, T callback);

    <T extends ResponseCallback<Casino> & ErrorAware>
    void loadCasino(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<Drinks> & ErrorAware>
    void loadDrinks(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<Drink> & ErrorAware>
    void loadDrink(ShipApiClient apiClient, Drink drink, T callback);

    <T extends ResponseCallback<Drinks> & ErrorAware>
    void loadDrinkLists(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<Excursion> & ErrorAware>
    void loadExcursion(ShipApiClient apiClient, T callback, Excursion excursion);

    <T extends ResponseCallback<VelbeliaExcursions> & ErrorAware>
    void loadItineraryPort(ShipApiClient apiClient, T callback, ItineraryPort itineraryPort);

    <T extends ResponseCallback<Itinerary> & ErrorAware>
    void loadItinerary(ShipApiClient apiClient, T callback, boolean needRefresh);

    <T extends ResponseCallback<Restaurants> & ErrorAware>
    void loadRestaurants(ShipApiClient apiClient, String daypartId, T callback);

    <T extends ResponseCallback<Restaurant> & ErrorAware>
    void loadRestaurant(ShipApiClient apiClient, Restaurant restaurant, T callback);

    <T extends Callbacks.ResponseCallback<CreditCardGatewayResponse> & Callbacks.ErrorAware>
    void submitCreditCard(ShipApiClient apiClient, CreditCardGatewayRequest request, T callback);

    <T extends ResponseCallback<VideoHtmlTemplate> & ErrorAware>
    void loadVideoTemplate(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<DiningInfo> & ErrorAware>
    void loadDiningInfo(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<KidsAndFamilyMenu> & ErrorAware>
    void loadKidsMenu(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<Faqs> & ErrorAware>
    void loadFaqs(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<Faqs> & ErrorAware>
    void loadFaqDetails(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<SystemToken> & ErrorAware>
    void loginWithSystemToken(ShipApiClient apiClient, LoginData loginData, T callback);

    <T extends ResponseCallback<PointsOfInterest> & ErrorAware>
    void loadPointsOfInterest(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<PointsOfInterest> & ErrorAware>
    void loadPointsOfInterestByName(ShipApiClient apiClient, String poiName, T callback);

    <T extends ResponseCallback<HomePagePort> & ErrorAware>
    void loadHomePagePort(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<NavigationInfo> & ErrorAware>
    void loadNavigationInfo(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<MenuInfoResponse> & ErrorAware>
    void loadMenuInfo(ShipApiClient apiClient, Locale locale, T callback);

    <T extends ResponseCallback<SystemToken> & ErrorAware>
    void refreshSystemToken(ShipApiClient apiClient, T callback);

    <T extends ResponseCallback<PointsOfInterest> & ErrorAware>
    void loadPointsOfInterestByQr(ShipApiClient apiClient, QrCodeLink qrCodeLink, T callback);

    <T extends ResponseCallback<Restaurant> & ErrorAware>
    void loadRestaurantByQr(ShipApiClient apiClient, QrCodeLink qrCodeLink, T callback);

    <T extends ResponseCallback<VelbeliaExcursions> & ErrorAware>
    void loadVelbeliaExcursionsByQr(ShipApiClient apiClient, T callback, QrCodeLink qrCodeLink);

    <T extends ResponseCallback<ClientRecognitionOnBoard> & ErrorAware>
    void loadClientRecognition(ShipApiClient apiClient, T callback);

    <T extends Callbacks.ResponseCallback<ClientRecognitionOnBoard> & Callbacks.ErrorAware>
    void loadClientRecognitionWithCallback(BaseFragment<ShipApiClient> fragment, T callback);

    <T extends Callbacks.ResponseCallback<VelbeliaFilters> & Callbacks.ErrorAware>
    void loadVelbeliaFilters(ShipApiClient apiClient, T callback);

    <T extends Callbacks.ResponseCallback<VelbeliaExcursions> & Callbacks.ErrorAware>
    void loadVelbeliaExcursions(ShipApiClient apiClient, T callback);

    <T extends Callbacks.ResponseCallback<VelbeliaExcursions> & Callbacks.ErrorAware>
    void loadFilteredExcursions(ShipApiClient apiClient, T callback, VelbeliaFilters.FilterRequest filterRequest);

    <T extends Callbacks.ResponseCallback<PersonalAgenda> & Callbacks.ErrorAware>
    void loadPersonalAgenda(BaseFragment fragment, ShipApiClient apiClient, DailyPrograms request, T callback);
}
