/*
 * Flattens the add-ons of every day into one AddOnAggregation. The functional and emotional
 * category maps are parsed first from the data element. Then each day's "day" date is read with
 * the UTC date-time format, and each of its "items" is parsed with those maps and that date and
 * added in order.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyActivityCategory;
import com.accenture.msc.model.personalinfo.PackageIncluded;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AddOnAggregationDeserializer extends JsonDeserializerWithArguments<PackageIncluded.AddOnAggregation> {
    @Override
    public PackageIncluded.AddOnAggregation deserialize(JsonElement json, Object[] arguments) {
        final PackageIncluded.AddOnAggregation result = new PackageIncluded.AddOnAggregation();
        final JsonElement data = JsonUtils.getElement(json, "data", json);
        final SimpleDateFormat dateTimeFormat = DateUtils.getDateTimeFormatUtc();

        // get categories
        final HashMap<String, DailyActivityCategory> functional = DailyActivityCategory.parseCategoryMap(JsonUtils.getArray(data, "functionalCategories"));
        final HashMap<String, DailyActivityCategory> emotional = DailyActivityCategory.parseCategoryMap(JsonUtils.getArray(data, "emotionalCategories"));

        // get add-ons per day
        for (final JsonElement day : JsonUtils.getArray(data, "addons")) {
            // The same date and format object are reused for all items of this day; a day with no
            // items adds nothing.
            final Date date = JsonUtils.getDate(day, "day", dateTimeFormat);

            // get daily items
            for (final JsonElement dailyItem : JsonUtils.getArray(day, "items")) {
                final DailyActivity activity = DailyActivity.parseActivity(dailyItem, functional, emotional, null, date, dateTimeFormat);
                result.add(activity);
            }
        }

        return result;
    }
}
