/*
 * Turns a notification list response into a NotificationWrapper. Each entry of the data array goes
 * through MscNotification.parse with one UTC date-time format, and the entries are added in array
 * order. A data value that is absent or primitive gives an empty wrapper.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.notifications.MscNotification;
import com.accenture.msc.model.notifications.NotificationWrapper;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;

public class MscNotificationWrapperResponseDeserializer extends JsonDeserializerWithArguments<NotificationWrapper>
{
	@Override
	public NotificationWrapper deserialize(JsonElement element, Object[] arguments)
	{
		NotificationWrapper wrapper = new NotificationWrapper();
		// Created once per call and passed to every MscNotification.parse below, so all entries
		// share one formatter.
		SimpleDateFormat dateFormat = DateUtils.getDateTimeFormatUtc();

		JsonElement data = JsonUtils.getElement(element, "data", element);
		// A missing data element, or one for which isJsonPrimitive() holds, yields an empty wrapper rather than
		// null.
		if (data == null || data.isJsonPrimitive())
		{
			return wrapper;
		}

		for (JsonElement notificationJson : JsonUtils.getArray(element, "data"))
		{
			wrapper.add(MscNotification.parse(notificationJson, dateFormat));
		}

		return wrapper;
	}
}
