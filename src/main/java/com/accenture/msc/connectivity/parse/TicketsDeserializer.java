/*
 * Builds one Ticket per entry of "passengers", combining booking-level fields read once from the
 * response with each passenger's check-in data. The content may or may not be wrapped in "data".
 * Each passenger goes through PassengerMobileCheckIn.parsePassengerMobileCheckIn. The resulting
 * passenger, identity document and check-in details fill the Ticket constructor alongside the
 * shared port, ship, dates and flags.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.IdentificationDocument;
import com.accenture.msc.model.checkin.Ticket;
import com.accenture.msc.model.checkin.Tickets;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TicketsDeserializer extends JsonDeserializerWithArguments<Tickets> {

    @Override
    public Tickets deserialize(JsonElement json, Object[] arguments) {
        Tickets list = new Tickets();

        JsonElement data = JsonUtils.getElement(json, "data", json);
        final SimpleDateFormat sdf = DateUtils.getDateTimeFormatUtc();
        // The boarding time slot bounds are parsed with the time-only format; embarkation and
        // "valdatroDate" use the UTC date-time format.
        final SimpleDateFormat sdf2 = DateUtils.getTimeFormat();

        // These values are the same for every passenger, so they are read once before the loop and
        // reused for each ticket.
        final String portName = JsonUtils.getStringIfPrimitive(data, "portName");
        final String shipName = JsonUtils.getStringIfPrimitive(data, "shipName");
        final Date boardingTimeSlotStart = JsonUtils.getDate(data, "boardingTimeSlotStart", sdf2);
        final Date boardingTimeSlotEnd = JsonUtils.getDate(data, "boardingTimeSlotEnd", sdf2);
        final boolean isQrCode = JsonUtils.getBoolean(data, "showQrCode");
        final boolean isWalletEnabled = JsonUtils.getBoolean(data, "showWallet");
        final Date embarkDate = JsonUtils.getDate(data, "embarkationDatetime", sdf);
        final Date disembarkDate = JsonUtils.getDate(data, "valdatroDate", sdf);

        for (JsonElement passengerElement : JsonUtils.getArray(data, "passengers")) {

            PassengerMobileCheckIn passengerCheckIn = PassengerMobileCheckIn.parsePassengerMobileCheckIn(passengerElement, sdf);
            Passenger passenger = passengerCheckIn.getPassenger();

            IdentificationDocument document = passengerCheckIn.getDocument();
            // A passenger without a document gets a fresh IdentificationDocument, so the document
            // getters below can be called without null checks.
            if (document == null)
                document = new IdentificationDocument();

            // The argument order must match the Ticket constructor exactly. Many neighbouring
            // arguments share a type (String or Date), so a swap would still compile and silently
            // mix up fields.
            Ticket ticket = new Ticket(passenger.getFirstName(),
                    passenger.getLastName(),
                    passengerCheckIn.getPlaceOfIssue(),
                    portName,
                    shipName,
                    document.getDocumentNumber(),
                    passenger.getCabinNumber(),
                    passengerCheckIn.getNationality(),
                    document.getGender(),
                    passenger.getPassengerId(),
                    embarkDate,
                    document.getDocumentDateOfIssue(),
                    document.getDocumentExpiringDate(),
                    passenger.getBirthDate(),
                    document.getPlaceOfBirth(),
                    document.isIDCard(),
                    passenger.getBooking().getExperience(),
                    passenger.getBookingNumber(),
                    passengerCheckIn.getMembership(),
                    disembarkDate,
                    passenger.getPicture(),
                    boardingTimeSlotStart,
                    boardingTimeSlotEnd,
                    isQrCode,
                    isWalletEnabled);
            list.add(ticket);
        }

        return list;
    }


}
