/*
 * Reads a dining-availability response into a WebCheckInDiningAvailability. The request id,
 * available dining, default reservation time and reservation codes are collected first. If the
 * root holds an "AdvisoryInfo", all of that is dropped and a result with null fields and an empty
 * code list is returned; it is marked successful only for an advisory message of type "S".
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.WebCheckInDiningAvailability;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class WCIDiningAvailabilityDeserializer extends JsonDeserializerWithArguments {

    @Override
    public Object deserialize(JsonElement json, Object[] params) {
        return parseDiningAvailability(json, params);
    }


    public WebCheckInDiningAvailability parseDiningAvailability(JsonElement jsonObject, Object[] params) {
        // Fields are read from the "DtsDiningAvailabilityResponse" wrapper when present, otherwise
        // from the root itself.
        JsonElement dtsDiningAvailResponseJson = JsonUtils.getElement(jsonObject, "DtsDiningAvailabilityResponse", jsonObject);

        List<String> diningCoded = new ArrayList<>();
        String requestId = JsonUtils.getString(dtsDiningAvailResponseJson, "RequestID");
        String availableDining = JsonUtils.getString(dtsDiningAvailResponseJson, "AvailableDining");

        String time = null;
        // The default reservation is optional. Without it, the time stays null and the code list
        // stays empty.
        JsonElement defaultReservationJson = JsonUtils.getElement(dtsDiningAvailResponseJson, "DefaultReservation", null);
        if (defaultReservationJson != null) {
            JsonElement reservationIDs = JsonUtils.getElement(defaultReservationJson, "ReservationIDs", null);
            if (reservationIDs != null) {
                // Each element of the "ReservationID" array is taken as a plain string, for
                // example ["A1","B2"] gives codes A1 and B2 in that order.
                JsonArray reservationIDJsonArray = JsonUtils.getArray(reservationIDs, "ReservationID");
                for (int i = 0; i < reservationIDJsonArray.size(); i++) {
                    JsonElement item = reservationIDJsonArray.get(i);
                    String diningCode = item.getAsString();
                    diningCoded.add(diningCode);
                }
            }
            // Time is read even when "ReservationIDs" is absent, as long as "DefaultReservation"
            // exists.
            time = JsonUtils.getString(defaultReservationJson, "Time");
        }

        // "AdvisoryInfo" and "AdvisoryMessage" are looked up on the root element, not on the
        // unwrapped availability element.
        JsonElement advisoryInfoJson = JsonUtils.getElement(jsonObject, "AdvisoryInfo", null);
        if (advisoryInfoJson != null) {
            /* an advisory info replaces the availability data; it can be a warning or an error */
            JsonElement advisoryInfoJsonMessage = JsonUtils.getElement(jsonObject, "AdvisoryMessage", null);
            if (advisoryInfoJsonMessage != null) {
                String messageType = JsonUtils.getString(advisoryInfoJsonMessage, "MessageType");
                if (messageType.equals("S")) {
                    /* a message of type "S" still counts as success */
                    return new WebCheckInDiningAvailability(null, null, null, true, new ArrayList<String>());
                }
            }
            // Any advisory other than an "S" message, including one with no "AdvisoryMessage",
            // returns a failed result.
            return new WebCheckInDiningAvailability(null, null, null, false, new ArrayList<String>());
        }

        // Only reached with no advisory; the result is marked successful and carries the collected
        // data.
        return new WebCheckInDiningAvailability(requestId, availableDining, time, true, diningCoded);
    }
}
