/*
 * Excursion category made of a name, an id and a color; parseCategoryList builds a lookup from id
 * to category out of a JSON array, and getCategory reads from it.
 */
package com.accenture.msc.model.velbelia;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.dailyProgram.DailyActivityCategory;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;

public class VelbeliaCategory extends DailyActivityCategory {

    /**
     * The fourth argument of the parent constructor is always null for these categories.
     */
    public VelbeliaCategory(String name, String id, String color) {
        super(name, id, color, null);
    }

    public static VelbeliaCategory getCategory(
        String id,
        HashMap<String, VelbeliaCategory> categoryHashMap
    ) {
        // Returns null for an id that is not in the map.
        return categoryHashMap.get(id);
    }

    public static HashMap<String, VelbeliaCategory> parseCategoryList(JsonArray array) {

        HashMap<String, VelbeliaCategory> categoryHashMap = new HashMap<>();
        for (JsonElement e : array) {
            String idCategory = JsonUtils.getStringIfPrimitive(e, "id");
            VelbeliaCategory category = new VelbeliaCategory(
                JsonUtils.getStringIfPrimitive(e, "name"),
                idCategory,
                JsonUtils.getStringIfPrimitive(e, "color")
            );

            // If two entries share an id, the later one replaces the earlier; an entry with no id
            // is stored under the null key.
            categoryHashMap.put(idCategory, category);
        }

        return categoryHashMap;
    }

}
