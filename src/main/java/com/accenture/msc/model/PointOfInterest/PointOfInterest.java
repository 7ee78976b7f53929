/*
 * Parses one point of interest from JSON: its location, descriptions, subtitle, media, phone
 * details and the activities scheduled there. The "events" array is grouped by day. Each event's
 * "day" string is parsed with the caller's pattern, and every item under it becomes a
 * DailyActivity, using the shared category maps to resolve its categories. All activities end up
 * in one flat list in the order they appear, with null results skipped. The accessors that go
 * through the location return null when no location was parsed.
 */
package com.accenture.msc.model.PointOfInterest;

import android.text.Spanned;

import app.navigation.DateUtils;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.TimeRange;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyActivityCategory;
import com.accenture.msc.model.foodAndBeverage.DrinkCategoryQuickLink;
import com.accenture.msc.model.location.Location;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PointOfInterest implements Aggregation.Element {

    public static PointOfInterest parse(JsonElement jsonObject, HashMap<String, DailyActivityCategory> allCategories, HashMap<String, DailyActivityCategory> othersCategories, SimpleDateFormat inputPattern) {
        Location location = Location.parse(JsonUtils.getElement(jsonObject, "location", null));
        Spanned description = JsonUtils.getHtml(jsonObject, "description");
        Spanned shortDescription = JsonUtils.getHtml(jsonObject, "shortDescription");
        String subtitle = JsonUtils.getStringOrDefault(jsonObject, "subtitle", null);
        GraphicContext graphicContext = GraphicContext.parseTotal(jsonObject);
        String phoneNumber = JsonUtils.getStringIfPrimitive(jsonObject, "phoneNumber");
        // Read from "callNowCard" and exposed through isCallNow.
        boolean isCallPhoneNumber = JsonUtils.getBoolean(jsonObject, "callNowCard");

        ArrayList<DailyActivity> dailyActivityList = new ArrayList();
        for (JsonElement event : JsonUtils.getArray(jsonObject, "events")) {
            // The same inputPattern parses the day and is passed on to each activity, so both must
            // follow one format.
            Date day = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(event, "day"), inputPattern);

            for(JsonElement item : JsonUtils.getArray(event, "items")) {
                // Each activity is given its event's parsed day, so a flat list entry still
                // carries the day it came from.
                DailyActivity dailyActivity = DailyActivity.parseActivity(item, allCategories, othersCategories, null, day, inputPattern);
                // Items that DailyActivity.parseActivity returns as null are dropped rather than
                // stored.
                if(dailyActivity != null) {
                    dailyActivityList.add(dailyActivity);
                }
            }

        }

        return new PointOfInterest(location, graphicContext, description, dailyActivityList, phoneNumber, isCallPhoneNumber, shortDescription, subtitle);
    }

    private final Spanned description;

    private final boolean callNow;

    /**
     * Holds activities from all events, flattened; the per-day grouping of the JSON survives only
     * through each activity's day.
     */
    private final ArrayList<DailyActivity> eventElementList;

    private final Location location;

    private final GraphicContext graphicContext;

    private final String telephoneNumber;

    private final Spanned shortDescription;

    private final String subtitle;

    public PointOfInterest(Location location, GraphicContext graphicContext, Spanned description, ArrayList<DailyActivity> eventElementList, String telephoneNumber, boolean callNow, Spanned shortDescription, String subtitle) {
        super();
        this.location = location;
        this.graphicContext = graphicContext;
        this.description = description;
        this.eventElementList = eventElementList;
        this.telephoneNumber = telephoneNumber;
        this.callNow = callNow;
        this.shortDescription = shortDescription;
        this.subtitle = subtitle;
    }

    public Spanned getDescription() {
        return description;
    }

    public DrinkCategoryQuickLink getDrinkQuickLink() {
        if (location == null)
            return null;
        // The quick link comes from the location, so points without a location have none.
        return location.getLink();
    }

    public ArrayList<DailyActivity> getEventElementList() {
        return eventElementList;
    }

    public Location getLocation() {
        return location;
    }

    public GraphicContext getMediaGallery() {
        return graphicContext;
    }

    public TimeRange.Ranges getRangeList() {
        // Null-safe, unlike Poi.getRangeList, which assumes a location.
        return location == null ? null : location.getOpeningTime();
    }

    public Spanned getShortDescription() {
        return shortDescription;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTelephoneNumber(){
        return telephoneNumber;
    }

    /**
     * Returns the same GraphicContext as getMediaGallery; both names read one field.
     */
    public GraphicContext getThumbnail() {
        return graphicContext;
    }

    public boolean isCallNow() {
        return callNow;
    }

}
