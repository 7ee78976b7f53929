/*
 * Builds a VelbeliaExcursions collection from an excursion catalog response in a fixed order. It
 * first reads lookup tables for difficulties, informations and categories, then the ports, then
 * the age-based price ranges, and finally parses each excursion against all of these. There are
 * two call shapes. Without a port in args[1], the payload may be wrapped in "result". With a port,
 * the element is used as is and the collection is tied to that port. The tables and ports must
 * exist before the excursion loop, because Excursion.parseExcursion receives them to resolve
 * references.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;
import android.text.TextUtils;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.passenger.AgeRange;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.Itinerary;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.VelbeliaCategory;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.accenture.msc.model.velbelia.VelbeliaInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class ItineraryExcursionsDeserializer extends JsonDeserializerWithArguments<VelbeliaExcursions> {


    @Override
    public VelbeliaExcursions deserialize(JsonElement element, Object[] args) {

        VelbeliaExcursions velbeliaExcursions;
        JsonElement rootElement;

        // The port is expected in the second argument slot; args[0] is not read here.
        if (args == null || args.length <= 1 || args[1] == null) {
            velbeliaExcursions = new VelbeliaExcursions();
            rootElement = JsonUtils.getElement(element, "result", element);
        } else {
            ItineraryPort port = (ItineraryPort) args[1];
            velbeliaExcursions = new VelbeliaExcursions(port);
            rootElement = element;
        }
        // This flag is read one level above "data" and passed unchanged to every excursion.
        String pinRequired = JsonUtils.getStringIfPrimitive(rootElement, "requirePinCode");
        JsonElement rootDataEl = JsonUtils.getObjectFromElement(rootElement, "data");

        Spanned defaultTerms = JsonUtils.getHtml(rootDataEl, "terms");
        Spanned defaultCancellationPolicy = JsonUtils.getHtml(rootDataEl, "canc");

        HashMap<String, VelbeliaInfo> difficulties = VelbeliaInfo.parseInfoList(JsonUtils.getArray(rootDataEl, "difficulties"));
        HashMap<String, VelbeliaInfo> informations = VelbeliaInfo.parseInfoList(JsonUtils.getArray(rootDataEl, "informations"));
        HashMap<String, VelbeliaCategory> excursionCategories = VelbeliaCategory.parseCategoryList(JsonUtils.getArray(rootDataEl, "categories"));

        JsonArray portsArray = JsonUtils.getArray(rootDataEl, "ports");
        Itinerary itinerary = new Itinerary();
        for (JsonElement jsonElement : portsArray) {
            final ItineraryPort port = ItineraryPort.parsePort(jsonElement);
            if (!TextUtils.isEmpty(port.getCode())) itinerary.add(port);
        }

        velbeliaExcursions.setPorts(itinerary);
        // With exactly one port, that port becomes the reference port; with zero or several ports,
        // none is set.
        if (itinerary.size() == 1) velbeliaExcursions.setReferencePort(itinerary.get(0));

        SimpleDateFormat sdfDate = DateUtils.getDateTimeFormatUtc();
        SimpleDateFormat sdfCompactDate = DateUtils.getCompactFormat();
        SimpleDateFormat sdfTime = DateUtils.getTimeFormat();
        // "global" is optional; without it, "priceRanges" is looked up directly in the data
        // object.
        JsonElement globalEl = JsonUtils.getElement(rootDataEl, "global", rootDataEl);
        HashMap<String, AgeRange> ageRanges = new HashMap<>();
        for (JsonElement rangeEl : JsonUtils.getArray(globalEl, "priceRanges")) {

            // Missing bounds become -1, so {"code":"C","min":2} gives AgeRange(2, -1). A repeated
            // code replaces the earlier range.
            int min = JsonUtils.getIntOrDefault(rangeEl, "min", -1);
            int max = JsonUtils.getIntOrDefault(rangeEl, "max", -1);
            ageRanges.put(JsonUtils.getStringIfPrimitive(rangeEl, "code"), new AgeRange(min, max));
        }

        for (JsonElement excursionEl : JsonUtils.getArray(rootDataEl, "excursions")) {
            velbeliaExcursions.add(Excursion.parseExcursion(excursionEl, difficulties, excursionCategories, informations, itinerary,
                    pinRequired, sdfDate, ageRanges, defaultTerms, defaultCancellationPolicy, sdfCompactDate, sdfTime));
        }

        return velbeliaExcursions;
    }



}
