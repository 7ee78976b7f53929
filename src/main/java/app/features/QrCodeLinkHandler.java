/*
 * Routes a scanned QrCodeLink to the matching app screen. handleLink switches on the link's QR
 * type. Web-page types open a configured URL, simple types open a fragment at once, and data types
 * build a SpinnerRequestListener whose response handler opens the screen; that listener is started
 * once, after the switch. Outcomes go to a QrActionCallback, and when withTitle is set the link
 * gets a title and is stored through recordScannedLink. The public open methods only supply
 * defaults for withTitle, the dialog listener, the caller text and the callback before reaching
 * handleLink.
 */
package app.features;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.faq.FaqFragment;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.fragment.postbooking.PointOfInterest.PointOfInterestArgs;
import com.accenture.msc.fragment.postbooking.daily_program.DailyProgramMasterFragment;
import com.accenture.msc.fragment.postbooking.foodAndBeverage.DrinkCategoryFragment;
import com.accenture.msc.fragment.postbooking.foodAndBeverage.FoodAndBeverageMasterFragment;
import com.accenture.msc.fragment.postbooking.foodAndBeverage.FoodAndBeverageProductFragment;
import com.accenture.msc.fragment.postbooking.gambling.GamblingMasterFragment;
import com.accenture.msc.fragment.postbooking.personal_agenda.PersonalAgendaMasterFragment;
import com.accenture.msc.fragment.postbooking.personalinfo.ProfileMasterFragment;
import com.accenture.msc.fragment.postbooking.zalreria.TicketsViewFragment;
import com.accenture.msc.fragment.postbooking.velbelia.VelbeliaFlowFragment;
import com.accenture.msc.fragment.postbooking.wellness.WellnessBookingFragment;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.NewMscSection.NewMscSectionItem;
import com.accenture.msc.model.NewMscSection.NewMscSectionItemAggregator;
import com.accenture.msc.model.PointOfInterest.PointsOfInterest;
import com.accenture.msc.model.checkin.Ticket;
import com.accenture.msc.model.checkin.Tickets;
import com.accenture.msc.model.valralia.ValraliaDuSoleils;
import com.accenture.msc.model.valralia.ValraliaShow;
import com.accenture.msc.model.valralia.ValraliaShowReference;
import com.accenture.msc.model.config.bootstrap.b2c.B2CConfig;
import com.accenture.msc.model.config.bootstrap.WhiteUrl;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.dailyProgram.PersonalAgenda;
import com.accenture.msc.model.faq.Faqs;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.foodAndBeverage.Drinks;
import com.accenture.msc.model.passenger.TravelmatesMobileCheckin;
import com.accenture.msc.model.personalinfo.ClientRecognitionOnBoard;
import com.accenture.msc.model.personalinfo.PackageIncluded;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.RestaurantType;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.accenture.msc.model.theatreShow.TheatreLocations;
import com.accenture.msc.model.wellness.WellnessCategory;
import com.accenture.msc.model.wellness.WellnessTreatment;
import com.accenture.msc.model.wellness.WellnessTreatments;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.account.TaggedRequest;
import app.agenda.NoPurchasedItemsFragment;
import app.agenda.PackageIncludedFragment;
import app.infoui.WebPageFragment;
import app.b2c.webview.B2CWebFragmentHost;
import app.brochure.BrochureFragment;
import app.session.ChatManager;
import app.common.BaseFragment;
import app.valralia.ValraliaBookingMasterFragment;
import app.cruises.fragments.CompassFragment;
import app.cruises.fragments.FutureCruisesListFragment;
import app.cruises.fragments.FutureShipsMenuFragment;
import app.cruises.fragments.SectionItemFragment;
import dialog.DialogRouter;
import app.dialog.SessionExpiredHandler;
import app.foundation.FoundationAggregatorFragment;
import app.foundation.FoundationFragment;
import app.foundation.FoundationItemFragment;
import fragment.ArgsFragment;
import app.help.CompassRequestHelpFragment;
import app.meetings.fragments.WelcomeMeetingsFragment;
import app.navigation.CameraPermissionHelper;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.WebViewUtils;
import com.android.volley.VolleyError;
import app.onboard2.CheckinRequests;
import app.onboard2.OnboardRequests;
import app.qrcode.QrCodeReaderFragment;
import app.restaurant.RestaurantMasterFragment;
import app.restaurant.RestaurantTimeSlotFragment;
import app.beldevo.SafetyDrillMasterFragment;
import app.ui.notifications.NotificationOverlayFragment;
import app.valdatro.CruiseProcedureFragment;
import app.weather.WeatherFragment;
import itinerary.ItineraryFragment;
import lorsalin.KidsAndFamilyFragment;
import lorsalin.TimeFragment;
import zalreria.OnBoardServicesFragment;
import theatre.TheatreHostFragment;
import thingstodo.ThingsToDoFragment;
import permissions.PermissionCallback;

import java.util.Date;
import java.util.Iterator;

/**
 * Provide the logic about management of a {@link QrCodeLink} after being read
 */
public class QrCodeLinkHandler {
    /**
     * Receives the outcome of a handled link. Callers of openWithCallback supply their own, while
     * the other open methods pass one whose methods do nothing.
     */
    public interface QrActionCallback {
        void onSuccess();
        void onFailure();
    }
    /**
     * Opens with no title recording, no dialog listener, no caller text and a callback that
     * ignores the outcome.
     */
    public static void open(QrCodeLink qrCodeLink, BaseFragment<ShipApiClient> baseFragment) {
        openWithListener(qrCodeLink, false, baseFragment, null);
    }
    /**
     * Like open, but the outcome goes to the caller's callback. It calls handleLink directly with
     * a null listener and null caller text.
     */
    public static void openWithCallback(QrCodeLink qrCodeLink, BaseFragment<ShipApiClient> baseFragment, QrActionCallback callback) {
        handleLink(qrCodeLink, false, baseFragment, null, null, callback);
    }
    /**
     * text reaches handleLink as its link argument. Web-page types pass it to WebPageFragment, and
     * VELBELIA, FOODBEVERAGE, SPA and OTHERSERVICES use it instead of their default title.
     */
    public static void openWithText(QrCodeLink qrCodeLink, BaseFragment<ShipApiClient> baseFragment, String text) {
        openWithListenerAndText(qrCodeLink, false, baseFragment, null, text);
    }
    /**
     * Passes null caller text; withTitle and the dialog listener come from the caller.
     */
    public static void openWithListener(QrCodeLink qrCodeLink, boolean withTitle, BaseFragment<ShipApiClient> baseFragment, DialogInterface.OnClickListener listener) {
        openWithListenerAndText(qrCodeLink, withTitle, baseFragment, listener, null);
    }
    /**
     * The parameter named link is the caller text, not the scanned link, and it is forwarded
     * unchanged. The anonymous callback built here has empty bodies, so every caller going through
     * this method loses the outcome.
     */
    public static void openWithListenerAndText(QrCodeLink qrCodeLink, boolean withTitle, BaseFragment<ShipApiClient> baseFragment, DialogInterface.OnClickListener listener, String link) {
        handleLink(qrCodeLink, withTitle, baseFragment, listener, link, new QrActionCallback() {
            @Override
            public void onSuccess() {}
            @Override
            public void onFailure() {}
        });
    }
    /**
     * Central dispatcher. withTitle decides whether the link is titled and stored. listener is
     * attached to error dialogs and also switches their text between error_any_other and
     * qr_scan_backend_error_message. link is caller text used as a page or section title, and
     * callback receives the outcome. Types that need data assign requestListener inside the switch
     * and break, so the single start after the switch sends their request. Types that navigate at
     * once, or that build and start their own listener, either break with requestListener still
     * null or return early.
     */
    public static void handleLink(QrCodeLink qrCodeLink, boolean withTitle, BaseFragment<ShipApiClient> baseFragment, DialogInterface.OnClickListener listener, String link, QrActionCallback callback) {
        // A null link, or one without a QR type, is ignored without a callback or dialog.
        if (qrCodeLink==null || qrCodeLink.getQrCodeEnum()==null)
            return;
        // The link's string form is logged through Logger2.logStackTrace before dispatch, whatever
        // happens to it afterwards.
        Logger2.logStackTrace("QuickLink: "+qrCodeLink);
        // Stays null for types that navigate at once or start their own listener; only a non-null
        // value is started after the switch.
        SpinnerRequestListener requestListener = null;
        switch (qrCodeLink.getQrCodeEnum()) {
            case SERVICE_CHARGE:
                // The six cases from here to DESTINATION_ITINERARY differ only in which bootstrap
                // URL getter they call, and each passes the caller text as the second
                // WebPageFragment argument.
                FragmentHelper.openChild(baseFragment, WebPageFragment.newInstance(MscApplication.getFacade().getBootstrap().getServiceChargeLink(),link));
                break;
            case ON_BOARD_PAYMENT:
                FragmentHelper.openChild(baseFragment, WebPageFragment.newInstance(MscApplication.getFacade().getBootstrap().getOnBoardPaymentLink(),link));
                break;
            case TRAVEL_DOCUMENT_VISA:
                FragmentHelper.openChild(baseFragment, WebPageFragment.newInstance(MscApplication.getFacade().getBootstrap().getTravelDocumentAndVisaLink(),link));
                break;
            case JOIN_MSC_VOYAGER_CLUB:
                FragmentHelper.openChild(baseFragment, WebPageFragment.newInstance(MscApplication.getFacade().getBootstrap().getJoinLink(),link));
                break;
            case DISCOVERY_MSC_VOYAGER_CLUB:
                FragmentHelper.openChild(baseFragment, WebPageFragment.newInstance(MscApplication.getFacade().getBootstrap().getDiscoveryLink(),link));
                break;
            case DESTINATION_ITINERARY:
                FragmentHelper.openChild(baseFragment, WebPageFragment.newInstance(MscApplication.getFacade().getBootstrap().getDestinationAndItineraryLink(),link));
                break;
            // Procedure pages use the valretia helper URLs with a fixed localized title instead of
            // the caller text.
            case LUGGAGE_PROCEDURE:
                FragmentHelper.openChild(baseFragment, WebPageFragment.newInstance(MscApplication.getFacade().getValretiaHelper().getUrlLuggageInfo(), baseFragment.getString(R.string.your_luggage)));
                break;
            case PAYMENT_METHODS_PROCEDURE:
                FragmentHelper.openChild(baseFragment, WebPageFragment.newInstance(MscApplication.getFacade().getValretiaHelper().getUrlPaymentMethods(), baseFragment.getString(R.string.payment_methods)));
                break;
            case TRAVEL_DOCUMENT_PROCEDURE:
                FragmentHelper.openChild(baseFragment, WebPageFragment.newInstance(MscApplication.getFacade().getValretiaHelper().getUrlTravelDocAndVisa(), baseFragment.getString(R.string.travel_document)));
                break;
            case GETTING_ON_BOARD_PROCEDURE:
                FragmentHelper.openChild(baseFragment, WebPageFragment.newInstance(MscApplication.getFacade().getValretiaHelper().getUrlGettingOnboard(), baseFragment.getString(R.string.getting_onboard)));
                break;
            case PERSONAL_SECURITY_PROCEDURE:
                FragmentHelper.openChild(baseFragment, WebPageFragment.newInstance(MscApplication.getFacade().getValretiaHelper().getUrlPersonalSecurity(), baseFragment.getString(R.string.personal_security)));
                break;
            case PARKING:
                // PARKING through EMBARKATION_DAY follow the same bootstrap URL pattern as the
                // cases above the procedure pages.
                FragmentHelper.openChild(baseFragment, WebPageFragment.newInstance(MscApplication.getFacade().getBootstrap().getParkingLink(),link));
                break;
            case LUGGAGE:
                FragmentHelper.openChild(baseFragment, WebPageFragment.newInstance(MscApplication.getFacade().getBootstrap().getLuggageLink(),link));
                break;
            case WHAT_TO_WEAR:
                FragmentHelper.openChild(baseFragment, WebPageFragment.newInstance(MscApplication.getFacade().getBootstrap().getWhatToWearLink(),link));
                break;
            case EMBARKATION_DAY:
                FragmentHelper.openChild(baseFragment, WebPageFragment.newInstance(MscApplication.getFacade().getBootstrap().getEmbarkationDayLink(),link));
                break;
            case BOARDING_PASS:
                // This listener is built and started in place, so it does not use the start at the
                // end of the switch.
                new SpinnerRequestListener<Tickets>(baseFragment) {
                    @Override
                    protected boolean submit() {
                        // Tickets come from the port info presenter. TicketsViewFragment is
                        // created without the response, both here and in the fallback below.
                        baseFragment.getPresenter().getPortInfo().fetchTickets(this);
                        return true;
                    }

                    @Override
                    public void onResponse(Tickets response) {
                        super.onResponse(response);
                        callback.onSuccess();
                        FragmentUtils.navigateWithResultSimple(baseFragment, TicketsViewFragment.newInstance());
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The fallback uses tickets stored on the device. It applies only when
                        // some are stored and the error is not one that SessionExpiredHandler treats as
                        // already handled. Otherwise the normal error path runs and reports
                        // failure.
                        Aggregation storedTickets = CheckinRequests.getTickets();
                        if (!storedTickets.isEmpty() && !SessionExpiredHandler.isSessionError(error)) {
                            // Fall back to the tickets saved on the device
                            super.onErrorResponse(null);
                            // Each child is cast to Ticket, so the stored aggregation has to hold
                            // only tickets for this loop to run.
                            Iterator iterator = storedTickets.getChildren().iterator();
                            while (iterator.hasNext()) {
                                Ticket ticket = (Ticket) iterator.next();
                                // A ticket keeps a QR code already shown, or gains one when the
                                // booking's isDepartureDay is true for the current time. Each
                                // ticket is then saved back to the database before the screen
                                // opens. Example: a ticket with isShowQrCode false becomes true on
                                // departure day and stays false on any other day.
                                ticket.setShowQrCode(ticket.isShowQrCode()
                                        || MscApplication.getLoggedAccount().getBooking().isDepartureDay(new Date()));
                                Tickets.saveTicketOnDB(ticket);
                            }
                            callback.onSuccess();
                            FragmentUtils.navigateWithResultSimple(baseFragment, TicketsViewFragment.newInstance());
                            return;
                        }
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }
                }.start();
                break;
            case RESTAURANT:
                // RestaurantType.builder works from the element id. A non-null type with no sub id
                // opens the restaurant list for that type without any request.
                RestaurantType type = RestaurantType.builder(qrCodeLink.getElementId());
                if (type!=null && qrCodeLink.getElementSubId()==null) {
                    if (withTitle)
                        recordScannedLink(qrCodeLink.setQrTitle(type.getName()));
                    // Thematic restaurants go to the B2C web section when the B2C web view is on.
                    // openB2CSection then starts its own request and returns false, and this case
                    // returns at once, leaving navigation to that request.
                    if (RestaurantType.Type.Thematic.equals(type.getType())) {
                        final boolean b2cOpened = openB2CSection(baseFragment, B2CConfig.Section.RESTAURANTS, link);
                        if (!b2cOpened)
                            return;
                    }

                    // Reached for a non-thematic type, or for a thematic one when the B2C web view
                    // is off.
                    callback.onSuccess();
                    FragmentHelper.openChild(baseFragment, RestaurantMasterFragment.newInstanceForType(type));
                    return;
                }
                // The sub id takes priority over the element id. Example: element id A with sub id
                // B fetches restaurant B. Element id A alone fetches A only when A built no
                // restaurant type above. With both null, the time-slot branch below runs.
                String restaurantId = qrCodeLink.getElementSubId()==null
                        ? qrCodeLink.getElementId()
                        : qrCodeLink.getElementSubId();
                if (restaurantId!=null) {
                        requestListener = new SpinnerRequestListener<Restaurant>(baseFragment) {
                            {
                                // Any VolleyError is shown through this dialog. With no listener
                                // the text is error_any_other, with a listener it is
                                // qr_scan_backend_error_message.
                                onError(DialogRouter.matchClass(VolleyError.class), DialogRouter.createWithListener(listener==null ? R.string.error_any_other:R.string.qr_scan_backend_error_message, listener));
                            }
                            @Override
                            public void onResponse(Restaurant restaurant) {
                                super.onResponse(restaurant);
                                if (restaurant==null) {
                                    callback.onFailure();
                                    // showBackendError(true, ...) picks the same two texts by
                                    // listener as the VolleyError dialog set up above.
                                    showBackendError(true, baseFragment, listener);
                                } else {
                                    if (withTitle)
                                        recordScannedLink(qrCodeLink.setQrTitle(restaurant.getTitle()));
                                    callback.onSuccess();
                                    FragmentHelper.openChild(baseFragment, RestaurantMasterFragment.newInstanceForRestaurant(restaurant));
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                                callback.onFailure();
                            }

                            @Override
                            protected boolean submit() {
                                // The strategy receives the whole link, not the restaurantId
                                // computed above.
                                MscApplication.getFacade().getStrategy().showQrRestaurant(baseFragment.getPresenter(), qrCodeLink, this);
                                return true;
                            }
                        };
                } else {
                    callback.onSuccess();
                    // Bring to restaurant when elementId and elementSubId are both null
                    FragmentHelper.openChild(baseFragment, RestaurantTimeSlotFragment.newInstance());
                    return;
                }
                break;
            // WEATHER, like the other direct-screen types, records a title from a fixed string
            // when asked, reports success and opens its fragment without any request.
            case WEATHER:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.toolkit_weather)));
                callback.onSuccess();
                FragmentHelper.openChild(baseFragment, WeatherFragment.newInstance());
                break;
            // Both detail types share one listener. submit picks the presenter call by type, and a
            // null activity is shown as an expired link.
            case DAILY_PROGRAM_DETAIL:
            case SPECIAL_OFFER_DETAIL:
                requestListener = new SpinnerRequestListener<DailyActivity>(baseFragment) {
                    {
                        // Any VolleyError goes to a dialog whose text depends on whether a
                        // listener was given, as in the restaurant case.
                        onError(DialogRouter.matchClass(VolleyError.class), DialogRouter.createWithListener(listener==null ? R.string.error_any_other:R.string.qr_scan_backend_error_message, listener));
                    }
                    @Override
                    public void onResponse(DailyActivity dailyActivity) {
                        super.onResponse(dailyActivity);
                        if (dailyActivity==null) {
                            callback.onFailure();
                            // Unlike the restaurant and port cases, a null result here shows the
                            // expired-link text, not the backend text.
                            showExpiredLinkError(baseFragment, listener);
                        }
                        else {
                            if (withTitle)
                                recordScannedLink(qrCodeLink.setQrTitle(dailyActivity.getName()));
                            callback.onSuccess();
                            FragmentHelper.openChild(baseFragment, DailyProgramMasterFragment.newInstanceForActivity(dailyActivity));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }

                    @Override
                    protected boolean submit() {
                        // Switching on the type again inside submit lets one listener serve both
                        // detail kinds; only these two types ever build this listener.
                        switch (qrCodeLink.getQrCodeEnum()) {
                            case DAILY_PROGRAM_DETAIL:
                                baseFragment.getPresenter().getDiningInfo().getDailyItemByQrCode(qrCodeLink.getElementId(), this);
                                break;
                            case SPECIAL_OFFER_DETAIL:
                                baseFragment.getPresenter().getDiningInfo().getSpecialOfferByQrCode(qrCodeLink.getElementId(), this);
                                break;
                        }
                        return true;
                    }
                };
                break;
            case WCI:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.profile_checkin)));
                // Success is reported before the travel-mates request starts, so the callback does
                // not reflect that request's outcome.
                callback.onSuccess();
                new SpinnerRequestListener<TravelmatesMobileCheckin>(baseFragment) {
                    {
                        // A request error accepted by TaggedRequest.matchesAny for the tag given
                        // here still opens the check-in flow, with a null argument in place of
                        // travel mates.
                        onError(TaggedRequest.matchesAny("439"), (activity, error, errorAware) -> {
                            FragmentHelper.openChild(baseFragment, MobileCheckInFlowFragment.newInstance(null));
                        });
                    }
                    @Override
                    public void onResponse(TravelmatesMobileCheckin response) {
                        super.onResponse(response);
                        FragmentHelper.openChild(baseFragment, MobileCheckInFlowFragment.newInstance(response));
                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getPresenter().getPortInfo().getWebcheckinTravelMates(this);
                        return true;
                    }
                } .start();
                break;
            case SETTINGS:
            case VOYAGERCLUB:
            case CRUISEINFO:
            case TRAVELINFO:
            case PURCHASEDSERVICES:
            case LANGUAGESETTINGS:
                // These six profile-section types first go through the strategy's crew-search
                // step. ProfileQrCallback then starts ProfileQrListener, which records the title
                // and reports the outcome. The early return skips the common start.
                MscApplication.getFacade().getStrategy().attachCrewSearch(baseFragment, new ProfileQrCallback(baseFragment, qrCodeLink, withTitle, callback));
                return;
            case BILLING:
                // Billing goes through the event bus instead of a spinner listener. The screen
                // opens on the profile PAYMENT step, and the response body is not passed to it.
                MscApplication.getEventBus().fetchBilling(baseFragment, new ErrorAwareListener<BillingCompact>(baseFragment) {
                    @Override
                    public void onResponse(BillingCompact response) {
                        if (withTitle)
                            QrCodeLinkHandler.recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.profile_onboard_payment_billing)));
                        callback.onSuccess();
                        FragmentHelper.openChild(baseFragment, ProfileMasterFragment.newInstanceForStep(ProfileMasterFragment.ProfileStep.PAYMENT));
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }
                }, true);
                break;
            case PURCHASEDITEMS:
                requestListener = new SpinnerRequestListener<PackageIncluded.PackageIncludedAggregation>(baseFragment) {
                    @Override
                    protected boolean submit() {
                        baseFragment.getPresenter().getBookingInfo().getPurchasedItems(this);
                        return true;
                    }

                    @Override
                    public void onResponse(PackageIncluded.PackageIncludedAggregation response) {
                        super.onResponse(response);
                        if (withTitle)
                            QrCodeLinkHandler.recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.agenda_purchased_items)));
                        callback.onSuccess();
                        // An empty aggregation opens the no-purchased-items screen instead of the
                        // list. Both count as success and both use navigateWithResultSimple.
                        if (response.isEmpty()) {
                            FragmentUtils.navigateWithResultSimple(baseFragment, NoPurchasedItemsFragment.newInstance());
                        } else {
                            FragmentUtils.navigateWithResultSimple(baseFragment, PackageIncludedFragment.newInstance(response));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }
                };
                break;
            case SPECIAL_OFFERS:
            case HIGHLITED:
            case DAILY_PROGRAM:
                // The three programme types share one request for all daily programmes; the type
                // only picks the title and the tab.
                requestListener = new SpinnerRequestListener<DailyPrograms>(baseFragment) {
                    {
                        onError(DialogRouter.matchClass(VolleyError.class), DialogRouter.createWithListener(listener==null ? R.string.error_any_other:R.string.qr_scan_backend_error_message, listener));
                    }

                    @Override
                    public void onResponse(DailyPrograms response) {
                        super.onResponse(response);
                        if (withTitle)
                            QrCodeLinkHandler.recordScannedLink(qrCodeLink.setQrTitle(qrCodeLink.getQrCodeEnum().equals(QrCodeLink.QrCodeEnum.SPECIAL_OFFERS)
                                    ? baseFragment.getString(R.string.special_offers_title)
                                    : baseFragment.getString(R.string.daily_program)));
                        DailyProgramMasterFragment.ProgramTab tab = null;
                        switch (qrCodeLink.getQrCodeEnum()) {
                            case SPECIAL_OFFERS:
                                tab = DailyProgramMasterFragment.ProgramTab.SPECIAL_OFFERS;
                                break;
                            case HIGHLITED:
                                tab = DailyProgramMasterFragment.ProgramTab.HIGLIGHTED;
                                break;
                            // Only DAILY_PROGRAM can reach the default, since just these three
                            // types build this listener.
                            default:
                                tab = DailyProgramMasterFragment.ProgramTab.DAILY_PROGRAMS;
                        }
                        callback.onSuccess();
                        // The media manager is updated from the response before the tab opens. The
                        // fragment itself is created from the tab alone, not from the response.
                        MscApplication.getMediaManager().updateFromPrograms(response);
                        FragmentHelper.openChild(baseFragment, DailyProgramMasterFragment.newInstanceForTab(tab));
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getPresenter().getDiningInfo().getDailyPrograms(this);
                        return true;
                    }
                };

                break;
            case EMERGENCY_CONTACT:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.profile_emergency_contact)));
                callback.onSuccess();
                FragmentHelper.openChild(baseFragment, CompassRequestHelpFragment.newInstance());
                break;
            case PERSONAL_AGENDA:
                // Here the title is recorded before the request starts, so it is stored whatever
                // the request's outcome.
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.personal_agenda)));
                new SpinnerRequestListener<PersonalAgenda>(baseFragment) {
                    @Override
                    protected boolean submit() {
                        // When the strategy reports payment disabled, no request is sent and
                        // onResponse runs at once with a null agenda. submit's return value
                        // follows the same flag.
                        final boolean showPA = MscApplication.getFacade().getStrategy().isPaymentEnabled();
                        if (showPA) {
                            MscApplication.getFacade().getStrategy().showDailyPrograms(baseFragment, baseFragment.getPresenter(), null, this);
                            Logger2.warnWithTag("PersonalAgenda", "Start call");
                        } else
                            onResponse(null);
                        return showPA;
                    }
                    @Override
                    public void onResponse(PersonalAgenda response) {
                        super.onResponse(response);
                        // A response that arrives after the fragment is no longer added is dropped
                        // before any callback or navigation.
                        if (!baseFragment.isAdded())
                            return;
                        Logger2.warnWithTag("PersonalAgenda", "Arriva response");
                        // The element id holds the selected date, parsed with the UTC date-time
                        // format from DateUtils. A sub id adds an activity built from that id, an
                        // empty second argument and the same date; without one the activity stays
                        // null.
                        Date selectedDate = DateUtils.parseDate(qrCodeLink.getElementId(), DateUtils.getDateTimeFormatUtc());
                        DailyActivity tapTimeActivity = qrCodeLink.getElementSubId()!=null
                                ? new DailyActivity(qrCodeLink.getElementSubId(), "", selectedDate)
                                : null;
                        callback.onSuccess();
                        // The agenda fragment is wrapped by the strategy before it opens. On the
                        // payment-disabled path the null response is passed in as the agenda.
                        FragmentHelper.openChild(baseFragment, MscApplication.getFacade().getStrategy().wrapFragment(PersonalAgendaMasterFragment.newInstanceWithAgenda(selectedDate, tapTimeActivity, response)));
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }
                }.start();
                break;
            case VALDATRO:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.valdatro_procedure)));
                callback.onSuccess();
                FragmentHelper.openChild(baseFragment, CruiseProcedureFragment.newInstance());
                break;
            case THINGSTODO:
                // THINGSTODO stores the link with whatever title it already carries, as
                // FOUNDATION, FRIENDS_AND_FAMILY_LOCATOR and FUTURECRUISES do.
                if (withTitle)
                    recordScannedLink(qrCodeLink);
                callback.onSuccess();
                FragmentHelper.openChild(baseFragment, ThingsToDoFragment.newInstance(ThingsToDoFragment.PageType.THINGS_TO_DO));
                break;
            case GAMBLING:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.casino)));
                callback.onSuccess();
                FragmentHelper.openChild(baseFragment, GamblingMasterFragment.newInstance());
                break;
            case PROFILE:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.tab_bar_profile)));
                callback.onSuccess();
                FragmentHelper.openChild(baseFragment, ProfileMasterFragment.newInstance());
                break;
            case VELBELIA:
                // The caller text wins over the default excursions title when it is given.
                String defaultTitle = link==null ? baseFragment.getString(R.string.excursions) : link;
                // The ids pick one of three levels. A sub id fetches one excursion, an element id
                // alone fetches the excursions for the link, and neither opens the general section
                // directly. Example: sub id X with element id Y still fetches only excursion X.
                if (qrCodeLink.getElementSubId()!=null)
                    requestListener = new SpinnerRequestListener<Excursion>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            // The excursion is looked up by an object carrying only the sub id.
                            MscApplication.getFacade().getStrategy().showExcursionDetail(baseFragment.getPresenter(), this, new Excursion(qrCodeLink.getElementSubId()));
                            return true;
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            callback.onFailure();
                        }

                        @Override
                        public void onResponse(Excursion response) {
                            super.onResponse(response);
                            // A null excursion reports failure without a dialog or navigation.
                            if (response==null) {
                                callback.onFailure();
                                return;
                            }
                            if (withTitle)
                                recordScannedLink(qrCodeLink.setQrTitle(response.getName()));
                            callback.onSuccess();
                            FragmentHelper.openChild(baseFragment, VelbeliaFlowFragment.newInstanceForExcursion(response));
                        }
                    };
                else if (qrCodeLink.getElementId()!=null)
                    requestListener = new SpinnerRequestListener<VelbeliaExcursions>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            // The strategy receives the whole link rather than just its element
                            // id.
                            MscApplication.getFacade().getStrategy().showQrExcursions(baseFragment.getPresenter(), this, qrCodeLink);
                            return true;
                        }

                        @Override
                        public void onResponse(VelbeliaExcursions response) {
                            super.onResponse(response);
                            if (withTitle)
                                recordScannedLink(qrCodeLink.setQrTitle(defaultTitle));
                            callback.onSuccess();
                            // Success is already reported at this point. An empty excursion list
                            // falls back to the general section, following the same B2C rule as
                            // the branch below.
                            if (response.isEmpty()) {
                                final boolean b2cOpened = QrCodeLinkHandler.openB2CSection(baseFragment, B2CConfig.Section.VELBELIA, defaultTitle);
                                if (b2cOpened)
                                    FragmentHelper.openChild(baseFragment, VelbeliaFlowFragment.newInstance());
                            } else
                                FragmentHelper.openChild(baseFragment, VelbeliaFlowFragment.newInstanceForExcursions(response));
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            callback.onFailure();
                        }
                    };
                else {
                    if (withTitle)
                        recordScannedLink(qrCodeLink.setQrTitle(defaultTitle));
                    callback.onSuccess();
                    // The native excursions flow opens only when openB2CSection returns true, that
                    // is when the B2C web view is off; otherwise the web section opens from that
                    // method's own request.
                    final boolean b2cOpened = QrCodeLinkHandler.openB2CSection(baseFragment, B2CConfig.Section.VELBELIA, defaultTitle);
                    if (b2cOpened)
                        FragmentHelper.openChild(baseFragment, VelbeliaFlowFragment.newInstance());
                    return;
                }
                break;
            case FOODBEVERAGE:
                // FOODBEVERAGE has the same three levels: a sub id fetches one drink, an element
                // id alone fetches a drink category, and neither opens the beverage section.
                if (qrCodeLink.getElementSubId()!=null) {
                    requestListener = new SpinnerRequestListener<Drink>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            baseFragment.getPresenter().getBeverageInfo().requestDrinkById(new Drink(qrCodeLink.getElementSubId()), this);
                            return true;
                        }

                        @Override
                        public void onResponse(Drink response) {
                            super.onResponse(response);
                            if (response!=null) {
                                if (withTitle)
                                    recordScannedLink(qrCodeLink.setQrTitle(response.getName()));
                                callback.onSuccess();
                                // Inside the food and beverage master, the product opens directly
                                // as a child. From anywhere else the master opens, built around
                                // the drink.
                                if (baseFragment.getParentFragment() instanceof FoodAndBeverageMasterFragment)
                                    FragmentHelper.openChild(baseFragment, FoodAndBeverageProductFragment.newInstanceWithDrink(response));
                                else
                                    FragmentHelper.openChild(baseFragment, FoodAndBeverageMasterFragment.newInstanceForDrink(response, false));
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            callback.onFailure();
                        }
                    };
                } else if (qrCodeLink.getElementId()!=null) {
                    requestListener = new SpinnerRequestListener<Drinks>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            baseFragment.getPresenter().getBeverageInfo().requestDrinkCategoryById(qrCodeLink.getElementId(), this);
                            return true;
                        }

                        @Override
                        public void onResponse(Drinks response) {
                            super.onResponse(response);
                            // Only the first drink in the category response supplies the title and
                            // the screen.
                            if (!response.isEmpty()) {
                                if (withTitle)
                                    recordScannedLink(qrCodeLink.setQrTitle(response.get(0).getName()));
                                callback.onSuccess();
                                if (baseFragment.getParentFragment() instanceof FoodAndBeverageMasterFragment)
                                    FragmentHelper.openChild(baseFragment, DrinkCategoryFragment.newInstance(response.get(0)));
                                else
                                    FragmentHelper.openChild(baseFragment, FoodAndBeverageMasterFragment.newInstanceForCategory(response.get(0)));
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            callback.onFailure();
                        }
                    };
                } else {
                    // The caller text replaces the default drinks title when it is given.
                    final String defaultTitleDrinks = link==null ? baseFragment.getString(R.string.food_beverage_drinks) : link;
                    if (withTitle)
                        recordScannedLink(qrCodeLink.setQrTitle(defaultTitleDrinks));
                    callback.onSuccess();
                    // The native master opens only when the B2C web view is off, as in the
                    // excursions case.
                    final boolean b2cOpened = openB2CSection(baseFragment, B2CConfig.Section.BEVERAGE, defaultTitleDrinks);
                    if (b2cOpened) {
                        FragmentHelper.openChild(baseFragment, FoodAndBeverageMasterFragment.newInstance());
                    }
                    return;
                }
                break;
            case EMERGENCY_PROCEDURE:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.security_onBoard)));
                callback.onSuccess();
                FragmentHelper.openChild(baseFragment, SafetyDrillMasterFragment.create());
                break;
            case OTHERSERVICES:
                final String defaultTitleOtherServices = link==null ? baseFragment.getString(R.string.other_services) : link;
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(defaultTitleOtherServices));
                callback.onSuccess();
                // The result of openB2CSection is not used here, so when the B2C web view is off
                // no screen follows in this case.
                openB2CSection(baseFragment, B2CConfig.Section.OTHER, defaultTitleOtherServices);
                break;
            case SPA:
                // SPA has the same three levels: a sub id fetches one treatment, an element id
                // alone fetches a category's treatments, and neither opens the wellness section.
                if (qrCodeLink.getElementSubId()!=null) {
                    requestListener = new SpinnerRequestListener<WellnessTreatment>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            MscApplication.getFacade().getStrategy().showWellnessTreatment(baseFragment.getPresenter(), new WellnessTreatment(qrCodeLink.getElementSubId()), this);
                            return true;
                        }

                        @Override
                        public void onResponse(WellnessTreatment response) {
                            super.onResponse(response);
                            if (withTitle)
                                recordScannedLink(qrCodeLink.setQrTitle(response.getTreatmentName()));
                            callback.onSuccess();
                            FragmentHelper.openChild(baseFragment, WellnessBookingFragment.newTreatmentInstance(response));
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            callback.onFailure();
                        }
                    };
                } else if (qrCodeLink.getElementId()!=null) {
                    // The category object is built once, so submit and onResponse share it, and
                    // the title comes from its getCategoryName.
                    final WellnessCategory category = new WellnessCategory(qrCodeLink.getElementId());
                    requestListener = new SpinnerRequestListener<WellnessTreatments>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            MscApplication.getFacade().getStrategy().showWellnessTreatments(baseFragment.getPresenter(), category, this);
                            return true;
                        }

                        @Override
                        public void onResponse(WellnessTreatments response) {
                            super.onResponse(response);
                            if (withTitle)
                                recordScannedLink(qrCodeLink.setQrTitle(category.getCategoryName()));
                            callback.onSuccess();
                            FragmentHelper.openChild(baseFragment, WellnessBookingFragment.newProductsInstance(response, category));
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            callback.onFailure();
                        }
                    };
                } else {
                    final String defaultTitleSpa = link==null ? baseFragment.getString(R.string.spa) : link;
                    if (withTitle)
                        recordScannedLink(qrCodeLink.setQrTitle(defaultTitleSpa));
                    callback.onSuccess();
                    // The native wellness screen opens only when the B2C web view is off.
                    final boolean b2cOpened = openB2CSection(baseFragment, B2CConfig.Section.WELLNESS, defaultTitleSpa);
                    if (b2cOpened) {
                        FragmentHelper.openChild(baseFragment, WellnessBookingFragment.newInstance());
                    }
                    return;
                }
                break;
            case CAPTIVE_PORTAL:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.toolkit_captivo_portal)));
                // When the facade has no captive portal URL, the link fails without a dialog.
                String url = MscApplication.getFacade().getCaptivePortalUrl();
                if (url!=null) {
                    callback.onSuccess();
                    FragmentHelper.openChild(baseFragment, ArgsFragment.newInstance(url));
                } else {
                    callback.onFailure();
                }
                break;
            case THEATRE:
                // Without an element id, all theatre locations are listed. With one,
                // TheatreQrListener looks the id up as a name and falls back to the full list.
                if (qrCodeLink.getElementId()==null)
                    requestListener = new SpinnerRequestListener<TheatreLocations>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            MscApplication.getFacade().getStrategy().showTheatreLocations(baseFragment.getPresenter(), this);
                            return true;
                        }

                        @Override
                        public void onResponse(TheatreLocations response) {
                            super.onResponse(response);
                            // An empty location list reports failure and shows the
                            // no-theatre-shows message instead of a screen.
                            // TheatreFallbackListener treats the same case the same way.
                            if (response.isEmpty()) {
                                callback.onFailure();
                                DialogHelper.createBuilder(baseFragment.getContext())
                                        .setMessage(R.string.no_theatre_shows)
                                        .setPositiveButton(null)
                                        .show();
                            } else {
                                if (withTitle)
                                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.theatre_shows)));
                                callback.onSuccess();
                                FragmentHelper.openChild(baseFragment, TheatreHostFragment.newInstanceForLocations(response));
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            callback.onFailure();
                        }
                    };
                else
                    requestListener = new TheatreQrListener(baseFragment, baseFragment, qrCodeLink, callback, withTitle);
                break;
            case CRUISEGUIDE:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.welcome_meeting)));
                callback.onSuccess();
                FragmentHelper.openChild(baseFragment, WelcomeMeetingsFragment.newInstance());
                break;
            case SHIP_BROCHURE:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.brochure_msc_brochure)));
                callback.onSuccess();
                FragmentHelper.openChild(baseFragment, BrochureFragment.newInstance());
                break;
            case ITINERARY:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.toolkit_itinerary)));
                callback.onSuccess();
                FragmentHelper.openChild(baseFragment, ItineraryFragment.newInstance());
                break;
            // Port details are fetched by element id. A null result or an VolleyError both end
            // in the backend error dialog.
            case ITINERARYPORT:
                requestListener = new SpinnerRequestListener<ItineraryPort>(baseFragment) {
                    {
                        onError(DialogRouter.matchClass(VolleyError.class), DialogRouter.createWithListener(listener==null ? R.string.error_any_other:R.string.qr_scan_backend_error_message, listener));
                    }

                    @Override
                    public void onResponse(ItineraryPort response) {
                        super.onResponse(response);
                        if (response==null) {
                            callback.onFailure();
                            showBackendError(true, baseFragment, listener);
                        } else {
                            if (withTitle)
                                QrCodeLinkHandler.recordScannedLink(qrCodeLink.setQrTitle(response.getName()));
                            callback.onSuccess();
                            FragmentHelper.openChild(baseFragment, ItineraryFragment.newInstanceForPort(response));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }

                    @Override
                    protected boolean submit() {
                        // The listener comes before the element id in fetchItineraryPort's
                        // argument list.
                        baseFragment.getPresenter().getLoginInfo().fetchItineraryPort(this, qrCodeLink.getElementId());
                        return true;
                    }
                };
                break;
            case FCC_DESTINATIONS:
                // FCC_DESTINATIONS chooses between a list and a single item by sub id. With no sub
                // id the destinations aggregator is fetched and opened in
                // FutureCruisesListFragment; with a sub id that one destination is fetched and
                // opened in SectionItemFragment.
                if (qrCodeLink.getElementSubId()==null)
                    requestListener = new SpinnerRequestListener<NewMscSectionItemAggregator>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            baseFragment.getPresenter().getDeviceInfo().getFutureCruiseDestinations(this);
                            return false;
                        }

                        @Override
                        public void onResponse(NewMscSectionItemAggregator response) {
                            super.onResponse(response);
                            if (withTitle)
                                recordScannedLink(qrCodeLink.setQrTitle(response.getTitle()));
                            callback.onSuccess();
                            FragmentHelper.openChild(baseFragment, FutureCruisesListFragment.newInstance(response));
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            callback.onFailure();
                        }
                    };
                else
                    requestListener = new SpinnerRequestListener<NewMscSectionItem>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            baseFragment.getPresenter().getDeviceInfo().getFutureCruiseDestinationById(qrCodeLink.getElementSubId(), this);
                            return false;
                        }

                        @Override
                        public void onResponse(NewMscSectionItem response) {
                            super.onResponse(response);
                            if (withTitle)
                                recordScannedLink(qrCodeLink.setQrTitle(response.getTitle()));
                            callback.onSuccess();
                            FragmentHelper.openChild(baseFragment, SectionItemFragment.newInstance(response));
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            callback.onFailure();
                        }
                    };
                break;
            case FCC_SHIPS:
                // FCC_SHIPS mirrors FCC_DESTINATIONS, but uses the ships calls and opens
                // FutureShipsMenuFragment for the list.
                if (qrCodeLink.getElementSubId()==null)
                    requestListener = new SpinnerRequestListener<NewMscSectionItemAggregator>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            baseFragment.getPresenter().getDeviceInfo().getFutureCruiseShips(this);
                            return false;
                        }

                        @Override
                        public void onResponse(NewMscSectionItemAggregator response) {
                            super.onResponse(response);
                            if (withTitle)
                                recordScannedLink(qrCodeLink.setQrTitle(response.getTitle()));
                            callback.onSuccess();
                            FragmentHelper.openChild(baseFragment, FutureShipsMenuFragment.newInstance(response));
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            callback.onFailure();
                        }
                    };
                else
                    requestListener = new SpinnerRequestListener<NewMscSectionItem>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            baseFragment.getPresenter().getDeviceInfo().getFutureCruiseShipById(qrCodeLink.getElementSubId(), this);
                            return false;
                        }

                        @Override
                        public void onResponse(NewMscSectionItem response) {
                            super.onResponse(response);
                            if (withTitle)
                                recordScannedLink(qrCodeLink.setQrTitle(response.getTitle()));
                            callback.onSuccess();
                            FragmentHelper.openChild(baseFragment, SectionItemFragment.newInstance(response));
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            callback.onFailure();
                        }
                    };
                break;
            case DIGITAL_DRILLS:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.digital_safety_drill)));
                callback.onSuccess();
                // The drill fragment, created through createWithMode(true), is wrapped by the
                // strategy before opening, as in the personal agenda case.
                FragmentHelper.openChild(baseFragment, MscApplication.getFacade().getStrategy().wrapFragment(SafetyDrillMasterFragment.createWithMode(true)));
                break;
            case OUR_FCC:
                // OUR_FCC and OUR_ON_BOARD_OFFER each fetch one section item with no id and open
                // it in SectionItemFragment, with the title taken from the response.
                requestListener = new SpinnerRequestListener<NewMscSectionItem>(baseFragment) {
                    @Override
                    protected boolean submit() {
                        baseFragment.getPresenter().getDeviceInfo().getFutureCruiseOurFcc(this);
                        return false;
                    }

                    @Override
                    public void onResponse(NewMscSectionItem response) {
                        super.onResponse(response);
                        if (withTitle)
                            recordScannedLink(qrCodeLink.setQrTitle(response.getTitle()));
                        callback.onSuccess();
                        FragmentHelper.openChild(baseFragment, SectionItemFragment.newInstance(response));
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }
                };
                break;
            case OUR_ON_BOARD_OFFER:
                requestListener = new SpinnerRequestListener<NewMscSectionItem>(baseFragment) {
                    @Override
                    protected boolean submit() {
                        baseFragment.getPresenter().getDeviceInfo().getFutureCruiseOurOffer(this);
                        return false;
                    }

                    @Override
                    public void onResponse(NewMscSectionItem response) {
                        super.onResponse(response);
                        if (withTitle)
                            recordScannedLink(qrCodeLink.setQrTitle(response.getTitle()));
                        callback.onSuccess();
                        FragmentHelper.openChild(baseFragment, SectionItemFragment.newInstance(response));
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }
                };
                break;
            case FOUNDATION:
                if (withTitle)
                    recordScannedLink(qrCodeLink);
                callback.onSuccess();
                FragmentHelper.openChild(baseFragment, FoundationFragment.newInstance());
                break;
            case FOUNDATION_WORK:
                // FOUNDATION_WORK, FOUNDATION_MISSION and FOUNDATION_STATUTE each fetch one
                // section item through a different account info call and open it in
                // FoundationItemFragment.
                requestListener = new SpinnerRequestListener<NewMscSectionItem>(baseFragment) {
                    @Override
                    protected boolean submit() {
                        baseFragment.getPresenter().getAccountInfo().requestHowWeWork(this);
                        return false;
                    }

                    @Override
                    public void onResponse(NewMscSectionItem response) {
                        super.onResponse(response);
                        if (withTitle)
                            recordScannedLink(qrCodeLink.setQrTitle(response.getTitle()));
                        callback.onSuccess();
                        FragmentHelper.openChild(baseFragment, FoundationItemFragment.newInstance(response));
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }
                };
                break;
            case FOUNDATION_MISSION:
                requestListener = new SpinnerRequestListener<NewMscSectionItem>(baseFragment) {
                    @Override
                    protected boolean submit() {
                        baseFragment.getPresenter().getAccountInfo().requestMissions(this);
                        return false;
                    }

                    @Override
                    public void onResponse(NewMscSectionItem response) {
                        super.onResponse(response);
                        if (withTitle)
                            recordScannedLink(qrCodeLink.setQrTitle(response.getTitle()));
                        callback.onSuccess();
                        FragmentHelper.openChild(baseFragment, FoundationItemFragment.newInstance(response));
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }
                };
                break;
            case FOUNDATION_STATUTE:
                requestListener = new SpinnerRequestListener<NewMscSectionItem>(baseFragment) {
                    @Override
                    protected boolean submit() {
                        baseFragment.getPresenter().getAccountInfo().requestStatute(this);
                        return false;
                    }

                    @Override
                    public void onResponse(NewMscSectionItem response) {
                        super.onResponse(response);
                        if (withTitle)
                            recordScannedLink(qrCodeLink.setQrTitle(response.getTitle()));
                        callback.onSuccess();
                        FragmentHelper.openChild(baseFragment, FoundationItemFragment.newInstance(response));
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }
                };
                break;
            case FOUNDATION_PROJECTS:
                // With no sub id, all projects are listed in FoundationAggregatorFragment. A sub
                // id fetches that one project, the same request FOUNDATION_PROJECT_BYID makes.
                if (qrCodeLink.getElementSubId()==null)
                    requestListener = new SpinnerRequestListener<NewMscSectionItemAggregator>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            baseFragment.getPresenter().getAccountInfo().requestProjects(this);
                            return false;
                        }

                        @Override
                        public void onResponse(NewMscSectionItemAggregator response) {
                            super.onResponse(response);
                            if (withTitle)
                                recordScannedLink(qrCodeLink.setQrTitle(response.getTitle()));
                            callback.onSuccess();
                            FragmentHelper.openChild(baseFragment, FoundationAggregatorFragment.newInstance(response));
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            callback.onFailure();
                        }
                    };
                else
                    requestListener = new SpinnerRequestListener<NewMscSectionItem>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            baseFragment.getPresenter().getAccountInfo().requestProjectById(qrCodeLink.getElementSubId(), this);
                            return false;
                        }

                        @Override
                        public void onResponse(NewMscSectionItem response) {
                            super.onResponse(response);
                            if (withTitle)
                                recordScannedLink(qrCodeLink.setQrTitle(response.getTitle()));
                            callback.onSuccess();
                            FragmentHelper.openChild(baseFragment, FoundationItemFragment.newInstance(response));
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            callback.onFailure();
                        }
                    };
                break;
            case FOUNDATION_PROJECT_BYID:
                // FOUNDATION_PROJECT_BYID also reads the sub id, not the element id, and opens the
                // same item screen as FOUNDATION_PROJECTS does for a single project.
                requestListener = new SpinnerRequestListener<NewMscSectionItem>(baseFragment) {
                    @Override
                    protected boolean submit() {
                        baseFragment.getPresenter().getAccountInfo().requestProjectById(qrCodeLink.getElementSubId(), this);
                        return false;
                    }

                    @Override
                    public void onResponse(NewMscSectionItem response) {
                        super.onResponse(response);
                        if (withTitle)
                            recordScannedLink(qrCodeLink.setQrTitle(response.getTitle()));
                        callback.onSuccess();
                        FragmentHelper.openChild(baseFragment, FoundationItemFragment.newInstance(response));
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }
                };
                break;
            case CHAT:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.toolkit_chat)));
                callback.onSuccess();
                // An element id starts a chat with that id; otherwise the default chat starts.
                if (qrCodeLink.getElementId()!=null)
                    ChatManager.startChat(baseFragment, qrCodeLink.getElementId());
                else
                    ChatManager.startChatWithDefault(baseFragment);
                break;
            case INTERNET_PACKAGE:
                // Outside on-board mode, the link is ignored without a callback or dialog.
                if (!MscApplication.getFacade().getStrategy().isOnBoardMode())
                    return;
                // Login runs first. LoginInternetPackageListener may then chain a second request
                // for one specific package, and the dialog listener is handed on for its
                // expired-link dialog.
                requestListener = new LoginInternetPackageListener(baseFragment, baseFragment, qrCodeLink, withTitle, callback, listener);
                break;
            case FAQ:
                // FAQ and KIDSCLUB_FAQ both fetch Faqs through the strategy; only the kids club
                // variant renames the set.
                requestListener = new SpinnerRequestListener<Faqs>(baseFragment) {
                    @Override
                    protected boolean submit() {
                        MscApplication.getFacade().getStrategy().showFaqs(baseFragment.getPresenter(), this);
                        return true;
                    }

                    @Override
                    public void onResponse(Faqs response) {
                        super.onResponse(response);
                        if (withTitle)
                            recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.faq_title_page)));
                        callback.onSuccess();
                        FragmentHelper.openChild(baseFragment, FaqFragment.newInstance(response));
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }
                };
                break;
            case INBOX:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.notifications_title)));
                // Notifications have to be enabled in the facade, otherwise failure is reported.
                // The title has already been recorded above in either case.
                if (MscApplication.getFacade().isNotificationAbilitate()) {
                    callback.onSuccess();
                    FragmentHelper.openFragment(baseFragment, NotificationOverlayFragment.newInstance(),
                            "com.accenture.msc.fragment.postbooking.instantMessaging.NOTIFICATION_TAG",
                            "com.accenture.msc.fragment.postbooking.instantMessaging.NOTIFICATION_TAG");
                } else callback.onFailure();
                break;
            case KIDS_FAMILY:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.kids_club_title)));
                callback.onSuccess();
                FragmentHelper.openChild(baseFragment, TimeFragment.newInstance());
                break;
            case KIDSCLUB_VENUE:
                // The kids club venue uses the general points-of-interest request and opens the
                // result with a fixed interest type.
                requestListener = new SpinnerRequestListener<PointsOfInterest>(baseFragment) {
                    @Override
                    protected boolean submit() {
                        MscApplication.getFacade().getStrategy().showPointsOfInterest(baseFragment.getPresenter(), this);
                        return true;
                    }

                    @Override
                    public void onResponse(PointsOfInterest response) {
                        super.onResponse(response);
                        if (response==null) {
                            callback.onFailure();
                            showBackendError(true, baseFragment, listener);
                        } else {
                            if (withTitle)
                                recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.kids_club)));
                            callback.onSuccess();
                            FragmentHelper.openChild(baseFragment, PointOfInterestArgs.newInstance(response, PointOfInterestArgs.InterestType.x));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }
                };
                break;
            case KIDSCLUB_FAQ:
                requestListener = new SpinnerRequestListener<Faqs>(baseFragment) {
                    @Override
                    protected boolean submit() {
                        MscApplication.getFacade().getStrategy().showKidsClubFaq(baseFragment.getPresenter(), this);
                        return true;
                    }

                    @Override
                    public void onResponse(Faqs response) {
                        super.onResponse(response);
                        if (withTitle)
                            recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.kids_club_faq_title)));
                        callback.onSuccess();
                        // The FAQ set is renamed to the kids club title before FaqFragment
                        // receives it.
                        response.setName(baseFragment.getString(R.string.kids_club_faq_title));
                        FragmentHelper.openChild(baseFragment, FaqFragment.newInstance(response));
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }
                };
                break;
            case KIDSCLUB_ACTIVITY:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.kids_club_activities_title)));
                callback.onSuccess();
                FragmentHelper.openChild(baseFragment, KidsAndFamilyFragment.newInstance(KidsAndFamilyFragment.KidsClubType.KIDS_CLUB_ACTIVITY));
                break;
            case QRCODE:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.toolkit_qr_scan)));
                callback.onSuccess();
                // On first open the scanner opens at once, with no camera permission request here.
                // Later opens ask for the permission first.
                if (QrCodeReaderFragment.isFirstOpen()) {
                    FragmentHelper.openChild(baseFragment, QrCodeReaderFragment.newInstance());
                } else {
                    CameraPermissionHelper.requestCameraPermission(baseFragment, new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            // An exception while posting the delayed open is logged under the
                            // Toolkit tag instead of propagating.
                            try {
                                View rootView = baseFragment.getView();
                                if (rootView!=null)
                                    rootView.postDelayed(() -> openScanner(baseFragment), 250L);
                            } catch (Exception ex) {
                                Logger2.errorWithTag("Toolkit", "Exception", ex);
                            }
                        }

                        // A denial, or a never-ask-again result, does nothing more; success was
                        // reported before the permission request.
                        @Override
                        public void onPermissionDenied() {}

                        @Override
                        public void onPermissionNeverShowAgain() {}

                        private void openScanner(BaseFragment baseFragment) {
                            FragmentHelper.openChild(baseFragment, QrCodeReaderFragment.newInstance());
                        }
                    });
                }
                break;
            case SHIPMAP:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.toolkit_ship_map)));
                callback.onSuccess();
                // SHIPMAP and FRIENDS_AND_FAMILY_LOCATOR both go through AldaTroNavigator, one to
                // openMap and the other to openAldaTro.
                AldaTroNavigator.openMap(baseFragment);
                break;
            case FRIENDS_AND_FAMILY_LOCATOR:
                if (withTitle)
                    recordScannedLink(qrCodeLink);
                callback.onSuccess();
                AldaTroNavigator.openAldaTro(baseFragment);
                break;
            case POI:
                requestListener = new SpinnerRequestListener<PointsOfInterest>(baseFragment) {
                    @Override
                    protected boolean submit() {
                        MscApplication.getFacade().getStrategy().showQrPointsOfInterest(baseFragment.getPresenter(), qrCodeLink, this);
                        return true;
                    }

                    @Override
                    public void onResponse(PointsOfInterest response) {
                        super.onResponse(response);
                        if (response==null) {
                            callback.onFailure();
                            showBackendError(true, baseFragment, listener);
                        } else {
                            if (withTitle)
                                recordScannedLink(qrCodeLink.setQrTitle(response.getTitleQrCode()));
                            PointOfInterestArgs.InterestType type;
                            // The element id, upper-cased, names the interest type. A null element
                            // id, or one that matches no enum member, ends up in the catch, is
                            // logged and gets a fixed default type.
                            try {
                                 type = PointOfInterestArgs.InterestType.valueOf(qrCodeLink.getElementId().toUpperCase());
                             } catch (Exception ex) {
                                 Logger2.errorWithTag("QuickLinkUtils", "Exception", ex);
                                 type = PointOfInterestArgs.InterestType.q;
                             }
                            callback.onSuccess();
                            // The fragment is set to the toolkit mode read from the current
                            // fragment.
                            FragmentHelper.openChild(baseFragment, PointOfInterestArgs.newInstance(response, type).withMode(FragmentHelper.getToolkitMode(baseFragment)));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onFailure();
                    }
                };
                break;
            case EXTERNALLINK:
                if (withTitle) {
                    // An empty title is replaced by the element id before the link is stored.
                    if (TextUtils.isEmpty(qrCodeLink.getTitle()))
                        qrCodeLink.setQrTitle(qrCodeLink.getElementId());
                    recordScannedLink(qrCodeLink);
                }
                if (qrCodeLink.getElementId()!=null) {
                    // The URL opens only when the facade's whitelist check returns an entry for
                    // it; the entry itself is not used further.
                    WhiteUrl validUrl = MscApplication.getFacade().checkWhiteList(qrCodeLink.getElementId());
                    if (validUrl != null) {
                        callback.onSuccess();
                        // requireContext needs the fragment to be attached when this line runs.
                        WebViewUtils.openUrl(baseFragment.requireContext(), qrCodeLink.getElementId());
                    }
                }
                break;
            case DOWNLOAD_MOBILE_APP_URL:
                callback.onSuccess();
                // This type counts as success and only shows a titled message dialog.
                showErrorDialogWithTitle(baseFragment, listener, R.string.qr_code_scan_app_download_error_msg, R.string.generic_dialog_title);
                break;
            case FUTURECRUISES:
                if (withTitle)
                    recordScannedLink(qrCodeLink);
                callback.onSuccess();
                FragmentHelper.openChild(baseFragment, CompassFragment.newInstance());
                break;
            case CRUISEPROCEDURE:
                if (withTitle)
                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.cruise_procedure)));
                callback.onSuccess();
                // In on-board mode the procedure section of on-board services opens; otherwise the
                // standalone cruise procedure screen opens.
                FragmentHelper.openChild(baseFragment, MscApplication.getFacade().getStrategy().isOnBoardMode()
                        ? OnBoardServicesFragment.newInstance(OnBoardServicesFragment.Section.CRUISEPROCEDURE)
                        : CruiseProcedureFragment.newInstance());
                break;
            case VALRALIA:
                // Without an element id the booking screen opens directly. With one, the show list
                // is fetched and searched for that id.
                if (qrCodeLink.getElementId()==null) {
                    if (withTitle)
                        recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.valralia_du_soleil)));
                    callback.onSuccess();
                    FragmentHelper.openChild(baseFragment, ValraliaBookingMasterFragment.newInstance());
                } else
                    requestListener = new SpinnerRequestListener<ValraliaDuSoleils>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            // The show reference carries only the element id, and the response can
                            // still hold several shows.
                            MscApplication.getFacade().getStrategy().showValraliaShow(baseFragment.getPresenter(), new ValraliaShowReference(qrCodeLink.getElementId()), this);
                            return false;
                        }

                        @Override
                        public void onResponse(ValraliaDuSoleils response) {
                            super.onResponse(response);
                            ValraliaShow foundShow = null;
                            // A single returned show is taken as the match whatever its id. With
                            // several shows, the one whose id equals the element id is picked.
                            // Example: shows with ids 1, 2 and 3 and element id 2 pick the second,
                            // while element id 9 matches none and opens the general booking
                            // screen.
                            if (response.size()==1)
                                foundShow = response.get(0);
                            else
                                for (ValraliaShow show : response.getChildren()) {
                                    if (qrCodeLink.getElementId().equals(show.getId())) {
                                        foundShow = show;
                                        break;
                                    }
                                }
                            // Success is reported whether or not a show matched.
                            callback.onSuccess();
                            if (foundShow==null) {
                                if (withTitle)
                                    recordScannedLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.valralia_du_soleil)));
                                FragmentHelper.openChild(baseFragment, ValraliaBookingMasterFragment.newInstance());
                            } else {
                                if (withTitle)
                                    recordScannedLink(qrCodeLink.setQrTitle(foundShow.getShowName()));
                                FragmentHelper.openChild(baseFragment, ValraliaBookingMasterFragment.newInstance(foundShow,response));
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            callback.onFailure();
                        }
                    };
                break;
        }
        // The single start for every listener assigned in the switch.
        if (requestListener!=null)
            requestListener.start();
    }
    /**
     * Returns true when the facade's B2C web view is off, telling the caller to open its native
     * screen. When it is on, it starts a client recognition request and returns false at once,
     * before any response. That response then opens the B2C web host for the section with the
     * given title and the passenger email.
     */
    private static boolean openB2CSection(final BaseFragment<ShipApiClient> baseFragment,
                                          final B2CConfig.Section section,
                                          final String title) {
        if (!MscApplication.getFacade().openB2CWebView())
            return true;
        new SpinnerRequestListener<ClientRecognitionOnBoard>(baseFragment) {
            @Override
            protected boolean submit() {
                baseFragment.getPresenter().getBookingInfo().getClientRecognition(this);
                return true;
            }

            @Override
            public void onResponse(ClientRecognitionOnBoard response) {
                super.onResponse(response);
                String email = null;
                // If the passenger information or email cannot be read, the exception is logged
                // and the web host opens with a null email.
                try {
                    email = response.getPassengerInformation().getEmail();
                } catch (Exception ex) {
                    Logger2.logException(ex);
                }
                B2CConfig.SectionInfo sectionInfo = new B2CConfig.SectionInfo(section,title,email);
                FragmentHelper.openChild(baseFragment, B2CWebFragmentHost.newInstance(sectionInfo));
            }
        }.start();
        return false;
    }
    /**
     * Stamps the link with the strategy's system date and a cruise day, then adds it to the
     * on-board QR link aggregation. It also writes the link to the Room database, updating the row
     * with the same QR id if there is one and inserting a new row otherwise.
     */
    static void recordScannedLink(QrCodeLink qrCodeLink) {
        Aggregation ag = OnboardRequests.getQrCodeLinks();
        Integer cruiseDay;
        qrCodeLink.setQrScannedDate(MscApplication.getFacade().getStrategy().getSystemDate());
        // The session cache's cruise day is used first. Otherwise it is computed from the
        // logged-in booking, and 0 is used when there is no account or no booking.
        if (MscApplication.getSessionCache().getCruiseDay() != null)
            cruiseDay = MscApplication.getSessionCache().getCruiseDay();
        else {
            LoggedAccount account = MscApplication.getLoggedAccount();
            cruiseDay = account==null || account.getBooking()==null
                    ? Integer.valueOf(0)
                    : account.getBooking().calculateCruiseDay();
        }
        qrCodeLink.setQrCruiseDay(cruiseDay);
        ag.add(qrCodeLink);
        // findById picks update or insert, so scanning the same QR id again replaces its stored
        // date and cruise day.
        if (MscApplication.getRoomDataBaseInstance().qrCodeLinkDao().findById(qrCodeLink.getQrId()) != null)
            MscApplication.getRoomDataBaseInstance().qrCodeLinkDao().update(qrCodeLink);
        else
            MscApplication.getRoomDataBaseInstance().qrCodeLinkDao().insert(qrCodeLink);
    }

    /**
     * The given listener is attached to the dialog's positive button.
     */
    public static void showErrorDialog(BaseFragment<ShipApiClient> baseFragment, DialogInterface.OnClickListener listener, int message) {
        DialogHelper.createBuilder(baseFragment.getContext())
                .setMessage(message)
                .setPositiveButton(listener)
                .show();
    }
    /**
     * Same as showErrorDialog, with a title added.
     */
    public static void showErrorDialogWithTitle(BaseFragment<ShipApiClient> baseFragment, DialogInterface.OnClickListener listener, int message, int title) {
        DialogHelper.createBuilder(baseFragment.getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(listener)
                .show();
    }
    /**
     * backend picks between the backend texts and the generic scan error text. Example: backend
     * true with no listener shows error_any_other, and backend true with a listener shows
     * qr_scan_backend_error_message. Backend false shows qr_scan_error_message whatever the
     * listener.
     */
    public static void showBackendError(boolean backend, BaseFragment<ShipApiClient> baseFragment, DialogInterface.OnClickListener listener) {
        showErrorDialog(baseFragment, listener, backend
                ? (listener==null ? R.string.error_any_other:R.string.qr_scan_backend_error_message)
                : R.string.qr_scan_error_message);
    }
    /**
     * Used when a daily activity or special offer lookup returns null.
     */
    private static void showExpiredLinkError(BaseFragment<ShipApiClient> baseFragment, DialogInterface.OnClickListener listener) {
        showErrorDialog(baseFragment, listener, R.string.qr_scan_expired_link);
    }
}
