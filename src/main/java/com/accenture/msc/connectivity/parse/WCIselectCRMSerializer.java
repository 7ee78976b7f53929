/*
 * Serializes a WCIselectCRMRequest into a flat JSON body of passenger, cruise and booking ids,
 * where the booking id is sent under the key booking.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonSerializerWithArguments;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.checkin.WCIselectCRMRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class WCIselectCRMSerializer extends JsonSerializerWithArguments<WCIselectCRMRequest> {

    @Override
    protected JsonElement serialize(WCIselectCRMRequest wciSelectCRMRequest, Object[] arguments) {

        JsonObject body = new JsonObject();

        body.addProperty("paxid", wciSelectCRMRequest.getPaxId());
        body.addProperty("cruiseid", wciSelectCRMRequest.getCruiseId());
        body.addProperty("booking", wciSelectCRMRequest.getBookingId());

        // The finished body, with all three ids, is written to the log at warn level before it is
        // returned.
        Logger2.warn("Body: " + body);
        return body;
    }
}
