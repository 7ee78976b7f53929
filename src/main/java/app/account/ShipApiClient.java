/*
 * Client for the shipboard APIs. It hands out one lazily created sub-client per feature area, and
 * each sub-client is built with this client's context and owner and with this client itself. It
 * also sends a few requests of its own: system-token logins, a connectivity check and an onboard
 * status check. Requests sent through it get the shared basic-auth header listener and, in
 * prepareRequest, the common headers from BaseApiRequest. A sub-client field is filled on first
 * use and then reused, and many alias getters return those same instances. While the context is
 * null, every sub-client getter returns null.
 */
package app.account;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.security.SystemToken;

import app.network.Component;
import app.session.SystemTokenManager;
import app.net2.CachedRequest;
import app.net2.HeaderListener;
import app.net2.TokenRefreshRequest;
import app.network2.BaseRequest;
import app.onboard2.CasinoPoiApi;
import app.onboard2.ChatApi;
import app.onboard2.CheckinRequests;
import app.onboard2.ValraliaTheatreService;
import app.onboard2.DrinkRequests;
import app.onboard2.BrinovoService;
import app.onboard2.IxraLorApi;
import app.onboard2.FutureCruiseApi;
import app.onboard2.ImageLoader;
import app.onboard2.InternetPackageService;
import app.onboard2.KidsClubRequests;
import app.onboard2.LoginRequests;
import app.onboard2.LoginService;
import app.onboard2.NewMscSectionRequests;
import app.onboard2.OnboardDataApi;
import app.onboard2.OnboardRequests;
import app.onboard2.PaymentApi;
import app.onboard2.PersonalAgendaApi;
import app.onboard2.RestaurantService;
import app.onboard2.ShipBrochureService;
import app.onboard2.VelbeliaRequests;
import app.onboard2.WeatherRequests;
import app.onboard2.WellnessRequests;
import app.request.AuthorizedRequest;
import app.request.GenericRequest;
import app.request.UncachedRequest;
import auth.BasicAuthHeaderProvider;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class ShipApiClient extends BaseApiRequest {
    /**
     * One header provider is shared by every ShipApiClient and returned from getHeaderListener, so
     * requests from all instances get their auth header from the same object.
     */
    private static final HeaderListener FACTORY = new BasicAuthHeaderProvider();
    /**
     * Kept so that sub-clients can be built on demand; while it is null no sub-client is ever
     * created.
     */
    private final Component context;
    /**
     * The platform's http.agent system property, read once when the class loads; it is null if the
     * property is not set.
     */
    public static final String USER_AGENT = System.getProperty("http.agent");
    /**
     * Passed unchanged, together with context, to every sub-client this client creates.
     */
    private final Object owner;
    /**
     * Each field below caches one sub-client. It stays null until the getter whose null check
     * names it is called with a non-null context, and from then on it keeps that instance.
     */
    private IxraLorApi contactInfo;
    private PaymentApi deviceSettingsInfo;
    private CasinoPoiApi deckPlan;
    private ValraliaTheatreService tenderInfo;
    private OnboardRequests menuInfo;
    private ShipBrochureService cruiseInfo;
    private ImageLoader stateInfo;
    private KidsClubRequests profileInfo;
    private CheckinRequests portInfo;
    private RestaurantService shipSchedule;
    private VelbeliaRequests loginInfo;
    private LoginService announcementInfo;
    private ChatApi eventInfo;
    private WellnessRequests wifiInfo;
    private InternetPackageService valretiaInfo;
    private NewMscSectionRequests crewInfo;
    private BrinovoService agendaInfo;
    private WeatherRequests ticketInfo;
    private PersonalAgendaApi personalAgendaApi;
    private OnboardDataApi bookingInfo;
    private LoginRequests safetyInfo;
    private DrinkRequests shopInfo;
    private FutureCruiseApi deviceInfo;


    /**
     * Context and owner are stored here as well as given to the superclass, because the sub-client
     * getters need them later.
     */
    public ShipApiClient(Component context, Object owner) {
        super(context, owner);
        this.context = context;
        this.owner = owner;
    }

    /**
     * The ImageLoader is kept in stateInfo. It is created on the first call with a non-null
     * context, and the same object is returned afterwards, here and through getImageLoader.
     */
    public ImageLoader getCruiseInfo() {
        if (stateInfo == null && context != null) {
            stateInfo = new ImageLoader(context, owner, this);
        }

        return stateInfo;
    }

    /**
     * Returns the NewMscSectionRequests held in crewInfo, creating it on first use; no alias
     * getter leads here.
     */
    public NewMscSectionRequests getAccountInfo() {
        if (crewInfo == null && context != null) {
            crewInfo = new NewMscSectionRequests(context, owner, this);
        }
        return crewInfo;
    }

    /**
     * The OnboardDataApi is kept in bookingInfo and is also returned by getRecognitionApi.
     */
    public OnboardDataApi getBookingInfo() {
        if (bookingInfo == null && context != null) {
            bookingInfo = new OnboardDataApi(context, owner, this);
        }
        return bookingInfo;
    }

    /**
     * The CasinoPoiApi is kept in deckPlan and is also returned by getCasinoApi.
     */
    public CasinoPoiApi getDeckPlan() {
        if (deckPlan == null && context != null) {
            deckPlan = new CasinoPoiApi(context, owner, this);
        }
        return deckPlan;
    }

    /**
     * The RestaurantService is kept in shipSchedule and is also returned by getRestaurantApi,
     * getRestaurantService and getRestaurantManager.
     */
    public RestaurantService getShipSchedule() {
        if (shipSchedule == null && context != null) {
            shipSchedule = new RestaurantService(context, owner, this);
        }
        return shipSchedule;
    }

    /**
     * The ShipBrochureService is kept in cruiseInfo and is reached only through this getter.
     */
    public ShipBrochureService getWeather() {
        if (cruiseInfo == null && context != null) {
            cruiseInfo = new ShipBrochureService(context, owner, this);
        }
        return cruiseInfo;
    }

    /**
     * The ValraliaTheatreService is kept in tenderInfo and is also returned by getTheatreApi and
     * getTheatreService.
     */
    public ValraliaTheatreService getTenderInfo() {
        if (tenderInfo == null && context != null) {
            tenderInfo = new ValraliaTheatreService(context, owner, this);
        }
        return tenderInfo;
    }

    /**
     * Retrieves the system token used for Valretia system requests.
     *
     * @param l the listener providing the callbacks.
     */
    public <T extends Response.Listener<SystemToken> & Response.ErrorListener> void loginValretia(T l) {
        // Logs a stack trace so the caller that triggered the valretia login can be traced.
        Logger2.logStackTrace("loginSystemValretia");
        String url = MscApplication.getConfiguration().getUrl("get_valretia_token_cms");
        // The same listener l is given as both the response listener and the error listener, so it
        // receives either the token or the failure.
        UncachedRequest<SystemToken> request = new UncachedRequest<>(new SystemTokenManager.TokenInfo(), url, SystemToken.class, null, l, l);
        // The request is sent with enqueue, not execute, so the token checks in
        // BaseApiRequest.execute are not applied to this token request.
        enqueue(request);
    }

    /**
     * The OnboardRequests is kept in menuInfo. It is also returned by getOnboardRequests,
     * getRequestManager, getMenuApi, getPassengerService and getPassengerApi.
     */
    public OnboardRequests getMenuInfo() {
        if (menuInfo == null && context != null) {
            menuInfo = new OnboardRequests(context, owner, this);
        }

        return menuInfo;
    }

    /**
     * The WeatherRequests is kept in ticketInfo and is also returned by getWeatherRequests and
     * getWeatherService.
     */
    public WeatherRequests getTicketInfo() {
        if (ticketInfo == null && context != null) {
            ticketInfo = new WeatherRequests(context, owner, this);
        }

        return ticketInfo;
    }

    /**
     * The CheckinRequests is kept in portInfo and is also returned by getCheckinService,
     * getCheckInService and getMobileCheckInService.
     */
    public CheckinRequests getPortInfo() {
        if (portInfo == null && context != null) {
            portInfo = new CheckinRequests(context, owner, this);
        }

        return portInfo;
    }

    /**
     * The WellnessRequests is kept in wifiInfo and is also returned by getWellnessApi,
     * getWellnessManager and getWellnessService.
     */
    public WellnessRequests getWifiInfo() {
        if (wifiInfo == null && context != null) {
            wifiInfo = new WellnessRequests(context, owner, this);
        }

        return wifiInfo;
    }

    /**
     * Requests a system token from the onboard_login_system URL using a GenericRequest, where
     * loginValretia uses an UncachedRequest. Like loginValretia, it enqueues directly and gives l
     * both callbacks.
     */
    public <T extends Response.Listener<SystemToken> & Response.ErrorListener> void loginOnboardSystem(T l) {
        String url = MscApplication.getConfiguration().getUrl("onboard_login_system");
        GenericRequest<SystemToken> systemLogin = new GenericRequest<>(new SystemTokenManager.TokenInfo(), url, SystemToken.class, null, l, l);
        enqueue(systemLogin);
    }

    /**
     * {@inheritDoc}
     *
     * @return {@link #FACTORY}
     */
    @Override
    protected HeaderListener getHeaderListener() {
        return FACTORY;
    }

    /**
     * {@inheritDoc}
     *
     * @return null
     */
    @Override
    protected TokenRefreshRequest createCachedHandler(RetryPolicy policy, CachedRequest originalRequest) {
        return null;
    }

    /**
     * {@inheritDoc}
     * Adds common headers to every request executed by this ApiClient member.
     *
     * @param request Request instance to prepare.
     */
    @Override
    protected final void prepareRequest(Request<?> request) {
        // The superclass preparation runs first and the common headers are added after it. Because
        // this method is final, no subclass can drop the common headers.
        super.prepareRequest(request);
        addCommonHeaders(request);
    }

    /**
     * Performs a call to the Google server to check the internet connection.
     * {@link #execute(Request, boolean)}
     *
     * @param l the listener providing the callbacks.
     */
    public <T extends Response.Listener<Void> & Response.ErrorListener> void checkInternet(final T l) {
        // The URL is read from configuration under the key google on every call.
        String requestUrl = MscApplication.getConfiguration().getUrl("google");
        BaseRequest<Void> request = new BaseRequest<Void>(Request.Method.GET, requestUrl, null, l, l) {
            // Volley calls parseNetworkResponse on a network thread, so the callbacks on l run
            // from that thread rather than the main thread.
            @Override
            protected Response<Void> parseNetworkResponse(NetworkResponse response) {

                Logger2.debugWithTag("Internet check","recived call");
                // Connectivity counts as working only for status 204 with an empty body. Any other
                // answer, such as a 200 with content, is reported as an error with an empty
                // VolleyError.
                if (204 == response.statusCode && response.data.length == 0) {
                    l.onResponse(null);
                } else {
                    l.onErrorResponse(new VolleyError());
                }
                // The listener is called from inside parsing rather than through the usual
                // response delivery, so the request is cancelled: Volley then delivers nothing more.
                cancel();
                return null;
            }
        };

        // Time-out of 20000 ms, zero retries and a back-off multiplier of 1, so there is exactly
        // one attempt. A connection that does not answer fails after about 20 seconds, and that
        // error reaches l through normal delivery.
        DefaultRetryPolicy p = new DefaultRetryPolicy(20000, 0, 1);
        request.setRetryPolicy(p);


        Logger2.debugWithTag("Internet check","start call");
        // The request goes through BaseApiRequest.execute with caching off, so it may first wait
        // for a token refresh if the strategy requires one.
        execute(request, false);
    }

    /**
     * Performs a call to check if the ship is onboard.
     * {@link #execute(Request, boolean)}
     *
     * @param l the listener providing the callbacks.
     */
    public void checkOnboardStatus(final Response.Listener<Void> l, final Response.ErrorListener errorListener) {
        // A 10000 ms time-out with no retries is the default for the status check;
        // checkOnboardStatusWithRetry does the actual work.
        RetryPolicy p = new DefaultRetryPolicy(10000, 0, 1);
        checkOnboardStatusWithRetry(l, errorListener, p);
    }

    /**
     * Performs a call to check if the ship is onboard, using the given retry policy.
     * {@link #execute(Request, boolean)}
     *
     * @param l the listener providing the callbacks.
     */
    public void checkOnboardStatusWithRetry(final Response.Listener<Void> l, final Response.ErrorListener errorListener, RetryPolicy p) {

        // When forced valretia, no request is sent. The error listener is called at once on the
        // calling thread, with the message "Force Valretia".
        if (ShipConfiguration.isForceValretia()) {
            Logger2.debugWithTag("STATUSCHECK", "Force Valretia");
            errorListener.onErrorResponse(new VolleyError("Force Valretia"));
            return;
        }

        // The onboard_check_status URL is read from configuration on every call, not cached.
        String requestUrl = MscApplication.getConfiguration().getUrl("onboard_check_status");

        Logger2.debugWithTag("STATUSCHECK", "url: " + requestUrl);

        AuthorizedRequest request = new AuthorizedRequest(requestUrl, null, l, errorListener);
        request.setRetryPolicy(p);

        // Sent through execute with caching off, so the token rules of BaseApiRequest.execute
        // apply, and a failed token refresh also ends up at errorListener.
        execute(request, false);
    }


    /**
     * The ChatApi is kept in eventInfo and is also returned by getChatService.
     */
    public ChatApi getEventInfo() {
        if (eventInfo == null && context != null) {
            eventInfo = new ChatApi(context, owner, this);
        }

        return eventInfo;
    }

    /**
     * The PaymentApi is kept in deviceSettingsInfo and is also returned by getPaymentApi.
     */
    public PaymentApi getAgendaInfo() {
        if (deviceSettingsInfo == null && context != null) {
            deviceSettingsInfo = new PaymentApi(context, owner, this);
        }
        return deviceSettingsInfo;
    }

    /**
     * The LoginRequests is kept in safetyInfo and is also returned by getLoginApi.
     */
    public LoginRequests getSafetyInfo() {
        if (safetyInfo == null && context != null) {
            safetyInfo = new LoginRequests(context, owner, this);
        }
        return safetyInfo;
    }

    /**
     * The PersonalAgendaApi is kept in personalAgendaApi and is returned by four alias getters as
     * well.
     */
    public PersonalAgendaApi getDiningInfo() {
        if (personalAgendaApi == null && context != null) {
            personalAgendaApi = new PersonalAgendaApi(context, owner, this);
        }
        return personalAgendaApi;
    }

    /**
     * The DrinkRequests is kept in shopInfo and is also returned by getDrinksApi,
     * getFoodAndBeverageService and getBeverageInfo.
     */
    public DrinkRequests getShopInfo() {
        if (shopInfo == null && context != null) {
            shopInfo = new DrinkRequests(context, owner, this);
        }

        return shopInfo;
    }

    /**
     * The IxraLorApi is kept in contactInfo and is also returned by getIxraLorService.
     */
    public IxraLorApi getContactInfo() {
        if (contactInfo == null && context != null) {
            contactInfo = new IxraLorApi(context, owner, this);
        }

        return contactInfo;
    }

    /**
     * The FutureCruiseApi is kept in deviceInfo and is also returned by getNewMscSectionService.
     */
    public FutureCruiseApi getDeviceInfo() {
        if (deviceInfo == null && context != null) {
            deviceInfo = new FutureCruiseApi(context, owner, this);
        }
        return deviceInfo;
    }

    /**
     * The InternetPackageService is kept in valretiaInfo and is also returned by
     * getInternetPackageService.
     */
    public InternetPackageService getValretiaInfo() {
        if (valretiaInfo == null && context != null) {
            valretiaInfo = new InternetPackageService(context, owner, this);
        }
        return valretiaInfo;
    }

    /**
     * The VelbeliaRequests is kept in loginInfo and is also returned by getNavigationApi and
     * getVelbeliaApi.
     */
    public VelbeliaRequests getLoginInfo() {
        if (loginInfo == null && context != null) {
            loginInfo = new VelbeliaRequests(context, owner, this);
        }
        return loginInfo;
    }

    /**
     * The KidsClubRequests is kept in profileInfo and is also returned by getFaqApi.
     */
    public KidsClubRequests getProfileInfo() {
        if (profileInfo == null && context != null) {
            profileInfo = new KidsClubRequests(context, owner, this);
        }
        return profileInfo;
    }

    /**
     * The LoginService is kept in announcementInfo and is reached only through this getter.
     */
    public LoginService getAnnouncementInfo() {
        if (announcementInfo == null && context != null) {
            announcementInfo = new LoginService(context, owner, this);
        }

        return announcementInfo;
    }

    /**
     * The BrinovoService is kept in agendaInfo and is also returned by getPoiService and
     * getPinService.
     */
    public BrinovoService getCrewInfo() {
        if (agendaInfo == null && context != null) {
            agendaInfo = new BrinovoService(context, owner, this);
        }

        return agendaInfo;
    }

    // The same sub-clients under the names their callers use.

    public ImageLoader getImageLoader() {
        // This is the same instance as getCruiseInfo returns, and it is null while the context is
        // null.
        return getCruiseInfo();
    }

    public OnboardRequests getOnboardRequests() {
        return getMenuInfo();
    }

    /**
     * This and the next three getters all return the single PersonalAgendaApi from getDiningInfo.
     */
    public PersonalAgendaApi getDailyProgramService() {
        return getDiningInfo();
    }

    public PersonalAgendaApi getDailyProgramRequests() {
        return getDiningInfo();
    }

    public PersonalAgendaApi getDailyProgramApi() {
        return getDiningInfo();
    }

    public PersonalAgendaApi getActivityService() {
        return getDiningInfo();
    }

    public OnboardRequests getRequestManager() {
        return getMenuInfo();
    }

    public OnboardRequests getMenuApi() {
        return getMenuInfo();
    }

    public OnboardRequests getPassengerService() {
        return getMenuInfo();
    }

    public OnboardRequests getPassengerApi() {
        return getMenuInfo();
    }

    /**
     * This returns the same IxraLorApi as getContactInfo, so state held by the sub-client is
     * shared between both callers.
     */
    public IxraLorApi getIxraLorService() {
        return getContactInfo();
    }

    public BrinovoService getPoiService() {
        return getCrewInfo();
    }

    public BrinovoService getPinService() {
        return getCrewInfo();
    }

    public CheckinRequests getCheckinService() {
        return getPortInfo();
    }

    public CheckinRequests getCheckInService() {
        return getPortInfo();
    }

    public CheckinRequests getMobileCheckInService() {
        return getPortInfo();
    }

    /**
     * This returns the same WeatherRequests instance as getTicketInfo and getWeatherService.
     */
    public WeatherRequests getWeatherRequests() {
        return getTicketInfo();
    }

    public WeatherRequests getWeatherService() {
        return getTicketInfo();
    }

    public WellnessRequests getWellnessApi() {
        return getWifiInfo();
    }

    public WellnessRequests getWellnessManager() {
        return getWifiInfo();
    }

    public WellnessRequests getWellnessService() {
        return getWifiInfo();
    }

    public VelbeliaRequests getNavigationApi() {
        return getLoginInfo();
    }

    public VelbeliaRequests getVelbeliaApi() {
        return getLoginInfo();
    }

    public KidsClubRequests getFaqApi() {
        return getProfileInfo();
    }

    /**
     * This and getTheatreService both return the ValraliaTheatreService held in tenderInfo.
     */
    public ValraliaTheatreService getTheatreApi() {
        return getTenderInfo();
    }

    public ValraliaTheatreService getTheatreService() {
        return getTenderInfo();
    }

    public CasinoPoiApi getCasinoApi() {
        return getDeckPlan();
    }

    public OnboardDataApi getRecognitionApi() {
        return getBookingInfo();
    }

    public LoginRequests getLoginApi() {
        return getSafetyInfo();
    }

    public DrinkRequests getDrinksApi() {
        return getShopInfo();
    }

    public DrinkRequests getFoodAndBeverageService() {
        return getShopInfo();
    }

    public DrinkRequests getBeverageInfo() {
        return getShopInfo();
    }

    public RestaurantService getRestaurantApi() {
        return getShipSchedule();
    }

    public RestaurantService getRestaurantService() {
        return getShipSchedule();
    }

    public RestaurantService getRestaurantManager() {
        return getShipSchedule();
    }

    /**
     * This returns the InternetPackageService from getValretiaInfo, which is created on first use.
     */
    public InternetPackageService getInternetPackageService() {
        return getValretiaInfo();
    }

    public PaymentApi getPaymentApi() {
        return getAgendaInfo();
    }

    public FutureCruiseApi getNewMscSectionService() {
        return getDeviceInfo();
    }

    /**
     * This returns the same ChatApi as getEventInfo, so a chat client obtained either way is one
     * shared instance.
     */
    public ChatApi getChatService() {
        return getEventInfo();
    }
}
