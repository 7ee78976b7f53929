/*
 * Builds a DiningWeekSchedule from a response whose content sits under "data", or at the root when
 * that key is missing. Each entry of the "schedule" array is parsed and added in order, then every
 * "restaurants" entry is parsed into a Restaurants collection that is attached to the schedule. A
 * single SimpleDateFormat from DateUtils is shared by both parsing loops, so schedule and
 * restaurant dates use the same pattern.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.personalinfo.DiningWeekSchedule;
import com.accenture.msc.model.restaurant.Restaurants;
import com.accenture.msc.model.restaurant.Restaurant;
import app.navigation.DateUtils;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;

public class WeekScheduleDeserializer extends JsonDeserializerWithArguments {

    
    @Override
    public Object deserialize(final JsonElement json, Object[] args) {
        
        return parseWeekSchedule(json, args);
    }

    public DiningWeekSchedule parseWeekSchedule(final JsonElement json, Object[] args) {
        //Content parsing
        final SimpleDateFormat simpleDateFormat = DateUtils.getSimpleDateFormat();
        DiningWeekSchedule diningWeekSchedule = new DiningWeekSchedule();
        JsonElement data = JsonUtils.getElement(json, "data", json);

        // Entries are added in array order, so the schedule keeps the order the response gives.
        for (final JsonElement scheduleElement : JsonUtils.getArray(data, "schedule")) {
        	diningWeekSchedule.add(DiningWeekSchedule.parseSchedule(scheduleElement, simpleDateFormat));
        }
        Restaurants restaurantList = new Restaurants();
        for (final JsonElement restaurantElement : JsonUtils.getArray(data, "restaurants")) {
        	// The second argument to parseRestaurant is passed as null here.
        	restaurantList.add(Restaurant.parseRestaurant(restaurantElement, null, simpleDateFormat));
        }
        // The restaurants are attached after both loops, so the schedule is returned complete.
        diningWeekSchedule.setRestaurants(restaurantList);
        return diningWeekSchedule;
    }
}
