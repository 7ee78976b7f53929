/*
 * Reads a passenger search response into an OtalioResponse, adding one OtalioPassenger for each
 * entry of the content array under responsePayload, in array order.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.OtalioPassenger;
import com.accenture.msc.model.checkin.OtalioResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class WCISearchPassengerResponseDeserializer extends JsonDeserializerWithArguments<OtalioResponse> {

    @Override
    public OtalioResponse deserialize(JsonElement json, Object[] objects) {

        // The whole json is the third argument, so a payload without the responsePayload wrapper
        // is read the same way.
        JsonElement result = JsonUtils.getElement(json, "responsePayload", json);

        OtalioResponse otalioResponse = new OtalioResponse();

        // When there is no payload the response is returned with no passengers added.
        if(result != null) {

            JsonArray iterable = JsonUtils.getArray(result, "content");
            for (JsonElement arrayElement : iterable) {

                // Each of the four ids defaults to null when absent, so an entry with missing
                // fields still produces a passenger.
                String profileId = JsonUtils.getStringOrDefault(arrayElement, "profileId", null);
                String externalId = JsonUtils.getStringOrDefault(arrayElement, "externalId", null);
                String reservationid = JsonUtils.getStringOrDefault(arrayElement, "reservationId", null);
                String shipid = JsonUtils.getStringOrDefault(arrayElement, "shipId", null);

                otalioResponse.addPassenger(new OtalioPassenger(profileId, externalId, reservationid, shipid));
            }
        }
        return otalioResponse;

    }
}
