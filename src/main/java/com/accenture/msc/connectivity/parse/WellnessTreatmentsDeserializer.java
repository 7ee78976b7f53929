/*
 * Parses a treatment list into WellnessTreatments. It first collects the categories array, then
 * reads the terms, the global age ranges and the pin flag, and hands all of them to the parser for
 * each treatment. That parser receives the whole category collection rather than a single owning
 * category, and treatments it returns as null are left out.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.passenger.AgeRange;
import com.accenture.msc.model.wellness.WellnessCategories;
import com.accenture.msc.model.wellness.WellnessCategory;
import com.accenture.msc.model.wellness.WellnessTreatment;
import com.accenture.msc.model.wellness.WellnessTreatments;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class WellnessTreatmentsDeserializer extends JsonDeserializerWithArguments<WellnessTreatments> {

    @Override
    public WellnessTreatments deserialize(JsonElement jsonElement, Object[] objects) {
        WellnessTreatments treatments = new WellnessTreatments();
        // result and data each fall back to their parent, so wrapped and bare payloads are read
        // alike.
        JsonElement result = JsonUtils.getElement(jsonElement, "result", jsonElement);
        JsonElement root = JsonUtils.getElement(result, "data", result);


        // Categories
        WellnessCategories categories = new WellnessCategories();
        // Categories must be collected before the treatment loop, because every treatment parse
        // receives this collection; null categories are not added.
        JsonArray catElements = JsonUtils.getArray(root, "categories");
        for (JsonElement el : catElements) {
            WellnessCategory category = WellnessCategory.parseWellnessCategory(el);
            if (category != null) {
                categories.add(category);
            }
        }

        // Treatments
        Spanned termsApply;
        termsApply = JsonUtils.getHtml(root, "terms");
        JsonObject child = JsonUtils.getObjectFromElement(root, "global");

        // The age ranges are built from global without checking it first, and the adult range
        // takes a minimum only.
        JsonObject globalObject = JsonUtils.getObjectFromElement(child, "infantRange");
        AgeRange infantRange = new AgeRange(JsonUtils.getInt(globalObject, "min"), JsonUtils.getInt(globalObject, "max"));
        globalObject = JsonUtils.getObjectFromElement(child, "childRange");
        AgeRange childRange = new AgeRange(JsonUtils.getInt(globalObject, "min"), JsonUtils.getInt(globalObject, "max"));
        globalObject = JsonUtils.getObjectFromElement(child, "adultRange");
        AgeRange adultRange = new AgeRange(JsonUtils.getInt(globalObject, "min"));

        // The pin flag is read from result, not from data.
        String hasPin = JsonUtils.getStringIfPrimitive(result, "requirePinCode");


        JsonArray treatmentsjson = JsonUtils.getArray(root, "treatments");
        for(JsonElement elem : treatmentsjson){
            WellnessTreatment treatment =  WellnessTreatments.parseWellnessTreatment(elem, categories, null, termsApply, infantRange, childRange, adultRange, hasPin);
            if(treatment!=null){
                treatments.add(treatment);
            }
        }

        return treatments;
    }
}
