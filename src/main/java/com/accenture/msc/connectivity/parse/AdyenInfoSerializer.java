/*
 * Builds a flat JSON object from the payment info: fixed boolean flags and a constant folio
 * number, the owner reservation id sent as both reservationId and routedReservationId, an optional
 * users array and the owner ship id.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonSerializerWithArguments;
import com.accenture.msc.model.creditCard.AdyenInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.util.ListUtils;

public class AdyenInfoSerializer extends JsonSerializerWithArguments<AdyenInfo> {
    @Override
    protected JsonElement serialize(AdyenInfo object, Object[] arguments) {
        final JsonObject data = new JsonObject();
        data.addProperty("allCharges", true);
        data.addProperty("enabled", true);
        data.addProperty("includeCurrentPayment", false);
        data.addProperty("includeCurrentPosting", false);
        data.addProperty("payngFor", true);
        data.addProperty("paidBy", false);
        data.addProperty("reservationId", object.getOwnerReservationId());
        data.addProperty("routedReservationId", object.getOwnerReservationId());
        data.addProperty("folioNo", "FOLIO_1");
        // The "users" key is left out entirely, rather than sent as an empty array, when ListUtils
        // reports the list empty.
        if (!ListUtils.isEmpty(object.getUsers())) {
            final JsonArray usersArray = new JsonArray();
            for (final String uuid : object.getUsers()) {
                // Each uuid is added as a JSON string primitive.
                usersArray.add(uuid);
            }
            data.add("users", usersArray);
        }
        data.addProperty("shipId", object.getOwnerShipId());
        return data;
    }
}
