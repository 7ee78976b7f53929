/*
 * Supplies the onboard variant's behaviour behind ShipNavigationContract. Most load methods hand
 * the caller's Volley listener straight to one sub-client taken from the given ShipApiClient, so
 * results and errors go back to the caller untouched. Three methods compose requests instead.
 * loadBookingInfo first loads client recognition through the application event bus, then fans out
 * five booking sub-requests that each write into the same BookingInfoWrapper, and answers through
 * a TaskAggregator. loadBootstrapConfig chains the bootstrap request behind a system-token
 * request, and loadPersonalAgenda runs daily programs and itinerary through a
 * ParallelRequestListener. The rest return fixed flags, fragments, or values read from
 * environment, configuration or tutorial state.
 */
package app.valretia;

import androidx.fragment.app.Fragment;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.base.util.TaskAggregator;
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
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.personalinfo.BookingInfoWrapper;
import com.accenture.msc.model.personalinfo.ClientRecognitionOnBoard;
import com.accenture.msc.model.personalinfo.Cruise;
import com.accenture.msc.model.personalinfo.DiningInfo;
import com.accenture.msc.model.personalinfo.Flights;
import com.accenture.msc.model.personalinfo.FoodBeverageOnBoardPurchasedList;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;
import com.accenture.msc.model.personalinfo.PackageIncluded;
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
import app.login.StartLoginFragment;
import app.login.TimeContainerFragment;
import app.notification.NotificationCenter;
import app.onboard.HomeFragment;
import com.android.volley.Response;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import app.resources.RemoteResources;
import app.session.TutorialManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * OnboardAppConfig is the {@link AppConfig} implementation for the On Board application flavour.
 * This class customizes the default behaviour of the different functionalities, such as the backend API calls
 * and various configuration settings for the On Board app variant.
 */
public class OnboardAppConfig implements ShipNavigationContract {

    /** The ship-specific configuration instance. */
    private final ShipConfiguration shipConfig;


    /**
     * <p>
     * constructor OnboardAppConfig() is the default constructor for the OnboardAppConfig class.
     * It sets up the environment configuration for the "onboard" flavour and initialises the ship configuration.
     */
    public OnboardAppConfig() {
        // Writing the flavour into the shared environment configuration is a side effect of
        // construction. Creating an instance changes global state that any later reader of the
        // environment config sees, not just this object.
        MscApplication.getEnvironmentConfig().setFlavor("onboard");
        // One ShipConfiguration is created per instance and returned by both getShipConfiguration
        // and getNetworkConfig. Because getNetworkConfig returns it as a NetworkConfig,
        // ShipConfiguration must be a NetworkConfig for this to compile.
        this.shipConfig = new ShipConfiguration();
    }


    @Override
    public <T extends Response.Listener<NavigationInfo> & Response.ErrorListener> void loadNavigationInfo(
            ShipApiClient apiClient, T callback) {
        // The callback serves as both success and error listener, so this class never sees the
        // navigation data; the login-info sub-client answers the caller directly.
        apiClient.getLoginInfo().loadNavigationInfo(callback);
    }

    @Override
    public <T extends Response.Listener<Itinerary> & Response.ErrorListener> void loadItinerary(
            ShipApiClient apiClient, T callback, boolean velbeliaRequired) {
        // velbeliaRequired is passed through unchanged.
        apiClient.getLoginInfo().loadItinerary(callback, velbeliaRequired);
    }

    @Override
    public String getDateFormat(boolean isRequest) {
        return this.getNetworkConfig().getOnBoardApiKey();
    }

    @Override
    public <T extends Response.Listener<ClientRecognitionOnBoard> & Response.ErrorListener>
            void loadClientRecognitionWithCallback(BaseFragment<ShipApiClient> fragment, T callback) {
        // Unlike loadClientRecognition below, this goes through the application event bus and
        // passes the fragment along, instead of calling the booking-info sub-client itself.
        MscApplication.getEventBus().loadClientRecognitionDetails(fragment, callback);
    }

    @Override
    public <T extends Response.Listener<ClientRecognitionOnBoard> & Response.ErrorListener> void loadClientRecognition(
            ShipApiClient apiClient, T callback) {
        // Direct variant: the booking-info sub-client receives the callback and no fragment is
        // involved.
        apiClient.getBookingInfo().getClientRecognition(callback);
    }

    @Override
    public <T extends Response.Listener<Restaurant> & Response.ErrorListener> void loadRestaurant(
            ShipApiClient apiClient, Restaurant restaurant, T callback) {
        // The whole Restaurant is handed over rather than an id, so the schedule sub-client picks
        // what it needs from it.
        apiClient.getShipSchedule().getRestaurantById(restaurant, callback);
    }

    @Override
    public <T extends Response.Listener<Restaurant> & Response.ErrorListener> void loadRestaurantByQr(
            ShipApiClient apiClient, QrCodeLink link, T callback) {
        // Same schedule sub-client as loadRestaurant, but the restaurant is looked up from a
        // scanned QR link.
        apiClient.getShipSchedule().getRestaurantByQrLink(link, callback);
    }

    @Override
    public <T extends Response.Listener<SystemToken> & Response.ErrorListener> void loginWithSystemToken(
            ShipApiClient apiClient, LoginData loginData, T callback) {
        apiClient.getAnnouncementInfo().refreshToken(loginData, callback);
    }

    @Override
    public <T extends Response.Listener<WellnessCategories> & Response.ErrorListener> void loadWellnessCategories(
            ShipApiClient apiClient, T callback) {
        apiClient.getWifiInfo().loadCategories(callback);
    }

    @Override
    public <T extends Response.Listener<Drink> & Response.ErrorListener> void loadDrink(
            ShipApiClient apiClient, Drink drink, T callback) {
        apiClient.getShopInfo().requestDrinkById(drink, callback);
    }

    @Override
    public <T extends Response.Listener<Excursion> & Response.ErrorListener> void loadExcursion(
            ShipApiClient apiClient, T callback, Excursion excursion) {
        // Only the excursion's id is sent. A null excursion throws NullPointerException here,
        // before any request starts.
        apiClient.getLoginInfo().loadExcursion(excursion.getId(), callback);
    }

    @Override
    public <T extends Response.Listener<KidsAndFamilyMenu> & Response.ErrorListener> void loadLorsaLinMenu(
            ShipApiClient apiClient, T callback) {
        apiClient.getProfileInfo().loadLorsaLinMenu(callback);
    }

    @Override
    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener> void loadTheatreByName(
            ShipApiClient apiClient, String filter, T callback) {
        // The filter string is passed through unchanged to the tender-info sub-client's theatre
        // show lookup.
        apiClient.getTenderInfo().getTheatreShow(filter, callback);
    }

    @Override
    public <T extends Response.Listener<Restaurants> & Response.ErrorListener> void loadRestaurants(
            ShipApiClient apiClient, String queryString, T callback) {
        // The query string is forwarded as-is; building it is the caller's job.
        apiClient.getShipSchedule().getRestaurantsByType(queryString, callback);
    }

    @Override
    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void loadPointsOfInterestByQr(
            ShipApiClient apiClient, QrCodeLink link, T callback) {
        // The QR link is handed to getPointOfInterestByLink on the deck-plan sub-client.
        apiClient.getDeckPlan().getPointOfInterestByLink(link, callback);
    }

    @Override
    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void loadPointsOfInterestByName(
            ShipApiClient apiClient, String query, T callback) {
        // The name query is sent to getPointOfInterestById, with the string forwarded unchanged.
        apiClient.getDeckPlan().getPointOfInterestById(query, callback);
    }

    @Override
    public <T extends Response.Listener<MenuInfoResponse> & Response.ErrorListener> void loadMenuInfo(
            ShipApiClient apiClient, Locale locale, T callback) {
        // The sub-client takes the callback before the locale, the reverse of this method's
        // parameter order.
        apiClient.getMenuInfo().getMenuInfo(callback, locale);
    }

    @Override
    public <T extends Response.Listener<CasinoToG> & Response.ErrorListener> void loadCasinoToG(
            ShipApiClient apiClient, CasinoToG casinoToG, T callback) {
        // The callback again comes first, followed by the CasinoToG passed in.
        apiClient.getDeckPlan().getCasinoToG(callback, casinoToG);
    }

    @Override
    public <T extends Response.Listener<Casino> & Response.ErrorListener> void loadCasino(
            ShipApiClient apiClient, T callback) {
        apiClient.getDeckPlan().getCasinos(callback);
    }

    @Override
    public <T extends Response.Listener<Drinks> & Response.ErrorListener> void loadDrinks(
            ShipApiClient apiClient, T callback) {
        apiClient.getShopInfo().requestDrinks(callback);
    }

    @Override
    public <T extends Response.Listener<Faqs> & Response.ErrorListener> void loadFaqDetails(
            ShipApiClient apiClient, T callback) {
        apiClient.getMenuInfo().getFaqs(callback);
    }

    @Override
    public <T extends Response.Listener<HomePagePort> & Response.ErrorListener> void loadHomePagePort(
            ShipApiClient apiClient, T callback) {
        apiClient.getMenuInfo().getHomePage(callback);
    }

    @Override
    public <T extends Response.Listener<RemoteResources> & Response.ErrorListener> void loadLanguage(
            ShipApiClient apiClient, Language language, T callback) {
        // The chosen language is sent through saveLanguage, and the callback receives
        // RemoteResources rather than a Language.
        apiClient.getMenuInfo().saveLanguage(language, callback);
    }

    @Override
    public <T extends Response.Listener<ValraliaDuSoleils> & Response.ErrorListener> void loadValraliaDuSoleils(
            ShipApiClient apiClient, ValraliaShowReference valraliaPass, T callback) {
        // The overload with a ValraliaShowReference calls getValraliaShow with it, while the
        // overload below, without one, calls getValraliaMain.
        apiClient.getTenderInfo().getValraliaShow(valraliaPass, callback);
    }

    @Override
    public <T extends Response.Listener<ValraliaDuSoleils> & Response.ErrorListener> void loadValraliaDuSoleils(
            ShipApiClient apiClient, T callback) {
        apiClient.getTenderInfo().getValraliaMain(callback);
    }

    @Override
    public <T extends Response.Listener<SystemToken> & Response.ErrorListener> void refreshSystemToken(
            ShipApiClient apiClient, T callback) {
        // The token refresh is done by ShipApiClient itself, not by one of its sub-clients.
        apiClient.loginOnboardSystem(callback);
    }

    @Override
    public <T extends Response.Listener<KidsAndFamilyMenu> & Response.ErrorListener> void loadKidsMenu(
            ShipApiClient apiClient, T callback) {
        apiClient.getProfileInfo().loadKidsMenu(callback);
    }

    @Override
    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void loadPointsOfInterest(
            ShipApiClient apiClient, T callback) {
        apiClient.getProfileInfo().loadPointsOfInterest(callback);
    }

    @Override
    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener> void loadTheatreLocations(
            ShipApiClient apiClient, T callback) {
        apiClient.getTenderInfo().getTheatreList(callback);
    }

    @Override
    public <T extends Response.Listener<WellnessTreatments> & Response.ErrorListener> void loadWellnessTreatments(
            ShipApiClient apiClient, WellnessCategory category, T callback) {
        apiClient.getWifiInfo().loadTreatments(category, callback);
    }

    @Override
    public <T extends Response.Listener<BookingInfoWrapper> & Response.ErrorListener> void loadBookingInfo(
            ShipApiClient apiClient, T callback) {
        // First stage of a two-stage load: client recognition comes back parsed as a
        // BookingInfoWrapper. The caller's callback is wrapped as the error path, so a failure
        // here reaches the caller and the booking details are never requested.
        MscApplication.getEventBus().loadClientRecognition(new ErrorAwareListener<BookingInfoWrapper>(BookingInfoWrapper.class, callback) {
            @Override
            public void onResponse(BookingInfoWrapper bookingInfo) {
                // The wrapper received here is the object the detail loads fill in and finally
                // hand to the callback.
                loadBookingDetails(bookingInfo, apiClient, callback);
            }
        });
    }

    /**
     * <p>
     * Aggregates loading of all booking-related data with a TaskAggregator and invokes the callback with the full BookingInfo.
     * @param bookingInfo the BookingInfoWrapper to be populated with the retrieved booking data and returned to the caller.
     * @param apiClient the instance of {@link ShipApiClient} used to perform network requests.
     * @param callback the callback invoked when the booking information has been successfully retrieved, or containing error handling logic.
     * @param <T> the type of the callback, which must implement both {@link Response.Listener} and {@link Response.ErrorListener}.
     */
    private <T extends Response.Listener<BookingInfoWrapper> & Response.ErrorListener> void loadBookingDetails(
            final BookingInfoWrapper bookingInfo, ShipApiClient apiClient, final T callback) {

        // The count 5 matches the slot indices 0 to 4 used by the listeners below. Adding or
        // removing a sub-request means changing this number and keeping each index unique. When
        // all slots complete, the callback gets bookingInfo itself, not any single sub-result.
        TaskAggregator tasks = new TaskAggregator(5) {
            @Override
            protected void onAllCompleted() {
                callback.onResponse(bookingInfo);
            }
        };

        // The first four loads are started one after another without waiting for each other. Each
        // writes a different setter on bookingInfo and reports its own slot, so the order in which
        // they finish does not change the wrapper.
        MscApplication.getEventBus().loadFoodBeverage(new ErrorAwareListener<FoodBeverageOnBoardPurchasedList>(
                FoodBeverageOnBoardPurchasedList.class, callback) {
            @Override
            public void onResponse(FoodBeverageOnBoardPurchasedList result) {
                // The wrapper is updated before the slot is reported, so the part is already set
                // by the time the aggregator counts it.
                bookingInfo.setfAndBPack(result);
                new TaskAggregator.
                        TaskResponseListener<FoodBeverageOnBoardPurchasedList>
                        (tasks, 0).onResponse(result);
            }
        });

        MscApplication.getEventBus().loadAddOns(new ErrorAwareListener<PackageIncluded.AddOnAggregation>(
                PackageIncluded.AddOnAggregation.class, callback) {
            @Override
            public void onResponse(PackageIncluded.AddOnAggregation result) {
                bookingInfo.setActivityBookingList(result);
                new TaskAggregator.
                        TaskResponseListener<PackageIncluded.AddOnAggregation>
                        (tasks, 1).onResponse(result);
            }
        });

        MscApplication.getEventBus().loadFlights(new ErrorAwareListener<Flights>(Flights.class, callback) {
            @Override
            public void onResponse(Flights result) {
                // Only the transport information list from the Flights response is stored; the
                // rest of the response is dropped.
                bookingInfo.setAirBooking(result.getTransportInformations());
                new TaskAggregator.
                        TaskResponseListener<Flights>
                        (tasks, 2).onResponse(result);
            }
        });

        MscApplication.getEventBus().loadPackageIncluded(new ErrorAwareListener<PackageIncluded.PackageIncludedAggregation>(
                PackageIncluded.PackageIncludedAggregation.class, callback) {
            @Override
            public void onResponse(PackageIncluded.PackageIncludedAggregation result) {
                // Only the aggregation's children are kept as the included items.
                bookingInfo.setIncludedItems(result.getChildren());
                new TaskAggregator.
                        TaskResponseListener<PackageIncluded.PackageIncludedAggregation>
                        (tasks, 3).onResponse(result);
            }
        });

        // Travel mates are requested only after the cruise has arrived and been stored. The nested
        // listener writes passengers into bookingInfo.getCruise(), which returns the cruise set on
        // the line before.
        MscApplication.getEventBus().loadCruise(new ErrorAwareListener<Cruise>(Cruise.class, callback) {
            @Override
            public void onResponse(Cruise result) {
                bookingInfo.setCruise(result);

                MscApplication.getEventBus().loadTravelMates(new ErrorAwareListener<TravelMates>(TravelMates.class, callback) {
                    @Override
                    public void onResponse(TravelMates result) {
                        // The passenger list ends up both inside the cruise and inside the stored
                        // TravelMates.
                        bookingInfo.getCruise().setPassengers(result.getPassengers());
                        bookingInfo.setTravelMates(result);
                        // Slot 4 reports the passenger list rather than the TravelMates object,
                        // and the diamond infers the listener's type from that argument. This slot
                        // stands for both the cruise and the travel-mates steps.
                        new TaskAggregator.TaskResponseListener<>(tasks, 4).onResponse(result.getPassengers());
                    }
                });
            }
        });
    }

    @Override
    public <T extends Response.Listener<DiningInfo> & Response.ErrorListener> void loadDiningInfo(
            ShipApiClient apiClient, T callback) {
        apiClient.getBookingInfo().getDiningInfo(callback);
    }

    @Override
    public void resetNavigation(ShipApiClient apiClient) {
        // Takes only the API client and returns nothing. It triggers loadOnboardPlayerTemplate on
        // the cruise-info sub-client, and whatever that load produces stays inside the sub-client.
        apiClient.getCruiseInfo().loadOnboardPlayerTemplate();
    }

    @Override
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadVelbeliaExcursionsByQr(
            ShipApiClient apiClient, T callback, QrCodeLink link) {
        // The sub-client takes the link before the callback, the reverse of this method's
        // parameter order.
        apiClient.getLoginInfo().loadExcursionsByQr(link, callback);
    }

    @Override
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadItineraryPort(
            ShipApiClient apiClient, T callback, ItineraryPort port) {
        // Although it takes an ItineraryPort, the callback receives VelbeliaExcursions, because
        // this requests the port's excursions through loadPortExcursions.
        apiClient.getLoginInfo().loadPortExcursions(port, callback);
    }

    @Override
    public <T extends Response.Listener<Tutorial> & Response.ErrorListener> void loadTutorial(
            ShipApiClient apiClient, Locale locale, T callback) {
        apiClient.getMenuInfo().getTutorial(locale, callback);
    }

    @Override
    public <T extends Response.Listener<WellnessTreatment> & Response.ErrorListener> void loadWellnessTreatment(
            ShipApiClient apiClient, WellnessTreatment treatmentWrapper, T callback) {
        apiClient.getWifiInfo().loadTreatment(treatmentWrapper, callback);
    }

    @Override
    public String getImageBaseUrl() {
        // Read by key from the environment configuration on every call and not cached here. The
        // result is whatever that lookup returns for the key.
        return MscApplication.getEnvironmentConfig().get("onboardImageBaseUrl");
    }

    @Override
    public String getBaseUrl() {
        // Same lookup pattern as getImageBaseUrl, but with its own key.
        return MscApplication.getEnvironmentConfig().get("onboardFinalBaseUrl");
    }

    @Override
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadVelbeliaExcursions(
            ShipApiClient apiClient, T callback) {
        apiClient.getLoginInfo().loadExcursions(callback);
    }

    @Override
    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadFilteredExcursions(
            ShipApiClient apiClient, T callback, VelbeliaFilters.FilterRequest filterRequest) {
        // The filter request is forwarded unchanged, ahead of the callback.
        apiClient.getLoginInfo().loadFilteredExcursions(filterRequest, callback);
    }

    @Override
    public <T extends Response.Listener<VelbeliaFilters> & Response.ErrorListener> void loadVelbeliaFilters(
            ShipApiClient apiClient, T callback) {
        apiClient.getLoginInfo().loadFilters(callback);
    }

    @Override
    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void performLogin(
            ShipApiClient apiClient, LoginData loginData, T callback) {
        // First-time login uses loginOnBoard on the announcement-info sub-client, while
        // authenticateUser below sends the same kind of LoginData to loginOnBoardAgain.
        apiClient.getAnnouncementInfo().loginOnBoard(loginData, callback);
    }

    @Override
    public <T extends Response.Listener<LoginInternetPackage> & Response.ErrorListener> void loadInternetPackage(
            ShipApiClient apiClient, T callback) {
        apiClient.getValretiaInfo().loginWithRetry(callback);
    }

    @Override
    public <T extends Response.Listener<Drinks> & Response.ErrorListener> void loadDrinkLists(
            ShipApiClient apiClient, T callback) {
        // Requests drink categories, but the callback is typed Drinks, the same type loadDrinks
        // receives from requestDrinks.
        apiClient.getShopInfo().requestDrinkCategories(callback);
    }

    @Override
    public <T extends Response.Listener<VideoHtmlTemplate> & Response.ErrorListener> void loadVideoTemplate(
            ShipApiClient apiClient, T callback) {
        apiClient.getCruiseInfo().downloadVideoTemplate(callback);
    }

    public String getDebugBaseUrl() {
        return null;
    }

    @Override
    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void authenticateUser(
            ShipApiClient apiClient, LoginData data, T callback) {
        apiClient.getAnnouncementInfo().loginOnBoardAgain(data, callback);
    }

    public String getServerUrl() {
        // Chooses between two string resource keys by the configuration's test flag, then looks
        // the chosen key up through the string provider. The URL text comes from resources, not
        // from this class.
        return MscApplication.getStringProvider().getString(MscApplication.getConfiguration().isTest() ?
                "C_S_T" : "C_S_P");
    }

    @Override
    public <T extends Response.Listener<MscVoyagerClub.CardsMscClub> & Response.ErrorListener> void loadVoyagerCards(
            ShipApiClient apiClient, T callback) {
        apiClient.getBookingInfo().getVoyagerCards(callback);
    }

    @Override
    public <T extends Response.Listener<BootstrapConfig> & Response.ErrorListener> void loadBootstrapConfig(
            final ShipApiClient apiClient, final T callback) {
        // The bootstrap config is requested only after the system token has been loaded. The token
        // itself is not read here. This listener is given the caller's callback as its error path,
        // so a failed token load reaches the callback too.
        MscApplication.getFileHelper().requestSystemToken(new ErrorAwareListener<SystemToken>(SystemToken.class, callback) {
            @Override
            public void onResponse(SystemToken token) {
                // The system token delivered to this listener is ignored. The bootstrap request
                // receives the caller's callback directly, so its result and error reach the
                // caller unchanged.
                apiClient.getMenuInfo().getBootstrap(callback);
            }
        });
    }

    @Override
    public String getAppVersion() {
        return getDebugBaseUrl();
    }

    @Override
    public Fragment getHomeFragment() {
        // Each call builds a new StartLoginFragment wrapped in a new TimeContainerFragment; no
        // fragment instance is reused.
        return TimeContainerFragment.create(StartLoginFragment.newInstance());
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isSecurityEnabled() {
        return true;
    }

    @Override
    public boolean isSessionExpired() {
        return false;
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    @Override
    public boolean isLocationSupported(Location location) {
        // A null location returns false rather than throwing, because the null check
        // short-circuits before getMapId is called.
        return location != null && location.getMapId() != null;
    }

    @Override
    public boolean isRegistered() {
        return true;
    }

    @Override
    public boolean isGuest() {
        return true;
    }

    @Override
    public String getUserAgent() {
        return getServerUrl();
    }

    @Override
    public ShipConfiguration getShipConfiguration() {
        return shipConfig;
    }

    @Override
    public boolean isBootstrapped() {
        // Not stored here: the answer is read from TutorialManager on every call.
        return TutorialManager.isOnboardTutorialCompleted();
    }

    @Override
    public boolean hasAccess(MenuInfoResponse.AccessType menuElement) {
        return true;
    }

    @Override
    public boolean isPaymentEnabled() {
        return true;
    }

    @Override
    public <T extends Response.Listener<CreditCardGatewayResponse> & Response.ErrorListener> void submitCreditCard(
            ShipApiClient apiClient, CreditCardGatewayRequest creditCardGatewayRequest, T callback) {
        apiClient.getAgendaInfo().requestCreditCardRegistration(callback);
    }

    @Override
    public <T extends Response.Listener<Faqs> & Response.ErrorListener> void loadFaqs(
            ShipApiClient apiClient, T callback) {
        apiClient.getProfileInfo().loadFaqs(callback);
    }

    @Override
    public Fragment getSettingsFragment() {
        return HomeFragment.newInstance();
    }

    @Override
    public boolean isDebugMode() {
        return true;
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
        TutorialManager.setOnboardCompleted(isDebugMode);
    }

    @Override
    public boolean isCruiseActive() {
        return true;
    }

    @Override
    public boolean isChatEnabled() {
        return true;
    }

    @Override
    public boolean isNightMode() {
        // Computed on each call from the configured strategy's environment, so it follows any
        // change to that environment.
        return MscApplication.getConfiguration().getStrategy().getEnvironment().isOnboardTest();
    }

    @Override
    public boolean isDemoMode() {
        return false;
    }

    @Override
    public boolean isTutorialCompleted() {
        return false;
    }

    @Override
    public boolean hasPermission(Request permission) {
        return false;
    }

    @Override
    public boolean checkPermission(Request permission) {
        return false;
    }

    @Override
    public boolean isFirstLaunch() {
        return true;
    }

    @Override
    public boolean isWifiEnabled() {
        return true;
    }

    @Override
    public NetworkConfig getNetworkConfig() {
        // Returns the same shipConfig instance as getShipConfiguration.
        return shipConfig;
    }

    @Override
    public <T extends Response.Listener<PersonalAgenda> & Response.ErrorListener> void loadPersonalAgenda(
            BaseFragment fragment, final ShipApiClient apiClient, final DailyPrograms dailyPrograms, final T callback) {

        // With both the daily programs and the itinerary at hand, answer at once;
        // otherwise load them in parallel, reusing the daily programs when already given
        if (dailyPrograms != null && MscApplication.getDeepLinkManager().getItinerary() != null) {
            // Fast path: the itinerary already held by the deep-link manager is reused, and the
            // callback is answered before this method returns. On this path
            // NotificationCenter.schedulePersonalAgenda is not called.
            callback.onResponse(new PersonalAgenda(dailyPrograms, MscApplication.getDeepLinkManager().getItinerary()));
        } else {
            // The indices 0 and 1 given to the two child listeners are the slots that getResult
            // reads in onAllCompleted.
            List<ParallelRequestListener.ChildRequestListener> requests = new ArrayList<>();

            requests.add(new ParallelRequestListener.ChildRequestListener<DailyPrograms>(fragment, 0) {
                @Override
                protected void execute() {
                    // A supplied dailyPrograms is fed to onResponse directly, so logging and
                    // notification scheduling still run for it, with no request.
                    if (dailyPrograms == null) {
                        apiClient.getDiningInfo().getPersonalAgenda(this);
                    } else {
                        onResponse(dailyPrograms);
                    }
                }

                @Override
                public void onResponse(DailyPrograms response) {
                    Logger2.warnWithTag("PersonalAgenda", "complete download DailyProgram");
                    // Notifications are scheduled from each daily-programs result that reaches
                    // this listener, before the base listener is told.
                    NotificationCenter.schedulePersonalAgenda(response);
                    // This hands the result to the base ChildRequestListener; removing it would
                    // keep the base class from seeing the response.
                    super.onResponse(response);
                }
            });

            requests.add(new ParallelRequestListener.ChildRequestListener<Itinerary>(fragment, 1) {
                @Override
                protected void execute() {
                    // On this path the itinerary is always loaded through the deep-link manager,
                    // even when the daily programs were supplied.
                    MscApplication.getDeepLinkManager().loadItinerary(fragment, this, false);
                }

                @Override
                public void onResponse(Itinerary result) {
                    Logger2.warnWithTag("PersonalAgenda", "complete download itinerary");
                    super.onResponse(result);
                }
            });

            // The parent takes both child listeners and the fragment, and the chained start() call
            // at the end of this statement launches it.
            new ParallelRequestListener(requests, fragment) {
                @Override
                protected void onAllCompleted() {
                    // The base completion logic runs before the agenda is built.
                    super.onAllCompleted();
                    // instanceof is false for null, so if slot 0 holds no DailyPrograms, or slot 1
                    // holds the itinerary request's error, the callback is never called.
                    if (getResult(0) instanceof DailyPrograms && !(getResult(1) instanceof VolleyError)) {
                        // A null slot 1 passes the VolleyError check, so the cast yields null and
                        // the agenda is built with a null itinerary.
                        callback.onResponse(new PersonalAgenda((DailyPrograms) getResult(0), (Itinerary) getResult(1)));
                    }
                }
            }.start();
        }
    }
}
