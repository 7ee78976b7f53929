/*
 * Turns a retrieve-booking JSON response into a BookingInfoWrapper that holds the passengers, the
 * booked sailing, included services, hotels, flights and transfers, each filtered to what concerns
 * the logged passenger. parseBookingResponse resets its per-call state in fields, loads the dining
 * model asset and reads the booking context and charges. It then runs the section parsers in a
 * fixed order and assembles the wrapper at the end. Every section maps its PersonNo values onto
 * the passenger list parsed first. The cruise pass collects component item ids that the other
 * sections must link to through matchesAnyComponent, and status checks along the way may clear
 * allBooked.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;

import app.common.BaseApplication;
import com.accenture.msc.model.config.DiningInfoValretiaConfig;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerInformation;
import com.accenture.msc.model.passenger.Passengers;
import com.accenture.msc.model.personalinfo.BookingInfoWrapper;
import com.accenture.msc.model.personalinfo.Cruise;
import com.accenture.msc.model.personalinfo.DiningInfo;
import com.accenture.msc.model.personalinfo.HotelBooking;
import com.accenture.msc.model.personalinfo.MyCruiseInformation;
import com.accenture.msc.model.personalinfo.PackageIncluded;
import com.accenture.msc.model.personalinfo.PortInfo;
import com.accenture.msc.model.personalinfo.TransportInformation;
import com.accenture.msc.model.security.LoggedAccount;
import app.navigation.DateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * JSon deserializer that allows to parse the Retrieve Booking Client Recognition response.
 *
 * When no account is logged in, pass:
 * - the locale as the first string of the parameters.
 * - the cruise id as the second string of the parameters.
 * - the loggedPassenger as the third argument of the parameters.
 */
public class ClientRecognitionDeserializer extends JsonDeserializerWithArguments {

    /** This SimpleDateFormat is needed to parse Client Recognition response's dates. */
    private SimpleDateFormat dateFormat = DateUtils.getDefaultDateFormat();
    /**
     * Reads a date and a four-digit time joined with no separator: a SailingDate followed by a
     * SailingTime of 0930, for instance, is read as 09:30 on that date.
     */
    private SimpleDateFormat dateTimeFormat = DateUtils.createDateFormat("yyyy-MM-ddHHmm");
    /**
     * Starts true for each parse and is set false by applyStatusFlag when any status code it
     * receives contains OPT or QUO; it is copied to the wrapper at the end.
     */
    private boolean allBooked;

    /**
     * Country-code to Locale map, rebuilt from the request locale on each call and handed to every
     * PassengerInformation.parsePassengerInformation call.
     */
    private HashMap<String, Locale> countryLocales;

    /**
     * Passenger whose view is built: cabin and dining info come from this passenger, and hotels,
     * flights, services and transfers are kept only if this passenger, matched by passenger id,
     * takes part.
     */
    private Passenger loggedPassenger;
    /**
     * Created fresh in parseBookingResponse before the sections run; parseCruises writes the cabin
     * number into it and parseIncludedItems the experience code.
     */
    private MyCruiseInformation myCruiseInfo;

    /**
     * Item ids of the components of the booked cruises.
     * Used to find out which of the bookings belongs to the logged passenger.
     */
    private List<String> componentItemIds = new ArrayList<>();
    /**
     * Experience code found among the onboard services, used to look up the valretia dining configuration.
     */
    private String experienceCode = null;

    /**
     * Entry point used by the deserializer framework; it returns the BookingInfoWrapper built by
     * parseBookingResponse.
     */
    @Override
    public Object deserialize(JsonElement jsonElement, Object[] arguments) {
        return parseBookingResponse(jsonElement,arguments);
    }

    /**
     * All fields of this instance are overwritten per call, so one instance parses one response at
     * a time. The arguments array is read only when no account is logged in.
     */
    public BookingInfoWrapper parseBookingResponse(JsonElement jsonElement, Object[] arguments) {
        // When no account is logged in, locale, cruise id and logged passenger come from the arguments.

        String cruiseId;
        String locale;

        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        // Without a logged account, arguments must hold at least three elements typed String,
        // String and Passenger in that order, or the casts below throw ClassCastException.
        if (loggedAccount == null) {
            locale = ((String) arguments[0]);
            cruiseId = ((String) arguments[1]);
            loggedPassenger = ((Passenger) arguments[2]);
        } else {
            locale = MscApplication.getLanguageCode();
            // A logged account with no booking gets the cruise id "default", so a sailing is kept
            // only if its CruiseID equals that literal.
            cruiseId = (loggedAccount.getBooking() != null) ? loggedAccount.getBooking().getCruiseId() : "default";
            loggedPassenger = loggedAccount.identity;
        }

        countryLocales = PassengerInformation.initCountryCodeMapping(locale);
        // Per-call state is reset here: without clearing componentItemIds, a reused instance would
        // keep the ids from an earlier response and match that booking's items too.
        allBooked = true;
        componentItemIds.clear();
        experienceCode = null;

        // lookup for the jsonDiningModel.json file
        DiningInfo.DiningInfoMapping diningModel = null;
        // The dining model is read from the bundled asset through the shared Gson helper, and
        // try-with-resources closes the reader. On IOException the error is logged and diningModel
        // stays null, which makes parseCruises fall back to the raw dining room code.
        try (InputStreamReader diningFile = new InputStreamReader(MscApplication.getAppContext().getAssets().open("config/jsonDiningModel.json"))) {
            diningModel = BaseApplication.getGsonHelper().fromReader
                    (diningFile,
                            DiningInfo.DiningInfoMapping.class);
        } catch (IOException e) {
            Logger2.errorWithTag(
                    "UrlValretiaHelper", "Error", e);
        }

        // The root itself is passed as fallback, so the lookups below also work when the response
        // is not wrapped in DtsRetrieveBookingResponseMessage.
        JsonElement dts = JsonUtils.getElement(jsonElement, "DtsRetrieveBookingResponseMessage", jsonElement);
        JsonElement bookingContext = JsonUtils.getElement(dts, "BookingContext", null);
        String bookingNo = JsonUtils.getString(bookingContext, "BookingNo");
        String lang = JsonUtils.getString(bookingContext, "LanguageCode");
        String groupId = JsonUtils.getString(bookingContext, "GroupID");
        String officeCode = JsonUtils.getString(bookingContext, "OfficeCode");
        String marketCode = JsonUtils.getString(bookingContext, "MarketCode");
        // Groupage is upper-cased before the comparison, so YES, yes or Yes all set groupage and
        // any other value gives false.
        boolean groupAge = JsonUtils.getString(bookingContext, "Groupage").toUpperCase().equals("YES");

        JsonElement bookingInfo = JsonUtils.getElement(dts, "BookingInfo", null);
        JsonElement bookingStatus = JsonUtils.getElement(bookingInfo, "BookingStatus", null);
        String bookingStatusCode = JsonUtils.getString(bookingStatus, "BookingStatusCode");
        JsonElement bookingCharges = JsonUtils.getElement(bookingInfo, "BookingCharges", null);

        // NetBalanceDue from BookingCharges is held here and stored as the wrapper's net balance
        // once all sections are parsed.
        float netBalanceDue = JsonUtils.getFloat(bookingCharges, "NetBalanceDue");


        BookingInfoWrapper bookingInfoWrapper = new BookingInfoWrapper(bookingStatusCode);

        myCruiseInfo = new MyCruiseInformation();

        // The overall booking status is checked first. Item-level statuses read later can still
        // clear allBooked, but nothing sets it back to true.
        applyStatusFlag(bookingStatusCode);
        // The office code must be set before parsePassengers, which copies
        // bookingInfoWrapper.getOfficeCode() onto each passenger.
        bookingInfoWrapper.setOfficeCode(officeCode);

        // Passengers are parsed first because every later section resolves PersonNo values against
        // the list stored here. Cruises run before included items, which filter on the component
        // item ids collected there, and run again afterwards because included items set
        // experienceCode, which the valretia dining lookup in parseCruises reads. Hotels, flights and transfers come
        // after cruises: they filter on the component item ids collected there, and flights and
        // transfers read the cruise's embarkation and valdatro dates.
        parsePassengers(bookingInfoWrapper, dts, locale);
        parseCruises(bookingInfoWrapper,dts,cruiseId,diningModel);
        parseIncludedItems(bookingInfoWrapper, dts);
        // The second pass rebuilds the cruise list and total price from scratch. componentItemIds
        // is not cleared between the passes, so each kept cruise id is listed twice; this changes
        // no match result because matchesAnyComponent returns at the first hit.
        parseCruises(bookingInfoWrapper,dts,cruiseId,diningModel);

        parseHotelBookings(bookingInfoWrapper, dts);
        parseAirBookings(bookingInfoWrapper, dts);
        parseTransfers(bookingInfoWrapper, dts);

        bookingInfoWrapper.setGroupage(groupAge);
        bookingInfoWrapper.setGroupID(groupId);
        bookingInfoWrapper.setMarketCode(marketCode);
        bookingInfoWrapper.setNetBalance(netBalanceDue);
        // allBooked is copied only after every section has run, since each of them may have
        // cleared it.
        bookingInfoWrapper.setAllBooked(allBooked);
        bookingInfoWrapper.setMyCruiseInformation(myCruiseInfo);

        return bookingInfoWrapper;
    }
    
    /**
     * Hotels are kept when their component info matches a collected cruise item id and the logged
     * passenger is among their participants. No status code is read here, so hotels never affect
     * allBooked. An empty list is stored when HotelBookings is absent.
     */
    private void parseHotelBookings(BookingInfoWrapper bookingInfoWrapper, JsonElement dts) {
        List<HotelBooking> hbInfo = new ArrayList<>();

        JsonElement hotelBookings = JsonUtils.getElement(dts, "HotelBookings", null);
        if (hotelBookings != null && !hotelBookings.isJsonNull()) {
            JsonArray hotels = JsonUtils.getArray(hotelBookings, "HotelBooking");
            for (JsonElement hotel : hotels) {
                Passengers hbPassengers = new Passengers();

                String hotelName = JsonUtils.getString(hotel, "HotelName");
                String hotelLocation = JsonUtils.getString(hotel, "HotelLocationDescription");
                // ParticipantIDs falls back to the hotel element itself, so PersonNo is also found
                // when it sits directly on the booking.
                JsonElement participantIds = JsonUtils.getElement(hotel, "ParticipantIDs", hotel);
                JsonArray personNumbers = JsonUtils.getArray(participantIds, "PersonNo");

                for (JsonElement personNumber : personNumbers) {
                    // Each PersonNo entry carries its number under value; a number with no
                    // matching passenger adds nothing to hbPassengers.
                    int personNo = JsonUtils.getInt(personNumber, "value");
                    addPassengerById(bookingInfoWrapper.getPassengerInformationList(), personNo, hbPassengers);
                }
                if (matchesAnyComponent(hotel, componentItemIds, hbPassengers, loggedPassenger)) {
                    HotelBooking hotelBooking = new HotelBooking(hotelName, hotelLocation, hbPassengers);
                    hbInfo.add(hotelBooking);
                }

            } // End of for (JsonElement hotel : hotels)
        } // End of if (hotelBookings != null && !hotelBookings.isJsonNull())

        bookingInfoWrapper.setHotelBookingList(hbInfo);
    }

    /**
     * countryCode receives the request locale from parseBookingResponse. Each ParticipantData
     * entry becomes one PassengerInformation, in response order, stamped with the wrapper's office
     * code. The resulting list, empty when ParticipantList is absent, is what every later PersonNo
     * lookup searches.
     */
    private void parsePassengers(BookingInfoWrapper bookingInfoWrapper, JsonElement dts, String countryCode) {
        List<PassengerInformation> passengerInformationList = new ArrayList<>();

        JsonElement participantsListJson = JsonUtils.getElement(dts, "ParticipantList", null);
        if (participantsListJson != null && !participantsListJson.isJsonNull()) {
            JsonArray participantJsons = JsonUtils.getArray(participantsListJson, "ParticipantData");

            PassengerInformation currentPassengerInformation;

            for (JsonElement participantJson : participantJsons) {
                currentPassengerInformation = PassengerInformation.parsePassengerInformation(participantJson,
                        dateFormat, countryCode, countryLocales);
                currentPassengerInformation.setOfficeCode(bookingInfoWrapper.getOfficeCode());

                passengerInformationList.add(currentPassengerInformation);

            } // End of for (JsonElement participantJson : participantJsons)
        } // End of if (!participantsListJson.isJsonNull())
        bookingInfoWrapper.setPassengerInformationList(passengerInformationList);
    }

    /**
     * Keeps the sailings whose CruiseID equals cruiseId and whose status is BKD, records each kept
     * sailing's component item id for the other sections, and sets the logged passenger's cabin
     * and the dining info. With no CruiseBookings element it returns before touching the wrapper,
     * leaving the cruise list and total price as they were.
     */
    private void parseCruises(BookingInfoWrapper bookingInfoWrapper, JsonElement productBooking, String cruiseId, DiningInfo.DiningInfoMapping diningInfoMapping) {
        List<Cruise> cruiseList = new ArrayList<>();

        JsonElement cruises = JsonUtils.getElement(productBooking, "CruiseBookings", null);
        if (cruises == null || cruises.isJsonNull()) {
            return;
        } // End of if cruises.isJsonNull()

        // totalCost sums the price of every sailing that has PriceInfo, before the cruise id and
        // status filter below: two sailings priced 1000 and 250 give 1250 even if only one of them
        // is kept.
        float totalCost = 0;

        JsonArray cruisesSailing = JsonUtils.getArray(cruises, "CruiseSailing");
        for (JsonElement cruiseSailing : cruisesSailing) {

            // only the booked sailing with the requested cruise id is added.
            JsonElement status;
            String cruiseIdRecognition = JsonUtils.getString(cruiseSailing, "CruiseID");
            if (JsonUtils.getElement(cruiseSailing, "PriceInfo", null) != null) {
                JsonElement priceInfo = JsonUtils.getElement(cruiseSailing, "PriceInfo", null);
                float cruisePrice = JsonUtils.getFloat(priceInfo, "GrossPriceAmount");
                totalCost += cruisePrice;
            }
            status = JsonUtils.getElement(cruiseSailing, "StatusInfo", null);
            // A missing StatusInfo counts as not confirmed. Unlike isBookingConfirmed, this check
            // does not call applyStatusFlag, so sailing statuses never clear allBooked.
            boolean confirmedOnCruise = (status != null) && "BKD".equals(JsonUtils.getString(status, "BookingStatusCode"));

            if (cruiseIdRecognition.equals(cruiseId) && confirmedOnCruise) {

                int nights = JsonUtils.getInt(cruiseSailing, "SailingLengthDays");
                String vesselName = JsonUtils.getString(cruiseSailing, "ShipName");
                String itineraryDescription = JsonUtils.getString(cruiseSailing, "ItineraryDescription");
                String cabinNumber = JsonUtils.getString(cruiseSailing, "CabinNo");
                String sailingDate = JsonUtils.getString(cruiseSailing, "SailingDate");
                String returnDate = JsonUtils.getString(cruiseSailing, "ReturnDate");

                Passengers cPassengers = new Passengers();

                JsonElement participantIds = JsonUtils.getElement(cruiseSailing, "ParticipantIDs", cruiseSailing);
                JsonArray personNumbers = JsonUtils.getArray(participantIds, "PersonNo");

                for (JsonElement personNumber : personNumbers) {
                    int personNo = JsonUtils.getInt(personNumber, "value");
                    addPassengerById(bookingInfoWrapper.getPassengerInformationList(), personNo, cPassengers);
                } // End of for (JsonElement personNumber : personNumbers)

                // Every passenger on the sailing gets this sailing's cabin number. The cabin is
                // recorded in myCruiseInfo only if the logged passenger is aboard and its own
                // cabin number equals this one.
                for (Passenger p : cPassengers.getChildren()) {
                    p.setCabinNumber(cabinNumber);
                    if (p.getPassengerId().equals(loggedPassenger.getPassengerId()) &&
                            p.getCabinNumber().equals(loggedPassenger.getCabinNumber())) {
                        myCruiseInfo.setCabinNumber(cabinNumber);
                    } // End of if (p.getPassengerId().equals(loggedPassenger.getPassengerId()) &&
                } // End of for (Passenger p : cPassengers.getChildren)

                String portOfReturn = JsonUtils.getString(cruiseSailing, "ReturnPort");
                String portOfEmbarkation = JsonUtils.getString(cruiseSailing, "SailingPort");
                String sailingTime = JsonUtils.getString(cruiseSailing, "SailingTime");
                String cruiseComponentID = JsonUtils.getString(JsonUtils.getObject(cruiseSailing, "ComponentInfo"), "ItemId");
                // This is the id that matchesComponent compares against each item's
                // CruiseComponentID or ParentItemId.
                componentItemIds.add(cruiseComponentID);

                JsonElement diningRequests = JsonUtils.getElement(cruiseSailing, "DiningRequests", null);
                String diningCode = JsonUtils.getString(diningRequests, "DiningRoomCode");
                String diningTime = JsonUtils.getString(diningRequests, "DiningSeating");
                // the "preference" field isn't used
                String diningPreference = JsonUtils.getString(diningRequests, "DiningPreference");

                // the dining info is taken from the logged passenger only
                for (Passenger passenger : cPassengers.getChildren()) {
                    if(!passenger.getPassengerId().equals(loggedPassenger.getPassengerId())){
                        continue ;
                    } // End of if (!passenger.getPassengerId().equals(loggedPassenger.getPassengerId()))

                    DiningInfoValretiaConfig valretia = MscApplication.getConfiguration().getBootstrap().getDiningInfoValretiaConfig();
                    // With no valretia configuration, the dining room code is mapped through the
                    // bundled model. The raw code is used if that asset failed to load. Otherwise
                    // the label comes from the valretia configuration keyed by experienceCode, which
                    // stays null when no experience service was found.
                    if (valretia.isEmpty()) {
                        String diningModelView;
                        if(diningInfoMapping != null )
                            diningModelView = diningInfoMapping.getValueByModel(diningCode);
                        else
                            diningModelView = diningCode;
                        bookingInfoWrapper.setDiningInfo(new DiningInfo(
                                diningModelView,
                                diningTime));
                    } else {
                        bookingInfoWrapper.setDiningInfo(new DiningInfo(
                                valretia.getExperience(experienceCode),
                                valretia.getRestaurant(experienceCode),
                                diningTime));
                    }
                    // The break stops at the first passenger with the logged passenger's id, so
                    // dining info is set at most once per sailing. With several kept sailings the
                    // last one's dining info remains.
                    break;
                } // End of (Passenger passenger : cPassengers.getChildren())
                // The sailing date and time are joined for dateTimeFormat, while the return date
                // is parsed as a date alone with dateFormat.
                Date scheduledDepartureDate = DateUtils.parseDate(sailingDate + sailingTime, dateTimeFormat);
                Date returnDepartureDate = DateUtils.parseDate(returnDate, dateFormat);
                PortInfo embarkationInfo = new PortInfo(scheduledDepartureDate, portOfEmbarkation,null,null);
                PortInfo returnInfo = new PortInfo(returnDepartureDate, portOfReturn,null,null);
                // SailingLengthDays is passed on plus one, so 7 becomes 8. The return port info
                // comes before the embarkation info in this constructor's argument order.
                Cruise cruise = new Cruise(vesselName, itineraryDescription, returnInfo, embarkationInfo, nights + 1, cPassengers);
                cruise.setCodeId(cruiseComponentID);
                cruiseList.add(cruise);

            } // End of if (cruiseIdRecognition.equals(cruiseId) && confirmedOnCruise)

        } // End of for (JsonElement cruiseSailing : cruisesSailing)

        // Both values are replaced on each pass, so after the second pass they hold only that
        // pass's results.
        bookingInfoWrapper.setTotalPrice(totalCost);
        bookingInfoWrapper.setCruiseList(cruiseList);
    }

    /**
     * Clears allBooked when the code contains OPT or QUO anywhere, in any letter case: "opt" or
     * "XQUO" clear it, while "BKD" and null leave it unchanged.
     */
    private void applyStatusFlag(String bookingStatus) {
        if (bookingStatus != null &&
                (bookingStatus.toUpperCase().contains("OPT")
                        || bookingStatus.toUpperCase().contains("QUO"))) {
            allBooked = false;
        }
    }

    /**
     * Add to the {@code out} container all the {@link Passenger} objects found in the {@code passengers} list that have the id corresponding to the one passed.
     *
     * @param passengers the container in which to search the passenger objects (full booking).
     * @param passengerId
     *         the id of the {@link Passenger} objects to retrieve.
     * @param out
     *         the output container.
     */
    private void addPassengerById(List<PassengerInformation> passengers, int passengerId, Passengers out) {
        // Matching uses the numeric getId, and every PassengerInformation with that id is added,
        // so duplicate entries in the list yield duplicates in out.
        for (PassengerInformation passenger : passengers) {
            if (passenger.getPassenger().getId() == passengerId) {
                out.add(passenger.getPassenger());
            } // End of if (passenger.getPassenger().getId() == passengerId)
        } // End of for (PassengerInformation passenger : passengers)
    }

    /**
     * Compares the getPassengerId values with equals, not the numeric getId used by
     * addPassengerById; an empty container gives false.
     */
    private boolean containsPassenger(Passengers passengers, Passenger matchingPassenger) {
        for (Passenger passenger : passengers.getChildren()) {
            if (passenger.getPassengerId().equals(matchingPassenger.getPassengerId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Confirmation requires a StatusInfo whose code is exactly BKD. Every code read here also goes
     * through applyStatusFlag, so a caller that runs this for each item lets any of those items
     * clear allBooked.
     */
    private boolean isBookingConfirmed(JsonElement jacElement) {
        JsonElement statusInfo = JsonUtils.getElement(jacElement, "StatusInfo", null);
        String bookingStatusCode = (statusInfo != null) ? JsonUtils.getString(statusInfo, "BookingStatusCode") : null;

        applyStatusFlag(bookingStatusCode);

        return ("BKD".equals(bookingStatusCode));

    }

    /**
     * CruiseComponentID is preferred, and ParentItemId is used only when it is null; an element
     * without ComponentInfo never matches.
     */
    private boolean matchesComponent(JsonElement jacElement, String itemId) {
        JsonElement jacComponentInfo = JsonUtils.getElement(jacElement,"ComponentInfo", null);
        if (jacComponentInfo != null) {
            String jacCruiseComponentId = JsonUtils.getString(jacComponentInfo, "CruiseComponentID");
            String jacParentItemId = JsonUtils.getString(jacComponentInfo, "ParentItemId");
            String jacItemId = jacCruiseComponentId == null ? jacParentItemId : jacCruiseComponentId;
            return jacItemId.equals(itemId);
        } // End of if (jacComponentInfo != null)
        return false;
    }

    /**
     * The passenger check does not depend on itemId, so the result is true when the element
     * matches any collected id and the logged passenger takes part. An empty itemIds list, as when
     * no sailing was kept, gives false for every element.
     */
    private boolean matchesAnyComponent(JsonElement jacElement, List<String> itemIds, Passengers bookingPassengers, Passenger matchingPassenger) {
        for (String itemId : itemIds) {
            if (matchesComponent(jacElement, itemId)
                    && containsPassenger(bookingPassengers, matchingPassenger)) {
                return true;
            }
        }
        return false;
    }

    /**
     * check whether {@code passengerIds} contains the {@code matchingPassenger}.
     *
     * @param passengerIds    a string in the format {@code "123|456|789"}.
     * @param matchingPassenger the {@link Passenger} to find.
     * @return {@code true} if {@code passengerIds} contains the {@code matchingPassenger}, {@code false} otherwise.
     */
    private boolean containsPassengerId(String passengerIds, Passenger matchingPassenger) {
        // Splits on a literal pipe, escaped because split takes a regex: "123|456|789" gives three
        // ids, each compared as an exact string with the passenger id.
        String[] ids = passengerIds.split("\\|");
        for (String id : ids) {
            if (id.equals(matchingPassenger.getPassengerId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns each flight segment of a confirmed air booking that links to a kept sailing and
     * includes the logged passenger into a TransportInformation coded F1, F2 or null. The code
     * comes from comparing the departure with the cruise's embarkation and disembarkation dates.
     * With no AirBookings element the method returns before setAirBooking.
     */
    private void parseAirBookings(BookingInfoWrapper bookingInfoWrapper, JsonElement dts) {
        List<TransportInformation> transports = new ArrayList<>();

        JsonElement airBookings = JsonUtils.getElement(dts, "AirBookings", null);
        if (airBookings == null || airBookings.isJsonNull()) {
            return;
        } // End of if (airBookings == null || airBookings.isJsonNull())

        JsonArray AirBookings = JsonUtils.getArray(airBookings, "AirBooking");
        for (JsonElement airBooking : AirBookings) {
            // ItineraryInfo falls back to the booking element itself, so FlightSegment is also
            // found directly on the booking.
            JsonElement iteneraryInfo = JsonUtils.getElement(airBooking, "ItineraryInfo", airBooking);

            Passengers apPassengers = new Passengers();

            JsonElement participantIds = JsonUtils.getElement(airBooking, "ParticipantIDs", airBooking);
            JsonArray personNumbers = JsonUtils.getArray(participantIds, "PersonNo");

            for (JsonElement personNumber : personNumbers) {
                int personNo = JsonUtils.getInt(personNumber, "value");
                addPassengerById(bookingInfoWrapper.getPassengerInformationList(),
                        personNo, apPassengers);
            } // End of for (JsonElement personNumber : personNumbers)

            if (matchesAnyComponent(airBooking, componentItemIds, apPassengers, loggedPassenger)) {
                // Here the status is read only after the component match, so air bookings that are
                // unlinked or lack the logged passenger never reach applyStatusFlag.
                if (isBookingConfirmed(airBooking)) {
                    // Flights before embarkation are "F1", after valdatro "F2";
                    // the segment index restarts whenever the direction changes.
                    boolean onwardFlight = true;
                    // Segments A and B departing before embarkation get F1 with indexes 0 and 1; C
                    // after the cruise gets F2 with index 0, since the index restarts on the
                    // change of direction, and D gets F2 with index 1. A segment fitting neither
                    // gets a null code and leaves the direction unchanged while the index keeps
                    // counting.
                    int segmentIndex = 0;

                    JsonArray flightSegments = JsonUtils.getArray(iteneraryInfo, "FlightSegment");
                    for (JsonElement flightSegment : flightSegments) {

                        String departingFrom = JsonUtils.getString(flightSegment, "FromAirportName");
                        String arrivingInto = JsonUtils.getString(flightSegment, "ToAirportName");

                        String departDate = JsonUtils.getString(flightSegment, "DepartDate");
                        String arriveDate = JsonUtils.getString(flightSegment, "ArriveDate");
                        String departTime = JsonUtils.getString(flightSegment, "DepartTime");
                        String arriveTime = JsonUtils.getString(flightSegment, "ArriveTime");

                        // Each date is joined with its four-digit time before parsing with
                        // dateTimeFormat.
                        Date scheduledDepartureDate = DateUtils.parseDate(departDate + departTime, dateTimeFormat);
                        Date scheduledArrivalDate = DateUtils.parseDate(arriveDate + arriveTime, dateTimeFormat);

                        String airlineName = JsonUtils.getString(flightSegment, "AirlineName");
                        String flightNumber = JsonUtils.getString(flightSegment, "FlightNumber");

                        String codeRef;

                        Date embarkation = bookingInfoWrapper.getCruise().getEmbarkationInfo().getArrivalDate();

                        // A non-negative DateUtils.getDifference from embarkation to departure
                        // selects F1; failing that, a non-negative difference from departure to
                        // the disembarkation arrival date selects F2.
                        if (DateUtils.getDifference(embarkation, scheduledDepartureDate) >= 0) {
                            codeRef = "F1";
                            if (!onwardFlight) {
                                segmentIndex = 0;
                                onwardFlight = true;
                            }
                        } else if (DateUtils.getDifference(scheduledDepartureDate,
                                bookingInfoWrapper.getCruise().getDisimbarkationInfo().getArrivalDate()) >= 0) {
                            codeRef = "F2";
                            if (onwardFlight) {
                                segmentIndex = 0;
                                onwardFlight = false;
                            }
                        } else {
                            codeRef = null;
                        }

                        TransportInformation transportInformation;
                        // All segments of one booking share the same apPassengers container.
                        transportInformation = new TransportInformation(codeRef, departingFrom, arrivingInto, airlineName, flightNumber, null,
                                scheduledDepartureDate, scheduledArrivalDate, apPassengers, segmentIndex);

                        transports.add(transportInformation);
                        segmentIndex++;
                    } // End of for (JsonElement flightSegment : flightSegments)

                } // End of if (isBookingConfirmed(airBooking))
            } // End of if (matchesAnyComponent(airBooking, componentItemIds, apPassengers, loggedPassenger))

        } // End of for (JsonElement airBooking : AirBookings)

        bookingInfoWrapper.setAirBooking(transports);
    }

    /**
     * True only when ObsMoreInfo has a CategoryCode equal to THIRST ignoring case; Locale.ROOT
     * keeps the upper-casing independent of the device language.
     */
    private boolean isThirstPackage(JsonElement jsonElement) {
        JsonElement obsMoreInfo = JsonUtils.getElement(jsonElement, "ObsMoreInfo", null);
        if (obsMoreInfo== null || obsMoreInfo.isJsonNull()) return false;

        String categoryCode = JsonUtils.getString(obsMoreInfo, "CategoryCode");
        return categoryCode != null && categoryCode.toUpperCase(Locale.ROOT).equals("THIRST");
    }

    /**
     * Collects onboard services, insurance, pre-bookings, activities and miscellaneous bookings
     * into one included-items list, in that order. All but pre-bookings require the BKD status, a
     * link to a kept sailing and the logged passenger among the participants. Pre-bookings use
     * their own Confirmed flag and PaxID list, and the list is stored even when empty.
     */
    private void parseIncludedItems(BookingInfoWrapper bookingInfoWrapper, JsonElement dts) {
        List<PackageIncluded> iItems = new ArrayList<>();

        //OnBoard
        JsonElement onBoardServiceBookings = JsonUtils.getElement(dts, "OnboardServiceBookings", null);
        if(onBoardServiceBookings != null && !onBoardServiceBookings.isJsonNull()) {

            for (JsonElement jacElement : JsonUtils.getArray(onBoardServiceBookings, "OnboardServiceBooking")) {
                Spanned specInst = JsonUtils.getHtml(jacElement, "SpecInstruction");
                Spanned onboardServiceBooking = JsonUtils.getHtml(jacElement, "OnboardServiceDesc");

                Passengers tPassengers = new Passengers();

                JsonElement passengerIds = JsonUtils.getElement(jacElement, "PassengerIDs", jacElement);
                JsonArray personNumbers = JsonUtils.getArray(passengerIds, "PersonNo");

                for (JsonElement personNumber : personNumbers) {
                    int personNo = JsonUtils.getInt(personNumber, "value");
                    addPassengerById(bookingInfoWrapper.getPassengerInformationList(),
                            personNo, tPassengers);
                } // End of for (JsonElement personNumber : personNumbers)

                // The status is checked before the component match, so every onboard item's status
                // can clear allBooked.
                if(isBookingConfirmed(jacElement)) {
                    if (matchesAnyComponent(jacElement, componentItemIds, tPassengers, loggedPassenger)) {
                        PackageIncluded packageIncluded = new PackageIncluded(onboardServiceBooking, specInst);
                        String code = JsonUtils.getString(jacElement, "OnboardServiceCode");
                        // The listed codes mark an experience. If several kept items carry one,
                        // the last in response order stays in experienceCode and myCruiseInfo; any
                        // other code falls through with no effect.
                        switch (code) {
                            case "EXP1":
                            case "EXP2":
                            case "EXP3":
                            case "EXP3A":
                            case "EXPWEL":
                            case "EXPYC":
                            case "YCMCO":
                            case "EXP2USA":
                            case "EXPYCW":
                                experienceCode = code;
                                myCruiseInfo.setMyExperience(code);
                        } // End of switch (code)

                        iItems.add(packageIncluded);
                        // The item stays in the list and, when its category is THIRST, is also
                        // stored as the food and beverage package; a later THIRST item replaces an
                        // earlier one.
                        if(isThirstPackage(jacElement)){
                            bookingInfoWrapper.setFoodAndBeveragePackage(packageIncluded);
                        } // End of if(isThirstPackage(jacElement))
                    } // End of if (matchesAnyComponent(jacElement, componentItemIds, tPassengers, loggedPassenger))
                } // End of if (isBookingConfirmed(jacElement))
            } // End of for (JsonElement jacElement : ...)
        } // End of if(onBoardServiceBookings != null && !onBoardServiceBookings.isJsonNull())


        // InsuranceBooking
        JsonElement insuranceBookings = JsonUtils.getElement(dts, "InsuranceBookings", null);
        if (insuranceBookings != null && !insuranceBookings.isJsonNull()) {
            for (JsonElement jacInsBookingElement : JsonUtils.getArray(insuranceBookings, "InsuranceBooking")) {

                Passengers iPassengers = new Passengers();

                JsonElement participantIds = JsonUtils.getElement(jacInsBookingElement, "ParticipantIDs", jacInsBookingElement);
                JsonArray personNumbers = JsonUtils.getArray(participantIds, "PersonNo");

                for (JsonElement personNumber : personNumbers) {
                    int personNo = JsonUtils.getInt(personNumber, "value");
                    addPassengerById(bookingInfoWrapper.getPassengerInformationList(),
                            personNo, iPassengers);
                }

                if (isBookingConfirmed(jacInsBookingElement)) {
                    if (matchesAnyComponent(jacInsBookingElement, componentItemIds, iPassengers, loggedPassenger)) {
                        String insDesc = JsonUtils.getString(jacInsBookingElement, "InsTypeDescription");
                        // Insurance items carry only their type description, with an empty second
                        // text.
                        PackageIncluded packageIncluded = new PackageIncluded(insDesc, "");
                        iItems.add(packageIncluded);
                    } // End of if (matchesAnyComponent(jacInsBookingElement, componentItemIds, iPassengers, loggedPassenger))
                } // End of if (isBookingConfirmed(jacInsBookingElement))
            }
        } // if (insuranceBookings != null && !insuranceBookings.isJsonNull())

        // Pre-Bookings
        JsonElement preBookings = JsonUtils.getElement(dts, "PreBookings", null);
        if (preBookings != null && !preBookings.isJsonNull()) {

            for (JsonElement jacElement : JsonUtils.getArray(preBookings, "PreBooking")) {
                // Confirmed must be the integer 1, with 0 taken when it is absent. No status code
                // is read, so pre-bookings never affect allBooked.
                boolean confirmed = JsonUtils.getIntOrDefault(jacElement, "Confirmed", 0) == 1;

                if (confirmed) {
                    for (JsonElement jacExpandedDescElement : JsonUtils.getArray(jacElement, "ItemInfo")) {
                        String description = JsonUtils.getString(jacExpandedDescElement, "ItemDesc");
                        String passengerId = JsonUtils.getString(jacExpandedDescElement, "PaxID");
                        // PaxID holds pipe-separated passenger ids. Each ItemInfo line is added on
                        // its own when the logged passenger is listed, with no component id check.
                        if (containsPassengerId(passengerId, loggedPassenger)) {
                            PackageIncluded packageIncluded = new PackageIncluded(description, "");
                            iItems.add(packageIncluded);
                        } // End of if (containsPassengerId(passengerId, loggedPassenger))
                    } // End of for (JsonElement jacExpandedDescElement : ...)
                } // End of if (confirmed)

            } // End of for (JsonElement jacElement : ...)
        } // End of if (preBookings != null && !preBookings.isJsonNull())

        // Activities
        JsonElement activityBookings = JsonUtils.getElement(dts, "ActivityBookings", null);
        if (activityBookings != null && !activityBookings.isJsonNull()) {

            for (JsonElement jacElement : JsonUtils.getArray(activityBookings, "ActivityBooking")) {

                String description = "";
                Spanned descriptionL1 = JsonUtils.getHtml(jacElement, "ActivityDescription");

                Passengers aPassengers = new Passengers();

                JsonElement participantIds = JsonUtils.getElement(jacElement, "ParticipantIDs", jacElement);
                JsonArray personNumbers = JsonUtils.getArray(participantIds, "PersonNo");

                for (JsonElement personNumber : personNumbers) {
                    int personNo = JsonUtils.getInt(personNumber, "value");
                    addPassengerById(bookingInfoWrapper.getPassengerInformationList(), personNo, aPassengers);
                } // End of for (JsonElement personNumber : personNumbers)

                if (isBookingConfirmed(jacElement)) {
                    if (matchesAnyComponent(jacElement, componentItemIds, aPassengers, loggedPassenger)) {
                        // Activities carry their HTML description and an empty second text.
                        PackageIncluded packageIncluded = new PackageIncluded(descriptionL1, description);
                        iItems.add(packageIncluded);
                    } // End of if (matchesAnyComponent(jacElement, componentItemIds, aPassengers, loggedPassenger))
                } // End of if (isBookingConfirmed(jacElement))
            }
        } // End of if (activityBookings != null && !activityBookings.isJsonNull())

        // Miscellaneous Bookings
        JsonElement miscellaneousBookings = JsonUtils.getElement(dts, "MiscellaneousBookings", null);
        if (miscellaneousBookings != null && !miscellaneousBookings.isJsonNull()) {

            for (JsonElement jacElement : JsonUtils.getArray(miscellaneousBookings, "MiscellaneousBooking")) {

                String description = "";
                Spanned descriptionL1 = JsonUtils.getHtml(jacElement, "MiscItemDescription");

                Passengers mPassengers = new Passengers();

                JsonElement participantIds = JsonUtils.getElement(jacElement, "ParticipantIDs", jacElement);
                JsonArray personNumbers = JsonUtils.getArray(participantIds, "PersonNo");

                for (JsonElement personNumber : personNumbers) {
                    int personNo = JsonUtils.getInt(personNumber, "value");
                    addPassengerById(bookingInfoWrapper.getPassengerInformationList(), personNo, mPassengers);
                } // End of for (JsonElement personNumber : personNumbers)

                if (isBookingConfirmed(jacElement)) {

                    if (matchesAnyComponent(jacElement, componentItemIds, mPassengers, loggedPassenger)) {
                        // Miscellaneous items are built like activities, from their HTML
                        // description and an empty second text.
                        PackageIncluded packageIncluded = new PackageIncluded(descriptionL1, description);
                        iItems.add(packageIncluded);
                    } // End of if (matchesAnyComponent(jacElement, componentItemIds, mPassengers, loggedPassenger))

                } // End of if (isBookingConfirmed(jacElement))
            }
        } // End of if (!miscellaneousBookings.isJsonNull())


        bookingInfoWrapper.setIncludedItems(iItems);
    }

    /**
     * Turns confirmed transfers linked to a kept sailing and the logged passenger into
     * TransportInformation entries coded O1 or O2 from their arrival date. The arrival date serves
     * as both departure and arrival time, and an empty list is stored when TransferBookings is
     * absent.
     */
    private void parseTransfers(BookingInfoWrapper bookingInfoWrapper, JsonElement dts) {
        List<TransportInformation> transports = new ArrayList<>();

        JsonElement transportBookings = JsonUtils.getElement(dts, "TransferBookings", null);
        if (transportBookings != null && !transportBookings.isJsonNull()) {
            JsonArray transferBookings = JsonUtils.getArray(transportBookings, "TransferBooking");
            for (JsonElement transferBooking : transferBookings) {
                String description = JsonUtils.getString(transferBooking, "TransferDescription");
                // ArrivalInfo falls back to the transfer element itself, so its fields are also
                // found directly on the booking.
                JsonElement arrivalInfo = JsonUtils.getElement(transferBooking, "ArrivalInfo", transferBooking);

                String departureLocation = JsonUtils.getString(arrivalInfo, "ArriveFromLocationName");
                String dateString = JsonUtils.getString(arrivalInfo, "ArriveDate");
                Date arrivalDate = DateUtils.parseDate(dateString, dateFormat);

                String arrivalLocation = JsonUtils.getString(arrivalInfo, "ArriveToLocationName");

                Passengers tPassengers = new Passengers();

                JsonElement participantIds = JsonUtils.getElement(transferBooking, "ParticipantIDs", transferBooking);
                JsonArray personNumbers = JsonUtils.getArray(participantIds, "PersonNo");

                for (JsonElement personNumber : personNumbers) {
                    int personNo = JsonUtils.getInt(personNumber, "value");
                    addPassengerById(bookingInfoWrapper.getPassengerInformationList(), personNo, tPassengers);
                } // End of for (JsonElement personNumber : personNumbers)

                Date embarkation = bookingInfoWrapper.getCruise().getEmbarkationInfo().getArrivalDate();

                String codeRef = null;
                // Same date test as for flights but on the arrival date: a non-negative difference
                // from embarkation gives O1, then a non-negative difference to the disembarkation
                // arrival date gives O2, and otherwise there is no code.
                if (DateUtils.getDifference(embarkation, arrivalDate) >= 0) {
                    codeRef = "O1";
                } else if (DateUtils.getDifference(arrivalDate,
                        bookingInfoWrapper.getCruise().getDisimbarkationInfo().getArrivalDate()) >= 0) {
                    codeRef = "O2";
                }

                // The status is read for every transfer, even one later dropped for having no
                // code, so each can clear allBooked.
                if(isBookingConfirmed(transferBooking)){
                    if (matchesAnyComponent(transferBooking, componentItemIds, tPassengers, loggedPassenger)) {
                        if (codeRef != null) {
                            TransportInformation transportInformation = new TransportInformation(codeRef, departureLocation, arrivalLocation, description, arrivalDate,
                                    arrivalDate, tPassengers);
                            transports.add(transportInformation);
                        }
                        // transfers neither before embarkation nor after valdatro are skipped.
                    } // End of if (matchesAnyComponent(transferBooking, componentItemIds, tPassengers, loggedPassenger))
                } // End of if(isBookingConfirmed(transferBooking))
            } // End of for (JsonElement transferBooking : transferBookings)
        } // End of if (!transportBookings.isJsonNull())

        bookingInfoWrapper.setTransferList(transports);
    }

}
