/*
 * Implements ShipNavigationContract for the valretia setup. Most feature flags are fixed
 * constants, and a few read live state from MscApplication, TutorialManager or the file helper.
 * Most load methods hand their typed callback to one ShipApiClient sub-API, while some answer at
 * once with null or fixed data. Construction selects the valretia environment profile and then
 * builds the one ShipConfiguration that serves as both network and ship config. The app-settings
 * test flag read by isNightMode picks between paired string keys and base URLs on each call.
 * loadPersonalAgenda joins daily programs and the itinerary through a ParallelRequestListener.
 */
package app.valretia;

import androidx.fragment.app.Fragment;

import app.profile.EmptyProfileFragment;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.ParallelRequestListener;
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

import com.android.volley.Response;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.request.MappedRequest;

import app.session.TutorialManager;

import app.login.TimeContainerFragment;
import app.login.PrebookingLoginFragment;

import app.net2.CallbackHolder;
import app.net2.TypedRequest;

import app.notification.NotificationCenter;
import zalreria.ZalreRiaHomeFragment;

import app.common.BaseFragment;

import app.resources.RemoteResources;

/**
 * Valretia implementation of {@link ShipNavigationContract}.
 */
public class ValretiaServiceImpl implements ShipNavigationContract {

    public static String valdatroTag = "valdatro";

    /**
     * Built once in the constructor and never replaced, so getNetworkConfig and
     * getShipConfiguration return this same instance, and getDateFormat's on-board key also comes
     * from it.
     */
    private final ShipConfiguration shipConfig;

    /**
     * The "valretia" environment profile is selected before the ship configuration is built, so any
     * environment lookup made while building it already sees that profile.
     */
    public ValretiaServiceImpl() {
        MscApplication.getEnvironmentConfig().selectProfile("valretia");
        shipConfig = new ShipConfiguration();
    }

    /**
     * The flags below are fixed for valretia use: the tutorial always counts as completed, and chat,
     * tracking and first launch are always off.
     */
    @Override
    public boolean isTutorialCompleted() {
        return true;
    }

    @Override
    public boolean isChatEnabled() {
        return false;
    }

    @Override
    public boolean isTrackingEnabled() {
        return false;
    }

    @Override
    public boolean isFirstLaunch() {
        return false;
    }

    /**
     * Reports an expired session on every call, whatever logged account MscApplication holds;
     * nothing in this class changes the answer.
     */
    @Override
    public boolean isSessionExpired() {
        return true;
    }

    /**
     * No access type is granted; the argument is not looked at.
     */
    @Override
    public boolean hasAccess(MenuInfoResponse.AccessType accessType) {
        return false;
    }

    /**
     * A MappedRequest is checked first and gets false even if it is also a CallbackHolder. An
     * active CallbackHolder defers to the file helper, and an inactive one, any other request type
     * or null falls through to false.
     */
    @Override
    public boolean hasPermission(Request permission) {
        if (permission instanceof MappedRequest) {
            return false;
        } else if (permission instanceof CallbackHolder) {
            if (((CallbackHolder) permission).isActive()) {
                // The result follows the file helper's last-refresh expiry, so it can change
                // between calls without any state held here.
                return MscApplication.getFileHelper().isLastRefreshExpired();
            }
        }
        return false;
    }

    /**
     * Only a request that is both a MappedRequest and a TypedRequest reaches the file helper, and
     * its answer is needsRefresh(). A request of just one of those types, any other type, or null
     * gives false.
     */
    @Override
    public boolean checkPermission(Request permission) {
        if (permission instanceof MappedRequest && permission instanceof TypedRequest) {
            return MscApplication.getFileHelper().needsRefresh();
        } else {
            return false;
        }
    }

    /**
     * Returns false even though ValretiaFragmentProvider reports demo mode as true.
     */
    @Override
    public boolean isDemoMode() {
        return false;
    }

    /**
     * Like this flag, the security, cruise-active, debug, Wi-Fi, available, guest, registered and
     * online flags below are constant false and read no state.
     */
    @Override
    public boolean isPaymentEnabled() {
        return false;
    }

    @Override
    public boolean isSecurityEnabled() {
        return false;
    }

    @Override
    public boolean isCruiseActive() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    /**
     * The flag is handed to TutorialManager as the valretia-completed state. isDebugMode still
     * returns false afterwards.
     */
    @Override
    public void setDebugMode(boolean debugMode) {
        TutorialManager.setValretiaCompleted(debugMode);
    }

    @Override
    public boolean isWifiEnabled() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isGuest() {
        return false;
    }

    @Override
    public boolean isRegistered() {
        return false;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    /**
     * The resource key is picked by isValretiaTest on each call, so a change to the test setting
     * applies without recreating this object.
     */
    @Override
    public String getAppVersion() {
        return MscApplication.getStringResources().getString(isNightMode() ?
                "A_C_I_T" : "C_I_C_A_P");
    }

    /**
     * Uses the same test-flag switch as getAppVersion, read fresh on each call, with its own pair
     * of string resource keys: the first key in test mode, the second otherwise.
     */
    @Override
    public String getUserAgent() {
        return MscApplication.getStringResources().getString(isNightMode() ?
                "A_C_S_T" : "C_S_C_A_P");
    }

    /**
     * Unlike the image URL, app version and user agent, the base URL ignores isValretiaTest and
     * always comes from the same environment key.
     */
    @Override
    public String getBaseUrl() {

        return MscApplication.getEnvironmentConfig().get("valretiaFinalBaseUrl");
    }

    /**
     * In test mode, images come from the valretia test JSON base URL instead of the image base URL.
     */
    @Override
    public String getImageBaseUrl() {
        return isNightMode() ?
                MscApplication.getEnvironmentConfig().get("valretiaTestJsonBaseUrl") :
                MscApplication.getEnvironmentConfig().get("imageBaseUrl");
    }

    /**
     * Without a current session, the user gets the prebooking login wrapped in a
     * TimeContainerFragment, the same screen ValretiaFragmentProvider uses as home. With a session,
     * the pre-cruise home is returned.
     */
    @Override
    public Fragment getHomeFragment() {
        // The logged account is read on each call, so the choice follows login and logout without
        // recreating this object.
        if (MscApplication.getLoggedAccount() == null) {
            return TimeContainerFragment.create(PrebookingLoginFragment.newInstance());
        }
        return ZalreRiaHomeFragment.newInstance();
    }

    @Override
    public Fragment getSettingsFragment() {
        // Each call stamps the app settings' ship date with the current time before the empty
        // profile screen is built, so asking for the settings fragment has this side effect every
        // time.
        MscApplication.getConfiguration().getStrategy().getAppSettings().setShipDate(new Date());
        return EmptyProfileFragment.newInstance();
    }

    /**
     * The client is ignored, and shipConfig and all other state stay as they are.
     */
    @Override
    public void resetNavigation(ShipApiClient apiClient) {
        // do nothing
    }

    /**
     * Reads the valretia tutorial state from TutorialManager, unlike isTutorialCompleted, which
     * always returns true.
     */
    @Override
    public boolean isBootstrapped() {
        return TutorialManager.isValretiaTutorialCompleted();
    }

    @Override
    public NetworkConfig getNetworkConfig() {
        return shipConfig;
    }

    @Override
    public ShipConfiguration getShipConfiguration() {
        return shipConfig;
    }

    /**
     * With isOnboard set, the value is the network config's on-board API key. Otherwise it is a
     * string resource chosen by isValretiaTest.
     */
    @Override
    public String getDateFormat(boolean isOnboard) {
        if (isOnboard) {
            return getNetworkConfig().getOnBoardApiKey();
        } else {
            return MscApplication.getStringResources().getString(
                    isNightMode() ? "B_A_A_T" : "B_A_A_P");
        }
    }

    /**
     * The value comes from the app settings' isValretiaTest on each call. getAppVersion,
     * getUserAgent, getImageBaseUrl and getDateFormat all branch on it, so one settings change
     * switches their keys together.
     */
    @Override
    public boolean isNightMode() {
        return MscApplication.getConfiguration().getStrategy().getAppSettings().isValretiaTest();
    }

    /**
     * No location is supported; the argument is not looked at.
     */
    @Override
    public boolean isLocationSupported(Location location) {
        return false;
    }

    @Override
    public <T extends Response.Listener<ClientRecognitionOnBoard> & Response.ErrorListener>
    void loadClientRecognition(ShipApiClient apiClient, T callback) {
        apiClient.getRecognitionApi().getMe(callback);
    }

    /**
     * The callback is answered synchronously, before this method returns, with a package built
     * from null, "noactiveplan" and null; no request is sent through apiClient.
     */
    @Override
    public <T extends Response.Listener<LoginInternetPackage> & Response.ErrorListener>
    void loadInternetPackage(ShipApiClient apiClient, T callback) {
        // return placeholder internet package data
        callback.onResponse(new LoginInternetPackage(null, "noactiveplan", null));
    }

    @Override
    public <T extends Response.Listener<BookingInfoWrapper> & Response.ErrorListener>
    void loadBookingInfo(ShipApiClient apiClient, T callback) {
        apiClient.getRecognitionApi().getMyCruise(callback);
    }

    @Override
    public <T extends Response.Listener<DiningInfo> & Response.ErrorListener> void loadDiningInfo(ShipApiClient apiClient, T callback) {
        // The dining info is taken from a booking wrapper. The event bus's loadClientRecognition
        // is asked for a BookingInfoWrapper, and an ErrorAwareListener built with that class and
        // the caller's callback receives it.
        MscApplication.getEventBus().loadClientRecognition(new ErrorAwareListener<BookingInfoWrapper>(BookingInfoWrapper.class, callback) {
            @Override
            public void onResponse(BookingInfoWrapper wrapper) {
                // The wrapper is dereferenced directly, so the callback is reached only with a
                // non-null wrapper. A null response would throw here instead.
                callback.onResponse(wrapper.getDiningInfo());
            }
        });
    }

    @Override
    public <T extends Response.Listener<BootstrapConfig> & Response.ErrorListener>
    void loadBootstrapConfig(ShipApiClient apiClient, T callback) {
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        // A bootstrap request is made only when there is a logged account whose identity carries a
        // ship code. The checks run in order, so each link is known non-null before the next is
        // read.
        if (loggedAccount != null && loggedAccount.identity != null &&
                loggedAccount.identity.getShipCode() != null) {
            apiClient.getMenuApi().getValretiaBootstrap(callback);
        } else {
            // When any link is missing, the callback receives null synchronously and no request is
            // made, so listeners must accept a null BootstrapConfig.
            callback.onResponse(null);
        }
    }

    @Override
    public <T extends Response.Listener<MscVoyagerClub.CardsMscClub> & Response.ErrorListener>
    void loadVoyagerCards(ShipApiClient apiClient, T callback) {
        apiClient.getRecognitionApi().getVoyagerClubCards(callback);
    }

    @Override
    public <T extends Response.Listener<Casino> & Response.ErrorListener>
    void loadCasino(ShipApiClient apiClient, T callback) {
        apiClient.getCasinoApi().getGamblingCasinos(callback);
    }

    @Override
    public <T extends Response.Listener<CasinoToG> & Response.ErrorListener>
    void loadCasinoToG(ShipApiClient apiClient, CasinoToG casino, T callback) {
        apiClient.getCasinoApi().respondWithCasinoToG(callback, casino);
    }

    @Override
    public <T extends Response.Listener<MenuInfoResponse> & Response.ErrorListener>
    void loadMenuInfo(ShipApiClient apiClient, Locale locale, T callback) {
        apiClient.getMenuApi().getInformationArchitecture(callback, locale);
    }

    @Override
    public <T extends Response.Listener<PersonalAgenda> & Response.ErrorListener>
    void loadPersonalAgenda(final BaseFragment fragment, final ShipApiClient apiClient, final DailyPrograms programs,
                            final T callback) {
        // Fast path: when programs were supplied and the deep link manager already holds an
        // itinerary, the agenda is built at once from the two and no request runs. For example,
        // passing programs with an itinerary already cached answers the callback before this
        // method returns.
        if (programs != null && MscApplication.getDeepLinkManager().getItinerary() != null) {
            callback.onResponse(
                    new PersonalAgenda(programs, MscApplication.getDeepLinkManager().getItinerary())
            );
        } else {
            // Otherwise two child requests run in parallel under the fragment. The integer given
            // to each, 0 or 1, is the slot its result is later read from with getResult.
            List<ParallelRequestListener.ChildRequestListener> requests = new ArrayList<>();

            requests.add(new ParallelRequestListener.ChildRequestListener<DailyPrograms>(fragment, 0) {

                @Override
                protected void execute() {
                    // Programs are fetched only when none were passed in. If programs were
                    // supplied but no itinerary was cached, they go straight to onResponse, so
                    // they still pass through the logging and notification scheduling below.
                    if (programs == null) {
                        apiClient.getDailyProgramApi().fetchDailyPrograms(this);
                    } else {
                        onResponse(programs);
                    }
                }

                @Override
                public void onResponse(DailyPrograms object) {
                    Logger2.warnWithTag("PersonalAgenda", "complete download DailyProgram");
                    // Agenda notifications are scheduled from every DailyPrograms that reaches
                    // this listener, fetched or supplied, before the parent onResponse is called.
                    NotificationCenter.schedulePersonalAgenda(object);
                    super.onResponse(object);
                }
            });
            requests.add(new ParallelRequestListener.ChildRequestListener<Itinerary>(fragment, 1) {
                @Override
                protected void execute() {
                    // The itinerary comes from the deep link manager, tied to the fragment, rather
                    // than from apiClient, with false as the last argument.
                    MscApplication.getDeepLinkManager().loadItinerary(fragment, this, false);
                }

                @Override
                public void onResponse(Itinerary object) {
                    Logger2.warnWithTag("PersonalAgenda", "complete download itinerary");
                    super.onResponse(object);
                }
            });

            // start() launches both child requests, and the onAllCompleted override calls the
            // parent version before reading the slots.
            new ParallelRequestListener(requests, fragment) {
                @Override
                protected void onAllCompleted() {
                    super.onAllCompleted();
                    // The callback is answered only when slot 0 holds DailyPrograms and slot 1 holds
                    // no error. Otherwise this method never calls the callback.
                    if (getResult(0) instanceof DailyPrograms && !(getResult(1) instanceof VolleyError)) {
                        DailyPrograms programs = (DailyPrograms) getResult(0);
                        // Slot 1 was checked only to not be a VolleyError, so a null result passes
                        // this cast and reaches PersonalAgenda as a null itinerary.
                        Itinerary itinerary = (Itinerary) getResult(1);
                        callback.onResponse(new PersonalAgenda(programs, itinerary));
                    }
                }
            }.start();
        }
    }

    @Override
    public <T extends Response.Listener<Drinks> & Response.ErrorListener>
    void loadDrinks(ShipApiClient apiClient, T callback) {
        apiClient.getDrinksApi().requestFoodAndBeverageDrinks(callback);
    }

    /**
     * Sends the same food-and-beverage drinks request as loadDrinks, so both methods deliver a
     * Drinks object from one source.
     */
    @Override
    public <T extends Response.Listener<Drinks> & Response.ErrorListener>
    void loadDrinkLists(ShipApiClient apiClient, T callback) {
        apiClient.getDrinksApi().requestFoodAndBeverageDrinks(callback);
    }

    @Override
    public <T extends Response.Listener<Drink> & Response.ErrorListener>
    void loadDrink(ShipApiClient apiClient, Drink param, T callback) {
        apiClient.getDrinksApi().returnDrink(param, callback);
    }

    @Override
    public <T extends Response.Listener<Restaurants> & Response.ErrorListener>
    void loadRestaurants(ShipApiClient apiClient, String ship, T callback) {
        apiClient.getRestaurantApi().getRestaurantsFromValretia(ship, callback);
    }

    @Override
    public <T extends Response.Listener<Restaurant> & Response.ErrorListener>
    void loadRestaurant(ShipApiClient apiClient, Restaurant restaurant, T callback) {
        apiClient.getRestaurantApi().deliverRestaurant(restaurant, callback);
    }

    @Override
    public <T extends Response.Listener<Restaurant> & Response.ErrorListener>
    void loadRestaurantByQr(ShipApiClient apiClient, QrCodeLink linkCode, T callback) {
        apiClient.getRestaurantApi().getRestaurantByQrCode(linkCode, callback);
    }

    @Override
    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener>
    void loadPointsOfInterest(ShipApiClient apiClient, T callback) {
        apiClient.getFaqApi().loadPointsOfInterest(callback);
    }

    /**
     * Lookups by QR code and by name go to the casino API, while the full list in
     * loadPointsOfInterest comes from the FAQ API.
     */
    @Override
    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener>
    void loadPointsOfInterestByQr(ShipApiClient apiClient, QrCodeLink linkCode, T callback) {
        apiClient.getCasinoApi().getPointOfInterestByQrCode(linkCode, callback);
    }

    @Override
    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener>
    void loadPointsOfInterestByName(ShipApiClient apiClient, String name, T callback) {
        apiClient.getCasinoApi().getPointOfInterest(name, callback);
    }

    @Override
    public <T extends Response.Listener<KidsAndFamilyMenu> & Response.ErrorListener>
    void loadKidsMenu(ShipApiClient apiClient, T callback) {
        apiClient.getFaqApi().loadKidsMenu(callback);
    }

    @Override
    public <T extends Response.Listener<KidsAndFamilyMenu> & Response.ErrorListener>
    void loadLorsaLinMenu(ShipApiClient apiClient, T callback) {
        apiClient.getFaqApi().loadLorsaLinMenu(callback);
    }

    @Override
    public <T extends Response.Listener<Faqs> & Response.ErrorListener>
    void loadFaqs(ShipApiClient apiClient, T callback) {
        apiClient.getFaqApi().loadFaqs(callback);
    }

    /**
     * Details come from the menu API's valretia FAQs, not from the FAQ API that loadFaqs uses.
     */
    @Override
    public <T extends Response.Listener<Faqs> & Response.ErrorListener>
    void loadFaqDetails(ShipApiClient apiClient, T callback) {
        apiClient.getMenuApi().getValretiaFaqs(callback);
    }

    @Override
    public <T extends Response.Listener<WellnessCategories> & Response.ErrorListener>
    void loadWellnessCategories(ShipApiClient apiClient, T callback) {
        apiClient.getWellnessApi().loadCategories(callback);
    }

    @Override
    public <T extends Response.Listener<WellnessTreatments> & Response.ErrorListener>
    void loadWellnessTreatments(ShipApiClient apiClient, WellnessCategory category, T callback) {
        apiClient.getWellnessApi().loadTreatments(category, callback);
    }

    @Override
    public <T extends Response.Listener<WellnessTreatment> & Response.ErrorListener>
    void loadWellnessTreatment(ShipApiClient apiClient, WellnessTreatment treatment, T callback) {
        apiClient.getWellnessApi().loadTreatment(treatment, callback);
    }

    @Override
    public <T extends Response.Listener<ValraliaDuSoleils> & Response.ErrorListener>
    void loadValraliaDuSoleils(ShipApiClient apiClient, T callback) {
        apiClient.getTheatreApi().getValraliaShowsFromValretia(callback);
    }

    @Override
    public <T extends Response.Listener<ValraliaDuSoleils> & Response.ErrorListener>
    void loadValraliaDuSoleils(ShipApiClient apiClient, ValraliaShowReference showRef, T callback) {
        // This overload sends the same valretia shows request as the one above. The
        // ErrorAwareListener, built with the caller's callback, relays each response unchanged.
        apiClient.getTheatreApi().getValraliaShowsFromValretia(
                new ErrorAwareListener<ValraliaDuSoleils>(ValraliaDuSoleils.class, callback) {
                    @Override
                    public void onResponse(ValraliaDuSoleils response) {
                        callback.onResponse(response);
                    }
                });
    }

    @Override
    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener>
    void loadTheatreByName(ShipApiClient apiClient, String name, T callback) {
        // Locations are selected by show name, while loadTheatreLocations below fetches the full
        // valretia list.
        apiClient.getTheatreApi().getTheatreLocationsByShow(name, callback);
    }

    @Override
    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener>
    void loadTheatreLocations(ShipApiClient apiClient, T callback) {
        apiClient.getTheatreApi().getTheatreLocationsFromValretia(callback);
    }

    @Override
    public <T extends Response.Listener<Tutorial> & Response.ErrorListener>
    void loadTutorial(ShipApiClient apiClient, Locale locale, T callback) {
        // The tutorial is fetched per locale through the menu API. isTutorialCompleted still
        // returns true whatever is loaded here.
        apiClient.getMenuApi().getValretiaTutorial(locale, callback);
    }

    @Override
    public <T extends Response.Listener<VideoHtmlTemplate> & Response.ErrorListener>
    void loadVideoTemplate(ShipApiClient apiClient, T callback) {
        // Answered synchronously with null and no request, so a listener must treat null as no
        // template.
        callback.onResponse(null);
    }

    @Override
    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void
    authenticateUser(ShipApiClient apiClient, LoginData loginData, T callback) {
        // Logs in by booking number only. performLogin below calls loginAndLoadBootstrap on the
        // same announcement-info client instead.
        apiClient.getAnnouncementInfo().loginByBookingNumber(loginData, callback);
    }

    @Override
    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener>
    void performLogin(ShipApiClient apiClient, LoginData loginData, T callback) {
        apiClient.getAnnouncementInfo().loginAndLoadBootstrap(loginData, callback);
    }

    @Override
    public <T extends Response.Listener<SystemToken> & Response.ErrorListener>
    void loginWithSystemToken(ShipApiClient apiClient, LoginData loginData, T callback) {
        // The login data goes to refreshValretiaToken on the announcement-info client.
        // refreshSystemToken below takes no login data and goes through loginValretia on the
        // client itself.
        apiClient.getAnnouncementInfo().refreshValretiaToken(loginData, callback);
    }

    /**
     * A refresh is done as a new valretia login through the client, not through the auth API.
     */
    @Override
    public <T extends Response.Listener<SystemToken> & Response.ErrorListener>
    void refreshSystemToken(ShipApiClient apiClient, T callback) {
        apiClient.loginValretia(callback);
    }

    @Override
    public <T extends Response.Listener<NavigationInfo> & Response.ErrorListener> void
    loadNavigationInfo(ShipApiClient apiClient, T callback) {
        apiClient.getNavigationApi().loadNavigationInfo(callback);
    }

    /**
     * isCruiseActive is not forwarded; the valretia load is the same whatever its value.
     */
    @Override
    public <T extends Response.Listener<Itinerary> & Response.ErrorListener>
    void loadItinerary(ShipApiClient apiClient, T callback, boolean isCruiseActive) {
        apiClient.getNavigationApi().loadItinerary(callback, false);
    }

    @Override
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener>
    void loadVelbeliaExcursions(ShipApiClient apiClient, T callback) {
        apiClient.getNavigationApi().loadExcursions(callback);
    }

    @Override
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener>
    void loadVelbeliaExcursionsByQr(ShipApiClient apiClient, T callback, QrCodeLink linkCode) {
        apiClient.getNavigationApi().loadExcursionsByQr(linkCode, callback);
    }

    @Override
    public <T extends Response.Listener<Excursion> & Response.ErrorListener> void
    loadExcursion(ShipApiClient apiClient, T callback, Excursion excursion) {
        // Only the excursion's id is sent, so a null excursion throws NullPointerException here
        // before any request is made.
        apiClient.getNavigationApi().loadExcursion(excursion.getId(), callback);
    }

    @Override
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void
    loadFilteredExcursions(ShipApiClient apiClient, T callback, VelbeliaFilters.FilterRequest filter) {
        apiClient.getNavigationApi().loadFilteredExcursions(filter, callback);
    }

    @Override
    public <T extends Response.Listener<VelbeliaFilters> & Response.ErrorListener>
    void loadVelbeliaFilters(ShipApiClient apiClient, T callback) {
        apiClient.getNavigationApi().loadFilters(callback);
    }

    @Override
    public <T extends Response.Listener<HomePagePort> & Response.ErrorListener>
    void loadHomePagePort(ShipApiClient apiClient, T callback) {
        // Answered synchronously with null and no request, so listeners must accept a null
        // HomePagePort.
        callback.onResponse(null);
    }

    @Override
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener>
    void loadItineraryPort(ShipApiClient apiClient, T callback, ItineraryPort port) {
        // The callback receives VelbeliaExcursions for the given port from the navigation API's
        // port-excursions call, not an ItineraryPort.
        apiClient.getNavigationApi().loadPortExcursions(port, callback);
    }

    @Override
    public <T extends Response.Listener<ClientRecognitionOnBoard> & Response.ErrorListener>
    void loadClientRecognitionWithCallback(BaseFragment<ShipApiClient> fragment,
                                       T callback) {
        // Goes through the event bus with the fragment, whose type parameter ties it to
        // ShipApiClient, instead of taking a client argument.
        MscApplication.getEventBus().requestClientRecognition(fragment, callback);
    }

    @Override
    public <T extends Response.Listener<CreditCardGatewayResponse> & Response.ErrorListener>
    void submitCreditCard(ShipApiClient apiClient, CreditCardGatewayRequest request, T callback) {
        apiClient.getPaymentApi().initValretiaCreditCardRegistration(request, callback);
    }

    @Override
    public <T extends Response.Listener<RemoteResources> & Response.ErrorListener>
    void loadLanguage(ShipApiClient apiClient, Language language, T callback) {
        // Answered synchronously with null for any language and no request, so a listener must
        // accept null RemoteResources.
        callback.onResponse(null);
    }
}
