/*
 * Builds a WellnessFilter from four arrays under data: category/location/duration combinations,
 * locations, durations and categories. Each array becomes its own list, and the four lists are set
 * on the filter only after all of them are built.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.wellness.WellnessFilter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class WellnessFilterDeserializer extends JsonDeserializerWithArguments<WellnessFilter> {
    @Override
    public WellnessFilter deserialize(JsonElement jsonElement, Object[] objects) {
        WellnessFilter filter = new WellnessFilter();

        // The element itself is the third argument, so a body without a data wrapper is read
        // directly.
        JsonElement root = JsonUtils.getElement(jsonElement, "data", jsonElement);

        List<WellnessFilter.CombinationFilter> catLocDur = new ArrayList<>();
        JsonArray catLocDurObj = JsonUtils.getArray(root, "category_location_duration");

        for(JsonElement el: catLocDurObj){
            // duration arrives as a string and goes through Integer.valueOf, so "30" becomes 30,
            // but a value that is not a decimal integer throws NumberFormatException and aborts
            // the whole parse; treatmentCount stays a string.
            WellnessFilter.CombinationFilter combinationFilter = new WellnessFilter.CombinationFilter(
                    Integer.valueOf(JsonUtils.getStringIfPrimitive(el, "duration")),
                    JsonUtils.getStringIfPrimitive(el, "location"),
                    JsonUtils.getStringIfPrimitive(el, "category"),
                    JsonUtils.getStringIfPrimitive(el, "treatmentCount"));

            catLocDur.add(combinationFilter);
        }

        List<WellnessFilter.LocationFilter> locList = new ArrayList<>();
        JsonArray locObj = JsonUtils.getArray(root, "locations");

        for(JsonElement el: locObj){
            // Entries without an id are dropped. The id is then read again for the Location, whose
            // constructor arguments are deck, mapId, id and description in that order.
            String id = JsonUtils.getStringOrDefault(el, "id", null);

            if(id!=null) {
                WellnessFilter.LocationFilter loc = new WellnessFilter.LocationFilter(new Location(JsonUtils.getStringIfPrimitive(el, "deck"),JsonUtils.getStringIfPrimitive(el, "mapId"),
                        JsonUtils.getStringIfPrimitive(el, "id"),JsonUtils.getStringIfPrimitive(el, "description")));
                locList.add(loc);
            }
        }


        List<WellnessFilter.Duration> durList = new ArrayList<>();
        JsonArray durObj = JsonUtils.getArray(root, "durations");

        for(JsonElement el: durObj){
            // Durations are read directly as ints and have no id filter, so every entry is kept.
            durList.add(new WellnessFilter.Duration(JsonUtils.getInt(el, "duration")));
        }

        List<WellnessFilter.CategoryWell> catList = new ArrayList<>();
        JsonArray catObj = JsonUtils.getArray(root, "categories");

        for(JsonElement el: catObj){
            // Categories, like locations, are kept only when they carry an id, and the
            // CategoryWell takes the name before the id.
            String id = JsonUtils.getStringOrDefault(el, "id", null);
            if(id!=null) {
                catList.add(new WellnessFilter.CategoryWell(JsonUtils.getStringIfPrimitive(el, "name"),JsonUtils.getStringIfPrimitive(el, "id")));
            }
        }

        filter.setCategoryList(catList);
        filter.setDurationList(durList);
        filter.setLocationList(locList);
        filter.setCombinationFilter(catLocDur);

        return filter;
    }
}
