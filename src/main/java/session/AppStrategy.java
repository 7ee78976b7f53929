/*
 * Extends the facade with extra entry points for screens. Every request method takes a single
 * callback whose type must be both a Volley success listener and an error listener, so the same
 * object receives either the result or the error. Several public names often lead to one facade
 * call with unchanged arguments, so changing that facade call changes all of them. Most switches
 * return constants, but a few are derived on each call: hasMainFragment, shouldLoadOnResume and
 * isTutorialHidden.
 */
package session;

import androidx.fragment.app.Fragment;

import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.accenture.msc.model.PointOfInterest.PointsOfInterest;
import com.accenture.msc.model.TimeRange;
import com.accenture.msc.model.VideoHtmlTemplate;
import com.accenture.msc.model.config.ShipConfiguration;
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
import com.accenture.msc.model.personalinfo.ClientRecognitionOnBoard;
import com.accenture.msc.model.personalinfo.DiningInfo;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.qrCode.QuickLink;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.Restaurants;
import com.accenture.msc.model.security.LoginData;
import com.accenture.msc.model.security.SystemToken;
import com.accenture.msc.model.theatreShow.TheatreLocations;
import com.accenture.msc.model.valralia.ValraliaDuSoleils;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.HomePagePort;
import com.accenture.msc.model.velbelia.Itinerary;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.NavigationInfo;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.accenture.msc.model.velbelia.VelbeliaFilters;
import com.accenture.msc.model.wellness.WellnessCategories;
import com.accenture.msc.model.wellness.WellnessCategory;
import com.accenture.msc.model.wellness.WellnessTreatment;
import com.accenture.msc.model.wellness.WellnessTreatments;
import com.android.volley.Response;

import java.util.Date;
import java.util.Locale;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.resources.RemoteResources;
import app.session.ShipFeatureFacade;
import app.session.SystemTokenManager;
import app.valretia.ShipNavigationContract;

/**
 * The app's strategy, as Configuration.getStrategy() returns it: the facade over the session
 * (AppFlowConfig, set with setSession) and the ship navigation controller (set with setController).
 *
 * <p>Below, the names the screens call that the facade holds under another name (each forwards to
 * the facade method that does the work), then the switches of this app (the guest app) that no
 * session or controller holds: the features it has answer true, the variant-only ones false.
 */
public class AppStrategy extends ShipFeatureFacade {

    /**
     * The intersection bound T lets one object handle both the LoginResponse and the VolleyError.
     */
    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void login(ShipApiClient apiClient, LoginData loginData, T callback) {
        performLogin(apiClient, loginData, callback);
    }

    /**
     * Sends the login data and expects a SystemToken. Unlike fetchToken, it passes the credentials
     * again instead of refreshing without them.
     */
    public <T extends Response.Listener<SystemToken> & Response.ErrorListener> void refreshLogin(ShipApiClient apiClient, LoginData loginData, T callback) {
        requestSystemToken(apiClient, loginData, callback);
    }

    /**
     * Needs no login data; only the API client and the callback are passed on.
     */
    public <T extends Response.Listener<SystemToken> & Response.ErrorListener> void fetchToken(ShipApiClient apiClient, T callback) {
        refreshSystemToken(apiClient, callback);
    }

    /**
     * The locale is passed through unchanged to choose which tutorial is fetched.
     */
    public <T extends Response.Listener<Tutorial> & Response.ErrorListener> void downloadTutorial(ShipApiClient apiClient, Locale locale, T callback) {
        showTutorial(apiClient, locale, callback);
    }

    /**
     * downloadLanguage, showLanguageSettings and loadLocalized all make the same
     * loadLanguageResources call with the same arguments.
     */
    public <T extends Response.Listener<RemoteResources> & Response.ErrorListener> void downloadLanguage(ShipApiClient apiClient, Language language, T callback) {
        loadLanguageResources(apiClient, language, callback);
    }

    public <T extends Response.Listener<RemoteResources> & Response.ErrorListener> void showLanguageSettings(ShipApiClient apiClient, Language language, T callback) {
        loadLanguageResources(apiClient, language, callback);
    }

    public <T extends Response.Listener<RemoteResources> & Response.ErrorListener> void loadLocalized(ShipApiClient apiClient, Language language, T callback) {
        loadLanguageResources(apiClient, language, callback);
    }

    /**
     * getItinerary, loadItinerary and handleRequest are interchangeable. showSystemLoader reaches
     * showItinerary unchanged.
     */
    public <T extends Response.Listener<Itinerary> & Response.ErrorListener> void getItinerary(ShipApiClient apiClient, T callback, boolean showSystemLoader) {
        showItinerary(apiClient, callback, showSystemLoader);
    }

    public <T extends Response.Listener<Itinerary> & Response.ErrorListener> void loadItinerary(ShipApiClient apiClient, T callback, boolean showSystemLoader) {
        showItinerary(apiClient, callback, showSystemLoader);
    }

    public <T extends Response.Listener<Itinerary> & Response.ErrorListener> void handleRequest(ShipApiClient apiClient, T callback, boolean showSystemLoader) {
        showItinerary(apiClient, callback, showSystemLoader);
    }

    /**
     * Takes a raw BaseFragment together with the day's programs, and answers with a PersonalAgenda
     * rather than with the programs.
     */
    public <T extends Response.Listener<PersonalAgenda> & Response.ErrorListener> void loadPersonalAgenda(BaseFragment baseFragment, ShipApiClient apiClient, DailyPrograms dailyPrograms, T callback) {
        showDailyPrograms(baseFragment, apiClient, dailyPrograms, callback);
    }

    /**
     * getWellnessTreatment, loadTreatmentDetail and loadWellnessTreatment all pass the given
     * treatment to showWellnessTreatment and receive a single WellnessTreatment.
     */
    public <T extends Response.Listener<WellnessTreatment> & Response.ErrorListener> void getWellnessTreatment(ShipApiClient apiClient, WellnessTreatment treatment, T callback) {
        showWellnessTreatment(apiClient, treatment, callback);
    }

    public <T extends Response.Listener<WellnessTreatment> & Response.ErrorListener> void loadTreatmentDetail(ShipApiClient apiClient, WellnessTreatment treatment, T callback) {
        showWellnessTreatment(apiClient, treatment, callback);
    }

    public <T extends Response.Listener<WellnessTreatment> & Response.ErrorListener> void loadWellnessTreatment(ShipApiClient apiClient, WellnessTreatment treatment, T callback) {
        showWellnessTreatment(apiClient, treatment, callback);
    }

    /**
     * The category chooses which treatments are returned. Note the argument order: the category
     * comes before the callback.
     */
    public <T extends Response.Listener<WellnessTreatments> & Response.ErrorListener> void loadWellnessTreatments(ShipApiClient apiClient, WellnessCategory category, T callback) {
        showWellnessTreatments(apiClient, category, callback);
    }

    public <T extends Response.Listener<WellnessCategories> & Response.ErrorListener> void loadWellnessCategories(ShipApiClient apiClient, T callback) {
        showWellnessCategories(apiClient, callback);
    }

    /**
     * loadTheatreLocations and requestTheatreLocations take no filter; both reach
     * showTheatreLocations.
     */
    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener> void loadTheatreLocations(ShipApiClient apiClient, T callback) {
        showTheatreLocations(apiClient, callback);
    }

    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener> void requestTheatreLocations(ShipApiClient apiClient, T callback) {
        showTheatreLocations(apiClient, callback);
    }

    /**
     * The show id is passed as the name argument of showTheatreLocationsByName, as is the case in
     * requestShowLocations.
     */
    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener> void loadTheatreLocationsForShow(ShipApiClient apiClient, String showId, T callback) {
        showTheatreLocationsByName(apiClient, showId, callback);
    }

    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener> void requestShowLocations(ShipApiClient apiClient, String showId, T callback) {
        showTheatreLocationsByName(apiClient, showId, callback);
    }

    /**
     * Both restaurant names send the given Restaurant and receive a single Restaurant back.
     */
    public <T extends Response.Listener<Restaurant> & Response.ErrorListener> void loadRestaurant(ShipApiClient apiClient, Restaurant restaurant, T callback) {
        showRestaurant(apiClient, restaurant, callback);
    }

    public <T extends Response.Listener<Restaurant> & Response.ErrorListener> void loadRestaurantDetail(ShipApiClient apiClient, Restaurant restaurant, T callback) {
        showRestaurant(apiClient, restaurant, callback);
    }

    /**
     * Filters by name and returns a Restaurants collection, unlike the two single-restaurant calls
     * above.
     */
    public <T extends Response.Listener<Restaurants> & Response.ErrorListener> void loadRestaurants(ShipApiClient apiClient, String name, T callback) {
        showRestaurantsByName(apiClient, name, callback);
    }

    /**
     * The two loadPointsOfInterest overloads differ only by their second parameter type. A bare
     * null argument would be ambiguous at compile time and needs a cast.
     */
    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void loadPointsOfInterest(ShipApiClient apiClient, QrCodeLink qrCodeLink, T callback) {
        showQrPointsOfInterest(apiClient, qrCodeLink, callback);
    }

    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void loadPointsOfInterest(ShipApiClient apiClient, String name, T callback) {
        showPointsOfInterestByName(apiClient, name, callback);
    }

    /**
     * Takes no filter argument, unlike both overloads above.
     */
    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void loadKidsClubVenue(ShipApiClient apiClient, T callback) {
        showPointsOfInterest(apiClient, callback);
    }

    /**
     * The four excursion-detail names put the callback before the excursion, the opposite of the
     * treatment and restaurant calls.
     */
    public <T extends Response.Listener<Excursion> & Response.ErrorListener> void getExcursion(ShipApiClient apiClient, T callback, Excursion excursion) {
        showExcursionDetail(apiClient, callback, excursion);
    }

    public <T extends Response.Listener<Excursion> & Response.ErrorListener> void requestExcursion(ShipApiClient apiClient, T callback, Excursion excursion) {
        showExcursionDetail(apiClient, callback, excursion);
    }

    public <T extends Response.Listener<Excursion> & Response.ErrorListener> void loadExcursion(ShipApiClient apiClient, T callback, Excursion excursion) {
        showExcursionDetail(apiClient, callback, excursion);
    }

    public <T extends Response.Listener<Excursion> & Response.ErrorListener> void loadExcursionDetails(ShipApiClient apiClient, T callback, Excursion excursion) {
        showExcursionDetail(apiClient, callback, excursion);
    }

    /**
     * Excursions come from a scanned QR link here, not from a port.
     */
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadVelbeliaExcursions(ShipApiClient apiClient, T callback, QrCodeLink qrCodeLink) {
        showQrExcursions(apiClient, callback, qrCodeLink);
    }

    /**
     * loadPortExcursions and loadExcursions both give the itinerary port to showItineraryPort.
     */
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadPortExcursions(ShipApiClient apiClient, T callback, ItineraryPort itineraryPort) {
        showItineraryPort(apiClient, callback, itineraryPort);
    }

    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadExcursions(ShipApiClient apiClient, T callback, ItineraryPort itineraryPort) {
        showItineraryPort(apiClient, callback, itineraryPort);
    }

    /**
     * No port or filter restricts the result.
     */
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadAllExcursions(ShipApiClient apiClient, T callback) {
        showAllExcursions(apiClient, callback);
    }

    /**
     * The filter request chooses which excursions the VelbeliaExcursions result holds;
     * loadFilterCategories below fetches the filters themselves.
     */
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadFilteredExcursions(ShipApiClient apiClient, T callback, VelbeliaFilters.FilterRequest filterRequest) {
        applyVelbeliaFilters(apiClient, callback, filterRequest);
    }

    public <T extends Response.Listener<VelbeliaFilters> & Response.ErrorListener> void loadFilterCategories(ShipApiClient apiClient, T callback) {
        showVelbeliaFilters(apiClient, callback);
    }

    /**
     * The menu and the activities arrive as the same KidsAndFamilyMenu type, but through different
     * facade calls.
     */
    public <T extends Response.Listener<KidsAndFamilyMenu> & Response.ErrorListener> void loadKidsClubMenu(ShipApiClient apiClient, T callback) {
        showKidsMenu(apiClient, callback);
    }

    public <T extends Response.Listener<KidsAndFamilyMenu> & Response.ErrorListener> void loadKidsClubActivities(ShipApiClient apiClient, T callback) {
        showKidsActivities(apiClient, callback);
    }

    /**
     * loadKidsClubFaqs reaches showFaqs while showKidsClubFaq reaches showShipFaqs, so the two
     * names do not fetch through the same call.
     */
    public <T extends Response.Listener<Faqs> & Response.ErrorListener> void loadKidsClubFaqs(ShipApiClient apiClient, T callback) {
        showFaqs(apiClient, callback);
    }

    public <T extends Response.Listener<Faqs> & Response.ErrorListener> void showKidsClubFaq(ShipApiClient apiClient, T callback) {
        showShipFaqs(apiClient, callback);
    }

    /**
     * loadInternetPackages and loginInternetPackage make the same showInternetLogin call.
     */
    public <T extends Response.Listener<LoginInternetPackage> & Response.ErrorListener> void loadInternetPackages(ShipApiClient apiClient, T callback) {
        showInternetLogin(apiClient, callback);
    }

    public <T extends Response.Listener<LoginInternetPackage> & Response.ErrorListener> void loginInternetPackage(ShipApiClient apiClient, T callback) {
        showInternetLogin(apiClient, callback);
    }

    public <T extends Response.Listener<HomePagePort> & Response.ErrorListener> void loadHomePage(ShipApiClient apiClient, T callback) {
        showHomePort(apiClient, callback);
    }

    public <T extends Response.Listener<NavigationInfo> & Response.ErrorListener> void getNavigationInfo(ShipApiClient apiClient, T callback) {
        showNavigationInfo(apiClient, callback);
    }

    /**
     * The drinks list and the single drink use separate facade calls; the single drink call sends
     * the Drink it was given.
     */
    public <T extends Response.Listener<Drinks> & Response.ErrorListener> void loadDrinks(ShipApiClient apiClient, T callback) {
        showDrinks(apiClient, callback);
    }

    public <T extends Response.Listener<Drink> & Response.ErrorListener> void loadDrink(ShipApiClient apiClient, Drink drink, T callback) {
        showDrink(apiClient, drink, callback);
    }

    /**
     * Two routes lead to ClientRecognitionOnBoard: this one through a fragment via
     * showClientRecognition, the next through the API client via showRecognitionOnBoard.
     */
    public <T extends Response.Listener<ClientRecognitionOnBoard> & Response.ErrorListener> void loadClientRecognitionOnBoard(BaseFragment<ShipApiClient> baseFragment, T callback) {
        showClientRecognition(baseFragment, callback);
    }

    public <T extends Response.Listener<ClientRecognitionOnBoard> & Response.ErrorListener> void getClientRecognition(ShipApiClient apiClient, T callback) {
        showRecognitionOnBoard(apiClient, callback);
    }

    public <T extends Response.Listener<Casino> & Response.ErrorListener> void loadCasino(ShipApiClient apiClient, T callback) {
        showCasino(apiClient, callback);
    }

    /**
     * Sends the given CasinoToG; loadCasino above takes no argument.
     */
    public <T extends Response.Listener<CasinoToG> & Response.ErrorListener> void loadCasinoDetail(ShipApiClient apiClient, CasinoToG casino, T callback) {
        showCasinoToG(apiClient, casino, callback);
    }

    public <T extends Response.Listener<MscVoyagerClub.CardsMscClub> & Response.ErrorListener> void requestClubCards(ShipApiClient apiClient, T callback) {
        showVoyagerCards(apiClient, callback);
    }

    public <T extends Response.Listener<DiningInfo> & Response.ErrorListener> void getDiningInfo(ShipApiClient apiClient, T callback) {
        showDiningInfo(apiClient, callback);
    }

    public <T extends Response.Listener<ValraliaDuSoleils> & Response.ErrorListener> void getValraliaDuSoleils(ShipApiClient apiClient, T callback) {
        showValraliaShows(apiClient, callback);
    }

    /**
     * getVideoHtmlTemplate and requestVideoHtmlTemplate are interchangeable.
     */
    public <T extends Response.Listener<VideoHtmlTemplate> & Response.ErrorListener> void getVideoHtmlTemplate(ShipApiClient apiClient, T callback) {
        showVideoTemplate(apiClient, callback);
    }

    public <T extends Response.Listener<VideoHtmlTemplate> & Response.ErrorListener> void requestVideoHtmlTemplate(ShipApiClient apiClient, T callback) {
        showVideoTemplate(apiClient, callback);
    }

    /**
     * getCreditCardGateway, requestCreditCardGateway and initCreditCardPayment all submit the same
     * request object through submitCreditCard.
     */
    public <T extends Response.Listener<CreditCardGatewayResponse> & Response.ErrorListener> void getCreditCardGateway(ShipApiClient apiClient, CreditCardGatewayRequest request, T callback) {
        submitCreditCard(apiClient, request, callback);
    }

    public <T extends Response.Listener<CreditCardGatewayResponse> & Response.ErrorListener> void requestCreditCardGateway(ShipApiClient apiClient, CreditCardGatewayRequest request, T callback) {
        submitCreditCard(apiClient, request, callback);
    }

    public <T extends Response.Listener<CreditCardGatewayResponse> & Response.ErrorListener> void initCreditCardPayment(ShipApiClient apiClient, CreditCardGatewayRequest request, T callback) {
        submitCreditCard(apiClient, request, callback);
    }

    /**
     * isOnBoard, isOnboard and isNavigationStrategy give the same answer, the facade's
     * isOnBoardMode, which shouldLoadOnResume also depends on.
     */
    public boolean isOnBoard() {
        return isOnBoardMode();
    }

    public boolean isOnboard() {
        return isOnBoardMode();
    }

    public boolean isNavigationStrategy() {
        return isOnBoardMode();
    }

    /**
     * The four one-argument wrappers call wrapFragment without an animate flag.
     */
    public Fragment adaptFragment(Fragment fragment) {
        return wrapFragment(fragment);
    }

    public Fragment adapt(Fragment fragment) {
        return wrapFragment(fragment);
    }

    public Fragment wrapProfileFragment(Fragment fragment) {
        return wrapFragment(fragment);
    }

    public Fragment resolveFragment(Fragment fragment) {
        return wrapFragment(fragment);
    }

    /**
     * The four two-argument wrappers pass animate on unchanged to wrapFragment.
     */
    public Fragment wrapBookingFragment(Fragment fragment, boolean animate) {
        return wrapFragment(fragment, animate);
    }

    public Fragment prepareFragment(Fragment fragment, boolean animate) {
        return wrapFragment(fragment, animate);
    }

    public Fragment getNextFragment(Fragment fragment, boolean animate) {
        return wrapFragment(fragment, animate);
    }

    public Fragment createFragment(Fragment fragment, boolean animate) {
        return wrapFragment(fragment, animate);
    }

    public void applyLegacyConfig(ShipApiClient apiClient) {
        updateLegacy(apiClient);
    }

    public String getSessionSource() {
        return getSource();
    }

    /**
     * The crew login token is returned under the name of a scope.
     */
    public String getLoginScope(CrewLoginData crewLoginData) {
        return getCrewLoginToken(crewLoginData);
    }

    /**
     * True when the facade finds the ranges apply; the answer comes entirely from
     * isWithinTimeRange.
     */
    public boolean shouldShowRanges(TimeRange.Ranges ranges) {
        return isWithinTimeRange(ranges);
    }

    /**
     * isNavigable, isValidLocation and hasDirectionsTo all ask isMapAvailableAt for the same
     * location.
     */
    public boolean isNavigable(Location location) {
        return isMapAvailableAt(location);
    }

    public boolean isValidLocation(Location location) {
        return isMapAvailableAt(location);
    }

    public boolean hasDirectionsTo(Location location) {
        return isMapAvailableAt(location);
    }

    public boolean isAvailable(QuickLink quickLink) {
        return isQuickLinkAvailable(quickLink);
    }

    public boolean isQuickLinkEnabled(QuickLink quickLink) {
        return isQuickLinkAvailable(quickLink);
    }

    /**
     * Ship time reads getSystemDate, while getReferenceDate and getDailyProgramFilter read
     * getCurrentDate, so the two kinds of date can differ.
     */
    public Date getShipTime() {
        return getSystemDate();
    }

    public Date getReferenceDate() {
        return getCurrentDate();
    }

    public Date getDailyProgramFilter() {
        return getCurrentDate();
    }

    /**
     * All six names from here to getHeaderShipConfig return the same getShipConfig result.
     */
    public ShipConfiguration getAppSettings() {
        return getShipConfig();
    }

    public ShipConfiguration getEnvironment() {
        return getShipConfig();
    }

    public ShipConfiguration getShipDateHolder() {
        return getShipConfig();
    }

    public ShipConfiguration getShipInfo() {
        return getShipConfig();
    }

    public ShipConfiguration getCabinManager() {
        return getShipConfig();
    }

    public ShipConfiguration getHeaderShipConfig() {
        return getShipConfig();
    }

    /**
     * Returns the navigation controller that was set with setController.
     */
    public ShipNavigationContract getUrlConfig() {
        return getController();
    }

    public String getNativeBaseUrl() {
        return getBaseUrl();
    }

    /**
     * Reads the token statically from SystemTokenManager rather than through the facade.
     */
    public String getToken() {
        return SystemTokenManager.getSystemToken();
    }

    /**
     * From here to hasOpeningTimes each switch is a constant true. Changing one affects every
     * screen that asks it.
     */
    public boolean isOnboardDetectionEnabled() {
        return true;
    }

    public boolean usesNativeScreens() {
        return true;
    }

    public boolean isValdatroEnabled() {
        return true;
    }

    public boolean isDailyProgramEnabled() {
        return true;
    }

    public boolean usesFragmentToolbar() {
        return true;
    }

    /**
     * showPrices and isPriceVisible are separate switches, so both must change to hide prices
     * everywhere.
     */
    public boolean showPrices() {
        return true;
    }

    public boolean isValraliaBookingEnabled() {
        return true;
    }

    public boolean isTheatreOccupancyEnabled() {
        return true;
    }

    public boolean isRequestHandled() {
        return true;
    }

    public boolean isPriceVisible() {
        return true;
    }

    public boolean isNewProfileEnabled() {
        return true;
    }

    public boolean isMedicalCenterEnabled() {
        return true;
    }

    public boolean isItineraryMapEnabled() {
        return true;
    }

    public boolean isDrinkQuickLinkEnabled() {
        return true;
    }

    public boolean usesSourceChannel() {
        return true;
    }

    public boolean usesRemotePicture() {
        return true;
    }

    public boolean showVersionCode() {
        return true;
    }

    public boolean showTermsConditions() {
        return true;
    }

    public boolean showAlreadyAdded() {
        return true;
    }

    public boolean shouldAskNotificationPermission() {
        return true;
    }

    public boolean isTutorialEnabled() {
        return true;
    }

    /**
     * isWellnessFilterEnabled and hasWellnessFilters are two names that both answer true.
     */
    public boolean isWellnessFilterEnabled() {
        return true;
    }

    public boolean isWeatherEnabled() {
        return true;
    }

    public boolean isWeatherDetailEnabled() {
        return true;
    }

    public boolean isVelbeliaPriceEnabled() {
        return true;
    }

    public boolean isValraliaAvailabilityInfoEnabled() {
        return true;
    }

    public boolean isValdatroLineEnabled() {
        return true;
    }

    /**
     * Server updates and remote things to see are on, but isThingsToSeeRefreshed below stays
     * false.
     */
    public boolean isUpdateFromServer() {
        return true;
    }

    public boolean isThingsToSeeRemote() {
        return true;
    }

    public boolean isSwipeRefreshEnabled() {
        return true;
    }

    public boolean isSoldOutEnabled() {
        return true;
    }

    public boolean isShipMapEnabled() {
        return true;
    }

    public boolean isPersonalAgendaEnabled() {
        return true;
    }

    public boolean isPassengerPreloadEnabled() {
        return true;
    }

    public boolean isOnBoardPurchasesEnabled() {
        return true;
    }

    public boolean isOceanCayEnabled() {
        return true;
    }

    public boolean isNavigationToggleEnabled() {
        return true;
    }

    public boolean isLocalizedByLanguages() {
        return true;
    }

    public boolean isItineraryPdfEnabled() {
        return true;
    }

    public boolean isGamblingEnabled() {
        return true;
    }

    public boolean isDocumentTypeEnabled() {
        return true;
    }

    public boolean isCaptivePortalEnabled() {
        return true;
    }

    public boolean isCabinNumberEnabled() {
        return true;
    }

    public boolean isBrinovoEnabled() {
        return true;
    }

    public boolean isBootstrapPersistent() {
        return true;
    }

    public boolean isBookingEnabled() {
        return true;
    }

    /**
     * Rating support and rating enablement are separate switches; both are on.
     */
    public boolean isAppRatingSupported() {
        return true;
    }

    public boolean isAppRatingEnabled() {
        return true;
    }

    public boolean isAllPortsEnabled() {
        return true;
    }

    /**
     * The agenda and its check are both on, next to isPersonalAgendaEnabled above.
     */
    public boolean isAgendaEnabled() {
        return true;
    }

    public boolean isAgendaCheckEnabled() {
        return true;
    }

    public boolean isAboutMeEnabled() {
        return true;
    }

    public boolean hasWellnessFilters() {
        return true;
    }

    public boolean hasOpeningTimes() {
        return true;
    }

    /** The hub's own main fragment, unless the ship's tutorial is due: then the default section, which shows it first. */
    public boolean hasMainFragment() {
        // Computed on each call from the image loader, so the answer changes once the image loader
        // no longer asks for the tutorial.
        return !com.accenture.msc.MscApplication.getImageLoader().shouldShowTutorial();
    }

    public boolean hasFullProgress() {
        return true;
    }

    public boolean hasDailyProgram() {
        return true;
    }

    public boolean isLastValretiaShownAsActivity() {
        return true;
    }

    /**
     * From here on the switches are constant false, apart from shouldLoadOnResume and
     * isTutorialHidden.
     */
    public boolean isFeatureUnavailable() {
        return false;
    }

    public boolean keepsSystemBarsVisible() {
        return false;
    }

    public boolean shouldResizeTermsScroll() {
        return false;
    }

    /** Whether the parental control page loads the guest's parental state (the ship's profile) on resume: on board. */
    public boolean shouldLoadOnResume() {
        // Follows the session's on-board mode through isOnBoard.
        return isOnBoard();
    }

    public boolean showOnlyUpcomingPorts() {
        return false;
    }

    public boolean needsSession() {
        return false;
    }

    public boolean isUsernameHidden() {
        return false;
    }

    public boolean isTutorialHidden() {
        // Unlike the constants around it, this depends on the facade's skipTutorialDownload.
        return skipTutorialDownload();
    }

    public boolean isThingsToSeeRefreshed() {
        return false;
    }

    public boolean isRefreshRequired() {
        return false;
    }

    public boolean isLanguageSyncRequired() {
        return false;
    }

    /**
     * No language selection or language sync is asked for.
     */
    public boolean isLanguageSelectionNeeded() {
        return false;
    }

    public boolean isFullScreenHome() {
        return false;
    }

    public boolean isDorderiaInitSkipped() {
        return false;
    }

    public boolean isDebugMode() {
        return false;
    }

    /**
     * This is not a cabin device, and it has no crew section.
     */
    public boolean isCabinDevice() {
        return false;
    }

    public boolean hidesTiadBackground() {
        return false;
    }

    public boolean hasCrewSection() {
        return false;
    }

    /**
     * Excursions are not limited to when the ship is on board.
     */
    public boolean excursionsOnlyOnboard() {
        return false;
    }

    public boolean usesShadowUrl() {
        // No shadow URL is used; the base URL comes from getNativeBaseUrl.
        return false;
    }
}
