/*
 * Builds and queues the onboard requests, plus some Valretia ones, for the ship app. Each method
 * gets its URL either from a configuration key, from the Valretia helper, or from a Language
 * object. It then picks the request class the endpoint needs, such as MappedRequest,
 * GenericRequest, LocalizedRequest, SimpleRequest, DeserializingRequest, ArrayRequest or
 * XmlRequestWithHeaders. The static helpers read cached passengers and QR code links from the
 * local Room database, with passengers decrypted on the way out. Several methods wrap the caller's
 * listener to act on a result before forwarding it: the home page triggers a push-helper check,
 * and the bootstrap calls store or flag the configuration. getValretiaBootstrap chains the generic
 * bootstrap and the Valretia bootstrap in that order.
 */
package app.onboard2;

import androidx.annotation.Nullable;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure.GeneralMeetingInfos;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.accenture.msc.model.ParentalControl.ParentalControl;
import com.accenture.msc.model.ParentalControl.ParentalControl.ParentalControlResponse;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.changeDining.TimeSlots;
import com.accenture.msc.model.config.bootstrap.BootstrapConfig;
import com.accenture.msc.model.config.bootstrap.GenericBootstrap;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.faq.Faqs;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.passenger.PassengerInfoSearch;
import com.accenture.msc.model.passenger.Passengers;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.passenger.TravelMates.TravelMatesTag;
import com.accenture.msc.model.qrCode.QrCodeHelperElement.QrCodeHelper;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.qrCode.QrCodeLink.QrCodeLinks;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.securityOnboard.DrillInfo;
import com.accenture.msc.model.securityOnboard.DrillStatus;
import com.accenture.msc.model.securityOnboard.Drills;
import com.accenture.msc.model.securityOnboard.SecurityOnBoard;
import com.accenture.msc.model.velbelia.HomePagePort;
import com.accenture.msc.model.velbelia.VelbeliaReservation.VelbeliaExcursionInterface;
import com.accenture.msc.model.theatreShow.TheatreShows.TheatreShow;
import com.accenture.msc.model.thingstodo.MenuInfoResponse;
import com.accenture.msc.model.welcomeMeeting.WelcomeMeetings;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import com.android.volley.Response;
import app.network.Component;
import app.network2.XmlRequest;
import app.network2.XmlRequestWithHeaders;
import app.request.ArrayRequest;
import app.request.DeserializingRequest;
import app.request.GenericRequest;
import app.request.LocalizedRequest;
import app.request.MappedRequest;
import app.request.SimpleRequest;
import app.resources.RemoteResources;

import java.util.Locale;

public class OnboardRequests extends RequestDispatcher {

  public OnboardRequests(Component component, Object tag, ShipApiClient client) {
    super(component, tag, client);
  }


  /**
   * Callers must handle null. getInformationArchitecture treats a null account as a reason to
   * answer null without sending any request.
   */
  @Nullable
  public static LoggedAccount getLoggedAccount() {
    return MscApplication.getLoggedAccount();
  }

  public static Passengers getPassengers() {
    // Reads the whole passenger table and passes it through getDecryptedPassengers, so callers get
    // the decrypted form, never the stored one.
    return Passengers.getDecryptedPassengers(MscApplication.getRoomDataBaseInstance().getPassengerDao().getAll());
  }

  public static Passengers getPassengersByKey(String shipCode) {
    // Same as getPassengers, but only the rows that findAllMatching returns for the given ship
    // code are decrypted and returned.
    return Passengers.getDecryptedPassengers(MscApplication.getRoomDataBaseInstance().getPassengerDao().findAllMatching(shipCode));
  }

  public static QrCodeLinks getQrCodeLinks() {
    return new QrCodeLinks(MscApplication.getRoomDataBaseInstance().qrCodeLinkDao().getAll());
  }

  /**
   * homePage is dereferenced at once, so this expects a non-null response. The push helper may
   * refresh its page before the caller's listener runs, so that refresh always comes first.
   */
  private static void handleHomePageResponse(Response.Listener listener, HomePagePort homePage){
    if (MscApplication.getPushHelper().shouldShowOceanCayPage(homePage.getOnBoardStatus())) {
      MscApplication.getPushHelper().refreshPage();
    }
    listener.onResponse(homePage);
  }

  public static void deleteQrCodeLink(QrCodeLink qrCodeLink) {
    try {
      // The lookup by QR id decides whether anything is deleted: a link that is not stored is
      // skipped without error.
      QrCodeLink qrCodeLinkDecrypted = MscApplication.getRoomDataBaseInstance().qrCodeLinkDao().findById(qrCodeLink.getQrId());
      if (qrCodeLinkDecrypted != null) {
        // The delete receives the argument object, not the one just looked up, so it relies on the
        // argument carrying the stored row's identity.
        MscApplication.getRoomDataBaseInstance().qrCodeLinkDao().delete(qrCodeLink);
      }
    } catch (Exception e) {
      // Any exception from the lookup or the delete is logged and swallowed, so callers get no
      // sign that a deletion failed.
      Logger2.logException(e);
    }
  }

  public <T extends Response.Listener<HomePagePort> & Response.ErrorListener> void getHomePage(T listener) {
    String url = MscApplication.getConfiguration().getUrl("onboard_get_home_page");
    // Successes go through handleHomePageResponse for the push check. Errors go straight to the
    // caller's listener.
    enqueue(new MappedRequest<>(url, HomePagePort.class, null, homePagePort -> handleHomePageResponse(listener, homePagePort), listener));
  }

  public <T extends Response.Listener<Faqs> & Response.ErrorListener> void getFaqs(T listener) {
    String url = MscApplication.getConfiguration().getUrl("onboard_faq");
    enqueue(new MappedRequest<>(url, Faqs.class, null, listener, listener));
  }

  public <T extends Response.Listener<MenuInfoResponse> & Response.ErrorListener> void getMenuInfo(T listener, Locale locale) {

    String url = MscApplication.getConfiguration().getUrl("onboard_get_menu_info");
    // The locale is handed to LocalizedRequest rather than built into the URL, so one
    // configuration key serves every language.
    LocalizedRequest<MenuInfoResponse> request =
        new LocalizedRequest<>(url, MenuInfoResponse.class, null, listener, listener, locale);
    enqueue(request);

  }

  /**
   * Retrieves the travel mates by considering the TravelMatesTag as parameter
   *
   * @param activity      used when requestTag == TravelMatesTag.PERSONALAGENDA
   */
  public <T extends Response.Listener<TravelMates> & Response.ErrorListener> void getTravelMatesByTag(T listener,
      TheatreShow show, DailyActivity activity, TravelMatesTag requestTag,
      VelbeliaExcursionInterface velbeliaExcursionInterface, Drink drink) {
    // Every path below assigns url. The generic onboard_travel_mates key is the fallback for a
    // null tag, an unlisted tag, or a tag whose item argument is null.
    String url = "";
    if (requestTag != null) {
      switch (requestTag) {
        case THEATRE:
          // With a show the id is passed to getUrl. Without one, getTravelMatesTheatre(null,
          // listener) ends up at the same URL as getTravelMatesOther.
          if (show == null) {
            url = MscApplication.getConfiguration().getUrl("onboard_travel_mates");
          } else {
            url = MscApplication.getConfiguration()
                .getUrl("onboard_get_travel_mates_theatre", show.getId());
          }
          break;
        case PERSONALAGENDA:
          if (activity == null) {
            url = MscApplication.getConfiguration().getUrl("onboard_travel_mates");
          } else {
            url = MscApplication.getConfiguration()
                .getUrl("onboard_get_travel_mates_agenda", activity.getId());
          }
          break;
        case FOODANDBEVERAGE:
          if (drink == null) {
            url = MscApplication.getConfiguration().getUrl("onboard_travel_mates");
          } else {
            url = MscApplication.getConfiguration()
                .getUrl("onboard_get_travel_mates_food_beverage", drink.getId());
          }
          break;
        case VELBELIA:
          if (velbeliaExcursionInterface == null) {
            url = MscApplication.getConfiguration().getUrl("onboard_travel_mates");
          } else {
            url = MscApplication.getConfiguration()
                .getUrl("onboard_get_travel_mates_velbelia", velbeliaExcursionInterface.getId());
          }
          break;
        // RESTAURANT and VALRALIA take no item id and ignore the show, activity, drink and excursion
        // arguments.
        case RESTAURANT:
          url = MscApplication.getConfiguration()
              .getUrl("onboard_get_travel_mates_restaurant");
          break;
        case VALRALIA:
          url = MscApplication.getConfiguration().getUrl("onboard_get_travel_mates_valralia");
          break;
        // Tags not listed above, such as the OTHER tag that getTravelMatesOther passes, land here.
        default:
          url = MscApplication.getConfiguration().getUrl("onboard_travel_mates");
      }
    } else {
      url = MscApplication.getConfiguration().getUrl("onboard_travel_mates");
    }
    // No body model is given, unlike searchPassenger, which sends its search object.
    enqueue(new MappedRequest<>(url, TravelMates.class, null, listener, listener));
  }

  public <T extends Response.Listener<TravelMates> & Response.ErrorListener> void getTravelMatesForAgenda(T listener, DailyActivity activity) {
    // Only the activity matters here. The other item arguments are null and are ignored under
    // PERSONALAGENDA.
    getTravelMatesByTag(listener, null, activity, TravelMatesTag.PERSONALAGENDA, null, null);
  }

  public <T extends Response.Listener<QrCodeHelper> & Response.ErrorListener> void getQrCodeHelper(T listener) {
    String url = MscApplication.getConfiguration().getUrl("onboard_get_qr_code_helper");
    // A GenericRequest is used here, not the MappedRequest most onboard calls use.
    enqueue(new GenericRequest<>(url, QrCodeHelper.class, null, listener, listener));
  }

  public <T extends Response.Listener<TravelMates> & Response.ErrorListener> void getTravelMatesRestaurant(T listener) {
    getTravelMatesByTag(listener, null, null, TravelMatesTag.RESTAURANT, null, null);
  }

  public <T extends Response.Listener<TravelMates> & Response.ErrorListener> void searchPassenger(T listener, PassengerInfoSearch passengerInfoSearch) {
    String url;
    // passengerInfoSearch and its tag must both be non-null, since a Java switch on a null enum
    // throws a NullPointerException.
    switch (passengerInfoSearch.getTag()) {
      case VELBELIA:
        // The break sits inside the if. A VELBELIA search with an excursion uses the Velbelia URL,
        // and one without an excursion reaches the Valralia case below.
        if (passengerInfoSearch.getExcursion() != null) {
          url = MscApplication.getConfiguration().getUrl("onboard_search_passenger_velbelia");
          break;
        }
        // without an excursion, falls through to the valralia search
      case VALRALIA:
        url = MscApplication.getConfiguration().getUrl("onboard_search_passenger_valralia");
        break;
      case RESTAURANT:
        url = MscApplication.getConfiguration().getUrl("onboard_search_passenger_restaurant");
        break;
      case CHAT:
        url = MscApplication.getConfiguration().getUrl("onboard_chat");
        break;
      default:
        // Any other tag uses the general search URL. CHAT is listed separately because it has its
        // own key.
        url = MscApplication.getConfiguration().getUrl("onboard_search_passenger");

    }
    // Whatever URL was chosen, the search object is sent as the request body and the answer is
    // parsed as TravelMates.
    enqueue(new MappedRequest<>(passengerInfoSearch, url, TravelMates.class, null, listener, listener));
  }

  public <T extends Response.Listener<SecurityOnBoard> & Response.ErrorListener> void getSecurityOnBoard(T listener) {
    String url = MscApplication.getConfiguration().getUrl("onboard_security");
    enqueue(new MappedRequest<>(url, SecurityOnBoard.class, null, listener, listener));
  }

  public <T extends Response.Listener<TravelMates> & Response.ErrorListener> void getTravelMatesVelbelia(T listener, VelbeliaExcursionInterface excursion) {
    // The excursion may be null, in which case getTravelMatesByTag falls back to the generic
    // travel mates URL.
    getTravelMatesByTag(listener, null, null, TravelMatesTag.VELBELIA, excursion, null);
  }

  public <T extends Response.Listener<TravelMates> & Response.ErrorListener> void getTravelMatesTheatre(TheatreShow show, T listener) {
    getTravelMatesByTag(listener, show, null, TravelMatesTag.THEATRE, null, null);
  }

  public <T extends Response.Listener<TimeSlots> & Response.ErrorListener> void getDiningTimeSlots(T listener) {
    String url = MscApplication.getConfiguration().getUrl("onboard_dining_time_slot");
    enqueue(new MappedRequest<>(url, TimeSlots.class, null, listener, listener));
  }

  public <T extends Response.Listener<TravelMates> & Response.ErrorListener> void getTravelMatesOther(T listener) {
    getTravelMatesByTag(listener, null, null, TravelMatesTag.OTHER, null, null);
  }

  /**
   * Uses the valretia URL and an ArrayRequest, unlike the onboard travel mates calls, which go
   * through MappedRequest.
   */
  public <T extends Response.Listener<TravelMates> & Response.ErrorListener> void getValretiaTravelMates(T listener) {
    String url = MscApplication.getConfiguration().getUrl("valretia_get_travel_mates");
    enqueue(new ArrayRequest<>(url, TravelMates.class, null, listener, listener));
  }

  /**
   * The valretia helper builds the URL from the locale, so a plain SimpleRequest is used.
   * getTutorial instead hands the locale to a LocalizedRequest.
   */
  public <T extends Response.Listener<Tutorial> & Response.ErrorListener> void getValretiaTutorial(Locale locale, T listener) {
    String url = MscApplication.getConfiguration().getValretiaHelper().getTutorial(locale);
    enqueue(new SimpleRequest<>(url, Tutorial.class, null, listener, listener));
  }

  public <T extends Response.Listener<Tutorial> & Response.ErrorListener> void getTutorial(Locale locale, T listener) {
    String url = MscApplication.getConfiguration().getUrl("onboard_get_tutorial");
    enqueue(new LocalizedRequest<>(url, Tutorial.class, null, listener, listener, locale));
  }

  public <T extends Response.Listener<WelcomeMeetings> & Response.ErrorListener> void getWelcomeMeetings(T listener) {
    String url = MscApplication.getConfiguration().getUrl("onboard_wellcome_meeting");
    enqueue(new MappedRequest<>(url, WelcomeMeetings.class, null, listener, listener));
  }

  /**
   * The body is a DrillStatus, but the answer is parsed as DrillInfo, the same type getDrillInfo
   * returns.
   */
  public <T extends Response.Listener<DrillInfo> & Response.ErrorListener> void setDrillStatus(DrillStatus drillInfo, T listener) {
    String url = MscApplication.getConfiguration().getUrl("onboard_set_drill_status");
    enqueue(new MappedRequest<>(drillInfo, url, DrillInfo.class, null, listener, listener));
  }

  public <T extends Response.Listener<ParentalControlResponse> & Response.ErrorListener> void setParentalControl(ParentalControl parentalControl, T listener) {
    String url = MscApplication.getConfiguration().getUrl("onboard_set_parental_control");
    // The ParentalControl object is the body, and the answer is the nested ParentalControlResponse
    // type.
    enqueue(new MappedRequest<>(parentalControl, url, ParentalControlResponse.class, null, listener, listener));
  }

  public <T extends Response.Listener<RemoteResources> & Response.ErrorListener> void saveLanguage(Language language, T listener) {
    // The URL comes from the Language object itself, not from the configuration, unlike
    // changeLanguage.
    String url = language.getUrl();
    // Without a URL, nothing is queued: the language code is logged and the listener gets null
    // synchronously, so listeners must accept a null RemoteResources.
    if (url == null) {
      RemoteResources.logMessage(language.getLanguageCode());
      listener.onResponse(null);
    } else {
      XmlRequest request = new XmlRequestWithHeaders<>(url, RemoteResources.class, null, listener, listener);
      // The language code is set as the request's args before the request is queued.
      request.setArgs(language.getLanguageCode());
      enqueue(request);
    }
  }

  public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void changeLanguage(Language language, T listener) {
    String url = MscApplication.getConfiguration().getUrl("onboard_change_language");
    // Unlike saveLanguage, which fetches resources, this sends the Language object as a body to
    // the onboard change-language endpoint.
    enqueue(new MappedRequest<>(language, url, RequestResult.class, null, listener, listener));
  }

  public void logOnboardStatus() {
    // Goes through getHomePage, so handleHomePageResponse still runs and may refresh the push
    // helper's page before the status is logged.
    getHomePage(new ErrorAwareListener<HomePagePort>(HomePagePort.class) {
      @Override public void onResponse(HomePagePort homePagePort) {
        Logger2.warn("Check Ocean Cay, onbard status: " + homePagePort.getOnBoardStatus());
      }
    });
  }

  public <T extends Response.Listener<Faqs> & Response.ErrorListener> void getValretiaFaqs(T listener) {
    String url = MscApplication.getConfiguration().getValretiaHelper().getFaqs();
    // The URL comes from the Valretia helper, and a DeserializingRequest is used instead of the
    // MappedRequest that getFaqs uses for the onboard FAQ.
    enqueue(new DeserializingRequest<>(url, Faqs.class, null, listener, listener));
  }

  public <T extends Response.Listener<MenuInfoResponse> & Response.ErrorListener> void getInformationArchitecture(T listener, Locale locale) {
    // With no logged account, no request is made and the listener gets null at once. For example,
    // a guest caller receives onResponse(null), never an error.
    if (getLoggedAccount() != null) {
      String url = MscApplication.getConfiguration().getValretiaHelper().getInformationArchitectureUrl(locale);
      enqueue(new DeserializingRequest<>(url, MenuInfoResponse.class, null, listener, listener));
    } else {
      listener.onResponse(null);
    }
  }

  /**
   * Retrieves the general bootstrap configurations for all users, both onboard and valretia
   */
  public <T extends Response.Listener<GenericBootstrap> & Response.ErrorListener> void getGenericBootstrap(T listener) {
    String urlGenericBootstrap = MscApplication.getConfiguration().getValretiaHelper().getUrlGenericBootstrap();
    enqueue(new DeserializingRequest<>(urlGenericBootstrap, GenericBootstrap.class, null, new ErrorAwareListener<GenericBootstrap>(GenericBootstrap.class) {
      @Override public void onResponse(GenericBootstrap genericBootstrap) {

        // The bootstrap is stored in the configuration and its app version info is passed to
        // tracking, both before the caller is notified. This way the listener can already read the
        // stored bootstrap from the configuration.
        MscApplication.getConfiguration().setGenericBootstrap(genericBootstrap);
        MscApplication.getTrackingManager().setAppVersionInfo(genericBootstrap.getAppVersionInfo());

        listener.onResponse(genericBootstrap);
      }
    }, listener));
  }

  /**
   * Retrieves the generic bootstrap and then the valretia bootstrap configuration, flagged as not onboard.
   *
   * @param listener The callback.
   */
  public <T extends Response.Listener<BootstrapConfig> & Response.ErrorListener> void getValretiaBootstrap(T listener) {
    // The valretia bootstrap is requested only from the generic bootstrap's success callback, so it
    // is never sent if that first request fails.
    getGenericBootstrap(new ErrorAwareListener<GenericBootstrap>(GenericBootstrap.class, listener) {
      // This runs after getGenericBootstrap's own wrapper has stored the generic bootstrap. The
      // caller's listener never receives the GenericBootstrap, only the later BootstrapConfig.
      @Override public void onResponse(GenericBootstrap genericBootstrap) {
        String urlBootstrap = MscApplication.getConfiguration().getValretiaHelper().getUrlBootstrap();
        // The qualified OnboardRequests.this makes the second request go to this dispatcher from
        // inside the anonymous listener. Errors from this request go to the caller's listener.
        OnboardRequests.this.enqueue(new DeserializingRequest<>(urlBootstrap, BootstrapConfig.class, null, new ErrorAwareListener<BootstrapConfig>(BootstrapConfig.class) {
          @Override public void onResponse(BootstrapConfig bootstrapConfig) {
            // Marking the configuration as not onboard lets later code tell an valretia bootstrap
            // from the onboard one; the flag is set before the listener sees the object.
            bootstrapConfig.setOnboard(false);
            listener.onResponse(bootstrapConfig);
          }
        }, listener));
      }
    });
  }

  /**
   * Retrieves the onboard bootstrap configuration, flagged as onboard.
   */
  public <T extends Response.Listener<BootstrapConfig> & Response.ErrorListener> void getBootstrap(T listener) {
    String url = MscApplication.getConfiguration().getUrl("onboard_bootstrap");
    // The onboard bootstrap uses a GenericRequest and a configuration key, while the Valretia
    // bootstrap uses a DeserializingRequest and a helper URL.
    enqueue(new GenericRequest<>(url, BootstrapConfig.class, null, new ErrorAwareListener<BootstrapConfig>(BootstrapConfig.class) {
      @Override public void onResponse(BootstrapConfig bootstrapConfig) {
        // Marked as onboard before the listener sees it, the counterpart of the valretia flag set in
        // getValretiaBootstrap.
        bootstrapConfig.setOnboard(true);
        listener.onResponse(bootstrapConfig);
      }
    }, listener));
  }

  public <T extends Response.Listener<TravelMates> & Response.ErrorListener> void getValraliaTravelMates(T listener) {
    // VALRALIA has a fixed URL key, so no item argument is needed.
    getTravelMatesByTag(listener, null, null, TravelMatesTag.VALRALIA, null, null);
  }

  public <T extends Response.Listener<ValdatroProcedure> & Response.ErrorListener> void getValdatroProcedure(T listener) {
    String url = MscApplication.getConfiguration().getUrl("onboard_valdatro_procedure");
    enqueue(new MappedRequest<>(url, ValdatroProcedure.class, null, listener, listener));
  }

  public <T extends Response.Listener<DrillInfo> & Response.ErrorListener> void getDrillInfo(T listener) {
    String url = MscApplication.getConfiguration().getUrl("onboard_drill_info");
    enqueue(new MappedRequest<>(url, DrillInfo.class, null, listener, listener));
  }

  public <T extends Response.Listener<Drills> & Response.ErrorListener> void getDrills(T listener) {
    String url = MscApplication.getConfiguration().getUrl("onboard_drills");
    enqueue(new MappedRequest<>(url, Drills.class, null, listener, listener));
  }

  public <T extends Response.Listener<TravelMates> & Response.ErrorListener> void getTravelMatesFoodAndBeverage(T listener, Drink drink) {
    // With a null drink, getTravelMatesByTag uses the generic travel mates URL instead of the food
    // and beverage one.
    getTravelMatesByTag(listener, null, null, TravelMatesTag.FOODANDBEVERAGE, null, drink);
  }

  public <T extends Response.Listener<GeneralMeetingInfos> & Response.ErrorListener> void getMeetingInfo(T listener) {
    String url = MscApplication.getConfiguration().getUrl("onboard_get_meeting_info");
    // The answer is parsed as the nested GeneralMeetingInfos type, not as ValdatroProcedure
    // itself.
    enqueue(new MappedRequest<>(url, GeneralMeetingInfos.class, null, listener, listener));
  }

}
