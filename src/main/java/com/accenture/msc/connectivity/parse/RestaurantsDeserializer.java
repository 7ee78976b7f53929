/*
 * Builds the restaurant list from "data.restaurants". The bookable flag is taken from the data
 * element, and each entry is parsed with the UTC date-time format and no pin code.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.Restaurants;
import com.google.gson.JsonElement;

import app.navigation.BookableUtils;
import app.navigation.DateUtils;

import java.text.SimpleDateFormat;

public class RestaurantsDeserializer extends JsonDeserializerWithArguments<Restaurants> {

    @Override
    public Restaurants deserialize(JsonElement je, Object[] args) {
        Restaurants result = new Restaurants();
        JsonElement elem = JsonUtils.getElement(je, "data", je);

        JsonUtils.getHtml(elem, "termsAndConditions");
        SimpleDateFormat mReferenceFormat = DateUtils.getDateTimeFormatUtc();

        result.setBookable(BookableUtils.isBookable(elem));

        JsonUtils.getStringIfPrimitive(je, "requirePinCode");

        // Entries that parseRestaurant returns as null are skipped, so the result may hold fewer
        // restaurants than the array; the order is otherwise kept.
        for (JsonElement jsonElem : JsonUtils.getArray(elem, "restaurants")) {
            Restaurant restaurant = Restaurant.parseRestaurant(
                    jsonElem, null, mReferenceFormat);
            if(restaurant!=null) result.add(restaurant);
        }

        return result;
    }
}
