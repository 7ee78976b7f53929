/*
 * Builds a Casino from the response's data object. It reads the text fields and graphic context,
 * then builds one list each for game manufacturers ("gm"), game types ("tog"), opening times and
 * events, and finally sets them all on one Casino. Game types are parsed by
 * CasinoToG.parseTypeOfGame, the same parser CasinoToGDeserializer uses. Events arrive grouped by
 * day and are flattened into one list; each activity gets its day's date and is resolved against
 * category maps read from the same payload.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.TimeRange;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyActivityCategory;
import com.accenture.msc.model.gambling.Casino;
import com.accenture.msc.model.gambling.CasinoToG;
import com.accenture.msc.model.location.Location;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CasinoDeserializer extends JsonDeserializerWithArguments<Casino> {

    @Override
    public Casino deserialize(JsonElement json, Object[] arguments) {
        Casino casino = new Casino();
        // This UTC date-time format is shared by the day parsing and every activity parsed below.
        SimpleDateFormat format = DateUtils.getDateTimeFormatUtc();
        JsonObject data = JsonUtils.getObjectFromElement(json, "data");
        Spanned disclaimer = JsonUtils.getHtml(data, "disclaimer");
        Spanned description = JsonUtils.getHtml(data, "description");
        String name = JsonUtils.getStringIfPrimitive(data, "name");
        GraphicContext graphicContext = GraphicContext.parseTotal(data);
        List<Casino.MoreInfo> gameManifacturerList = new ArrayList<>();
        for (JsonElement json2 : JsonUtils.getArray(data, "gm")) {
            String gameManifacturerName = JsonUtils.getStringIfPrimitive(json2, "name");
            Spanned gameManifacturerDescription = JsonUtils.getHtml(json2, "description");
            GraphicContext gameManifacturerContext = GraphicContext.parseTotal(json2);
            // Each manufacturer is stored as a MoreInfo whose last argument is null.
            Casino.MoreInfo gameManifacturer = new Casino.MoreInfo(gameManifacturerName, gameManifacturerDescription, gameManifacturerContext, null);
            gameManifacturerList.add(gameManifacturer);
        }
        List<CasinoToG> typeOfGamesList = new ArrayList<>();
        for (JsonElement json2 : JsonUtils.getArray(data, "tog")) {
            CasinoToG tog = CasinoToG.parseTypeOfGame(json2);
            typeOfGamesList.add(tog);
        }
        // The location is read as an object from data and handed to Location.parse.
        Location gamblingLocation = Location.parse(JsonUtils.getObjectFromElement(data,"location"));
        List<Casino.GamblingTimes> gamblingTimesList = new ArrayList<>();
        for (JsonElement json2 : JsonUtils.getArray(data, "times")) {
            String gamblingTimesId = JsonUtils.getStringIfPrimitive(json2, "id");
            String gamblingTimesName = JsonUtils.getStringIfPrimitive(json2, "name");
            // closedToday defaults to false and is passed to TimeRange.parseList together with the
            // entry itself.
            boolean closedToday = JsonUtils.getBooleanOrDefault(json2,"closedToday", false);
            TimeRange.Ranges range = TimeRange.parseList(json2, closedToday);
            Casino.GamblingTimes gamblingTimes = new Casino.GamblingTimes(gamblingTimesId, gamblingTimesName, range);
            gamblingTimesList.add(gamblingTimes);
        }
        ArrayList<DailyActivity> eventElement = new ArrayList<>();
        // Both category maps are built before the events loop, because each activity is resolved
        // against them.
        HashMap<String, DailyActivityCategory> functionalCategory = DailyActivityCategory.parseCategoryMap(JsonUtils.getArray(data, "functionalCategories"));
        HashMap<String, DailyActivityCategory> emotionalCategory = DailyActivityCategory.parseCategoryMap(JsonUtils.getArray(data, "emotionalCategories"));
        // Each day's items are parsed with that day's date and added to one flat list, in JSON
        // order.
        for (JsonElement json2 : JsonUtils.getArray(data, "events")) {
            Date day = JsonUtils.getDate(json2, "day", format);
            for (JsonElement json3 : JsonUtils.getArray(json2, "items")) {
                DailyActivity dailyActivity = DailyActivity.parseActivity(json3, functionalCategory, emotionalCategory, null, day, format);
                eventElement.add(dailyActivity);
            }
        }
        // The setters run only once every list is complete.
        casino.setDescription(description);
        casino.setDisclaimer(disclaimer);
        casino.setName(name);
        casino.setGamblingLocation(gamblingLocation);
        casino.setGamblingTimesList(gamblingTimesList);
        casino.setTypeOfGamesList(typeOfGamesList);
        casino.setGameManufacturerList(gameManifacturerList);
        casino.setGraphicContext(graphicContext);
        casino.setEventElementList(eventElement);
        return casino;
    }
}
