/*
 * Reads an availability reply against the filter that asked for it. Each returned restaurant code
 * is resolved to a Restaurant, its time slots are collected, and it goes into the available list.
 * A code that cannot be resolved is looked up in an optional aggregate and, if found there,
 * counted as unavailable. A slot carrying a reservation id cuts all this short and yields an
 * extension result instead.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.Restaurants;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.accenture.msc.model.restaurant.RestaurantsFiltersResult;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RestaurantsFiltersResultDeserializer extends
        JsonDeserializerWithArguments<RestaurantsFiltersResult> {

    // Returns the restaurant with the given id, or null if the list is null or has no match
    private Restaurant findRestaurant(List<Restaurant> restaurants, String id) {
        if (restaurants != null) {
            for (Restaurant res : restaurants) {
                if (res.getId().equals(id)) {
                    return res;
                }
            }
        }
        return null;
    }

    @Override
    public RestaurantsFiltersResult deserialize(JsonElement je, Object[] args) {

        SimpleDateFormat mReferenceFormat = DateUtils.getDateTimeFormatUtc();
        JsonElement elem = JsonUtils.getElement(je, "result", je);
        elem = JsonUtils.getElement(elem, "data", elem);

        // The filter is required as the first argument. An optional second argument supplies the
        // known restaurants, which are used only for codes that cannot be resolved.
        RestaurantsFilter filter = (RestaurantsFilter) args[0];

        Restaurants aggregationRes = null;
        if (args.length >= 2) {
            aggregationRes = (Restaurants) args[1];
        }

        List<Restaurant> selectedRestaurants = filter.getSelectedRestaurants();

        List<Restaurants.RestaurantWithTime> availRestaurants
                = new ArrayList<>();
        Restaurants unavailableRestaurants
                = new Restaurants();
        Restaurants otherRestaurants
                = new Restaurants();

        for (JsonElement jsonElem : JsonUtils.getArray(elem,
                "restaurants")) {
            String id = JsonUtils.getStringIfPrimitive(jsonElem, "restaurantCode");
            Restaurant restaurant = null;
            // VALRALIA builds a bare restaurant from the code. Other types must find the code among
            // the filter's selections.
            if (filter.getType().equals(RestaurantsFilter.Type.VALRALIA)) {
                restaurant = new Restaurant(id);
            } else {
                restaurant = findRestaurant(selectedRestaurants, id);
            }

            List<DataTime.TimeSlot> times = new ArrayList<>();
            for (JsonElement jsonChild : JsonUtils.getArray(jsonElem,
                    "times")) {
                String product = JsonUtils.getStringIfPrimitive(jsonChild, "product");
                String bookingId = JsonUtils.getStringIfPrimitive(jsonChild, "reservationId");
                String timeStr = JsonUtils.getStringIfPrimitive(jsonChild, "time");

                Date time = DateUtils.parseDate(timeStr,
                        mReferenceFormat);
                int duration = JsonUtils.getIntOrDefault(jsonChild, "reservationDurationSec", -1);

                // The first slot with a reservation id returns at once, so any remaining slots and
                // restaurants in the reply are not read.
                if (bookingId != null) {
                    Restaurants.RestaurantWithTime extendRes
                            = new Restaurants.RestaurantWithTime(
                            restaurant, new DataTime.TimeSlot(time, product));
                    return new RestaurantsFiltersResult(
                            extendRes, bookingId, duration);
                }

                //all other responses
                if (restaurant != null && time != null && time.equals(filter.getTime())) {
                    // A restaurant is also listed here when one of its slots equals the filter's
                    // time exactly. Date.equals compares milliseconds, so 20:00:00.000 matches but
                    // 20:00:01 does not.
                    otherRestaurants.add(restaurant);
                }

                // Slots are kept even when time is null or the restaurant is unresolved.
                times.add(new DataTime.TimeSlot(time, product));
            }
            // An unresolved code never reaches the available list. For example, a non-VALRALIA
            // code missing from the selections but present in the aggregate goes to the
            // unavailable list, and one missing from both is ignored.
            if (restaurant != null) {
                Restaurants.RestaurantWithTime res =
                        new Restaurants.RestaurantWithTime(
                                restaurant, times);
                availRestaurants.add(res);
            } else if (aggregationRes != null) {
                Restaurant r = findRestaurant(aggregationRes.getChildren(), id);
                if (r != null) {
                    unavailableRestaurants.add(r);
                }
            }
        }
        return new RestaurantsFiltersResult(
                availRestaurants, unavailableRestaurants, otherRestaurants);
    }
}
