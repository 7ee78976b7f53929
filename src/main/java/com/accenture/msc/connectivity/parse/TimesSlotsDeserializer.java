/*
 * Reads the "dateArray" strings under "data" into a TimeSlots list, one TimeSlot per date, parsed
 * with the UTC date-time format. It also parses the "restaurants" array through
 * Restaurant.parseRestaurant into a Restaurants aggregation, dropping null results. Only the date
 * list is returned.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.changeDining.TimeSlots;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.Restaurants;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;

public class TimesSlotsDeserializer  extends JsonDeserializerWithArguments<TimeSlots> {

    @Override
    public TimeSlots deserialize(JsonElement json, Object[] arguments) {
        final SimpleDateFormat sdf = DateUtils.getDateTimeFormatUtc();

        TimeSlots list = new TimeSlots();

        // There is no fallback to the root here: dates and restaurants are read only from under
        // "data".
        JsonElement objectElement = JsonUtils.getElement( json, "data",  null);
        // Estraggo i giorni
        for ( String date : JsonUtils.getStringArray( objectElement, "dateArray")) {
            list.add( new TimeSlots.TimeSlot( DateUtils.parseDate( date, sdf) ) );
        }

        // Estraggo il ristorante
        Aggregation<Restaurant> resturantList = new Restaurants();

        for( JsonElement restaurantJson: JsonUtils.getArray( objectElement, "restaurants")) {
                Restaurant zeroRestaurant = Restaurant.parseRestaurant(restaurantJson, null, sdf);
                // Aggiungi il ristorante alla lista
                if( zeroRestaurant != null)
                    resturantList.add( zeroRestaurant );
        }

        return list;
    }


}
