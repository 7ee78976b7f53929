package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.restaurant.RestaurantAvailability;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Builds restaurant availability: guest counts, locations, and booking slots that fall before the
 * valdatro day.
 */
public class RestaurantAvailabilityDeserializer extends
        JsonDeserializerWithArguments<RestaurantAvailability> {

    @Override
    public RestaurantAvailability deserialize(JsonElement je, Object[] extras) {
        JsonElement elem = JsonUtils.getElement(je, "data", je);
        RestaurantAvailability availability = new RestaurantAvailability();
        SimpleDateFormat mReferenceFormat = DateUtils.getDateTimeFormatUtc();

        // The copies into ArrayList make the lists resizable, because Arrays.asList returns a
        // fixed-size list.
        availability.setNumberList(new ArrayList<>(Arrays.asList((JsonUtils.getStringArray(elem,"guests")))));
        availability.setLocations(new ArrayList<>(Arrays.asList((JsonUtils.getStringArray(elem,"locations")))));

        // Requires a logged-in account with a booking, whose valdatro date bounds the slots.
        Date dd = MscApplication.getLoggedAccount().getBooking().getValdatroDate();

        List<DataTime.TimeSlot> list = new ArrayList<>();

        for (JsonElement jsonElem : JsonUtils.getArray(elem, "bookingSlots")) {
            String[] dailayTimes=JsonUtils.getStringArray(jsonElem, "slots");
            String product = JsonUtils.getStringIfPrimitive(jsonElem, "product");
            for (String dailyTime : dailayTimes) {
                Date currentTim = DateUtils.parseDate(dailyTime, mReferenceFormat);
                // Keeps only slots on an earlier day than valdatro. For valdatro at
                // 10:00 on day D, a slot at 08:00 on D is dropped and one at 20:00 on D-1 is kept.
                if (!DateUtils.isSameDay(currentTim, dd) && currentTim.before(dd)) {
                    list.add(new DataTime.TimeSlot(currentTim, product));
                }
            }
        }

        availability.setDataTime(new DataTime(list));
        // A maximum of 18 and a minimum of 1 guests apply when the keys are absent.
        availability.setMaxGuests(JsonUtils.getIntOrDefault(elem,"maxGuests",18));
        availability.setMinGuests(JsonUtils.getIntOrDefault(elem,"minGuests",1));

        return availability;
    }
}
