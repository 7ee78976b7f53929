/*
 * Builds an FFLContacts list from the "users" array of a response, wrapping each parsed
 * FFLPassenger in an FFLContact, in array order.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.passenger.FFLContact;
import com.accenture.msc.model.passenger.FFLContacts;
import com.accenture.msc.model.passenger.FFLPassenger;
import com.google.gson.JsonElement;

public class FFLWatchListDeserializer extends JsonDeserializerWithArguments<FFLContacts> {

    @Override
    public FFLContacts deserialize(JsonElement json, Object[] args) {
        FFLContacts fflWatchList = new FFLContacts();
        JsonElement data = JsonUtils.getElement(json, "data", json);
        JsonElement users = JsonUtils.getElement(data, "users", null);
        // A missing or primitive "users" value, such as a string or number, gives an empty list
        // instead of reaching getArray.
        if (users != null && !users.isJsonPrimitive()) {
            for (JsonElement item : JsonUtils.getArray(data, "users")) {
                FFLContact fflContact = new FFLContact(FFLPassenger.parseFFLPassenger(item));
                fflWatchList.add(fflContact);
            }
        }
        return fflWatchList;
    }
}
