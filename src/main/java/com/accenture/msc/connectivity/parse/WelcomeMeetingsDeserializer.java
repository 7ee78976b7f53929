/*
 * Builds WelcomeMeetings from a response's data: an optional header of title, description and
 * video, followed by one DailyActivity for each entry of the meetings array. Each meeting is
 * parsed against a category map built from the functionalCategories array, so that map must exist
 * before the loop runs.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyActivityCategory;
import com.accenture.msc.model.welcomeMeeting.WelcomeMeetings;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class WelcomeMeetingsDeserializer extends JsonDeserializerWithArguments<WelcomeMeetings> {
    @Override
    public WelcomeMeetings deserialize(JsonElement jsonElement, Object[] objects) {
        JsonElement rootJSON = JsonUtils.getElement(jsonElement, "data", jsonElement);
        // realmObject is assigned on both branches, and with no welcomeMeeting object an empty
        // WelcomeMeetings still receives the meetings.
        WelcomeMeetings realmObject;
        JsonElement welcomeMeetingJSON = JsonUtils.getElement(rootJSON, "welcomeMeeting", null);
        if (welcomeMeetingJSON != null) {
            String title = JsonUtils.getStringIfPrimitive(welcomeMeetingJSON, "title");
            String description = JsonUtils.getStringIfPrimitive(welcomeMeetingJSON, "description");
            GraphicContext video = GraphicContext.parse(JsonUtils.getElement(welcomeMeetingJSON, "video", null));
            realmObject = new WelcomeMeetings(title, description, video);
        } else {
            realmObject = new WelcomeMeetings();
        }

        SimpleDateFormat dateFormat1 = DateUtils.getDateTimeFormatUtc();
        // The category map is built once and shared by every meeting parse.
        HashMap<String, DailyActivityCategory> mapCategory = DailyActivityCategory.parseCategoryMap(JsonUtils.getArray(rootJSON, "functionalCategories"));

        JsonArray events = JsonUtils.getArray(rootJSON, "meetings");
        for (JsonElement elem : events) {
            // A fresh empty map is passed as the third argument for each meeting and the next two
            // arguments are null, so only the category map and the formatter carry shared data.
            DailyActivity meeting = DailyActivity.parseActivity(elem, mapCategory, new HashMap<>(), null, null, dateFormat1);
            realmObject.add(meeting);
        }

        return realmObject;
    }
}
