/*
 * Parses a home-page payload into a HomePagePort. deserialize first reads the two category maps
 * and the port itinerary, because every activity parse takes them as lookups. It then builds two
 * activity lists: the current cards, parsed without a day, and the daily items, each parsed with
 * its own day's date. Last it reads three short port summaries, up to four enabled quick links,
 * the unread inbox count and the on-board status, and passes them all to the HomePagePort
 * constructor.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyActivityCategory;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.qrCode.QuickLink;
import com.accenture.msc.model.velbelia.HomePagePort;
import com.accenture.msc.model.velbelia.Itinerary;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class HomePagePortDeserializer extends JsonDeserializerWithArguments<HomePagePort> {

    @Override
    public HomePagePort deserialize(JsonElement jsonElement, Object[] args) {
        JsonObject responseObject = JsonUtils.getObjectFromElement(jsonElement, "data");
        HashMap<String, DailyActivityCategory> categories = DailyActivityCategory.parseCategoryMap(JsonUtils.getArrayFromObject(responseObject, "functionalCategories"));
        HashMap<String, DailyActivityCategory> emotionalCategories = DailyActivityCategory.parseCategoryMap(JsonUtils.getArrayFromObject(responseObject, "emotionalCategories"));
        Itinerary ports = ItineraryPort.parseItineraryPortList(JsonUtils.getArrayFromObject(responseObject, "ports"));
        SimpleDateFormat format = DateUtils.getDateTimeFormatUtc();


        DailyPrograms nowPrograms = new DailyPrograms();
        for (JsonElement cardJson : JsonUtils.getArrayFromObject(responseObject, "cards")) {
            // Cards carry no day, so null goes where the daily items pass their parsed date.
            DailyActivity activity = DailyActivity.parseActivity(cardJson, categories, emotionalCategories, ports, null, format);
            nowPrograms.add(activity);
        }
        DailyPrograms todayPrograms = new DailyPrograms();
        for (JsonElement dayJson : JsonUtils.getArrayFromObject(responseObject, "dailies")) {
            // Every item in a day is parsed with that day's date, and all days are flattened into
            // the one todayPrograms list in array order.
            Date today = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(dayJson, "day"), format);
            for (JsonElement activityJson : JsonUtils.getArray(dayJson, "items")) {
                DailyActivity activity = DailyActivity.parseActivity(activityJson, categories, emotionalCategories, ports, today, format);
                todayPrograms.add(activity);
            }
        }
        SimpleDateFormat portFormat = DateUtils.getDateTimeFormatUtc();

        // Each of the three port summaries is optional; the null fallback is passed straight to
        // PortShortHomePage.parse.
        HomePagePort.PortShortHomePage toShippingPort = HomePagePort.PortShortHomePage.parse(JsonUtils.getElementFromObject(responseObject, "toPort", null), portFormat);
        HomePagePort.PortShortHomePage currentPort = HomePagePort.PortShortHomePage.parse(JsonUtils.getElementFromObject(responseObject, "currentPort", null), portFormat);
        HomePagePort.PortShortHomePage valdatroPort = HomePagePort.PortShortHomePage.parse(JsonUtils.getElementFromObject(responseObject, "valdatroPort", null), portFormat);

        JsonElement homeQuickLinksJson = JsonUtils.getElementFromObject(responseObject, "homeQuickLinks", null);
        QuickLink.QuickLinks quickLinks = new QuickLink.QuickLinks();
        if (homeQuickLinksJson != null) {
            // at most 4 supported quick links are kept
            for (JsonElement quickLinkJson : homeQuickLinksJson.getAsJsonArray()) {
                QuickLink quickLink = QuickLink.parse(quickLinkJson);
                // A link is kept only if it parses to non-null and the app's configured strategy
                // enables it. E.g. with six links where the second is disabled, links 1, 3, 4 and
                // 5 are kept and the loop then stops.
                if ((quickLink != null) && MscApplication.getConfiguration().getStrategy().isQuickLinkEnabled(quickLink)) {
                    quickLinks.add(quickLink);

                    if (quickLinks.size() == 4) {
                        break;
                    }
                }
            }
        }

        JsonElement notificationsJson = JsonUtils.getElementFromObject(responseObject, "inbox", null);
        // toRead stays 0 when there is no inbox block and also when the block has no toRead value.
        int toRead = 0;
        if (notificationsJson != null) {
            toRead = JsonUtils.getIntOrDefault(notificationsJson, "toRead", 0);
        }

        String onBoardStatus = JsonUtils.getStringWithDefault(responseObject, "onBoardStatus", null);
        return new HomePagePort(toShippingPort, currentPort, valdatroPort, todayPrograms, quickLinks, toRead, nowPrograms, onBoardStatus);
    }


}
