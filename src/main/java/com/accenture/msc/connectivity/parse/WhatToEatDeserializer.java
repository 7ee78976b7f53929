/*
 * Turns the whatToEat array under data into a WhatToEatList, wrapping each entry in a ThingsToSee
 * item with its name, HTML descriptions, category, id, graphics and port code. Items are added in
 * array order.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.velbelia.UsefullInformation;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class WhatToEatDeserializer extends JsonDeserializerWithArguments<UsefullInformation.WhatToEatList> {

    @Override
    public UsefullInformation.WhatToEatList deserialize(JsonElement jsonElement, Object[] objects) {

        UsefullInformation.WhatToEatList whatToEatList = new UsefullInformation.WhatToEatList();

        JsonObject root = JsonUtils.getObjectFromElement(jsonElement, "data");
        // These locals are reused on every pass, but each is read fresh from the current entry
        // before the constructor call, so no value carries over between items.
        String id, name, category, portCode, copyrights;
        Spanned description, shortDescription;
        GraphicContext graphicContext;
        JsonArray iterable = JsonUtils.getArrayFromObject(root, "whatToEat");

        for (JsonElement arrayElement : iterable) {

            id = JsonUtils.getStringIfPrimitive(arrayElement, "id");
            name = JsonUtils.getStringIfPrimitive(arrayElement, "name");
            description = JsonUtils.getHtml(arrayElement, "description");
            shortDescription = JsonUtils.getHtml(arrayElement, "shortDescription");
            category = JsonUtils.getStringIfPrimitive(arrayElement, "category");
            portCode = JsonUtils.getStringIfPrimitive(arrayElement, "portCode");
            // The graphics are parsed from the whole entry rather than from a nested key.
            graphicContext = GraphicContext.parseTotal(arrayElement);
            // The constructor takes id after category and shortDescription last, which is not the
            // order the values are read in.
            UsefullInformation.ThingsToSee thingsToSee = new UsefullInformation.ThingsToSee(name, description, category, id, graphicContext, portCode, shortDescription);
            copyrights = JsonUtils.getStringIfPrimitive(arrayElement, "copyrights");

            if(copyrights!=null){
                thingsToSee.setCopyrights(copyrights);
            }
            whatToEatList.add(thingsToSee);
        }

        return whatToEatList;
    }
}
