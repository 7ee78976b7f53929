/*
 * Parses the reply to a booking extension. It builds one ExtendReservation per element of
 * "data.items", pairing each reservation id with its extended flag, and also stores the shared
 * reservation duration in seconds.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.foodAndBeverage.ExtendBookingResponse;
import com.google.gson.JsonElement;

public class RestaurantBookingResponseDeserializer extends
    JsonDeserializerWithArguments<ExtendBookingResponse>
{
    @Override
    public ExtendBookingResponse deserialize(JsonElement je, Object[] args) {
        ExtendBookingResponse response = new ExtendBookingResponse();

        JsonElement elem = JsonUtils.getElement(je, "data", je);

        for (JsonElement jsonElem : JsonUtils.getArray(elem, "items")) {
            boolean extended = JsonUtils.getBoolean(jsonElem, "extended");
            String reservationId = JsonUtils.getStringIfPrimitive(jsonElem, "reservationId");
            // Items keep the array order; duplicate reservation ids are added as separate entries.
            ExtendBookingResponse.ExtendReservation extendReservation = new ExtendBookingResponse.ExtendReservation(reservationId, extended);
            response.add(extendReservation);
        }

        // A reply without reservationDurationSec stores -1 instead of a duration.
        response.setReservationDurationSec(JsonUtils.getIntOrDefault(elem, "reservationDurationSec",
                -1));

        return response;
    }
}
