/*
 * Reads the find-me flag from a chat response and wraps it in a ChatFindMeResponse.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.instantMessaging.ChatFindMeResponse;
import com.google.gson.JsonElement;

public class ChatFindMeResponseDeserializer extends JsonDeserializerWithArguments<ChatFindMeResponse> {

    @Override
    public ChatFindMeResponse deserialize(JsonElement object, Object[] args) {
        // Unwraps "data" when it is present; otherwise "enabled" is read from the root element
        // itself.
        object = JsonUtils.getElement(object, "data", object);
        boolean found = JsonUtils.getBoolean(object, "enabled");
        return new ChatFindMeResponse(found);
    }
}
