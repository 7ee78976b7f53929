/*
 * Turns a booking-number login response into a LoginByBookingNumber. The lead passenger's fields
 * are read from the top level into one Passenger. The "errors" array is then walked: an error with
 * code "403" also parses the "passengers" list and returns it alongside, while any other code
 * hands the whole JSON to the ApiDeserializer that wraps this instance. When no "403" error is
 * met, the result carries a null passenger list.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.login.LoginResponse.LoginByBookingNumber;
import com.accenture.msc.model.passenger.Passenger;
import app.navigation.DateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoginByBookingNumberDeserializer extends JsonDeserializerWithArguments {

    /**
     * Built once in the constructor around this deserializer; only the non-"403" error branch uses
     * it, and the value it returns is discarded.
     */
    private final ApiDeserializer<LoginByBookingNumber> loginByBookingNumberApi;

    public LoginByBookingNumberDeserializer() {
        loginByBookingNumberApi = new ApiDeserializer<>(this);
    }

    /**
     * Only the "403" branch calls this. Each element of the "passengers" array becomes a
     * non-public Passenger with a parsed birth date and title-cased names. The list keeps the
     * array's order and is empty when the array has no elements.
     */
    private List<Passenger> parsePassengers(JsonElement jsonObject) {
        List<Passenger> passengers = new ArrayList<>();
        // One date format instance is fetched before the loop and reused for every passenger's
        // "birthdate".
        SimpleDateFormat sdf = DateUtils.getResponseDateFormat();
        JsonArray passengersArray = JsonUtils.getArray(jsonObject, "passengers");
        for (JsonElement passenger : passengersArray) {
            String paxId = JsonUtils.getString(passenger, "paxId");
            String firstName = JsonUtils.getString(passenger, "firstname");
            String lastName = JsonUtils.getString(passenger, "lastname");
            String birthDateRaw = JsonUtils.getString(passenger, "birthdate");
            Date birthDate = DateUtils.parseDate(birthDateRaw, sdf);
            String imageUrl = JsonUtils.getString(passenger, "pictureURL");

            // The numeric id stays null unless paxId parses as a long, for example "00123" gives
            // 123L and "A12" gives null, while the raw paxId string is still passed as the second
            // argument.
            Long id = null;
            try {
                id = Long.valueOf(paxId);
            } catch (NumberFormatException e) {
                // a missing or non-numeric pax id leaves the id empty
            }
            // capitalizeFully lowercases each name and then capitalizes after a space or an
            // apostrophe, so "o'BRIEN" becomes "O'Brien", but a hyphen is not a delimiter, so
            // "ANNE-MARIE" becomes "Anne-marie".
            Passenger toAdd = new Passenger(id, paxId, null,
                    org.apache.commons.text.WordUtils.capitalizeFully(firstName, ' ', '\''), org.apache.commons.text.WordUtils.capitalizeFully(lastName, ' ', '\''),
                    birthDate, null, null,
                    null, null, imageUrl, null, false).setPublic(false);
            passengers.add(toAdd);
        }
        return passengers;
    }

    @Override
    public Object deserialize(JsonElement json, Object[] params) {
        return parseLoginByBookingNumber(json, params);
    }

    /**
     * Builds the lead passenger first, so both return paths carry the same Passenger, cruise id,
     * experience code and dining code.
     */
    public LoginByBookingNumber parseLoginByBookingNumber(JsonElement jsonObject, Object[] params) {

        String firstName = JsonUtils.getString(jsonObject, "firstname");
        String lastName = JsonUtils.getString(jsonObject, "lastname");
        String pnrId = JsonUtils.getString(jsonObject, "PaxID");
        String imageUrl = JsonUtils.getString(jsonObject, "pictureURL");
        String cruiseId = JsonUtils.getString(jsonObject, "cruiseID");
        String cabin = JsonUtils.getString(jsonObject, "Cabin");
        String category = JsonUtils.getString(jsonObject, "Club");
        String experienceCode = JsonUtils.getString(jsonObject, "ExperienceCode");
        String diningCode = JsonUtils.getString(jsonObject, "DiningCode");
        String token = JsonUtils.getString(jsonObject, "token");
        String office = JsonUtils.getString(jsonObject, "Office");
        String cardNumber = JsonUtils.getString(jsonObject, "NumberCardClub");
        // ShipCode falls back to "MR" when the response omits it, and ItineraryCode falls back to
        // null.
        String shipCode = JsonUtils.getStringOrDefault(jsonObject, "ShipCode", "MR");
        String itineraryCode = JsonUtils.getStringOrDefault(jsonObject, "ItineraryCode", (String) null);

        // The id comes from "PaxID" with a capital P. A missing value gives 0L, and a non-numeric
        // one throws NumberFormatException out of this method, because, unlike parsePassengers,
        // this call is not wrapped in a try. Token, cabin, club and card number go onto this
        // passenger, and its birth date is null.
        Passenger passenger = new Passenger(pnrId != null ? Long.parseLong(pnrId) : 0L, pnrId, null,
                org.apache.commons.text.WordUtils.capitalizeFully(firstName, ' ', '\''), org.apache.commons.text.WordUtils.capitalizeFully(lastName, ' ', '\''),
                null, cabin, category,
                cardNumber, null, imageUrl, token, false).setPublic(false);
        passenger.setOffice(office);
        passenger.setShipCode(shipCode);
        passenger.setItineraryCode(itineraryCode);

        JsonArray errors = JsonUtils.getArray(jsonObject, "errors");
        // The first "403" error returns at once, and any errors before it each go to the api
        // deserializer. For example, [{"code":"500"},{"code":"403"}] calls it once and then
        // returns with the passenger list.
        for (JsonElement error : errors) {
            String code = JsonUtils.getString(error, "code");
            if (code.equals("403")) {
                List<Passenger> passengers = parsePassengers(jsonObject);
                return new LoginByBookingNumber(passenger, cruiseId, experienceCode, diningCode, passengers);
            } else {
                loginByBookingNumberApi.deserialize(jsonObject, params);
            }
        }
        // Reached when "errors" has no elements or none of them has code "403"; the passenger list
        // is then null.
        return new LoginByBookingNumber(passenger, cruiseId, experienceCode, diningCode, null);
    }
}
