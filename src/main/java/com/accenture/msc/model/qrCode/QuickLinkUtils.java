/*
 * Turns a QrCodeLink from a scan or a deep link into navigation. managementLink switches on the
 * link's enum value. Cases that need no data build a screen and reach one push at the end of the
 * method. Cases that need server data start a RequestTask whose onResponse pushes the screen once
 * the result arrives. The preview listener, when present, picks the QR error texts over the
 * deep-link ones and becomes the dialogs' OK action, and saveInStore makes chosen cases record the
 * link through saveLink. A second path serves the kids and family locator:
 * openFamilyFriendsLocator loads a bootstrap and hands off to the tutorial, manageKidsPin or
 * openKidsError.
 */
package com.accenture.msc.model.qrCode;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.accenture.base.RequestContext;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.ConnectivityService;
import com.accenture.msc.connectivity.cache.QrLinkStore;
import com.accenture.msc.connectivity.task.RequestTask;
import com.accenture.msc.ui.faq.FaqScreenFactory;
import com.accenture.msc.ui.locator.map.LocatorScreenFactory;
import com.accenture.msc.ui.locator.map.pin.PinScreenFactory;
import com.accenture.msc.ui.navigation.Screen;
import com.accenture.msc.ui.sections.agenda.PersonalAgendaFactory;
import com.accenture.msc.ui.sections.casino.GamblingFactory;
import com.accenture.msc.ui.sections.cirque.CirqueFactory;
import com.accenture.msc.ui.sections.cruiseguide.CruiseGuideFactory;
import com.accenture.msc.ui.sections.disembarkation.DisembarkationFactory;
import com.accenture.msc.ui.sections.emergency.EmergencyContactFactory;
import com.accenture.msc.ui.sections.family.FamilyLocatorFactory;
import com.accenture.msc.ui.sections.fcc.FccDestinationsFactory;
import com.accenture.msc.ui.sections.fcc.FccItemFactory;
import com.accenture.msc.ui.sections.fcc.FccShipsFactory;
import com.accenture.msc.ui.sections.fcc.FutureCruisesFactory;
import com.accenture.msc.ui.sections.food.FoodBeverageFactory;
import com.accenture.msc.ui.sections.foundation.FoundationFactory;
import com.accenture.msc.ui.sections.foundation.FoundationItemFactory;
import com.accenture.msc.ui.sections.foundation.FoundationProjectsFactory;
import com.accenture.msc.ui.sections.internet.InternetPackageFactory;
import com.accenture.msc.ui.sections.itinerary.ItineraryPortFactory;
import com.accenture.msc.ui.sections.kids.KidsFragment;
import com.accenture.msc.ui.sections.kids.KidsLocatorFactory;
import com.accenture.msc.ui.sections.kids.KidsPinFactory;
import com.accenture.msc.ui.sections.kidsclub.KidsClubActivityFactory;
import com.accenture.msc.ui.sections.kidsclub.KidsFamilyFactory;
import com.accenture.msc.ui.sections.poi.PoiScreenFactory;
import com.accenture.msc.ui.sections.procedure.CruiseProcedureFactory;
import com.accenture.msc.ui.sections.profile.MiscScreens;
import com.accenture.msc.ui.sections.program.ProgramFactory;
import com.accenture.msc.ui.sections.restaurant.RestaurantFactory;
import com.accenture.msc.ui.sections.restaurant.RestaurantsFactory;
import com.accenture.msc.ui.sections.safety.EmergencyProcedureFactory;
import com.accenture.msc.ui.sections.services.OtherServicesFactory;
import com.accenture.msc.ui.sections.shorex.ShorexScreenFactory;
import com.accenture.msc.ui.sections.theatre.TheatreFactory;
import com.accenture.msc.ui.sections.weather.WeatherFactory;
import com.accenture.msc.ui.sections.wellness.WellnessFactory;
import com.accenture.msc.ui.thingstodo.ThingsToDoFactory;
import com.accenture.msc.ui.toolkit.ToolkitFactory;
import com.accenture.msc.ui.web.ExternalLinkFactory;
import com.accenture.msc.model.IxraLor.FriendsFamiltyBootstrap;
import com.accenture.msc.model.InternetPackage.InternetPackages;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.accenture.msc.model.NewMscSection.NewMscSectionItem;
import com.accenture.msc.model.NewMscSection.NewMscSectionItemAggregator;
import com.accenture.msc.model.PointOfInterest.PointsOfInterest;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.faq.Faqs;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.accenture.msc.model.personalinfo.BookingInfoWrapper;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.accenture.msc.model.restaurant.RestaurantType;
import com.accenture.msc.model.restaurant.Restaurants;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.accenture.msc.model.wellness.WellnessCategory;
import com.accenture.msc.model.wellness.WellnessTreatment;
import com.accenture.msc.model.wellness.WellnessTreatments;
import app.navigation.DateUtils;
import com.accenture.msc.utils.Dialogs;
import com.accenture.msc.utils.Navigation;
import com.accenture.msc.utils.chat.ChatLauncher;
import com.accenture.base.util.Logger2;
import com.accenture.base.permission.PermissionListener;
import com.accenture.base.connectivity.error.ConnectivityErrors;
import com.android.volley.VolleyError;
import com.msccruises.mscforme.R;

/**
 * Model class containing methods for handling qr/quick link screen navigation
 */
public class QuickLinkUtils {


    /**
     * Chooses a kids-locator screen from a PIN status and opens it with Navigation.replace rather
     * than push. FIRSTACCESS and NOTPARING wrap the PIN-entry fragment in the PIN screen, ENABLED
     * wraps the locator fragment in that same PIN screen, and DISABLED opens the locator map
     * directly with the user token. BLOCKED only shows a dialog. A null status object, a null
     * status, DISABLED without a token, and any status not listed in the switch all end in
     * openKidsError.
     */
    public static void manageKidsPin(CheckPinStatus.PinStatus pinS, RequestContext<ConnectivityService> baseFragment) {
        if (pinS != null && pinS.getStatus() != null) {
            KidsFragment fragment;
            // Every handled case returns, so control falls out of the switch only when no screen
            // or dialog was shown.
            switch (pinS.getStatus()) {

                case FIRSTACCESS:
                case NOTPARING:
                    // The first-access and not-paired states share one path: the user is sent to
                    // enter the PIN.
                    fragment = KidsPinFactory.newInstance();
                    Navigation.replace(baseFragment, PinScreenFactory.newInstance(fragment), new Bundle[0]);
                    return;
                case ENABLED:
                    // An enabled PIN still goes through the PIN screen, but the fragment behind it
                    // is the locator rather than PIN entry.
                    fragment = KidsLocatorFactory.newInstance();
                    Navigation.replace(baseFragment, PinScreenFactory.newInstance(fragment), new Bundle[0]);
                    return;
                case DISABLED:
                    // Only the inner token is tested for null, but the whole user token object is
                    // what the locator map screen receives.
                    if (pinS.getUserToken().getToken() != null) {
                        Navigation.replace(baseFragment, LocatorScreenFactory.newInstance(LocatorScreenFactory.LocatorType.KIDLOCATOR, pinS.getUserToken()), new Bundle[0]);
                        return;
                    }
                    // A DISABLED status with a null token leaves the switch and so reaches
                    // openKidsError below.
                    break;
                case BLOCKED:
                    // Blocked users get a message with no OK action and stay where they are;
                    // openKidsError is not called for this status.
                    Dialogs.builder(baseFragment.getContext()).message(R.string.kids_locator_passcode_blocked).okListener(null).show();
                    return;

            }
        }

        // Fallback for null input, for DISABLED without a token and for any status the switch does
        // not list.
        openKidsError(baseFragment);
    }

    /**
     * Simplest entry: nothing is stored, there is no preview listener, so any backend failure
     * shows the deep-link error text, and title-taking screens receive null.
     */
    public static void managementLink(QrCodeLink qrCodeLink, RequestContext<ConnectivityService> baseFragment) {
        managementLink(qrCodeLink, false, baseFragment, null);
    }
    /**
     * Same as the two-argument form but forwards a title, which restaurant, food, wellness,
     * shore-excursion and other-services screens use.
     */
    public static void managementLink(QrCodeLink qrCodeLink, RequestContext<ConnectivityService> baseFragment, String title) {
        managementLink(qrCodeLink, false, baseFragment, null, title);
    }

    /**
     * Entry for callers that need storing and a preview listener but have no title; the title
     * becomes null.
     */
    public static void managementLink(QrCodeLink qrCodeLink, final boolean saveInStore, final RequestContext<ConnectivityService> baseFragment, final DialogInterface.OnClickListener resumePreviewClick) {
        managementLink(qrCodeLink, saveInStore, baseFragment, resumePreviewClick, null);
    }

    /**
     * Resolves the link to a screen. With saveInStore true, cases that open a screen at once save
     * before navigating, while cases that load data save only after a usable result arrives, often
     * titled with the loaded item's name; many cases never save. A null resumePreviewClick selects
     * deep-link error texts and a non-null one the QR texts, and the listener then runs when the
     * error dialog is dismissed. A null link, a null enum and any enum value not listed do nothing
     * and show nothing.
     */
    public static void managementLink(QrCodeLink qrCodeLink, final boolean saveInStore, final RequestContext<ConnectivityService> baseFragment, final DialogInterface.OnClickListener resumePreviewClick, String shareTitle) {
        // Guards the switch against a null enum; the caller gets no message for an unusable link.
        if (qrCodeLink == null || qrCodeLink.getQrCodeEnum() == null) return;
        // Assigned only by cases that end in break; every case that starts a request, launches
        // chat or lacks a URL returns instead, so the push after the switch always has a screen.
        Screen bundle;
        // Shared by the external-link and captive-portal cases as the URL handed to the external
        // link screen.
        String captivePortalUrl;
        switch (qrCodeLink.getQrCodeEnum()) {
            case RESTAURANT:
                // Tries the element id as a restaurant type name; a null result means the id names
                // no type.
                RestaurantType type = RestaurantType.builder(qrCodeLink.getElementId());
                // A recognised type with no sub id opens the type screen at once, without any
                // request. When a type is recognised but a sub id is present, the
                // single-restaurant lookup below runs instead.
                if (type != null && qrCodeLink.getElementSubId() == null) {
                    bundle = RestaurantFactory.newInstance(type, shareTitle);
                } else {
                    // The sub id wins when present; otherwise the element id itself is taken as a
                    // restaurant id. Example: element id not a type and sub id null, so
                    // restaurantId equals the element id and one restaurant is loaded; element id
                    // a type and sub id set, so the sub id is used.
                    String restaurantId = qrCodeLink.getElementSubId() == null ? qrCodeLink.getElementId() : qrCodeLink.getElementSubId();
                    // restaurantId only decides whether a lookup happens; the strategy call in
                    // submit receives the whole link, not this value.
                    if (restaurantId != null) {
                        new RequestTask<Restaurants.Restaurant>(baseFragment) {
                            {
                                // A failure of type VolleyError shows a message instead of navigating. The
                                // deep-link text is used when there is no preview listener, the QR
                                // text when there is one. The listener is also passed on as the
                                // dialog's OK action.
                                onError(ConnectivityErrors.forType(VolleyError.class),
                                    ConnectivityErrors.showMessage(resumePreviewClick == null ? R.string.deep_link_backend_error_message : R.string.qr_scan_backend_error_message, resumePreviewClick));
                            }

                            @Override
                            public void onResponse(Restaurants.Restaurant restaurant) {
                                // Every onResponse in this file calls super first and only then
                                // uses the result.
                                super.onResponse(restaurant);
                                // A null restaurant shows the backend error dialog chosen by
                                // showErrorMessage and neither saves nor navigates.
                                if (restaurant == null) {
                                    showErrorMessage(true, baseFragment, resumePreviewClick);
                                } else {
                                    if (saveInStore) {
                                        // Saved only after a successful load, titled with the
                                        // loaded restaurant's title.
                                        saveLink(qrCodeLink.setQrTitle(restaurant.getTitle()));
                                    }
                                    Navigation.push(baseFragment, RestaurantFactory.newInstance(restaurant), new Bundle[0]);
                                }

                            }

                            @Override
                            protected boolean submit() {
                                // The configured strategy performs the load and reports back to
                                // this task.
                                MscApplication.getConfiguration().getStrategy().loadRestaurant(baseFragment.getService(), qrCodeLink, this);
                                return true;
                            }

                        }.start();
                        // Returns so the push after the switch does not run while the request is
                        // still pending.
                        return;
                    }
                    // Both ids are null, so the restaurant list opens instead of a single
                    // restaurant.
                    bundle = RestaurantsFactory.newInstance();

                }
                break;
            case VELBELIA:
                // Same id precedence as SPA: a sub id selects one excursion, an element id selects
                // a list, neither gives the default shore-excursion screen.
                if (qrCodeLink.getElementSubId() != null) {
                    new RequestTask<Excursion>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            // The excursion object is built from the sub id alone and handed to
                            // the strategy to load.
                            MscApplication.getConfiguration().getStrategy().loadExcursion(baseFragment.getService(), this, new Excursion(qrCodeLink.getElementSubId()));
                            return true;
                        }

                        @Override
                        public void onResponse(Excursion excursion) {
                            super.onResponse(excursion);
                            // No VolleyError handler is registered for this task and excursions
                            // are never saved, whatever saveInStore says.
                            Navigation.push(baseFragment, ShorexScreenFactory.newInstance(excursion).withSectionTitle(shareTitle), new Bundle[0]);
                        }
                    }.start();
                    return;
                } else if (qrCodeLink.getElementId() != null) {
                    new RequestTask<VelbeliaExcursions>(baseFragment) {
                        @Override
                        protected boolean submit() {
                            MscApplication.getConfiguration().getStrategy().loadVelbeliaExcursions(baseFragment.getService(), this, qrCodeLink);
                            return true;
                        }

                        @Override
                        public void onResponse(VelbeliaExcursions ex) {
                            super.onResponse(ex);
                            // An empty result opens the default screen with the caller's title; a
                            // non-empty list opens the list screen, which receives no title.
                            if (ex.isEmpty()) {
                                Navigation.push(baseFragment, ShorexScreenFactory.newInstance().withSectionTitle(shareTitle), new Bundle[0]);
                            } else {
                                Navigation.push(baseFragment, ShorexScreenFactory.newInstance(ex), new Bundle[0]);
                            }
                        }

                    }.start();
                    return;
                } else {
                    // No ids at all: the default screen opens with no request.
                    bundle = ShorexScreenFactory.newInstance().withSectionTitle(shareTitle);
                }
                break;
            // The two detail kinds share one task; submit switches on the enum again to pick the
            // service call.
            case DAILY_PROGRAM_DETAIL:
            case SPECIAL_OFFER_DETAIL:
                new RequestTask<DailyActivity>(baseFragment) {
                    {
                        // Same VolleyError handling as the restaurant lookup, placed in the
                        // instance initializer so it is registered when the task is constructed,
                        // before start.
                        onError(ConnectivityErrors.forType(VolleyError.class),
                            ConnectivityErrors.showMessage(resumePreviewClick == null ? R.string.deep_link_backend_error_message : R.string.qr_scan_backend_error_message, resumePreviewClick));
                    }


                    @Override
                    public void onResponse(DailyActivity dailyActivity) {
                        super.onResponse(dailyActivity);
                        // A null activity is treated as an expired link, unlike the other lookups
                        // here, which show the backend error message for null.
                        if (dailyActivity == null) {
                            showExpiredMessage(baseFragment, resumePreviewClick);
                        } else {
                            if (saveInStore) {
                                // The stored link takes the activity's name as its title.
                                saveLink(qrCodeLink.setQrTitle(dailyActivity.getName()));
                            }
                            Navigation.push(baseFragment, ProgramFactory.newInstance(dailyActivity), new Bundle[0]);
                        }
                    }


                    @Override
                    protected boolean submit() {
                        // Only the two outer cases can reach this task, so the inner switch has no
                        // default; both calls use the element id as the item key.
                        switch (qrCodeLink.getQrCodeEnum()) {
                            case DAILY_PROGRAM_DETAIL:
                                baseFragment.getService().dailyProgramService().loadDailyActivity(qrCodeLink.getElementId(), this);
                                break;
                            case SPECIAL_OFFER_DETAIL:
                                baseFragment.getService().dailyProgramService().loadSpecialOffer(qrCodeLink.getElementId(), this);
                                break;
                        }
                        return true;
                    }
                }.start();
                return;
            // Three list kinds share one request that loads all daily programs; they differ only
            // in the stored title and the program screen type.
            case DAILY_PROGRAM:
            case SPECIAL_OFFERS:
            case HIGHLITED:
                new RequestTask<DailyPrograms>(baseFragment) {
                    {
                        onError(ConnectivityErrors.forType(VolleyError.class),
                            ConnectivityErrors.showMessage(resumePreviewClick == null ? R.string.deep_link_backend_error_message : R.string.qr_scan_backend_error_message, resumePreviewClick));
                    }

                    @Override
                    public void onResponse(DailyPrograms dailyPrograms) {
                        super.onResponse(dailyPrograms);
                        if (saveInStore) {
                            // SPECIAL_OFFERS is stored under the special offers title, while
                            // DAILY_PROGRAM and HIGHLITED are both stored under the daily program
                            // title.
                            saveLink(qrCodeLink.setQrTitle(qrCodeLink.getQrCodeEnum().equals(QrCodeLink.QrCodeEnum.SPECIAL_OFFERS) ? baseFragment.getString(R.string.special_offers_title) : baseFragment.getString(R.string.daily_program)));
                        }
                        ProgramFactory.ProgramType type;
                        // Maps the link kind to a program screen type; DAILY_PROGRAM lands in the
                        // default branch and gets DAILY_PROGRAMS.
                        switch (qrCodeLink.getQrCodeEnum()) {
                            case SPECIAL_OFFERS:
                                type = ProgramFactory.ProgramType.SPECIAL_OFFERS;
                                break;
                            case HIGHLITED:
                                type = ProgramFactory.ProgramType.HIGLIGHTED;
                                break;
                            default:
                                type = ProgramFactory.ProgramType.DAILY_PROGRAMS;
                                break;
                        }
                        Navigation.push(baseFragment, ProgramFactory.newInstance(dailyPrograms, type), new Bundle[0]);
                    }


                    @Override
                    protected boolean submit() {

                        // This load takes no id, so element ids on these links play no part.
                        baseFragment.getService().dailyProgramService().loadDailyPrograms(this);
                        return true;
                    }
                }.start();
                return;
            case EXTERNALLINK:
                // Saving happens before the URL check.
                if (saveInStore) {
                    saveLink(qrCodeLink);
                }
                if (qrCodeLink.getElementId() != null) {
                    // For external links the element id itself is the URL that opens.
                    captivePortalUrl = qrCodeLink.getElementId();
                    bundle = ExternalLinkFactory.newInstance(captivePortalUrl);
                } else {
                    // No URL means a silent return with no navigation and no message.
                    return;
                }
                break;
            case CAPTIVE_PORTAL:
                if (saveInStore) {
                    // Stored under a fixed resource title rather than any title the link carries.
                    saveLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.toolkit_captivo_portal)));
                }
                // The URL comes from the application configuration, not from the link; when it is
                // null the method returns without opening anything.
                captivePortalUrl = MscApplication.getConfiguration().getCaptivePortalUrl();
                if (captivePortalUrl != null) bundle = ExternalLinkFactory.newInstance(captivePortalUrl);
                else return;
                break;
            // VALRALIA opens the screen from CirqueFactory with no request and is never saved.
            case VALRALIA:
                bundle = CirqueFactory.newInstance();
                break;
            case THINGSTODO:
                bundle = ThingsToDoFactory.newInstance(ThingsToDoFactory.ThingsToDoType.THINGS_TO_DO);
                break;
            case EMERGENCY_CONTACT:
                bundle = EmergencyContactFactory.newInstance();
                break;
            case WEATHER:
                // Weather and ship map links are stored with whatever title they already carry.
                if (saveInStore) {
                    saveLink(qrCodeLink);
                }
                bundle = WeatherFactory.newInstance();
                break;
            case SHIPMAP:
                if (saveInStore) {
                    saveLink(qrCodeLink);
                }
                bundle = LocatorScreenFactory.newInstance(LocatorScreenFactory.LocatorType.MAP);
                break;
            case THEATRE:
                bundle = TheatreFactory.newInstance();
                break;
            case FOODBEVERAGE:
                // The caller's title is forwarded to the food and beverage screen.
                bundle = FoodBeverageFactory.newInstance(shareTitle);
                break;
            case GAMBLING:
                bundle = GamblingFactory.newInstance();
                break;
            case SPA:
                // Same precedence as VELBELIA: sub id means one treatment, element id means a
                // category, neither means the wellness home.
                if (qrCodeLink.getElementSubId() != null) {
                    // One treatment is loaded from the sub id and opened in the treatment screen;
                    // no error handler is registered.
                    new RequestTask<WellnessTreatment>(baseFragment) {
                        @Override
                        public void onResponse(WellnessTreatment treatment) {
                            super.onResponse(treatment);
                            Navigation.push(baseFragment, WellnessFactory.newInstance(treatment), new Bundle[0]);
                        }

                        @Override
                        protected boolean submit() {

                            MscApplication.getConfiguration().getStrategy().loadWellnessTreatment(baseFragment.getService(), new WellnessTreatment(qrCodeLink.getElementSubId()), this);
                            return true;
                        }
                    }.start();
                    return;
                } else if (qrCodeLink.getElementId() != null) {
                    // The category is built once from the element id so the same object feeds both
                    // the request and the screen.
                    final WellnessCategory category = new WellnessCategory(qrCodeLink.getElementId());
                    new RequestTask<WellnessTreatments>(baseFragment) {
                        @Override
                        public void onResponse(WellnessTreatments treatments) {
                            super.onResponse(treatments);
                            Navigation.push(baseFragment, WellnessFactory.newInstance(treatments, category), new Bundle[0]);
                        }

                        @Override
                        protected boolean submit() {
                            MscApplication.getConfiguration().getStrategy().loadWellnessTreatments(baseFragment.getService(), category, this);
                            return true;
                        }
                    }.start();
                    return;
                } else {
                    // No ids: the wellness home opens at once with the caller's title.
                    bundle = WellnessFactory.newInstance(shareTitle);
                }
                break;
            case VOYAGERCLUB:
                bundle = MiscScreens.newInstance(MiscScreens.MiscScreenType.VOYAGERCLUB);
                break;
            case PERSONAL_AGENDA:
                if (saveInStore) {
                    // Stored with the personal agenda title before the screen is built.
                    saveLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.personal_agenda)));
                }
                // The element id is parsed as a date, with today's date passed as the other
                // argument.
                bundle = PersonalAgendaFactory.newInstance(DateUtils.parse(qrCodeLink.getElementId(), DateUtils.today()));
                break;
            case PROFILE:
                if (saveInStore) {
                    saveLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.tab_bar_profile)));
                }
                // The profile uses the no-argument MiscScreens factory rather than a typed screen.
                bundle = MiscScreens.newInstance();
                break;
            case EMERGENCY_PROCEDURE:
                if (saveInStore) {
                    saveLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.security_onBoard)));
                }
                bundle = EmergencyProcedureFactory.newInstance();
                break;
            case CHAT:
                // Chat is launched directly; nothing is pushed and the link is never saved.
                ChatLauncher.open(baseFragment);
                return;
            case FAQ:
                if (saveInStore) {
                    saveLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.faq_title_page)));
                }
                bundle = FaqScreenFactory.newInstance();
                break;
            case CRUISEGUIDE:
                bundle = CruiseGuideFactory.newInstance();
                break;
            case TRAVELINFO:
                // TRAVELINFO, CRUISEINFO, PURCHASEDSERVICES, SETTINGS and LANGUAGESETTINGS each
                // load the same booking info and differ only in the MiscScreens type; the strategy
                // adapts the screen before it is pushed.
                new RequestTask<BookingInfoWrapper>(baseFragment) {
                    @Override
                    public void onResponse(BookingInfoWrapper bookingInfoWrapper) {
                        super.onResponse(bookingInfoWrapper);
                        Navigation.push(baseFragment, MscApplication.getConfiguration().getStrategy().adapt(MiscScreens.newInstance(MiscScreens.MiscScreenType.TRAVELINFO, bookingInfoWrapper)), new Bundle[0]);
                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getService().personalInfoService().loadBookingInfo(this);
                        return true;
                    }
                }.start();
                return;
            case CRUISEINFO:
                new RequestTask<BookingInfoWrapper>(baseFragment) {
                    @Override
                    public void onResponse(BookingInfoWrapper bookingInfoWrapper) {
                        super.onResponse(bookingInfoWrapper);
                        Navigation.push(baseFragment, MscApplication.getConfiguration().getStrategy().adapt(MiscScreens.newInstance(MiscScreens.MiscScreenType.CRUISEINFO, bookingInfoWrapper)), new Bundle[0]);
                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getService().personalInfoService().loadBookingInfo(this);
                        return true;
                    }
                }.start();
                return;
            // PURCHASEDSERVICES opens the ADDON screen type.
            case PURCHASEDSERVICES:
                new RequestTask<BookingInfoWrapper>(baseFragment) {
                    @Override
                    public void onResponse(BookingInfoWrapper bookingInfoWrapper) {
                        super.onResponse(bookingInfoWrapper);
                        Navigation.push(baseFragment, MscApplication.getConfiguration().getStrategy().adapt(MiscScreens.newInstance(MiscScreens.MiscScreenType.ADDON, bookingInfoWrapper)), new Bundle[0]);
                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getService().personalInfoService().loadBookingInfo(this);
                        return true;
                    }
                }.start();
                return;


            case BILLING:
                // Billing data decides between a warning dialog and the payment screen.
                new RequestTask<BillingCompact>(baseFragment) {
                    @Override
                    public void onResponse(BillingCompact billing) {
                        super.onResponse(billing);
                        // Only the PAYER status is special-cased; every other status opens the
                        // payment screen.
                        switch (billing.getBillingStatus()) {
                            case PAYER:
                                // The message joins three parts with single spaces: the
                                // associated-card text, the associated-with text and the payer's
                                // nickname, giving "associated text, space, with text, space,
                                // nickname". The dialog has a warning title and no OK action.
                                Dialogs.builder(baseFragment.getContext()).title(R.string.alert_warning_title).message(baseFragment.getString(R.string.credit_card_billing_associated_message).concat(" ")
                                    .concat(baseFragment.getString(R.string.credit_card_billing_associated_with).concat(" ").concat(billing.getOnBoardCardPayer().getNickName()))).okListener(null).show();
                                break;
                            default:
                                Navigation.push(baseFragment, MiscScreens.newInstance(MiscScreens.MiscScreenType.PAYMENT), new Bundle[0]);
                                break;
                        }

                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getService().personalInfoService().loadBilling(this);
                        return true;
                    }
                }.start();
                return;
            case SETTINGS:
                new RequestTask<BookingInfoWrapper>(baseFragment) {
                    @Override
                    public void onResponse(BookingInfoWrapper bookingInfoWrapper) {
                        super.onResponse(bookingInfoWrapper);
                        Navigation.push(baseFragment, MscApplication.getConfiguration().getStrategy().adapt(MiscScreens.newInstance(MiscScreens.MiscScreenType.SETTINGS, bookingInfoWrapper)), new Bundle[0]);
                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getService().personalInfoService().loadBookingInfo(this);
                        return true;
                    }
                }.start();
                return;
            // LANGUAGESETTINGS opens the LANGUAGE screen type.
            case LANGUAGESETTINGS:
                new RequestTask<BookingInfoWrapper>(baseFragment) {
                    @Override
                    public void onResponse(BookingInfoWrapper bookingInfoWrapper) {
                        super.onResponse(bookingInfoWrapper);
                        Navigation.push(baseFragment, MscApplication.getConfiguration().getStrategy().adapt(MiscScreens.newInstance(MiscScreens.MiscScreenType.LANGUAGE, bookingInfoWrapper)), new Bundle[0]);
                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getService().personalInfoService().loadBookingInfo(this);
                        return true;
                    }
                }.start();
                return;
            case CRUISEPROCEDURE:
                // The same link opens the procedure screen on board and the valdatro screen
                // otherwise.
                if (MscApplication.getConfiguration().getStrategy().isOnBoard())
                    bundle = CruiseProcedureFactory.newInstance(CruiseProcedureFactory.CruiseProcedureType.CRUISEPROCEDURE);
                else
                    bundle = DisembarkationFactory.newInstance();
                break;
            case VALDATRO:
                if (saveInStore) {
                    // VALDATRO always opens the screen CRUISEPROCEDURE uses off board, and unlike
                    // CRUISEPROCEDURE it can be saved.
                    saveLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.valdatro_procedure)));
                }
                bundle = DisembarkationFactory.newInstance();
                break;
            case FUTURECRUISES:
                bundle = FutureCruisesFactory.newInstance();
                break;
            case ITINERARY:
                bundle = ItineraryPortFactory.newInstance();
                break;
            case ITINERARYPORT:
                // Loads one port by element id; a VolleyError shows the configured message and a
                // null port shows the backend error, as for restaurants.
                new RequestTask<ItineraryPort>(baseFragment) {
                    {
                        onError(ConnectivityErrors.forType(VolleyError.class),
                            ConnectivityErrors.showMessage(resumePreviewClick == null ? R.string.deep_link_backend_error_message : R.string.qr_scan_backend_error_message, resumePreviewClick));
                    }

                    @Override
                    public void onResponse(ItineraryPort itineraryPort) {
                        super.onResponse(itineraryPort);
                        if (itineraryPort == null) {
                            showErrorMessage(true, baseFragment, resumePreviewClick);
                        } else {
                            if (saveInStore) {
                                // The stored link takes the port's name as its title.
                                saveLink(qrCodeLink.setQrTitle(itineraryPort.getName()));
                            }
                            Navigation.push(baseFragment, ItineraryPortFactory.newInstance(itineraryPort), new Bundle[0]);
                        }

                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getService().itineraryService().loadItineraryPort(this, qrCodeLink.getElementId());
                        return true;
                    }
                }.start();
                return;
            case FCC_DESTINATIONS:
                // No sub id opens the destinations list; a sub id opens that one destination.
                if (qrCodeLink.getElementSubId() == null) {
                    new RequestTask<NewMscSectionItemAggregator>(baseFragment) {
                        @Override
                        public void onResponse(NewMscSectionItemAggregator newMscSectionItemAggregator) {
                            super.onResponse(newMscSectionItemAggregator);
                            Navigation.push(baseFragment, FccDestinationsFactory.newInstance(newMscSectionItemAggregator), new Bundle[0]);
                        }

                        @Override
                        protected boolean submit() {
                            baseFragment.getService().fccService().loadDestinations(this);
                            // Every FCC and foundation task here returns false from submit, while
                            // the other tasks in this file return true.
                            return false;
                        }
                    }.start();
                    return;
                }
                // A single destination opens the shared FCC item screen, the same one single ships
                // use.
                new RequestTask<NewMscSectionItem>(baseFragment) {
                    @Override
                    public void onResponse(NewMscSectionItem newMscSectionItem) {
                        super.onResponse(newMscSectionItem);

                        Navigation.push(baseFragment, FccItemFactory.newInstance(newMscSectionItem), new Bundle[0]);

                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getService().fccService().loadDestination(qrCodeLink.getElementSubId(), this);
                        return false;
                    }
                }.start();
                return;
            case FCC_SHIPS:
                // Same split as destinations: no sub id gives the ship list, a sub id one ship.
                if (qrCodeLink.getElementSubId() == null) {
                    new RequestTask<NewMscSectionItemAggregator>(baseFragment) {
                        @Override
                        public void onResponse(NewMscSectionItemAggregator newMscSectionItemAggregator) {
                            super.onResponse(newMscSectionItemAggregator);
                            Navigation.push(baseFragment, FccShipsFactory.newInstance(newMscSectionItemAggregator), new Bundle[0]);
                        }

                        @Override
                        protected boolean submit() {
                            baseFragment.getService().fccService().loadShips(this);
                            return false;
                        }
                    }.start();
                    return;
                }
                new RequestTask<NewMscSectionItem>(baseFragment) {
                    @Override
                    public void onResponse(NewMscSectionItem newMscSectionItem) {
                        super.onResponse(newMscSectionItem);

                        Navigation.push(baseFragment, FccItemFactory.newInstance(newMscSectionItem), new Bundle[0]);

                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getService().fccService().loadShip(qrCodeLink.getElementSubId(), this);
                        return false;
                    }
                }.start();
                return;
            case INTERNET_PACKAGE:
                // On board, the login package is loaded and passed to the screen; off board, the
                // packages are loaded but the screen opens without them.
                if (MscApplication.getConfiguration().getStrategy().isOnBoard()) {
                    new RequestTask<LoginInternetPackage>(baseFragment) {
                        @Override
                        public void onResponse(LoginInternetPackage loginInternetPackage) {
                            super.onResponse(loginInternetPackage);
                            Navigation.push(baseFragment, InternetPackageFactory.newInstance(loginInternetPackage), new Bundle[0]);
                        }

                        @Override
                        protected boolean submit() {
                            baseFragment.getService().internetService().loadLoginInternetPackage(this);
                            return true;
                        }
                    }.start();
                } else {
                    new RequestTask<InternetPackages>(baseFragment) {
                        @Override
                        public void onResponse(InternetPackages internetPackages) {
                            super.onResponse(internetPackages);
                            // The loaded packages are not passed on; the cast selects the
                            // LoginInternetPackage overload of newInstance for the null argument.
                            Navigation.push(baseFragment, InternetPackageFactory.newInstance((LoginInternetPackage) null), new Bundle[0]);
                        }

                        @Override
                        protected boolean submit() {
                            MscApplication.getConfiguration().getStrategy().loadInternetPackages(baseFragment.getService(), this);
                            return true;
                        }
                    }.start();
                }
                // Both branches start a task, so the method returns before the final push.
                return;
            case FRIENDS_AND_FAMILY_LOCATOR:
                if (saveInStore) {
                    saveLink(qrCodeLink);
                }
                // The locator runs its own request chain; managementLink only stores the link
                // first.
                openFamilyFriendsLocator(baseFragment);
                return;
            case OTHERSERVICES:
                // When the configuration disallows the web view, nothing opens and no message is
                // shown.
                if (!MscApplication.getConfiguration().openB2CWebView()) return;
                bundle = OtherServicesFactory.newInstance(shareTitle);
                break;
            case KIDSCLUB_VENUE:
                new RequestTask<PointsOfInterest>(baseFragment) {
                    @Override
                    public void onResponse(PointsOfInterest pointsOfInterest) {
                        super.onResponse(pointsOfInterest);
                        if (pointsOfInterest == null) {
                            showErrorMessage(true, baseFragment, resumePreviewClick);
                        } else {
                            if (saveInStore) {
                                // The title string is read through the application instance rather
                                // than baseFragment.
                                saveLink(qrCodeLink.setQrTitle(MscApplication.getInstance().getString(R.string.kids_club)));
                            }
                            Navigation.push(baseFragment, PoiScreenFactory.newInstance(pointsOfInterest, PoiScreenFactory.PoiType.KIDS_CLUB), new Bundle[0]);
                        }

                    }

                    @Override
                    protected boolean submit() {
                        MscApplication.getConfiguration().getStrategy().loadKidsClubVenue(baseFragment.getService(), this);
                        return true;
                    }
                }.start();
                return;
            case KIDSCLUB_FAQ:
                new RequestTask<Faqs>(baseFragment) {
                    @Override
                    protected boolean submit() {
                        MscApplication.getConfiguration().getStrategy().loadKidsClubFaqs(baseFragment.getService(), this);
                        return true;
                    }

                    @Override
                    public void onResponse(Faqs faqs) {
                        super.onResponse(faqs);
                        if (saveInStore) {
                            saveLink(qrCodeLink.setQrTitle(baseFragment.getString(R.string.kids_club_faq_title)));
                        }
                        // The loaded FAQs are renamed to the kids club FAQ title before the FAQ
                        // screen is built from them.
                        faqs.setName(baseFragment.getString(R.string.kids_club_faq_title));
                        Navigation.push(baseFragment, FaqScreenFactory.newInstance(faqs), new Bundle[0]);
                    }
                }.start();
                return;
            case KIDSCLUB_ACTIVITY:
                if (saveInStore) {
                    saveLink(qrCodeLink.setQrTitle((baseFragment.getString(R.string.kids_club_activities_title))));
                }
                // The kids club activity screen opens at once with its fixed activity type.
                bundle = KidsClubActivityFactory.newInstance(KidsClubActivityFactory.KidsClubActivityType.KIDS_CLUB_ACTIVITY);
                break;
            case KIDS_FAMILY:
                bundle = KidsFamilyFactory.newInstance();
                break;

            case POI:
                new RequestTask<PointsOfInterest>(baseFragment) {

                    @Override
                    protected boolean submit() {
                        // The whole link goes to the strategy, so it can use any of the link's
                        // ids.
                        MscApplication.getConfiguration().getStrategy().loadPointsOfInterest(baseFragment.getService(), qrCodeLink, this);
                        return true;
                    }

                    @Override
                    public void onResponse(PointsOfInterest pointsOfInterest) {
                        super.onResponse(pointsOfInterest);
                        if (pointsOfInterest == null) {
                            showErrorMessage(true, baseFragment, resumePreviewClick);
                        } else {
                            if (saveInStore) {
                                saveLink(qrCodeLink.setQrTitle(pointsOfInterest.getTitleQrCode()));
                            }
                            PoiScreenFactory.PoiType type;
                            try {
                                // The upper-cased element id must name a PoiType constant, e.g.
                                // "kids_club" becomes KIDS_CLUB. An unknown name throws
                                // IllegalArgumentException and a null id throws
                                // NullPointerException; both are caught, logged and replaced by
                                // DEFAULT, so the screen still opens.
                                type = PoiScreenFactory.PoiType.valueOf(qrCodeLink.getElementId().toUpperCase());
                            } catch (Exception e) {
                                Logger2.errorWithTag("QuickLinkUtils", "Exception", e);
                                type = PoiScreenFactory.PoiType.DEFAULT;
                            }
                            Navigation.push(baseFragment, PoiScreenFactory.newInstance(pointsOfInterest, type), new Bundle[0]);
                        }
                    }
                }.start();
                return;
            case QRCODE:
                // Saved before the permission check, so the link is stored whether or not camera
                // permission is ever granted.
                if (saveInStore) {
                    saveLink(qrCodeLink);
                }
                // With camera permission the toolkit goes through the shared push; without it,
                // permission is requested and the method returns.
                if (ToolkitFactory.hasCameraPermission()) {
                    bundle = ToolkitFactory.newInstance();
                    break;
                } else {
                    ToolkitFactory.requestCameraPermission(baseFragment, new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            try {
                                View view = baseFragment.getView();
                                if (view != null) {
                                    // After a grant, the push is posted on the fragment's view
                                    // with a 250 ms delay; if the fragment has no view at that
                                    // moment, nothing is pushed.
                                    view.postDelayed(() -> Navigation.push(baseFragment, ToolkitFactory.newInstance(), new Bundle[0]), 250L);
                                }
                            } catch (Exception e) {
                                // Any exception while posting is logged and not rethrown.
                                Logger2.errorWithTag("Toolkit", "Exception", e);
                            }

                        }

                        @Override
                        public void onPermissionDenied() {

                        }
                    });
                }
                return;
            case FOUNDATION:
                bundle = FoundationFactory.newInstance();
                break;
            case FOUNDATION_WORK:
                // FOUNDATION_WORK, FOUNDATION_MISSION and FOUNDATION_STATUTE each load one fixed
                // item with no id and open it in the foundation item screen.
                new RequestTask<NewMscSectionItem>(baseFragment) {
                    @Override
                    public void onResponse(NewMscSectionItem newMscSectionItem) {
                        super.onResponse(newMscSectionItem);
                        Navigation.push(baseFragment, FoundationItemFactory.newInstance(newMscSectionItem), new Bundle[0]);
                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getService().foundationService().loadWork(this);
                        return false;
                    }
                }.start();
                return;
            case FOUNDATION_MISSION:
                new RequestTask<NewMscSectionItem>(baseFragment) {
                    @Override
                    public void onResponse(NewMscSectionItem newMscSectionItem) {
                        super.onResponse(newMscSectionItem);
                        Navigation.push(baseFragment, FoundationItemFactory.newInstance(newMscSectionItem), new Bundle[0]);
                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getService().foundationService().loadMission(this);
                        return false;
                    }
                }.start();
                return;
            case FOUNDATION_STATUTE:
                new RequestTask<NewMscSectionItem>(baseFragment) {
                    @Override
                    public void onResponse(NewMscSectionItem newMscSectionItem) {
                        super.onResponse(newMscSectionItem);
                        Navigation.push(baseFragment, FoundationItemFactory.newInstance(newMscSectionItem), new Bundle[0]);
                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getService().foundationService().loadStatute(this);
                        return false;
                    }
                }.start();
                return;
            case FOUNDATION_PROJECTS:
                // A sub id opens one project in the item screen; no sub id opens the projects
                // list.
                if (qrCodeLink.getElementSubId() != null) {
                    new RequestTask<NewMscSectionItem>(baseFragment) {
                        @Override
                        public void onResponse(NewMscSectionItem newMscSectionItem) {
                            super.onResponse(newMscSectionItem);
                            Navigation.push(baseFragment, FoundationItemFactory.newInstance(newMscSectionItem), new Bundle[0]);
                        }

                        @Override
                        protected boolean submit() {
                            baseFragment.getService().foundationService().loadProject(qrCodeLink.getElementSubId(), this);
                            return false;
                        }
                    }.start();
                    return;
                }
                new RequestTask<NewMscSectionItemAggregator>(baseFragment) {
                    @Override
                    public void onResponse(NewMscSectionItemAggregator newMscSectionItemAggregator) {
                        super.onResponse(newMscSectionItemAggregator);
                        Navigation.push(baseFragment, FoundationProjectsFactory.newInstance(newMscSectionItemAggregator), new Bundle[0]);
                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getService().foundationService().loadProjects(this);
                        return false;
                    }
                }.start();
                return;
            case FOUNDATION_PROJECT_BYID:
                // Always loads one project by sub id and opens it in the foundation item screen.
                new RequestTask<NewMscSectionItem>(baseFragment) {
                    @Override
                    public void onResponse(NewMscSectionItem newMscSectionItem) {
                        super.onResponse(newMscSectionItem);
                        Navigation.push(baseFragment, FoundationItemFactory.newInstance(newMscSectionItem), new Bundle[0]);
                    }

                    @Override
                    protected boolean submit() {
                        baseFragment.getService().foundationService().loadProject(qrCodeLink.getElementSubId(), this);
                        return false;
                    }
                }.start();
                return;

            default:
                // Unlisted enum values return silently.
                return;
        }
        // Reached only through a break, after one of the synchronous cases assigned bundle.
        Navigation.push(baseFragment, bundle, new Bundle[0]);
    }

    /**
     * Base error dialog: a message by resource id with the given listener as its OK action.
     */
    public static void showErrorMessage(RequestContext<ConnectivityService> context, DialogInterface.OnClickListener onClickListener, int messageId) {

        Dialogs.builder(context.getContext()).message(messageId).okListener(onClickListener).show();
    }

    /**
     * Called only when a daily activity or special offer lookup returns null.
     */
    private static void showExpiredMessage(RequestContext<ConnectivityService> context, DialogInterface.OnClickListener onClickListener) {
        Dialogs.builder(context.getContext()).message(R.string.qr_scan_expired_link).okListener(onClickListener).show();
    }

    public static void showErrorMessage(boolean modal, RequestContext<ConnectivityService> context, DialogInterface.OnClickListener onClickListener) {
        // With modal true, a null listener gives the deep-link backend text and a listener gives
        // the QR backend text; modal false gives the generic QR error text regardless of the
        // listener. Every call in this file passes true.
        int msg = modal ? onClickListener == null ? R.string.deep_link_backend_error_message : R.string.qr_scan_backend_error_message : R.string.qr_scan_error_message;
        showErrorMessage(context, onClickListener, msg);
    }

    /**
     * Loads the locator bootstrap, then routes by role and after that by status; the screens it
     * opens replace the current one.
     */
    public static void openFamilyFriendsLocator(RequestContext<ConnectivityService> baseFragment) {
        new RequestTask<FriendsFamiltyBootstrap>(baseFragment) {

            @Override
            public void onResponse(FriendsFamiltyBootstrap bootstrap) {
                super.onResponse(bootstrap);
                // The KID role shows a not-enabled dialog and returns before the status is
                // examined.
                switch (bootstrap.getRole()) {
                    case KID:
                        Dialogs.builder(baseFragment.getContext()).message(R.string.kids_locator_feature_not_enabled).okListener(null).show();
                        return;
                }
                switch (bootstrap.getStatus()) {
                    // TUTORIAL starts a second request for tutorial content, attaches it to the
                    // bootstrap and only then opens the family locator; openKidsTutorial does the
                    // same for a caller's bootstrap.
                    case TUTORIAL:

                        new RequestTask<Tutorial>(baseFragment) {
                            @Override
                            protected boolean submit() {
                                baseFragment.getService().ixraLorService().loadTutorial(this);
                                return true;
                            }

                            @Override
                            public void onResponse(Tutorial package1) {
                                super.onResponse(package1);
                                bootstrap.setFamilyFriendsTutorial(package1);
                                Navigation.replace(baseFragment, FamilyLocatorFactory.newInstance(bootstrap), new Bundle[0]);

                            }
                        }.start();
                        break;

                    case PIN_CODE:

                        // PIN_CODE hands the nested PIN status to manageKidsPin, which also covers
                        // a null status.
                        manageKidsPin(bootstrap.getPinStatus(), baseFragment);
                        break;
                    case ERROR:
                        // ERROR goes to openKidsError; any status not listed does nothing.
                        openKidsError(baseFragment);
                        break;

                }
            }

            @Override
            protected boolean submit() {
                baseFragment.getService().ixraLorService().loadBootstrap(this);
                return true;
            }
        }.start();

    }

    /**
     * Shows no dialog itself: when the configured kids status is KIDS_ENABLED it opens the kids
     * home, and for any other status it does nothing.
     */
    public static void openKidsError(RequestContext<ConnectivityService> baseFragment) {

        switch (MscApplication.getConfiguration().getKidsStatus()) {
            case KIDS_ENABLED:
                try {
                    Navigation.showKidsHome(baseFragment);
                } catch (Exception e) {
                    // A failure while opening kids home is logged and swallowed, so callers never
                    // see it.
                    Logger2.errorWithTag("BCKSPNAMANGER", "Error: ", e);
                }
                break;
            default:
                break;
        }


    }

    /**
     * Same as the TUTORIAL branch but for a caller-supplied bootstrap; a null bootstrap skips
     * attaching the tutorial, yet the locator is still opened with it.
     */
    public static void openKidsTutorial(RequestContext<ConnectivityService> baseFragment, FriendsFamiltyBootstrap friendsFamiltyBootstrap) {
        new RequestTask<Tutorial>(baseFragment) {
            @Override
            protected boolean submit() {
                baseFragment.getService().ixraLorService().loadTutorial(this);
                return true;
            }

            @Override
            public void onResponse(Tutorial package1) {
                super.onResponse(package1);
                if (friendsFamiltyBootstrap != null)
                    friendsFamiltyBootstrap.setFamilyFriendsTutorial(package1);
                Navigation.replace(baseFragment, FamilyLocatorFactory.newInstance(friendsFamiltyBootstrap), new Bundle[0]);

            }
        }.start();

    }


    /**
     * Stamps the link with the strategy's current date and a cruise day, adds it to the link list
     * from QrLinkStore, then updates the database row with the same id or inserts a new one.
     */
    private static void saveLink(QrCodeLink scannedLink) {
        QrCodeLink.QrCodeLinks linkList = QrLinkStore.getLinks();
        scannedLink.setQrScannedDate(MscApplication.getConfiguration().getStrategy().getCurrentDate());
        Integer cruiseDay;
        // The session cache's cruise day wins; otherwise it is computed from the logged account's
        // booking, and it is 0 when there is no account or no booking.
        if (MscApplication.getSessionCache().getCruiseDay() != null) {
            cruiseDay = MscApplication.getSessionCache().getCruiseDay();
        } else {
            LoggedAccount account = MscApplication.getLoggedAccount();
            cruiseDay = account != null && account.getBooking() != null ? account.getBooking().calculateCruiseDay() : Integer.valueOf(0);
        }
        scannedLink.setQrCruiseDay(cruiseDay);
        // The link is added to the list before the database check, whether or not its id is
        // already stored.
        linkList.add(scannedLink);
        //check id link is not already present
        if (MscApplication.getDatabase().qrCodeLinkDao().findById(scannedLink.getQrId()) != null) {
            MscApplication.getDatabase().qrCodeLinkDao().update(scannedLink);
        } else {
            // insert takes an array, so the single link is wrapped in a one-element array.
            MscApplication.getDatabase().qrCodeLinkDao().insert(new QrCodeLink[]{scannedLink});
        }
    }


}
