/*
 * Parses drills listed by day under data.dailies into Drills. It reuses
 * DailyActivity.parseActivity with functional and emotional category maps and no itinerary. Only
 * activities that parse to non-null are kept, in day and item order.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyActivityCategory;
import com.accenture.msc.model.securityOnboard.Drills;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DrillsDeserializer extends JsonDeserializerWithArguments<Drills> {

    @Override
    public Drills deserialize(JsonElement object, Object[] connectivityDeserializers) {
        Drills drills = new Drills();
        SimpleDateFormat simpleDateFormat = DateUtils.getDateTimeFormatUtc();
        // The data object is resolved again for each of the three lookups: the two category maps
        // here and the dailies array.
        HashMap<String, DailyActivityCategory> functionalCategories = DailyActivityCategory.parseCategoryMap(JsonUtils.getArrayFromObject(JsonUtils.getObjectFromElement(object, "data"), "functionalCategories"));
        HashMap<String, DailyActivityCategory> emotionalCategories = DailyActivityCategory.parseCategoryMap(JsonUtils.getArrayFromObject(JsonUtils.getObjectFromElement(object, "data"), "emotionalCategories"));

        // Unlike the daily program parse, there is no presence check and no personalAgenda
        // alternative; drills are read from dailies alone.
        JsonArray dailies = JsonUtils.getArrayFromObject(JsonUtils.getObjectFromElement(object, "data"), "dailies");

        for (JsonElement dailyElement : dailies) {
            Date date = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(dailyElement, "day"), simpleDateFormat);

            for (JsonElement itemElement : JsonUtils.getArray(dailyElement, "items")) {
                // The itinerary is null because drills are parsed without port data.
                DailyActivity activity = DailyActivity.parseActivity(itemElement, functionalCategories, emotionalCategories, null,
                        date, simpleDateFormat);
                // Null results from the activity parser are skipped instead of being added.
                if (activity != null)
                    drills.add(activity);
            }
        }
        return drills;
    }
}
