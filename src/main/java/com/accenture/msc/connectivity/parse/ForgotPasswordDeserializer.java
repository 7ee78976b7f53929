/*
 * Reads the message from a forgot-password response, taken from its "success" member or, failing
 * that, from its "created" member.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.google.gson.JsonElement;

public class ForgotPasswordDeserializer extends JsonDeserializerWithArguments<String> {

    private static String parseMessage(JsonElement json) {
        JsonElement success = JsonUtils.getElement(json, "success", null);
        // "success" wins whenever the key exists; "created" is read only when "success" is absent,
        // and with neither key the result is an empty string.
        if (success != null) {
            return JsonUtils.getStringIfPrimitive(json, "success");
        } else {
            JsonElement created = JsonUtils.getElement(json, "created", null);
            if (created != null) {
                return JsonUtils.getStringIfPrimitive(json, "created");
            }
        }
        return "";
    }

    @Override
    public String deserialize(JsonElement json, Object[] args) {
        return parseMessage(json);
    }
}
