/*
 * Builds the request for the "get-kids-pin-status" endpoint, sending the CheckPinStatus id as
 * "observerId" and nothing else.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.google.gson.JsonObject;

public class CheckPinStatusSerializer extends BaseWizardSerializer<CheckPinStatus> {

    @Override
    protected String getEndpoint(CheckPinStatus object, Object[] objects) {
        return "get-kids-pin-status";
    }

    @Override
    protected JsonObject buildBody(CheckPinStatus object, Object[] objects) {
        JsonObject obj = new JsonObject();
        obj.addProperty("observerId", object.getId());
        return obj;
    }
}
