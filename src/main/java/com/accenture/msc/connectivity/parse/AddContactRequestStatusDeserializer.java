/*
 * Builds an AddContactRequestStatus from the "data" element, or the whole document. Each entry of
 * the "requests" array becomes an FFLPassenger. When data itself carries a "friendshipStatus"
 * string, data is parsed as one more passenger, added after those entries.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.IxraLor.AddContactRequestStatus;
import com.accenture.msc.model.passenger.FFLPassenger;
import com.google.gson.JsonElement;

public class AddContactRequestStatusDeserializer extends JsonDeserializerWithArguments<AddContactRequestStatus> {

    @Override
    public AddContactRequestStatus deserialize(JsonElement json, Object[] arguments) {
        // The raw response is written to the log at warn level before parsing.
        Logger2.warnWithTag("RequestStatus", "Response -> " + json.toString());

        final AddContactRequestStatus response = new AddContactRequestStatus();
        final JsonElement dataElement = JsonUtils.getElement(json, "data", json);

        //Searching contents
        final Iterable<JsonElement> requestsArray = JsonUtils.getArray(dataElement, "requests");
        for (final JsonElement requestElement : requestsArray) {

            final FFLPassenger fflPassenger = FFLPassenger.parseFFLPassenger(requestElement);
            response.add(fflPassenger);
        }

        //Searching statuses
        final String friendshipStatus = JsonUtils.getStringOrDefault(dataElement, "friendshipStatus", null);
        // Without a status, the result holds only the array entries, possibly none.
        if (friendshipStatus != null) {

            final FFLPassenger fflPassenger = FFLPassenger.parseFFLPassenger(dataElement);
            response.add(fflPassenger);
        }

        return response;
    }
}
