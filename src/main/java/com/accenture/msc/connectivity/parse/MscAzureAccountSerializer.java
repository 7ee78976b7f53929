/*
 * Serializes an MscAzureAccount into a JSON object with two properties, its username and a fixed
 * touchPoint value. The object is logged before it is returned.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonSerializerWithArguments;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.login.MscAzureAccount;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * MscAzureAccountSerializer serializer used to send an {@link MscAzureAccount} to the server
 */
public class MscAzureAccountSerializer extends JsonSerializerWithArguments<MscAzureAccount> {

    @Override
    protected JsonElement serialize(MscAzureAccount entity, Object[] params) {
        JsonObject jsonObj = new JsonObject();

        jsonObj.addProperty("username", entity.getUsername());
        jsonObj.addProperty("touchPoint", "M4M");

        // The entity's toString serves as the log tag. Any exception thrown while logging is
        // caught and logged, so serialization still returns the object.
        try {
            Logger2.warnWithTag(entity.toString(), "PUT -> " + jsonObj);
        } catch (Exception e) {
            Logger2.errorWithTag("BaseWizardSerializer", "Exception", e);
        }

        return jsonObj;
    }

}
