/*
 * Reads a send-e-ticket response into a SendETktResponse made of a booking number and a status.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.SendETktResponse;
import com.google.gson.JsonElement;

public class SendETktResponseDesirializer extends JsonDeserializerWithArguments {
    @Override
    public Object deserialize(JsonElement json, Object[] params) {
        return parseSendETktResponse(json, params);
    }

    public SendETktResponse parseSendETktResponse(JsonElement jsonObject, Object[] params) {
        // Reads from the "ITEM" wrapper when present; otherwise the root element itself is used as
        // the default, so both wrapped and flat responses yield the same fields.
        JsonElement item = JsonUtils.getElement(jsonObject, "ITEM", jsonObject);
        String bookingNumber = JsonUtils.getString(item, "bkgno");
        String status = JsonUtils.getString(item, "Status");

        // "bkgno" is read in lowercase and "Status" with a capital S, matching the response's key
        // spelling.
        return new SendETktResponse(bookingNumber, status);
    }
}
