/*
 * Immutable activity category built from JSON: parseCategory reads name, color, icon and id from
 * one element, and the constructor derives a DailyActivity.Section from the id. parseCategoryMap
 * runs parseCategory over every element of an array and keys the results by id, so a later element
 * with the same id replaces an earlier one. The no-argument constructor gives a fallback category
 * with id "default" and section OTHERS.
 */
package com.accenture.msc.model.dailyProgram;

import com.accenture.base.util.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;

public class DailyActivityCategory {


    private final String name;
    private final String id;
    private final String color;
    private final String icon;
    private final DailyActivity.Section section;

    /**
     * Fallback category with an empty name, id "default", a fixed dark color and no icon. Its
     * section is set directly to OTHERS rather than through the id switch.
     */
    public DailyActivityCategory() {
        name = "";
        id = "default";
        color = "#" + "000033";
        icon = null;
        section = DailyActivity.Section.OTHERS;
    }

    public DailyActivityCategory(String name, String id, String color, String icon) {
        this.name = name;
        this.id = id;
        this.color = color;
        this.icon = icon;
        // The id is lowercased before matching, so "Valralia" and "VALRALIA" map alike. Any unlisted
        // id maps to OTHERS. A null id throws here.
        switch (id.toLowerCase()) {
            case "valralia":
                    this.section = DailyActivity.Section.VALRALIA;
                break;
            case "drills":
                this.section = DailyActivity.Section.DRILLS;
                break;
            case "wellness":
                this.section = DailyActivity.Section.WELLNESS;
                break;
            case "velbelia":
                this.section = DailyActivity.Section.VELBELIA;
                break;
            case "restaurant":
                this.section = DailyActivity.Section.RESTAURANT;
                break;
            case "institutional":
                this.section = DailyActivity.Section.INSTITUTIONAL;
                break;
            // The JSON key is singular but maps to ENTERTAINMENTS. Likewise "theater" below maps
            // to THEATRE, so match on these exact spellings when adding ids.
            case "entertainment":
                this.section = DailyActivity.Section.ENTERTAINMENTS;
                break;
            case "theater":
                this.section = DailyActivity.Section.THEATRE;
                break;
            default:
                this.section = DailyActivity.Section.OTHERS;
                break;
        }
    }

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public DailyActivity.Section getSection() {
        return section;
    }

    /**
     * An empty array gives an empty map. Map order follows HashMap hashing, not array order.
     */
    public static HashMap<String, DailyActivityCategory> parseCategoryMap(JsonArray jsonObject) {
        HashMap<String, DailyActivityCategory> map = new HashMap<>();
        for (JsonElement json : jsonObject) {
            DailyActivityCategory category = parseCategory(json);
            map.put(category.getId(), category);
        }
        return map;
    }

    public static DailyActivityCategory parseCategory(JsonElement element) {
        String color = JsonUtils.getStringIfPrimitive(element, "color");
        String name = JsonUtils.getStringIfPrimitive(element, "name");
        // The icon is read from the "iconIndex" key, with null passed as the fallback.
        String icon = JsonUtils.getStringOrDefault(element, "iconIndex", null);
        // "default" is passed as the fallback id. No case in the constructor's switch matches it,
        // so such a category lands in OTHERS.
        String id = JsonUtils.getStringOrDefault(element, "id", "default");
        return new DailyActivityCategory(name, id, color, icon);
    }


}
