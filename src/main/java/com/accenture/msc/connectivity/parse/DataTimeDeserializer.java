/*
 * Reads available time slots from data.slots into a DataTime. Each slot contributes a parsed
 * date-time and a Price built from its currency and value, and the list keeps the server's order.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.Price;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataTimeDeserializer extends JsonDeserializerWithArguments<DataTime> {

    @Override
    public DataTime deserialize(JsonElement object, Object[] connectivityDeserializers) {

        List<DataTime.TimeSlot> time = new ArrayList<>();
        // A UTC date-time format is created per call and reused for every slot's dateTime.
        SimpleDateFormat simpleDateFormat = DateUtils.getDateTimeFormatUtc();
        JsonArray availableTime = JsonUtils.getArrayFromObject(JsonUtils.getObjectFromElement(object, "data"), "slots");
        for (JsonElement jsonElement : availableTime) {

            Date dateTime = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(jsonElement, "dateTime"), simpleDateFormat);
            // The price is a nested object per slot, and both currency and value are read from it.
            JsonObject jsonObjectPrice = JsonUtils.getObjectFromElement(jsonElement, "price");

            Price price = new Price(
                    JsonUtils.getString(jsonObjectPrice, "currency"),
                    JsonUtils.requireFloat(jsonObjectPrice, "value"));
            time.add(new DataTime.TimeSlot(dateTime, price));
        }
        // The slots are wrapped in a DataTime only after all entries are parsed, so an empty slots
        // array gives a DataTime with an empty list.
        return new DataTime(time);
    }
}
