/*
 * Builds the JSON mapping for the app's network models by overriding GsonHelper.configure and
 * registering, on the GsonBuilder it is given, one deserializer per response model class and one
 * serializer per request model class. Most response adapters are layered: a model-specific parser
 * is passed to ApiDeserializer.wrap, and that result is passed to ShipDateDeserializer.of. Some
 * entries use only one of these layers, a different wrapper, or no wrapper at all. The private
 * first helper turns a deserializer that yields an Aggregation into one that yields just its first
 * element. The builder is the only state involved, and the inherited setup runs before any entry
 * here is added.
 */
package app.account;

import com.accenture.base.connectivity.GsonHelper;
import com.accenture.msc.connectivity.parse.AddContactConfirmSerializer;
import com.accenture.msc.connectivity.parse.AddContactRequestSerializer;
import com.accenture.msc.connectivity.parse.AddContactRequestStatusDeserializer;
import com.accenture.msc.connectivity.parse.AddOnAggregationDeserializer;
import com.accenture.msc.connectivity.parse.AdyenInfoSerializer;
import com.accenture.msc.connectivity.parse.AgendaOperationSerializer;
import com.accenture.msc.connectivity.parse.ApiDeserializer;
import com.accenture.msc.connectivity.parse.AppVersionManagementDeserializer;
import com.accenture.msc.connectivity.parse.ArrivalTimeSlotSerializer;
import com.accenture.msc.connectivity.parse.ArrivalTimeSlotsDeserializer;
import com.accenture.msc.connectivity.parse.BaseUrlConfigAppDeserializer;
import com.accenture.msc.connectivity.parse.BillingCompactDeserializer;
import com.accenture.msc.connectivity.parse.BillingDeserializer;
import com.accenture.msc.connectivity.parse.BlackListConfigDeserializer;
import com.accenture.msc.connectivity.parse.BookedPassengerErrorDeserializer;
import com.accenture.msc.connectivity.parse.BooleanDeserializer;
import com.accenture.msc.connectivity.parse.BootstrapConfigDeserializer;
import com.accenture.msc.connectivity.parse.BraceletCodeSerializer;
import com.accenture.msc.connectivity.parse.CancelRestaurantReservationSerializer;
import com.accenture.msc.connectivity.parse.CasinoDeserializer;
import com.accenture.msc.connectivity.parse.CasinoToGDeserializer;
import com.accenture.msc.connectivity.parse.CdSReservationSerializer;
import com.accenture.msc.connectivity.parse.ChatFindMeResponseDeserializer;
import com.accenture.msc.connectivity.parse.ChatLoginRequestSerializer;
import com.accenture.msc.connectivity.parse.ChatLoginResponseDeserializer;
import com.accenture.msc.connectivity.parse.ChatUsersStatusDeserializer;
import com.accenture.msc.connectivity.parse.ChatUsersStatusRequestSerializer;
import com.accenture.msc.connectivity.parse.CheckPinStatusSerializer;
import com.accenture.msc.connectivity.parse.ValraliaDuSoleilDeserializer;
import com.accenture.msc.connectivity.parse.ClientRecognitionValretiaDeserializer;
import com.accenture.msc.connectivity.parse.ClientRecognitionOnBoardDeserializer;
import com.accenture.msc.connectivity.parse.ContactsInfoSerializer;
import com.accenture.msc.connectivity.parse.CreateGroupInfoSerializer;
import com.accenture.msc.connectivity.parse.CreditCardGatewayRequestSerializer;
import com.accenture.msc.connectivity.parse.CreditCardResponseDeserializer;
import com.accenture.msc.connectivity.parse.CreditCardVerifyResponseDeserializer;
import com.accenture.msc.connectivity.parse.CrewLoginDataSerializer;
import com.accenture.msc.connectivity.parse.CrewSearchPaxSerializer;
import com.accenture.msc.connectivity.parse.DailyProgramCategoriesDeserializer;
import com.accenture.msc.connectivity.parse.DailyProgramDeserializer;
import com.accenture.msc.connectivity.parse.DataTimeDeserializer;
import com.accenture.msc.connectivity.parse.DepositDeserializer;
import com.accenture.msc.connectivity.parse.DiningInfoDeserializer;
import com.accenture.msc.connectivity.parse.ValdatroProcedureDeserializer;
import com.accenture.msc.connectivity.parse.DrillInfoDeserializer;
import com.accenture.msc.connectivity.parse.DrillStatusSerializer;
import com.accenture.msc.connectivity.parse.DrillsDeserializer;
import com.accenture.msc.connectivity.parse.DrinksDeserializer;
import com.accenture.msc.connectivity.parse.EmbarkationProceduresDeserializer;
import com.accenture.msc.connectivity.parse.EnvironmentsDeserializer;
import com.accenture.msc.connectivity.parse.ExtendRestaurantBookingSerializer;
import com.accenture.msc.connectivity.parse.FFLContactDeserializer;
import com.accenture.msc.connectivity.parse.FFLWatchListDeserializer;
import com.accenture.msc.connectivity.parse.FaqsDeserializer;
import com.accenture.msc.connectivity.parse.BrinovoUserTokenDeserializer;
import com.accenture.msc.connectivity.parse.FidelioCrewResponseDeserializer;
import com.accenture.msc.connectivity.parse.FilterRequestSerializer;
import com.accenture.msc.connectivity.parse.FlightsDeserializer;
import com.accenture.msc.connectivity.parse.FoodBeverageReservationSerializer;
import com.accenture.msc.connectivity.parse.ForgotPasswordDeserializer;
import com.accenture.msc.connectivity.parse.IxraLorBootstrapDeserializer;
import com.accenture.msc.connectivity.parse.FutureCruisesConsultantDeserializer;
import com.accenture.msc.connectivity.parse.FutureCruisesItemAggregatorDeserializer;
import com.accenture.msc.connectivity.parse.FutureCruisesItemDeserializer;
import com.accenture.msc.connectivity.parse.GeneralMeetingInfosDeserializer;
import com.accenture.msc.connectivity.parse.GenericBootstrapDeserializer;
import com.accenture.msc.connectivity.parse.HomePageValretiaDeserializer;
import com.accenture.msc.connectivity.parse.HomePagePortDeserializer;
import com.accenture.msc.connectivity.parse.InBoxOperationSerializer;
import com.accenture.msc.connectivity.parse.InfoCheckInDeserializer;
import com.accenture.msc.connectivity.parse.InternetPackInfoDeserializer;
import com.accenture.msc.connectivity.parse.InternetPackageSerializer;
import com.accenture.msc.connectivity.parse.InternetPackagesDeserializer;
import com.accenture.msc.connectivity.parse.InviteResponseSerializer;
import com.accenture.msc.connectivity.parse.InviteSenderSerializer;
import com.accenture.msc.connectivity.parse.IsConnectedDeserializer;
import com.accenture.msc.connectivity.parse.ItineraryValretiaDeserializer;
import com.accenture.msc.connectivity.parse.ItineraryDeserializer;
import com.accenture.msc.connectivity.parse.ItineraryExcursionsDeserializer;
import com.accenture.msc.connectivity.parse.JidsListDeserializer;
import com.accenture.msc.connectivity.parse.KidsAndFamilyMenuDeserializer;
import com.accenture.msc.connectivity.parse.LanguageChangeSerializer;
import com.accenture.msc.connectivity.parse.LanguageListDeserializer;
import com.accenture.msc.connectivity.parse.LinkCruiseDataSerializer;
import com.accenture.msc.connectivity.parse.LocationDeserializer;
import com.accenture.msc.connectivity.parse.LoginDataSerializer;
import com.accenture.msc.connectivity.parse.LoginErrorDeserializer;
import com.accenture.msc.connectivity.parse.LoginInternetPackagesDeserializer;
import com.accenture.msc.connectivity.parse.LoginResponseDeserializer;
import com.accenture.msc.connectivity.parse.LoginResponseListDeserializer;
import com.accenture.msc.connectivity.parse.LoginTypeResponseDeserializer;
import com.accenture.msc.connectivity.parse.MenuInfoDeserializer;
import com.accenture.msc.connectivity.parse.MenuReservationSerializer;
import com.accenture.msc.connectivity.parse.MobileCheckinUpdateSerializer;
import com.accenture.msc.connectivity.parse.MscAzureAccountSerializer;
import com.accenture.msc.connectivity.parse.MscClubPointCollectionDeserializer;
import com.accenture.msc.connectivity.parse.MscMessageDeserializer;
import com.accenture.msc.connectivity.parse.MscNotificationDeserializer;
import com.accenture.msc.connectivity.parse.MscNotificationWrapperResponseDeserializer;
import com.accenture.msc.connectivity.parse.MscVoyagerClubCardsDeserializer;
import com.accenture.msc.connectivity.parse.MscWalletResponseDeserializer;
import com.accenture.msc.connectivity.parse.MyCruiseErrorDeserializer;
import com.accenture.msc.connectivity.parse.MyCruiseInfoDeserializer;
import com.accenture.msc.connectivity.parse.NavigationInfoDeserializer;
import com.accenture.msc.connectivity.parse.OtalioPhotoResponseDeserializer;
import com.accenture.msc.connectivity.parse.PackageIncludedDeserializer;
import com.accenture.msc.connectivity.parse.PairedDevicesDeserializer;
import com.accenture.msc.connectivity.parse.ParentalControlResponseDeserializer;
import com.accenture.msc.connectivity.parse.ParentalControlSerializer;
import com.accenture.msc.connectivity.parse.PhotoCheckDeserializer;
import com.accenture.msc.connectivity.parse.PinServiceResultDeserializer;
import com.accenture.msc.connectivity.parse.PinServiceSerializer;
import com.accenture.msc.connectivity.parse.PinStatusDeserializer;
import com.accenture.msc.connectivity.parse.PoiCategoriesDeserializer;
import com.accenture.msc.connectivity.parse.PointOfInterestDeserializer;
import com.accenture.msc.connectivity.parse.PointsOfInterestDeserializer;
import com.accenture.msc.connectivity.parse.PortsInformationValretiaDeserializer;
import com.accenture.msc.connectivity.parse.PurchasedFAndBDeserializer;
import com.accenture.msc.connectivity.parse.PushMessageDeserializer;
import com.accenture.msc.connectivity.parse.QrCodeHelperDeserializer;
import com.accenture.msc.connectivity.parse.RefreshTokenResponseDeserializer;
import com.accenture.msc.connectivity.parse.RequestResultDeserializer;
import com.accenture.msc.connectivity.parse.RestaurantAvailabilityDeserializer;
import com.accenture.msc.connectivity.parse.RestaurantBookingResponseDeserializer;
import com.accenture.msc.connectivity.parse.RestaurantDeserializer;
import com.accenture.msc.connectivity.parse.RestaurantMenuDeserializer;
import com.accenture.msc.connectivity.parse.RestaurantReservationSerializer;
import com.accenture.msc.connectivity.parse.RestaurantsDeserializer;
import com.accenture.msc.connectivity.parse.RestaurantsFilterSerializer;
import com.accenture.msc.connectivity.parse.RestaurantsFiltersResultDeserializer;
import com.accenture.msc.connectivity.parse.RoomAffiliationRequestSerializer;
import com.accenture.msc.connectivity.parse.SearchPaxSerializer;
import com.accenture.msc.connectivity.parse.SecurityOnBoardDeserilizer;
import com.accenture.msc.connectivity.parse.SendPhotoRequestSerializer;
import com.accenture.msc.connectivity.parse.SendTicketRequestSerializer;
import com.accenture.msc.connectivity.parse.ShipBrochureDeserializer;
import com.accenture.msc.connectivity.parse.ShipDateDeserializer;
import com.accenture.msc.connectivity.parse.ShipPositioningDeserializer;
import com.accenture.msc.connectivity.parse.VelbeliaBookingSerializer;
import com.accenture.msc.connectivity.parse.VelbeliaFiltersDeserializer;
import com.accenture.msc.connectivity.parse.VelbeliaPackageDeserializer;
import com.accenture.msc.connectivity.parse.SpecialMomentsDeserializer;
import com.accenture.msc.connectivity.parse.SpecialNeedsValretiaDeserializer;
import com.accenture.msc.connectivity.parse.SpecialNeedsDeserializer;
import com.accenture.msc.connectivity.parse.SpecialtyRestaurantPackagesDeserializer;
import com.accenture.msc.connectivity.parse.SpinnerBoxElementsdeserializer;
import com.accenture.msc.connectivity.parse.SystemTokenDeserializer;
import com.accenture.msc.connectivity.parse.SystemTokenRequestSerializer;
import com.accenture.msc.connectivity.parse.TheatreDeserializer;
import com.accenture.msc.connectivity.parse.TheatreReservationSerializer;
import com.accenture.msc.connectivity.parse.ThingsToSeeDeserializer;
import com.accenture.msc.connectivity.parse.TicketSerializer;
import com.accenture.msc.connectivity.parse.TicketsDeserializer;
import com.accenture.msc.connectivity.parse.TimeSlotRequestResponseDeserializer;
import com.accenture.msc.connectivity.parse.TimesSlotsDeserializer;
import com.accenture.msc.connectivity.parse.TravelMatesDeserializer;
import com.accenture.msc.connectivity.parse.TravelMatesMobileCheckInDeserializer;
import com.accenture.msc.connectivity.parse.TravelWithListDeserializer;
import com.accenture.msc.connectivity.parse.TravelWithRequestSerializer;
import com.accenture.msc.connectivity.parse.TutorialDeserializer;
import com.accenture.msc.connectivity.parse.UpdateGroupImageInfoSerializer;
import com.accenture.msc.connectivity.parse.UrlValretiaHelperDeserializer;
import com.accenture.msc.connectivity.parse.UserPosSharingSerializer;
import com.accenture.msc.connectivity.parse.VideoHtmlTemplateDeserializer;
import com.accenture.msc.connectivity.parse.WCISearchPassengerResponseDeserializer;
import com.accenture.msc.connectivity.parse.WCIselectCRMResponseDeserializer;
import com.accenture.msc.connectivity.parse.WCIselectCRMSerializer;
import com.accenture.msc.connectivity.parse.WCIsendCRMResponseDeSerializer;
import com.accenture.msc.connectivity.parse.WatchListSerializer;
import com.accenture.msc.connectivity.parse.WeatherOnBoardDeserializer;
import com.accenture.msc.connectivity.parse.WeatherOnBoardDeserializerLight;
import com.accenture.msc.connectivity.parse.WelcomeMeetingsDeserializer;
import com.accenture.msc.connectivity.parse.WellnessCategoriesDeserializer;
import com.accenture.msc.connectivity.parse.WellnessFilterDeserializer;
import com.accenture.msc.connectivity.parse.WellnessFilterSerializer;
import com.accenture.msc.connectivity.parse.WellnessPurchaseSerializer;
import com.accenture.msc.connectivity.parse.WellnessTreatmentAvailabilitySerializer;
import com.accenture.msc.connectivity.parse.WellnessTreatmentsDeserializer;
import com.accenture.msc.connectivity.parse.WhatToEatDeserializer;
import com.accenture.msc.connectivity.parse.WhereToEatDeserializer;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.accenture.msc.model.IxraLor.AddContactConfirm;
import com.accenture.msc.model.IxraLor.AddContactRequest;
import com.accenture.msc.model.IxraLor.AddContactRequestStatus;
import com.accenture.msc.model.IxraLor.BraceletCode;
import com.accenture.msc.model.IxraLor.FriendsFamiltyBootstrap;
import com.accenture.msc.model.InternetPackage.InternetPackInfo;
import com.accenture.msc.model.InternetPackage.InternetPackageBook;
import com.accenture.msc.model.InternetPackage.InternetPackages;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.InternetPackage.PairedDevices;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.accenture.msc.model.NewMscSection.NewMscSectionItem;
import com.accenture.msc.model.NewMscSection.NewMscSectionItemAggregator;
import com.accenture.msc.model.NewMscSection.NewMscSectionMenu;
import com.accenture.msc.model.ParentalControl.ParentalControl;
import com.accenture.msc.model.PointOfInterest.PoiCategory;
import com.accenture.msc.model.PointOfInterest.PointOfInterest;
import com.accenture.msc.model.PointOfInterest.PointsOfInterest;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.VideoHtmlTemplate;
import com.accenture.msc.model.changeDining.TimeSlots;
import com.accenture.msc.model.checkin.ArrivalTimeSlot;
import com.accenture.msc.model.checkin.ArrivalTimeSlots;
import com.accenture.msc.model.checkin.ContactsInfo;
import com.accenture.msc.model.checkin.MscWalletResponse;
import com.accenture.msc.model.checkin.OtalioPhotoResponse;
import com.accenture.msc.model.checkin.OtalioResponse;
import com.accenture.msc.model.checkin.PhotoConfirm;
import com.accenture.msc.model.checkin.SendCMSPhotoRequest;
import com.accenture.msc.model.checkin.SendTicketRequest;
import com.accenture.msc.model.checkin.SpinnerBoxElements;
import com.accenture.msc.model.checkin.Ticket;
import com.accenture.msc.model.checkin.Tickets;
import com.accenture.msc.model.checkin.TimeSlotRequestResponse;
import com.accenture.msc.model.checkin.TravelWithList;
import com.accenture.msc.model.checkin.TravelWithRequest;
import com.accenture.msc.model.checkin.WCIselectCRMRequest;
import com.accenture.msc.model.checkin.WCIselectCRMResponse;
import com.accenture.msc.model.checkin.WCIsendCRMResponse;
import com.accenture.msc.model.valralia.ValraliaDuSoleils;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.accenture.msc.model.valralia.MenuReservation;
import com.accenture.msc.model.config.AppVersionInfo;
import com.accenture.msc.model.config.BaseUrlConfigApp;
import com.accenture.msc.model.config.BlackListConfig;
import com.accenture.msc.model.config.bootstrap.BootstrapConfig;
import com.accenture.msc.model.config.bootstrap.GenericBootstrap;
import com.accenture.msc.model.creditCard.AdyenInfo;
import com.accenture.msc.model.creditCard.CreditCardGatewayRequest;
import com.accenture.msc.model.creditCard.CreditCardGatewayResponse;
import com.accenture.msc.model.creditCard.CreditCardVerifyResponse;
import com.accenture.msc.model.dailyProgram.DailyAgendaOperation;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.embarkationProcedure.EmbarkationProcedures;
import com.accenture.msc.model.faq.Faqs;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.accenture.msc.model.foodAndBeverage.Drinks;
import com.accenture.msc.model.foodAndBeverage.ExtendBookingResponse;
import com.accenture.msc.model.foodAndBeverage.ExtendsBooking;
import com.accenture.msc.model.foodAndBeverage.FoodBeverageReservation;
import com.accenture.msc.model.foodAndBeverage.SpecialMoments;
import com.accenture.msc.model.foodAndBeverage.SpecialtyRestaurants;
import com.accenture.msc.model.gambling.Casino;
import com.accenture.msc.model.gambling.CasinoToG;
import com.accenture.msc.model.homePage.HomePageValretia;
import com.accenture.msc.model.instantMessaging.ChatFindMeResponse;
import com.accenture.msc.model.instantMessaging.ChatUsersStatus;
import com.accenture.msc.model.instantMessaging.ChatUsersStatusRequest;
import com.accenture.msc.model.instantMessaging.CreateGroupInfo;
import com.accenture.msc.model.instantMessaging.JidsList;
import com.accenture.msc.model.instantMessaging.LoginChatRequest;
import com.accenture.msc.model.instantMessaging.LoginChatResponse;
import com.accenture.msc.model.instantMessaging.RoomAffiliationRequest;
import com.accenture.msc.model.instantMessaging.UpdateImageInfo;
import com.accenture.msc.model.kidsAndFamily.KidsAndFamilyMenu;
import com.accenture.msc.model.kidsAndFamily.UserPositionSharing;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.language.LanguageList;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.login.CrewLoginData;
import com.accenture.msc.model.login.CrewSearchPassengerData;
import com.accenture.msc.model.login.FidelioCrewResponse;
import com.accenture.msc.model.login.LinkCruiseData;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.login.MscAzureAccount;
import com.accenture.msc.model.login.MyCruisesInfo;
import com.accenture.msc.model.login.RefreshTokenResponse;
import com.accenture.msc.model.notifications.InboxPostModel;
import com.accenture.msc.model.notifications.MscNotification;
import com.accenture.msc.model.notifications.NotificationWrapper;
import com.accenture.msc.model.notifications.PushMessage;
import com.accenture.msc.model.passenger.FFLContact;
import com.accenture.msc.model.passenger.FFLContacts;
import com.accenture.msc.model.passenger.FFLPassenger;
import com.accenture.msc.model.passenger.BrinovoUserToken;
import com.accenture.msc.model.passenger.InfoCheckIn;
import com.accenture.msc.model.passenger.InviteResponse;
import com.accenture.msc.model.passenger.InviteSender;
import com.accenture.msc.model.passenger.MobileCheckinUpdate;
import com.accenture.msc.model.passenger.PassengerInfoSearch;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.passenger.TravelmatesMobileCheckin;
import com.accenture.msc.model.personalinfo.BookingInfoWrapper;
import com.accenture.msc.model.personalinfo.ClientRecognitionOnBoard;
import com.accenture.msc.model.personalinfo.DiningInfo;
import com.accenture.msc.model.personalinfo.Flights;
import com.accenture.msc.model.personalinfo.FoodBeverageOnBoardPurchasedList;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;
import com.accenture.msc.model.personalinfo.PackageIncluded;
import com.accenture.msc.model.personalinfo.SpecialNeed;
import com.accenture.msc.model.personalinfo.billing.Billing;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.accenture.msc.model.personalinfo.billing.Deposit;
import com.accenture.msc.model.qrCode.QrCodeHelperElement;
import com.accenture.msc.model.restaurant.CancelRestaurantReservation;
import com.accenture.msc.model.restaurant.MenuDates;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.RestaurantAvailability;
import com.accenture.msc.model.restaurant.RestaurantReservation;
import com.accenture.msc.model.restaurant.Restaurants;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.accenture.msc.model.restaurant.RestaurantsFiltersResult;
import com.accenture.msc.model.security.LoginData;
import com.accenture.msc.model.security.SystemToken;
import com.accenture.msc.model.securityOnboard.DrillInfo;
import com.accenture.msc.model.securityOnboard.DrillStatus;
import com.accenture.msc.model.securityOnboard.Drills;
import com.accenture.msc.model.securityOnboard.SecurityOnBoard;
import com.accenture.msc.model.shipBrochure.ShipBrochure;
import com.accenture.msc.model.velbelia.HomePagePort;
import com.accenture.msc.model.velbelia.Itinerary;
import com.accenture.msc.model.velbelia.ItineraryValretia;
import com.accenture.msc.model.velbelia.NavigationInfo;
import com.accenture.msc.model.velbelia.ShipPositioning;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.accenture.msc.model.velbelia.VelbeliaFilters;
import com.accenture.msc.model.velbelia.VelbeliaPackage;
import com.accenture.msc.model.velbelia.VelbeliaReservation;
import com.accenture.msc.model.velbelia.UsefullInformation;
import com.accenture.msc.model.theatreShow.TheatreLocations;
import com.accenture.msc.model.theatreShow.TheatreReservation;
import com.accenture.msc.model.thingstodo.MenuInfoResponse;
import com.accenture.msc.model.url.UrlValretiaHelper;
import com.accenture.msc.model.weather.WeatherOnBoard;
import com.accenture.msc.model.weather.WeatherTodayInformation;
import com.accenture.msc.model.welcomeMeeting.WelcomeMeetings;
import com.accenture.msc.model.wellness.WellnessCategories;
import com.accenture.msc.model.wellness.WellnessFilter;
import com.accenture.msc.model.wellness.WellnessReservation;
import com.accenture.msc.model.wellness.WellnessTreatments;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.wellness.WellnessTreatment;

import app.properties.ProfileRegistry;
import app.session.SystemTokenManager;

/**
 * Holds no fields. All of its behaviour is the adapter table that configure writes into the
 * builder, plus the static first helper that some entries use.
 */
public class TypeAdapterRegistry extends GsonHelper {

    /**
     * Adapts a list-shaped deserializer to a single-item target. The returned adapter parses the
     * whole payload with the given list deserializer and then keeps one element. This lets a
     * single model type reuse the list parser instead of having its own. The parameter accepts any
     * Aggregation subtype of T, so a deserializer declared for a concrete list class such as
     * WellnessTreatments still fits, provided that class is an Aggregation of the item type.
     */
    private static <T> JsonDeserializerWithArguments<T> first(final JsonDeserializerWithArguments<? extends Aggregation<T>> list) {
        // The anonymous adapter captures the list deserializer passed to first. Every later call
        // of the returned adapter reuses that one instance rather than creating a new one per
        // parse.
        return new JsonDeserializerWithArguments<T>() {
            @Override
            public T deserialize(JsonElement json, Object[] arguments) {
                // The arguments array is forwarded unchanged, so whatever the outer
                // ApiDeserializer and ShipDateDeserializer layers pass down reaches the list
                // parser exactly as it would if the list type itself had been requested.
                Aggregation<T> items = list.deserialize(json, arguments);
                // A null or empty aggregation gives null rather than an exception, so callers must
                // handle a null item. For example, a payload that parses to three treatments
                // returns the first of them and silently drops the other two, while a payload that
                // parses to zero treatments returns null.
                return items == null || items.isEmpty() ? null : items.get(0);
            }
        };
    }


    /**
     * Registers every adapter on the supplied builder. Each class key appears only once in this
     * method, once for deserializers and once for serializers, so check this list before adding a
     * second entry for a class that is already present.
     */
    @Override
    protected void configure(GsonBuilder builder) {
        // The inherited configuration is applied first. Entries added below are therefore
        // registered on top of whatever the parent class puts on the builder.
        super.configure(builder);
        //login
        registerDeserializer(builder, LoginResponse.class, ShipDateDeserializer.of(LoginErrorDeserializer.wrap(new LoginResponseDeserializer())));

        // The key is String.class itself, not a dedicated response type.
        // ForgotPasswordDeserializer inside ApiDeserializer is therefore the adapter chosen
        // whenever this configuration is asked to deserialize a String. Changing it affects every
        // String read through this builder, not only the forgot-password call.
        registerDeserializer(builder, String.class, ApiDeserializer.wrap(new ForgotPasswordDeserializer()));

        // Same pattern as the String entry: Boolean.class is bound to BooleanDeserializer behind
        // ApiDeserializer. Any Boolean target read through this configuration uses this adapter.
        registerDeserializer(builder, Boolean.class, ApiDeserializer.wrap(new BooleanDeserializer()));

        // Unlike most response types below, the token-refresh result gets only the ApiDeserializer
        // layer and no ShipDateDeserializer.of around it.
        registerDeserializer(builder, RefreshTokenResponse.class, ApiDeserializer.wrap(new RefreshTokenResponseDeserializer()));

        // This is the standard layering used by most entries: the specific parser, then
        // ApiDeserializer.wrap, then ShipDateDeserializer.of as the outermost adapter.
        registerDeserializer(builder, WellnessCategories.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new WellnessCategoriesDeserializer())));

        // This WellnessTreatmentsDeserializer instance serves the list type. The single-treatment
        // entry that follows creates its own separate instance through first, so the two do not
        // share a parser object.
        registerDeserializer(builder, WellnessTreatments.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new WellnessTreatmentsDeserializer())));

        // A single treatment, excursion or port comes in its list's shape: the list's deserializer, first item.
        registerDeserializer(builder, WellnessTreatment.class, ShipDateDeserializer.of(ApiDeserializer.wrap(first(new WellnessTreatmentsDeserializer()))));

        // Reuses ItineraryExcursionsDeserializer, which is also registered for VelbeliaExcursions
        // a few lines down. A request for one Excursion therefore needs a payload in the
        // excursions-list shape and gets the first entry, or null if the list is empty.
        registerDeserializer(builder, Excursion.class, ShipDateDeserializer.of(ApiDeserializer.wrap(first(new ItineraryExcursionsDeserializer()))));

        // Same approach for a single port: ItineraryDeserializer, which is also registered for
        // Itinerary, parses the whole itinerary, and first keeps only element 0.
        registerDeserializer(builder, ItineraryPort.class, ShipDateDeserializer.of(ApiDeserializer.wrap(first(new ItineraryDeserializer()))));

        registerDeserializer(builder, DataTime.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new DataTimeDeserializer())));

        // The list counterpart of the Excursion entry. Both types rely on
        // ItineraryExcursionsDeserializer, so a change to that parser changes both results.
        registerDeserializer(builder, VelbeliaExcursions.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new ItineraryExcursionsDeserializer())));

        registerDeserializer(builder, DailyPrograms.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new DailyProgramDeserializer())));

        // The full itinerary adapter. It is the same parser class that the ItineraryPort entry
        // uses through first.
        registerDeserializer(builder, Itinerary.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new ItineraryDeserializer())));

        registerDeserializer(builder, Casino.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new CasinoDeserializer())));

        registerDeserializer(builder, CasinoToG.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new CasinoToGDeserializer())));

        // The key is the nested DailyPrograms.DailyProgramCategories class, with its own parser.
        // This is separate from the DailyPrograms entry above, even though both sit in the same
        // model class.
        registerDeserializer(builder, DailyPrograms.DailyProgramCategories.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new DailyProgramCategoriesDeserializer())));

        registerDeserializer(builder, TravelMates.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new TravelMatesDeserializer())));

        // TravelmatesMobileCheckin is spelled with a lower-case m in the model and is paired with
        // TravelMatesMobileCheckInDeserializer. The spelling must match exactly when this entry is
        // looked up or changed.
        registerDeserializer(builder, TravelmatesMobileCheckin.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new TravelMatesMobileCheckInDeserializer())));

        registerDeserializer(builder, WellnessFilter.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new WellnessFilterDeserializer())));

        // ClientRecognitionOnBoard goes through both layers. Compare the BookingInfoWrapper entry
        // further down, which is bound with no wrapper.
        registerDeserializer(builder, ClientRecognitionOnBoard.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new ClientRecognitionOnBoardDeserializer())));

        // DiningInfo uses the layered form. Its nested DiningInfoMapping class, registered next,
        // is bound to a bare parser.
        registerDeserializer(builder, DiningInfo.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new DiningInfoDeserializer())));

        // The bundled config/jsonDiningModel.json, read by ClientRecognitionDeserializer: no response envelope.
        registerDeserializer(builder, DiningInfo.DiningInfoMapping.class, new com.accenture.msc.connectivity.parse.DiningInfoMappingdeserializer());

        // The parser class name is spelled SecurityOnBoardDeserilizer, and it must be referenced
        // that way.
        registerDeserializer(builder, SecurityOnBoard.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new SecurityOnBoardDeserilizer())));

        registerDeserializer(builder, Restaurants.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new RestaurantsDeserializer())));

        registerDeserializer(builder, Restaurant.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new RestaurantDeserializer())));

        // MenuDates is paired with RestaurantMenuDeserializer. The model and parser names differ,
        // so look up the key class, not a matching name, when tracing this entry.
        registerDeserializer(builder, MenuDates.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new RestaurantMenuDeserializer())));

        registerDeserializer(builder, ValdatroProcedure.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new ValdatroProcedureDeserializer())));

        registerDeserializer(builder, TimeSlots.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new TimesSlotsDeserializer())));

        // These three nested UsefullInformation list classes each get their own parser. They are
        // distinct keys even though they share the outer class.
        registerDeserializer(builder, UsefullInformation.ThingtoSeeList.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new ThingsToSeeDeserializer())));

        registerDeserializer(builder, UsefullInformation.WhereToEatList.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new WhereToEatDeserializer())));

        registerDeserializer(builder, UsefullInformation.WhatToEatList.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new WhatToEatDeserializer())));

        registerDeserializer(builder, RestaurantAvailability.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new RestaurantAvailabilityDeserializer())));

        registerDeserializer(builder, Faqs.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new FaqsDeserializer())));

        // Only the nested ParentalControlResponse is deserialized. The outer ParentalControl class
        // is registered as a serializer further down, so the request and the response of this
        // feature use different classes.
        registerDeserializer(builder, ParentalControl.ParentalControlResponse.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new ParentalControlResponseDeserializer())));

        // GeneralMeetingInfos is nested in ValdatroProcedure but has its own parser, separate from
        // the ValdatroProcedure entry above.
        registerDeserializer(builder, ValdatroProcedure.GeneralMeetingInfos.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new GeneralMeetingInfosDeserializer())));

        registerDeserializer(builder, RestaurantsFiltersResult.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new RestaurantsFiltersResultDeserializer())));

        // SpecialNeeds gets the layered form. The sibling SpecialNeedsValretia, registered later,
        // uses a bare parser with neither layer.
        registerDeserializer(builder, SpecialNeed.SpecialNeeds.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new SpecialNeedsDeserializer())));

        // Both PackageIncluded nested aggregations get their own entry. This one and
        // AddOnAggregation below use different parsers.
        registerDeserializer(builder, PackageIncluded.PackageIncludedAggregation.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new PackageIncludedDeserializer())));

        registerDeserializer(builder, PointsOfInterest.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new PointsOfInterestDeserializer())));

        // The single point of interest has a dedicated parser here, not the first helper. This
        // differs from the treatment, excursion and port entries.
        registerDeserializer(builder, PointOfInterest.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new PointOfInterestDeserializer())));

        registerDeserializer(builder, Drills.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new DrillsDeserializer())));

        registerDeserializer(builder, VelbeliaPackage.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new VelbeliaPackageDeserializer())));

        registerDeserializer(builder, Flights.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new FlightsDeserializer())));

        registerDeserializer(builder, PackageIncluded.AddOnAggregation.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new AddOnAggregationDeserializer())));

        // WeatherOnBoard and WeatherTodayInformation use two different parser classes. The lighter
        // one, WeatherOnBoardDeserializerLight, serves WeatherTodayInformation.
        registerDeserializer(builder, WeatherOnBoard.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new WeatherOnBoardDeserializer())));

        // WeatherTodayInformation is bound to the Light variant, not to
        // WeatherOnBoardDeserializer.
        registerDeserializer(builder, WeatherTodayInformation.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new WeatherOnBoardDeserializerLight())));

        registerDeserializer(builder, Drinks.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new DrinksDeserializer())));

        registerDeserializer(builder, PoiCategory.PoiCategories.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new PoiCategoriesDeserializer())));

        // Like LoginResponse at the top, the list of login responses goes through
        // LoginErrorDeserializer.wrap instead of ApiDeserializer.wrap, still inside
        // ShipDateDeserializer.of. These two entries are the only ones in this method that use
        // LoginErrorDeserializer.
        registerDeserializer(builder, LoginResponse.LoginResponseList.class, ShipDateDeserializer.of(LoginErrorDeserializer.wrap(new LoginResponseListDeserializer())));

        registerDeserializer(builder, VideoHtmlTemplate.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new VideoHtmlTemplateDeserializer())));

        // TheatreLocations is paired with TheatreDeserializer. The request side,
        // TheatreReservation, has its own serializer below.
        registerDeserializer(builder, TheatreLocations.class,  ShipDateDeserializer.of(ApiDeserializer.wrap(new TheatreDeserializer())));

        registerDeserializer(builder, WelcomeMeetings.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new WelcomeMeetingsDeserializer())));

        registerDeserializer(builder, BrinovoUserToken.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new BrinovoUserTokenDeserializer())));

        // FoodBeverageOnBoardPurchasedList is paired with PurchasedFAndBDeserializer.
        registerDeserializer(builder, FoodBeverageOnBoardPurchasedList.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new PurchasedFAndBDeserializer())));

        registerDeserializer(builder, ValraliaDuSoleils.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new ValraliaDuSoleilDeserializer())));

        registerDeserializer(builder, Location.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new LocationDeserializer())));

        registerDeserializer(builder, HomePagePort.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new HomePagePortDeserializer())));

        // MscVoyagerClub contributes two keys, CardsMscClub here and ClubPointCollections below,
        // each with its own parser.
        registerDeserializer(builder, MscVoyagerClub.CardsMscClub.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new MscVoyagerClubCardsDeserializer())));

        registerDeserializer(builder, LanguageList.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new LanguageListDeserializer())));

        registerDeserializer(builder, MscVoyagerClub.ClubPointCollections.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new MscClubPointCollectionDeserializer())));

        registerDeserializer(builder, LoginTypeResponse.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new LoginTypeResponseDeserializer())));

        registerDeserializer(builder, NavigationInfo.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new NavigationInfoDeserializer())));

        // The bootstrap config skips the ApiDeserializer layer: the parser is handed straight to
        // ShipDateDeserializer.of. GenericBootstrap on the next entry is handled the same way.
        registerDeserializer(builder, BootstrapConfig.class, ShipDateDeserializer.of(new BootstrapConfigDeserializer()));

        // Same outer-only layering as BootstrapConfig.
        registerDeserializer(builder, GenericBootstrap.class, ShipDateDeserializer.of(new GenericBootstrapDeserializer()));

        registerDeserializer(builder, QrCodeHelperElement.QrCodeHelper.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new QrCodeHelperDeserializer())));

        // CheckPinStatus has two nested response keys, PinStatus and ServiceResult. The outer
        // CheckPinStatus class and ServicePin are registered as serializers further down.
        registerDeserializer(builder, CheckPinStatus.PinStatus.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new PinStatusDeserializer())));

        registerDeserializer(builder, CheckPinStatus.ServiceResult.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new PinServiceResultDeserializer())));

        registerDeserializer(builder, LoginChatResponse.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new ChatLoginResponseDeserializer())));

        registerDeserializer(builder, KidsAndFamilyMenu.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new KidsAndFamilyMenuDeserializer())));

        registerDeserializer(builder, Billing.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new BillingDeserializer())));

        registerDeserializer(builder, ChatFindMeResponse.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new ChatFindMeResponseDeserializer())));

        registerDeserializer(builder, FidelioCrewResponse.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new FidelioCrewResponseDeserializer())));

        registerDeserializer(builder, BillingCompact.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new BillingCompactDeserializer())));

        registerDeserializer(builder, MenuInfoResponse.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new MenuInfoDeserializer())));

        // MscNotification goes through both layers, but its nested MscMessage is registered bare a
        // few lines below.
        registerDeserializer(builder, MscNotification.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new MscNotificationDeserializer())));

        registerDeserializer(builder, LoginInternetPackage.IsConnected.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new IsConnectedDeserializer())));

        // No wrapper: MscMessageDeserializer receives the JSON directly, unlike the surrounding
        // entries.
        registerDeserializer(builder, MscNotification.MscMessage.class, new MscMessageDeserializer());

        registerDeserializer(builder, Tutorial.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new TutorialDeserializer())));

        registerDeserializer(builder, InternetPackages.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new InternetPackagesDeserializer())));

        // The outer LoginInternetPackage and its nested IsConnected class are separate keys, each
        // with its own parser.
        registerDeserializer(builder, LoginInternetPackage.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new LoginInternetPackagesDeserializer())));

        registerDeserializer(builder, ShipBrochure.ShipBrochures.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new ShipBrochureDeserializer())));

        registerDeserializer(builder, ShipPositioning.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new ShipPositioningDeserializer())));

        registerDeserializer(builder, DrillInfo.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new DrillInfoDeserializer())));

        // This entry alone adds a third layer. RequestResultDeserializer is wrapped by
        // ApiDeserializer, then by a BookedPassengerErrorDeserializer built with a type-inferred
        // constructor, and then by ShipDateDeserializer.of.
        registerDeserializer(builder, RequestResult.class, ShipDateDeserializer.of(new BookedPassengerErrorDeserializer<>(ApiDeserializer.wrap(new RequestResultDeserializer()))));

        // InternetPackInfo and PushMessage on the next entry are registered bare, with no
        // ApiDeserializer or ShipDateDeserializer layer.
        registerDeserializer(builder, InternetPackInfo.class, new InternetPackInfoDeserializer());

        registerDeserializer(builder, PushMessage.class, new PushMessageDeserializer());

        registerDeserializer(builder, PairedDevices.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new PairedDevicesDeserializer())));

        // ExtendBookingResponse is paired with RestaurantBookingResponseDeserializer. The matching
        // request class, ExtendsBooking, has ExtendRestaurantBookingSerializer below.
        registerDeserializer(builder, ExtendBookingResponse.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new RestaurantBookingResponseDeserializer())));

        // The model class is spelled FriendsFamiltyBootstrap and is paired with
        // IxraLorBootstrapDeserializer.
        registerDeserializer(builder, FriendsFamiltyBootstrap.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new IxraLorBootstrapDeserializer())));

        // The list-like FFLContacts is read by FFLWatchListDeserializer, and FFLPassenger on the
        // next entry is read by FFLContactDeserializer. The FFLContact class itself is only
        // serialized, with WatchListSerializer.
        registerDeserializer(builder, FFLContacts.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new FFLWatchListDeserializer())));

        registerDeserializer(builder, FFLPassenger.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new FFLContactDeserializer())));

        registerDeserializer(builder, AddContactRequestStatus.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new AddContactRequestStatusDeserializer())));

        registerDeserializer(builder, NotificationWrapper.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new MscNotificationWrapperResponseDeserializer())));

        registerDeserializer(builder, ChatUsersStatus.class, ShipDateDeserializer.of(ApiDeserializer.wrap(new ChatUsersStatusDeserializer())));

        // From here on, many entries drop one or both layers. JidsList is bound bare.
        registerDeserializer(builder, JidsList.class, new JidsListDeserializer());

        // App version info gets only ApiDeserializer, with no ShipDateDeserializer.of.
        registerDeserializer(builder, AppVersionInfo.class, ApiDeserializer.wrap(new AppVersionManagementDeserializer()));

        // These configuration-style types are bound bare: the base URL list, the ProfileRegistry
        // from app.properties (via EnvironmentsDeserializer), the URL map and the system token.
        registerDeserializer(builder, BaseUrlConfigApp.BaseUrlList.class, new BaseUrlConfigAppDeserializer());

        // ProfileRegistry, an app-level class, is keyed to EnvironmentsDeserializer.
        registerDeserializer(builder, ProfileRegistry.class, new EnvironmentsDeserializer());

        registerDeserializer(builder, UrlValretiaHelper.UrlValretiaMap.class, new UrlValretiaHelperDeserializer());

        // SystemToken is deserialized bare. The token request type, SystemTokenManager.TokenInfo,
        // is serialized by SystemTokenRequestSerializer near the end.
        registerDeserializer(builder, SystemToken.class, new SystemTokenDeserializer());

        registerDeserializer(builder, SpecialtyRestaurants.class, new SpecialtyRestaurantPackagesDeserializer());

        registerDeserializer(builder, SpecialMoments.class, new SpecialMomentsDeserializer());

        // ItineraryValretia gets ApiDeserializer only. Its nested PortsInformationValretia, on the
        // next entry, gets no wrapper.
        registerDeserializer(builder, ItineraryValretia.class, ApiDeserializer.wrap(new ItineraryValretiaDeserializer()));

        registerDeserializer(builder, ItineraryValretia.PortsInformationValretia.class, new PortsInformationValretiaDeserializer());

        // The only use in this method of MyCruiseErrorDeserializer.wrap, and it is applied without
        // ShipDateDeserializer.of.
        registerDeserializer(builder, MyCruisesInfo.class, MyCruiseErrorDeserializer.wrap(new MyCruiseInfoDeserializer()));

        // The list ArrivalTimeSlots is deserialized here, while a single ArrivalTimeSlot is only
        // serialized, near the end of the method.
        registerDeserializer(builder, ArrivalTimeSlots.class, ApiDeserializer.wrap(new ArrivalTimeSlotsDeserializer()));

        registerDeserializer(builder, TimeSlotRequestResponse.class, ApiDeserializer.wrap(new TimeSlotRequestResponseDeserializer()));

        // Deserializer for the outer VelbeliaFilters. Its nested FilterRequest is serialized
        // separately below.
        registerDeserializer(builder, VelbeliaFilters.class, ApiDeserializer.wrap(new VelbeliaFiltersDeserializer()));

        // The key BookingInfoWrapper goes to ClientRecognitionValretiaDeserializer. This is a
        // different type and adapter from ClientRecognitionOnBoard above.
        registerDeserializer(builder, BookingInfoWrapper.class, new ClientRecognitionValretiaDeserializer());

        // The next several entries are bare: InfoCheckIn, SpecialNeedsValretia, BlackListConfig,
        // SpinnerBoxElements and PhotoConfirm, the last bound to PhotoCheckDeserializer.
        registerDeserializer(builder, InfoCheckIn.class, new InfoCheckInDeserializer());

        registerDeserializer(builder, SpecialNeed.SpecialNeedsValretia.class, new SpecialNeedsValretiaDeserializer());

        registerDeserializer(builder, BlackListConfig.class, new BlackListConfigDeserializer());

        registerDeserializer(builder, SpinnerBoxElements.class, new SpinnerBoxElementsdeserializer());

        registerDeserializer(builder, PhotoConfirm.class, new PhotoCheckDeserializer());

        // HomePageValretia, CreditCardGatewayResponse and MscWalletResponse get ApiDeserializer
        // only.
        registerDeserializer(builder, HomePageValretia.class, ApiDeserializer.wrap(new HomePageValretiaDeserializer()));

        registerDeserializer(builder, CreditCardGatewayResponse.class, ApiDeserializer.wrap(new CreditCardResponseDeserializer()));

        registerDeserializer(builder, MscWalletResponse.class, ApiDeserializer.wrap(new MscWalletResponseDeserializer()));

        // The CRM send and select responses, the card verify response and both Otalio responses
        // are bound with no wrapper.
        registerDeserializer(builder, WCIsendCRMResponse.class, new WCIsendCRMResponseDeSerializer());

        registerDeserializer(builder, WCIselectCRMResponse.class, new WCIselectCRMResponseDeserializer());

        registerDeserializer(builder, CreditCardVerifyResponse.class, new CreditCardVerifyResponseDeserializer());

        // OtalioResponse is paired with WCISearchPassengerResponseDeserializer, so the parser name
        // does not follow the model name.
        registerDeserializer(builder, OtalioResponse.class, new WCISearchPassengerResponseDeserializer());

        registerDeserializer(builder, OtalioPhotoResponse.class, new OtalioPhotoResponseDeserializer());

        // The three NewMscSection types are read by the FutureCruises parsers, each wrapped in
        // ApiDeserializer only.
        registerDeserializer(builder, NewMscSectionMenu.class, ApiDeserializer.wrap(new FutureCruisesConsultantDeserializer()));

        registerDeserializer(builder, NewMscSectionItemAggregator.class, ApiDeserializer.wrap(new FutureCruisesItemAggregatorDeserializer()));

        registerDeserializer(builder, NewMscSectionItem.class, ApiDeserializer.wrap(new FutureCruisesItemDeserializer()));

        registerDeserializer(builder, TravelWithList.class, ApiDeserializer.wrap(new TravelWithListDeserializer()));

        registerDeserializer(builder, EmbarkationProcedures.class, ApiDeserializer.wrap(new EmbarkationProceduresDeserializer()));

        // Deposit is the last deserializer in the main group. Tickets is registered later, among
        // the serializers.
        registerDeserializer(builder, Deposit.class, ApiDeserializer.wrap(new DepositDeserializer()));

        //Serializers
        registerSerializer(builder, LoginData.class, new LoginDataSerializer());

        // Serializers are registered by request class. Each entry turns that outgoing model into
        // JSON through its paired serializer.
        registerSerializer(builder, LinkCruiseData.class, new LinkCruiseDataSerializer());

        // Only the nested VelbeliaBooking class is serialized. The outer VelbeliaReservation has
        // no entry in this method.
        registerSerializer(builder, VelbeliaReservation.VelbeliaBooking.class, new VelbeliaBookingSerializer());

        // Wellness purchases are sent as the nested ReservationWellnessSend class.
        registerSerializer(builder, WellnessReservation.ReservationWellnessSend.class, new WellnessPurchaseSerializer());

        // Only the nested FilterRequest is serialized. The outer VelbeliaFilters is deserialized
        // with its own entry, so request and response are different classes.
        registerSerializer(builder, VelbeliaFilters.FilterRequest.class, new FilterRequestSerializer());

        // WellnessFilter is deserialized above, but what is sent is the nested
        // WellnessFilterSender class.
        registerSerializer(builder, WellnessFilter.WellnessFilterSender.class, new WellnessFilterSerializer());

        // The outer ParentalControl class is the request. The response is the nested
        // ParentalControlResponse registered among the deserializers.
        registerSerializer(builder, ParentalControl.class, new ParentalControlSerializer());

        // SendCMSPhotoRequest is paired with SendPhotoRequestSerializer.
        registerSerializer(builder, SendCMSPhotoRequest.class, new SendPhotoRequestSerializer());

        registerSerializer(builder, RestaurantsFilter.class, new RestaurantsFilterSerializer());

        registerSerializer(builder, RestaurantReservation.class, new RestaurantReservationSerializer());

        registerSerializer(builder, CancelRestaurantReservation.class, new CancelRestaurantReservationSerializer());

        registerSerializer(builder, InviteSender.class, new InviteSenderSerializer());

        registerSerializer(builder, InviteResponse.class, new InviteResponseSerializer());

        registerSerializer(builder, CrewLoginData.class, new CrewLoginDataSerializer());

        registerSerializer(builder, TheatreReservation.class, new TheatreReservationSerializer());

        registerSerializer(builder, FoodBeverageReservation.class, new FoodBeverageReservationSerializer());

        // The key ValraliaReservations is paired with CdSReservationSerializer.
        registerSerializer(builder, ValraliaReservations.class, new CdSReservationSerializer());

        // The outer CheckPinStatus and its nested ServicePin, two entries below, are serialized.
        // PinStatus and ServiceResult from the same class are deserialized.
        registerSerializer(builder, CheckPinStatus.class, new CheckPinStatusSerializer());

        registerSerializer(builder, ChatUsersStatusRequest.class, new ChatUsersStatusRequestSerializer());

        registerSerializer(builder, CheckPinStatus.ServicePin.class, new PinServiceSerializer());

        // The request type comes from app.session: SystemTokenManager.TokenInfo, paired with
        // SystemTokenRequestSerializer.
        registerSerializer(builder, SystemTokenManager.TokenInfo.class, new SystemTokenRequestSerializer());

        registerSerializer(builder, PassengerInfoSearch.class, new SearchPaxSerializer());

        registerSerializer(builder, DailyAgendaOperation.class, new AgendaOperationSerializer());

        registerSerializer(builder, Language.class, new LanguageChangeSerializer());

        // The key class is nested inside the serializer itself:
        // WellnessTreatmentAvailabilitySerializer.TreatmentAvailabilityRequest.
        registerSerializer(builder, WellnessTreatmentAvailabilitySerializer.TreatmentAvailabilityRequest.class, new WellnessTreatmentAvailabilitySerializer());

        registerSerializer(builder, CrewSearchPassengerData.class, new CrewSearchPaxSerializer());

        registerSerializer(builder, LoginChatRequest.class, new ChatLoginRequestSerializer());

        registerSerializer(builder, BraceletCode.class, new BraceletCodeSerializer());

        // FFLContact is sent through WatchListSerializer. No deserializer in this method is keyed
        // on FFLContact.
        registerSerializer(builder, FFLContact.class, new WatchListSerializer());

        // InboxPostModel is paired with InBoxOperationSerializer.
        registerSerializer(builder, InboxPostModel.class, new InBoxOperationSerializer());

        registerSerializer(builder, InternetPackageBook.class, new InternetPackageSerializer());

        registerSerializer(builder, RoomAffiliationRequest.class, new RoomAffiliationRequestSerializer());

        registerSerializer(builder, CreateGroupInfo.class, new CreateGroupInfoSerializer());

        registerSerializer(builder, UpdateImageInfo.class, new UpdateGroupImageInfoSerializer());

        // ExtendsBooking is the request counterpart of the ExtendBookingResponse entry, which uses
        // a different class and a different parser.
        registerSerializer(builder, ExtendsBooking.class, new ExtendRestaurantBookingSerializer());

        registerSerializer(builder, MenuReservation.class, new MenuReservationSerializer());

        registerSerializer(builder, DrillStatus.class, new DrillStatusSerializer());

        registerSerializer(builder, MscAzureAccount.class, new MscAzureAccountSerializer());

        registerSerializer(builder, ContactsInfo.class, new ContactsInfoSerializer());

        registerSerializer(builder, UserPositionSharing.class, new UserPosSharingSerializer());

        registerSerializer(builder, AddContactRequest.class, new AddContactRequestSerializer());

        registerSerializer(builder, AddContactConfirm.class, new AddContactConfirmSerializer());

        registerSerializer(builder, WCIselectCRMRequest.class, new WCIselectCRMSerializer());

        registerSerializer(builder, AdyenInfo.class, new AdyenInfoSerializer());

        registerSerializer(builder, MobileCheckinUpdate.class, new MobileCheckinUpdateSerializer());

        // A single Ticket is serialized. The list type, Tickets, is deserialized on the next
        // entry.
        registerSerializer(builder, Ticket.class, new TicketSerializer());

        // A deserializer registered among the serializers, bound bare. Position has no effect on
        // lookup because entries are keyed by class.
        registerDeserializer(builder, Tickets.class, new TicketsDeserializer());

        registerSerializer(builder, SendTicketRequest.class, new SendTicketRequestSerializer());

        // Only the single ArrivalTimeSlot is serialized. The plural ArrivalTimeSlots has its own
        // deserializer above.
        registerSerializer(builder, ArrivalTimeSlot.class, new ArrivalTimeSlotSerializer());

        registerSerializer(builder, TravelWithRequest.class, new TravelWithRequestSerializer());

        // Last entry of the method. The credit card gateway request is serialized here, and its
        // response, CreditCardGatewayResponse, is read by the ApiDeserializer-wrapped entry above.
        registerSerializer(builder, CreditCardGatewayRequest.class, new CreditCardGatewayRequestSerializer());
    }
}
