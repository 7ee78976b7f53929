/*
 * Builds the self-activation request body, whose only property, braceletCode, carries the given
 * code; args is ignored.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.IxraLor.BraceletCode;
import com.google.gson.JsonObject;

public class BraceletCodeSerializer extends BaseWizardSerializer<BraceletCode> {

    /**
     * The endpoint is fixed and does not depend on the code.
     */
    @Override
    protected String getEndpoint(BraceletCode data, Object[] args) {
        return "self-activation";
    }


    @Override
    protected JsonObject buildBody(BraceletCode parameter, Object[] args) {
        JsonObject json = new JsonObject();
        json.addProperty("braceletCode", parameter.getCode());
        return json;
    }



}
