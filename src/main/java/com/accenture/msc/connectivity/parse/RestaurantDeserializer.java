/*
 * Builds one Restaurant from "data", or from the root when it is absent, using the UTC date-time
 * format for its dates.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.restaurant.Restaurant;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

public class RestaurantDeserializer extends
        JsonDeserializerWithArguments<Restaurant> {

    @Override
    public Restaurant deserialize(JsonElement je, Object[] args) {
        // The pin-code flag is read from the root element, not from data, and passed on as a
        // string.
        String pinCode = JsonUtils.getStringIfPrimitive(je, "requirePinCode");
        return Restaurant.parseRestaurant(
                JsonUtils.getElement(je, "data", je),
                pinCode,
                DateUtils.getDateTimeFormatUtc());
    }
}
