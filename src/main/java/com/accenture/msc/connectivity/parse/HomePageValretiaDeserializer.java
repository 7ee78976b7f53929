/*
 * Fills a HomePageValretia from two parts of the response. The widgets block supplies ship, port,
 * embarkation and check-in fields through its itinerary and wci sub-blocks. The drawer block
 * supplies tip activities and drawer widgets, which form a DrawerLink. When a sub-block is absent,
 * its fields keep whatever the new page object holds.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.embarkationTips.EmbarkationTip;
import com.accenture.msc.model.homePage.DrawerLink;
import com.accenture.msc.model.homePage.DrawerWidget;
import com.accenture.msc.model.homePage.HomePageValretia;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the valretia home page from its widgets and drawer.
 */
public class HomePageValretiaDeserializer extends JsonDeserializerWithArguments<HomePageValretia> {

    @Override
    public HomePageValretia deserialize(JsonElement jsonElement, Object[] args) {

        HomePageValretia homePageValretia = new HomePageValretia();

        // The element itself is the fallback, so a body without a data wrapper is read at its top
        // level.
        JsonElement dataElement = JsonUtils.getElement(jsonElement, "data", jsonElement);

        //widget
        JsonElement widgetsJson = JsonUtils.getElement(dataElement, "widgets", dataElement);

        // One UTC date-time format parses both the embarkation and the end-of-check-in dates.
        SimpleDateFormat format = DateUtils.getDateTimeFormatUtc();

        if (widgetsJson != null) {
            JsonElement itineraryJson = JsonUtils.getElement(widgetsJson, "itinerary", null);

            if (itineraryJson != null) {
                homePageValretia.setShipName(JsonUtils.getStringIfPrimitive(itineraryJson, "shipName"));
                homePageValretia.setPortName(JsonUtils.getStringIfPrimitive(itineraryJson, "portName"));
                homePageValretia.setEmbarkationDate(JsonUtils.getDate(itineraryJson, "embarkationDatetime", format));
                // Both day counts fall back to -1 when the key gives no int, which keeps an absent
                // count apart from a real 0.
                homePageValretia.setDaysLeftToEmbarkation(JsonUtils.getIntOrDefault(itineraryJson, "daysLeftToEmbarkation", -1));
                homePageValretia.setDaysBetweenBookingAndDeparture(JsonUtils.getIntOrDefault(itineraryJson, "daysBetweenBookingAndDeparture", -1));
            }

            JsonElement wciJson = JsonUtils.getElement(widgetsJson, "wci", null);

            if (wciJson != null) {
                homePageValretia.setEndCheckinDate(JsonUtils.getDate(wciJson, "endCheckinDatetime", format));
                homePageValretia.setShowTickets(JsonUtils.getBoolean(wciJson, "showTickets"));
                homePageValretia.setShowWifi(JsonUtils.getBoolean(wciJson, "showWiFi"));
                homePageValretia.setShowCheckIn(JsonUtils.getBoolean(wciJson, "showCheckIn"));
                homePageValretia.setShowEmbarkationProcedure(JsonUtils.getBoolean(wciJson, "showEmbarkationProcedure"));
                // docAvailable falls back to true, while the other wci flags are read with plain
                // getBoolean.
                homePageValretia.setDocAvailable(JsonUtils.getBooleanOrDefault(wciJson, "docAvailable", true));
                homePageValretia.setB2CAgency(JsonUtils.getBoolean(wciJson, "isB2CAgency"));
            }
        }


        JsonElement navigationLinkElement = JsonUtils.getElement(dataElement, "drawer", null);
        if (navigationLinkElement != null) {
            DrawerLink drawerLink = new DrawerLink();
            JsonElement activittiesLinkElement = JsonUtils.getElement(navigationLinkElement, "tipsWidget", null);

            // Tips are optional: without tipsWidget the DrawerLink gets no activities set, but the
            // drawer widgets below are still read.
            if (activittiesLinkElement != null) {
                List<EmbarkationTip> embarkationTips = new ArrayList<>();
                for (JsonElement activity : JsonUtils.getArray(activittiesLinkElement, "activities")) {
                    EmbarkationTip tip = EmbarkationTip.parseEmbarkationTip(activity);
                    embarkationTips.add(tip);
                }
                drawerLink.setActivities(embarkationTips);
            }


            List<DrawerWidget> drawerWidgetList = new ArrayList<>();
            for (JsonElement widgetElement : JsonUtils.getArray(navigationLinkElement, "drawerWidgets")) {
                DrawerWidget widget = DrawerWidget.parse(widgetElement);
                drawerWidgetList.add(widget);
            }
            drawerLink.setDrawerWidgetList(drawerWidgetList);

            // The drawer link is attached only when its own isValid check passes; otherwise
            // setDrawerLink is never called.
            if (drawerLink.isValid()) {
                homePageValretia.setDrawerLink(drawerLink);
            }
        }

        return homePageValretia;
    }


}
