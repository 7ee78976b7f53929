/*
 * Parses travel mates from one of two response shapes. When "data" is present, each entry becomes
 * a PassengerWrapper, built either from the entry itself or from its nested "passenger" object; in
 * the nested case the credit card flags are also read. Otherwise the "passengers" array is read,
 * and each entry becomes a Passenger that takes the logged account's cabin and a copy of its
 * booking, with names capitalized. The two shapes use different date formats.
 */
package com.accenture.msc.connectivity.parse;

import org.apache.commons.text.WordUtils;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.personalinfo.Booking;
import com.accenture.msc.model.security.LoggedAccount;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TravelMatesDeserializer extends JsonDeserializerWithArguments<TravelMates> {

    @Override
    public TravelMates deserialize(JsonElement json, Object[] arguments) {
        TravelMates mates = new TravelMates();

        JsonElement matesArray = JsonUtils.getElement(json, "data", null);
        if (matesArray != null) {
            final SimpleDateFormat sdf = DateUtils.getDateTimeFormatUtc();

            // The array is fetched from json again by key; matesArray only picks the branch.
            for (JsonElement mateJson : JsonUtils.getArray(json, "data")) {
                PassengerWrapper mate;
                JsonElement passengerJson = JsonUtils.getElement(mateJson, "passenger", null);
                if (passengerJson == null) {
                    mate = PassengerWrapper.parsePassengerTravelMate(mateJson, sdf);
                } else {
                    mate = PassengerWrapper.parsePassengerTravelMate(passengerJson, sdf);
                    // Missing flags default to not routed, no card registered and able to
                    // register.
                    boolean isRouted = JsonUtils.getBooleanOrDefault(mateJson, "routed", false);
                    boolean isHasCreditCard = JsonUtils.getBooleanOrDefault(mateJson, "creditCardRegistered", false);
                    boolean isAvailableCard = JsonUtils.getBooleanOrDefault(mateJson, "canRegister", true);

                    // A mate counts as having a card unless all three conditions favour
                    // registering one. routed=false, creditCardRegistered=false, canRegister=true
                    // gives false; routed=true, creditCardRegistered=true or canRegister=false
                    // each give true.
                    boolean isValidReservation = !isRouted && !isHasCreditCard && isAvailableCard;
                    mate.setThereIsCreditCard(!isValidReservation);
                    mate.setCreditCardRouted(isRouted);
                }

                mates.add(mate);
            }

        } else {
            final SimpleDateFormat sdf = DateUtils.getIsoDateFormat();
            // This shape requires arguments[1] to be a LoggedAccount; every mate's cabin and
            // booking come from it.
            final LoggedAccount identity = (LoggedAccount) arguments[1];

            for (JsonElement mateJson : JsonUtils.getArray(json, "passengers")) {

                final String firstName = JsonUtils.getStringIfPrimitive(mateJson, "firstname");
                final String lastName = JsonUtils.getStringIfPrimitive(mateJson, "lastname");
                final String cabin = identity.identity.getCabinNumber();
                Date birthDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(mateJson, "birthdate"), sdf);
                String picture = JsonUtils.getStringIfPrimitive(mateJson, "pictureURL");
                String passengerId = JsonUtils.getStringIfPrimitive(mateJson, "paxId");

                // Each mate gets its own Booking built through the copy constructor from the
                // account's booking.
                Booking cabinBookingCopia = new Booking(identity.getBooking());

                mates.add(new Passenger(passengerId,
                        cabinBookingCopia,
                        WordUtils.capitalizeFully(firstName, ' ', '\''),
                        WordUtils.capitalizeFully(lastName, ' ', '\''),
                        birthDate,
                        cabin,
                        picture,
                        null,
                        false));

            }
        }


        return mates;
    }


}
