/*
 * Builds the delete-contact request for a watch list entry. The endpoint name is the same for
 * every contact, and the body's contactId is taken from the contact's passenger id.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.passenger.FFLContact;
import com.google.gson.JsonObject;

public class WatchListSerializer extends BaseWizardSerializer<FFLContact>{
    @Override
    protected String getEndpoint(FFLContact fflContact, Object[] objects) {
        return "delete-contact";
    }

    @Override
    protected JsonObject buildBody(FFLContact fflContact, Object[] objects) {
        JsonObject body = new JsonObject();
        body.addProperty("contactId", fflContact.getPassengerId());

        return body;
    }
}
