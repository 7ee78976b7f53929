/*
 * Builds a VelbeliaPackage from a response whose fields sit under "data", or at the root without
 * it. Lookup maps for difficulties, informations and categories, the price age ranges and the port
 * itinerary are parsed first, because Excursion.parseExcursionList needs them to resolve each
 * excursion. The resulting excursions, together with the requirePinCode string, the ranges and the
 * "terms" and "canc" HTML texts, are then handed to VelbeliaPackage.parsePackage with the
 * "package" element.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.passenger.AgeRange;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.Itinerary;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.VelbeliaCategory;
import com.accenture.msc.model.velbelia.VelbeliaInfo;
import com.accenture.msc.model.velbelia.VelbeliaPackage;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;

public class VelbeliaPackageDeserializer extends JsonDeserializerWithArguments<VelbeliaPackage> {

    @Override
    public VelbeliaPackage deserialize(JsonElement element, Object[] args) {
        JsonElement data = JsonUtils.getElement(element, "data", element);
        Spanned terms = JsonUtils.getHtml(data,"terms");
        Spanned canc = JsonUtils.getHtml(data,"canc");
        HashMap<String, VelbeliaInfo> difficuties = VelbeliaInfo.parseInfoList(JsonUtils.getArray(data, "difficulties"));
        HashMap<String, VelbeliaInfo> informations = VelbeliaInfo.parseInfoList(JsonUtils.getArray(data, "informations"));
        HashMap<String, VelbeliaCategory> categories = VelbeliaCategory.parseCategoryList(JsonUtils.getArray(data, "categories"));
        // "priceRanges" is read from "global" when present, and otherwise from the data node
        // itself.
        JsonElement global = JsonUtils.getElement(data, "global", data);
        HashMap<String, AgeRange> ranges = new HashMap<>();
        for (JsonElement jsonObject : JsonUtils.getArray(global, "priceRanges")) {
            // Missing bounds become -1. Codes are map keys, so a repeated code keeps only the last
            // range: code A with 0..11 followed by A with 12..17 leaves A mapped to 12..17.
            int min = JsonUtils.getIntOrDefault(jsonObject, "min", -1);
            int max = JsonUtils.getIntOrDefault(jsonObject, "max", -1);
            String code = JsonUtils.getStringIfPrimitive(jsonObject, "code");
            ranges.put(code, new AgeRange(min, max));
        }
        Itinerary itineraries = ItineraryPort.parseItineraryPortList(JsonUtils.getArray(data, "ports"));
        String requirePinCode = JsonUtils.getStringIfPrimitive(data, "requirePinCode");
        List<Excursion> excursions = Excursion.parseExcursionList(JsonUtils.getArray(data, "excursions"), difficuties, categories, informations, itineraries, requirePinCode, ranges, terms, canc);
        // A missing "package" element is passed on as null, leaving that case to parsePackage.
        return VelbeliaPackage.parsePackage(JsonUtils.getElement(data, "package", null), excursions, requirePinCode, ranges, terms, canc);
    }


}
