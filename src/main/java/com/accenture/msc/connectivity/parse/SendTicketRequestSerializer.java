/*
 * Serializes a ticket send request for the fixed "send-ticket" endpoint, with a body holding only
 * the email; neither the request nor the extra arguments change the endpoint.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.checkin.SendTicketRequest;
import com.google.gson.JsonObject;

public class SendTicketRequestSerializer extends BaseWizardSerializer<SendTicketRequest> {

    @Override
    protected String getEndpoint(SendTicketRequest Ingredient, Object[] objects) {
        return "send-ticket";
    }

    @Override
    protected JsonObject buildBody(SendTicketRequest ingredient, Object[] objects) {
        JsonObject params = new JsonObject();
        params.addProperty("email", ingredient.getEmail());
        return params;
    }

}
