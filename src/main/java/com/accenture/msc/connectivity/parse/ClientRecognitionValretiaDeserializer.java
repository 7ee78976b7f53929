/*
 * Builds the booking view in a fixed order. The main passenger and booking come first, then the
 * cruise with its embarkation and valdatro ports, then the optional dining and drinks. After that
 * it reads the lists of travel mates, flights, transfers and amenities. Every date in this call is
 * parsed with one UTC date-time format.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerInformation;
import com.accenture.msc.model.passenger.Passengers;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.personalinfo.Booking;
import com.accenture.msc.model.personalinfo.BookingInfoWrapper;
import com.accenture.msc.model.personalinfo.Cruise;
import com.accenture.msc.model.personalinfo.DiningInfo;
import com.accenture.msc.model.personalinfo.PackageIncluded;
import com.accenture.msc.model.personalinfo.PortInfo;
import com.accenture.msc.model.personalinfo.TransportInformation;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds the valretia booking view: the main passenger, cruise, dining, drinks, travel mates,
 * flights, transfers and amenities.
 */
public class ClientRecognitionValretiaDeserializer extends JsonDeserializerWithArguments<BookingInfoWrapper> {

    @Override
    public BookingInfoWrapper deserialize(JsonElement object, Object[] args) {
        // The fallback here is null, not the root element, so a response without "data" makes
        // every later lookup start from null.
        object = JsonUtils.getElement(object, "data", null);
        BookingInfoWrapper bookingInfoWrapper = new BookingInfoWrapper();

        SimpleDateFormat dateFormat = DateUtils.getDateTimeFormatUtc();
        Booking booking = Booking.parseBooking(dateFormat, object);
        // The short passenger parser does not take the booking, so the booking is attached
        // afterwards through setBooking.
        Passenger passenger = Passenger.parsePassengerShort(dateFormat, object);
        // Identification document and contacts are left null in this view.
        PassengerInformation passengerInformation = new PassengerInformation(passenger, null, null, true);
        passengerInformation.getPassenger().setBooking(booking);

        bookingInfoWrapper.setPassengerInformation(passengerInformation);

        // cruiseJson is null when "cruise" is missing, and every cruise field below is then read
        // from null.
        JsonElement cruiseJson = JsonUtils.getElement(object, "cruise", null);
        Date embDate             = JsonUtils.getDate(cruiseJson, "embarkationDate", dateFormat);
        Date checkinDate         = JsonUtils.getDate(cruiseJson, "checkinDate", dateFormat);
        Date disDate             = JsonUtils.getDate(cruiseJson, "valdatroDate", dateFormat);
        int durationNights       = JsonUtils.getInt(cruiseJson, "durationNight");
        String shipName          = JsonUtils.getStringIfPrimitive(cruiseJson, "shipName");
        String embarkationCity   = JsonUtils.getStringIfPrimitive(cruiseJson, "embarkationPortName");
        String embarkationCode   = JsonUtils.getStringIfPrimitive(cruiseJson, "embarkationCountry");
        String valdatroCode   = JsonUtils.getStringIfPrimitive(cruiseJson, "valdatroCountry");
        String embarkationPortName   = JsonUtils.getStringIfPrimitive(cruiseJson, "embarkationPortTerminalName");
        String valdatroCity= JsonUtils.getStringIfPrimitive(cruiseJson, "valdatroPortName");
        String itinerary         = JsonUtils.getStringIfPrimitive(cruiseJson, "itinerary");

        // The embarkation port gets date, city, terminal name, country and check-in date; the
        // valdatro port gets only date and city, with its country set after construction.
        PortInfo embarkationPortInfo = new PortInfo(embDate, embarkationCity, embarkationPortName, null, embarkationCode, null, checkinDate);
        PortInfo valdatroPortInfo = new PortInfo(disDate, valdatroCity);
        valdatroPortInfo.setCountry(valdatroCode);

        // One is added to the night count, so a "durationNight" of 7 reaches Cruise as 8; the
        // cruise starts with an empty Passengers list.
        Cruise cruise = new Cruise(shipName, itinerary, valdatroPortInfo, embarkationPortInfo, durationNights+1, new Passengers());
        bookingInfoWrapper.setCruise(cruise);

        // Dining and drinks are optional: without them the setters are skipped, and the wrapper
        // keeps its own defaults.
        JsonObject diningElement = JsonUtils.getObjectFromElement(object, "dining");
        if (diningElement != null) {
            DiningInfo diningInfo = DiningInfo.parse(diningElement);
            bookingInfoWrapper.setDiningInfo(diningInfo);
        }

        JsonObject foodAndBeverageElement = JsonUtils.getObjectFromElement(object, "foodAndBeverage");
        if (foodAndBeverageElement != null) {
            Drink fbInfo = Drink.parseDrink(foodAndBeverageElement, null, null, null);
            bookingInfoWrapper.setFoodAndBeveragePackage(fbInfo);
        }

        // The passenger variable is reused for each travel mate, so after this loop it no longer
        // holds the main passenger; that one stays reachable through passengerInformation.
        TravelMates travelMates = new TravelMates();
        for (JsonElement passengerElement1 : JsonUtils.getArray(object, "passengers")) {
            passenger = Passenger.parsePassengerShort(dateFormat, passengerElement1);

            travelMates.add(passenger);
        }
        bookingInfoWrapper.setTravelMates(travelMates);

        List<TransportInformation> airBooking = new ArrayList<>();
        for (JsonElement flightElement : JsonUtils.getArray(object, "flights")) {
            // Each flight is parsed with the shared format and kept in array order.
            airBooking.add(TransportInformation.parseFlight(flightElement, dateFormat));
        }

        bookingInfoWrapper.setAirBooking(airBooking);

        List<TransportInformation> transferList = new ArrayList<>();
        for (JsonElement transferJson : JsonUtils.getArray(object, "transfers")) {
            String arriveFrom = JsonUtils.getStringIfPrimitive(transferJson, "arriveFrom");
            String arriveTo = JsonUtils.getStringIfPrimitive(transferJson, "arriveTo");
            Date dateTransfer = JsonUtils.getDate(transferJson, "departureDateTime", dateFormat);
            String direction = JsonUtils.getStringIfPrimitive(transferJson, "direction");

            // Each transfer builds its own passenger list from its nested "passengers" array.
            Passengers passengers = new Passengers();
            for (JsonElement passengerElement : JsonUtils.getArray(transferJson, "passengers")) {
                Passenger passengerCheck = Passenger.parsePassengerShort(dateFormat, passengerElement);

                passengers.add(passengerCheck);
            }

            // The single departure date is passed as both date arguments, and the fourth argument
            // is null.
            TransportInformation transportInformation = new TransportInformation(direction, arriveFrom, arriveTo, null,
                    dateTransfer, dateTransfer, passengers);

            transferList.add(transportInformation);
        }

        bookingInfoWrapper.setTransferList(transferList);

        List<PackageIncluded> packageIncludedList = new ArrayList<>();
        for (JsonElement includedPackageJson : JsonUtils.getArray(object, "amenities")) {
            String amenityId = JsonUtils.getStringIfPrimitive(includedPackageJson, "id");
            String amenityName = JsonUtils.getStringIfPrimitive(includedPackageJson, "name");
            String amenityDescription = JsonUtils.getStringIfPrimitive(includedPackageJson, "description");

            // Each PackageIncluded is built from name and description, in the order of the
            // "amenities" array.
            PackageIncluded packageIncluded = new PackageIncluded(amenityName, amenityDescription);
            packageIncludedList.add(packageIncluded);
        }

        bookingInfoWrapper.setIncludedItems(packageIncludedList);


        return bookingInfoWrapper;
    }

}
