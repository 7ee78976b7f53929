/*
 * Serialises a room affiliation change. The endpoint is the method name held by the request's
 * method value, and the body carries the room name, service, user jid and affiliation.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.instantMessaging.RoomAffiliationRequest;
import com.google.gson.JsonObject;

public class RoomAffiliationRequestSerializer extends BaseWizardSerializer<RoomAffiliationRequest>
{

    @Override
    protected String getEndpoint(RoomAffiliationRequest o, Object[] parents) {

        return o.getMethod().getMethod();
    }

    @Override
    protected JsonObject buildBody(RoomAffiliationRequest o, Object[] parents) {
        JsonObject result = new JsonObject();

        // Gson writes null values as JSON null rather than leaving them out.
        result.addProperty("name", o.getRoomName());
        result.addProperty("service", o.getService());
        result.addProperty("jid", o.getUserJid());
        result.addProperty("affiliation", o.getAffiliation());

        return result;
    }

}
