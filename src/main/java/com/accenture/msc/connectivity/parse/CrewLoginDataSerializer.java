/*
 * Builds the board card login request. getEndpoint chooses the crew login endpoint or the
 * passenger login endpoint from isCrew. buildBody sends the board card value with a scope that the
 * configured strategy computes for this same instance.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.login.CrewLoginData;
import com.google.gson.JsonObject;

public class CrewLoginDataSerializer extends BaseWizardSerializer<CrewLoginData> {

    @Override
    protected String getEndpoint(CrewLoginData instance, Object[] deserializers) {
        if (instance.isCrew()) {
            return "login-crew-by-boardcc";
        }
        return "login-by-boardcc";
    }

    @Override
    protected JsonObject buildBody(CrewLoginData instance, Object[] connectivityDeserializers) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("boardcc", instance.getBoardcc());
        // The scope comes from the application configuration's strategy, so the same login data
        // can yield different scopes under different configurations.
        jsonObject.addProperty("scope", MscApplication.getConfiguration().getStrategy().getLoginScope(instance));

        return jsonObject;
    }
}
