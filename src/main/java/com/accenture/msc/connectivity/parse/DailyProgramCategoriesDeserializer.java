/*
 * Reads the daily program's filter categories from data.categories. It parses the emotionals array
 * and the functionals array, through DailyActivityCategory.parseCategory, into the two filter
 * lists of one DailyProgramCategories object.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.dailyProgram.DailyActivityCategory;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class DailyProgramCategoriesDeserializer extends JsonDeserializerWithArguments<DailyPrograms.DailyProgramCategories> {

    @Override
    public DailyPrograms.DailyProgramCategories deserialize(JsonElement object, Object[] connectivityDeserializers) {
        DailyPrograms.DailyProgramCategories dailyProgramCategory = new DailyPrograms.DailyProgramCategories();

        // The data.categories path is resolved again for each of the two arrays. Emotional filters
        // are added first, each list keeping the order the server sent.
        JsonArray emotionalCategories = JsonUtils.getArrayFromObject(JsonUtils.getObject(JsonUtils.getObjectFromElement(object, "data"), "categories"), "emotionals");
        for (JsonElement jsonElement : emotionalCategories) {
            dailyProgramCategory.addEmotionalFilter(DailyActivityCategory.parseCategory(jsonElement));
        }

        // Functional filters go through the same category parser but into the separate functional
        // list.
        JsonArray functionalCategories = JsonUtils.getArrayFromObject(JsonUtils.getObject(JsonUtils.getObjectFromElement(object, "data"), "categories"), "functionals");
        for (JsonElement jsonElement : functionalCategories) {
            dailyProgramCategory.addFunctionalFilter(DailyActivityCategory.parseCategory(jsonElement));
        }

        return dailyProgramCategory;

    }
}
