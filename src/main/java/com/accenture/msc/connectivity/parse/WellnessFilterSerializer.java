/*
 * Builds the search-spa-treatment body from a WellnessFilterSender. Categories, locations and
 * durations follow one pattern: when the matching all flag is set, the key is added with a null
 * value; otherwise it gets an array holding only the selected entries, which may be empty.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.wellness.WellnessFilter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class WellnessFilterSerializer extends BaseWizardSerializer<WellnessFilter.WellnessFilterSender> {
    @Override
    protected String getEndpoint(WellnessFilter.WellnessFilterSender wellnessFilterSender, Object[] objects) {
        return "search-spa-treatment";
    }

    @Override
    protected JsonObject buildBody(WellnessFilter.WellnessFilterSender wellnessFilterSender, Object[] objects) {
        JsonObject body = new JsonObject();

        // categories;
        if(!wellnessFilterSender.isCategoryAll()) {
            JsonArray catArray = new JsonArray();
            if (wellnessFilterSender.getCategoryList() != null) {
                for (int i = 0; i < wellnessFilterSender.getCategoryList().size(); i++) {
                    // Each selected category id is wrapped in literal quote characters before
                    // being added, so id 12 is stored as a JSON string whose text includes the
                    // quotes.
                    if (wellnessFilterSender.getCategoryList().get(i).isSelected())
                        catArray.add("\"" + wellnessFilterSender.getCategoryList().get(i).getId() + "\"");
                }
            }
            body.add("categories", catArray);
        }else {
            // Gson's JsonObject.add stores a null value as JsonNull, so the key is kept and
            // serialized as null.
            body.add("categories", null);
        }

        // locations;
        if(!wellnessFilterSender.isLocationAll()) {
            JsonArray locArray = new JsonArray();
            if (wellnessFilterSender.getLocationList() != null) {
                for (int i = 0; i < wellnessFilterSender.getLocationList().size(); i++) {
                    // Locations use the id of the wrapped Location and are quoted the same way as
                    // categories.
                    if (wellnessFilterSender.getLocationList().get(i).isSelected())
                        locArray.add("\"" + wellnessFilterSender.getLocationList().get(i).getLocation().getId() + "\"");
                }
            }
            body.add("locations", locArray);
        }else {
            body.add("locations", null);
        }


        // duration;
        if(!wellnessFilterSender.isDurationAll()){
            JsonArray durArray = new JsonArray();
            if (wellnessFilterSender.getDurationList() != null) {
                for (int i = 0; i < wellnessFilterSender.getDurationList().size(); i++) {
                    if (wellnessFilterSender.getDurationList().get(i).isSelected())
                        durArray.add(String.valueOf(wellnessFilterSender.getDurationList().get(i).getDuration()));
                }
            }

            body.add("durations", durArray);
        } else {
            body.add("durations", null);
        }

        return body;
    }
}
