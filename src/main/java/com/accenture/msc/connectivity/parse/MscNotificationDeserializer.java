/*
 * Parses an MscNotification from the payload's "data" object, or from the root when "data" is
 * missing, and passes a UTC date-time formatter to MscNotification.parse.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.notifications.MscNotification;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;

public class MscNotificationDeserializer extends JsonDeserializerWithArguments<MscNotification> {

    @Override
    public MscNotification deserialize(JsonElement json, Object[] contentTreeArgs) {
        SimpleDateFormat dateFormat = DateUtils.getDateTimeFormatUtc();

        // json is reassigned, so parse sees the unwrapped element rather than the original.
        json = JsonUtils.getElement(json, "data", json);

        MscNotification result = MscNotification.parse(json, dateFormat);

        return result;
    }

}
