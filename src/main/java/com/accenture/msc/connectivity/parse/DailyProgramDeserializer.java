/*
 * Builds DailyPrograms from the data object. It parses the functional and emotional category maps
 * and the port itinerary first, then turns each day's items into activities using those lookups
 * and the day's date. Days are read from dailies when that key exists, otherwise from
 * personalAgenda. With neither key the result is an empty DailyPrograms.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyActivityCategory;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.velbelia.Itinerary;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DailyProgramDeserializer extends JsonDeserializerWithArguments<DailyPrograms> {

    @Override
    public DailyPrograms deserialize(JsonElement object, Object[] connectivityDeserializers) {
        Logger2.warnWithTag("DailyProgramParse", "Start");
        // One UTC date-time format is created per call. It is used for each day's date and also
        // handed to every activity parse.
        SimpleDateFormat simpleDateFormat = DateUtils.getDateTimeFormatUtc();
        JsonObject objectData = JsonUtils.getObjectFromElement(object, "data");

        // Both category maps are built before any activity is parsed, so each activity can look up
        // its categories by key in the matching map.
        HashMap<String, DailyActivityCategory> functionalCategories = DailyActivityCategory.parseCategoryMap(JsonUtils.getArrayFromObject(objectData, "functionalCategories"));
        HashMap<String, DailyActivityCategory> emotionalCategories = DailyActivityCategory.parseCategoryMap(JsonUtils.getArrayFromObject(objectData, "emotionalCategories"));
        // The itinerary from the ports array is passed to every activity, in either branch.
        Itinerary itinerary = ItineraryPort.parseItineraryPortList(JsonUtils.getArrayFromObject(objectData, "ports"));
        DailyPrograms dailyPrograms = new DailyPrograms();
        // A null default turns the lookup into a presence test. When both dailies and
        // personalAgenda exist, only dailies is read.
        if (JsonUtils.getElementFromObject(objectData, "dailies", null) != null) {
            for (JsonElement dailyElement : JsonUtils.getArrayFromObject(objectData, "dailies")) {

                // The day's date is parsed once and shared by all items of that day.
                Date date = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(dailyElement, "day"), simpleDateFormat);
                for (JsonElement activityElement : JsonUtils.getArray(dailyElement, "items")) {

                    dailyPrograms.add(DailyActivity.parseActivity(activityElement, functionalCategories, emotionalCategories, itinerary, date, simpleDateFormat));
                }
            }
            // The finish log is written only on the dailies path.
            Logger2.warnWithTag("DailyProgramParse", "finish");
            return dailyPrograms;
        } else if (JsonUtils.getElementFromObject(objectData, "personalAgenda", null) != null) {
			// The personal agenda has the same day and items layout and goes through the same
			// activity parser with the same maps and itinerary.
			for (JsonElement dailyElement : JsonUtils.getArrayFromObject(objectData, "personalAgenda")) {
				Date date = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(dailyElement, "day"), simpleDateFormat);
				for (JsonElement activityElement : JsonUtils.getArray(dailyElement, "items")) {
					dailyPrograms.add(DailyActivity.parseActivity(activityElement, functionalCategories, emotionalCategories, itinerary, date, simpleDateFormat));
				}
			}
		}

        // Reached after the personalAgenda branch, or with an empty result when neither key is
        // present.
        return dailyPrograms;
    }
}
