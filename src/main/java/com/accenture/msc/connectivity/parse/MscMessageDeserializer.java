/*
 * Reads a notification message from the "text" field of the element it is given, with no "data"
 * unwrapping, and wraps it in an MscMessage.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.notifications.MscNotification;
import com.google.gson.JsonElement;

public class MscMessageDeserializer extends JsonDeserializerWithArguments<MscNotification.MscMessage> {

    @Override
    public MscNotification.MscMessage deserialize(JsonElement json, Object[] contentTreeArgs) {
        String text = JsonUtils.getStringIfPrimitive(json, "text");

        return new MscNotification.MscMessage(text);
    }
}
