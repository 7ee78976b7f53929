/*
 * Parses the wellness catalog into WellnessCategories, where the data element takes one of two
 * shapes. A plain array yields categories without treatments and returns at once. An object
 * supplies terms, global age ranges and a pin flag that are passed into every treatment of each
 * listed category. Categories the parser returns as null are skipped along with their treatments.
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

import java.util.Iterator;

public class WellnessCategoriesDeserializer extends JsonDeserializerWithArguments<WellnessCategories> {

    @Override
    public WellnessCategories deserialize(JsonElement jsonElement, Object[] objects) {
        WellnessCategories wellnessCategories = new WellnessCategories();
        JsonElement root = JsonUtils.getElement(jsonElement, "data", null);

        // With no data element the method returns null rather than an empty collection, so callers
        // must handle null.
        if(root == null)return null;

        Spanned termsApply;
        // The array shape returns inside this branch, so termsApply is assigned on every path that
        // reaches the code below.
        if(root instanceof JsonArray){
            Iterator<JsonElement> catIterator = ((JsonArray)root).iterator();
            while(catIterator.hasNext()){
                JsonElement elem = catIterator.next();
                WellnessCategory category = WellnessCategory.parseWellnessCategory(elem);
                if(category != null) {
                    wellnessCategories.add(category);
                }
            }
            return wellnessCategories;
        }else{
            termsApply= JsonUtils.getHtml(root, "terms");
        }

        JsonObject globalObject = JsonUtils.getObjectFromElement(root, "global");

        AgeRange infantRange = null;
        AgeRange childRange = null;
        AgeRange adultRange = null;

        // Without a global object all three ranges stay null and reach the treatment parser as
        // null.
        if(globalObject != null) {
            JsonObject infantRangeObject = JsonUtils.getObjectFromElement(globalObject, "infantRange");
            infantRange = new AgeRange(JsonUtils.getInt(infantRangeObject, "min"), JsonUtils.getInt(infantRangeObject, "max"));

            JsonObject childRangeObject = JsonUtils.getObjectFromElement(globalObject, "childRange");
            childRange = new AgeRange(JsonUtils.getInt(childRangeObject, "min"), JsonUtils.getInt(childRangeObject, "max"));

            JsonObject adultRangeObject = JsonUtils.getObjectFromElement(globalObject, "adultRange");
            // The adult range is built from a minimum only, while the infant and child ranges take
            // both bounds.
            adultRange = new AgeRange(JsonUtils.getInt(adultRangeObject, "min"));
        }

        // The pin flag is read from the outer jsonElement, not from data, and is passed on as a
        // string.
        String hasPin = JsonUtils.getStringIfPrimitive(jsonElement, "requirePinCode");

        // Categories
        JsonArray categories = JsonUtils.getArray(root, "categories");
        for(JsonElement categoryElement : categories){
            WellnessCategory category = WellnessCategory.parseWellnessCategory(categoryElement);

            // A null category is skipped before its treatments array is read.
            if(category == null) continue;

            WellnessTreatments wellnessTreatments = new WellnessTreatments();
            JsonArray treatments = JsonUtils.getArray(categoryElement, "treatments");

            for(JsonElement treatmentElement : treatments){
                // The second argument is null and the owning category is passed, so each treatment
                // is tied to the category it is listed under; null treatments are left out.
                WellnessTreatment treatment = WellnessTreatments.parseWellnessTreatment(treatmentElement, null, category, termsApply, infantRange, childRange, adultRange,hasPin);
                if(treatment != null) {
                    wellnessTreatments.add(treatment);
                }
            }
            category.setTreatments(wellnessTreatments);
            wellnessCategories.add(category);
        }

        return wellnessCategories;
    }
}
