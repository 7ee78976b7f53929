package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.accenture.msc.model.velbelia.UsefullInformation;
import com.google.gson.JsonElement;

public class ThingsToSeeDeserializer extends JsonDeserializerWithArguments<UsefullInformation.ThingtoSeeList> {

    @Override
    public UsefullInformation.ThingtoSeeList deserialize(JsonElement json, Object[] arguments) {
        UsefullInformation.ThingtoSeeList things = new UsefullInformation.ThingtoSeeList();

        for (JsonElement itemJson : JsonUtils.getArrayFromObject(JsonUtils.getObjectFromElement(json, "data"), "thingsToSee")) {

            String id = JsonUtils.getStringIfPrimitive(itemJson, "id");
            String name = JsonUtils.getStringIfPrimitive(itemJson, "name");
            Spanned description = JsonUtils.getHtml(itemJson, "description");
            Spanned shortDescription = JsonUtils.getHtml(itemJson, "shortDescription");
            String category = JsonUtils.getStringIfPrimitive(itemJson, "category");
            String portCode = JsonUtils.getStringIfPrimitive(itemJson, "portCode");
            GraphicContext context = GraphicContext.parseTotal(itemJson);

            UsefullInformation.ThingsToSee thing = new UsefullInformation.ThingsToSee(name, description, category, id, context, portCode, shortDescription);

            // Both the presence check and the parse work on the whole response, not on the item,
            // so every item receives excursions parsed from the same "data". An empty result
            // leaves the item without excursions.
            if (JsonUtils.getElementFromObject(JsonUtils.getObjectFromElement(json, "data"), "excursions", null) != null) {
                VelbeliaExcursions excursions = new ItineraryExcursionsDeserializer().deserialize(json, arguments);
                if (excursions != null && excursions.size() > 0)
                    thing.setVelbeliaExcursions(excursions);
            }

            String copyright = JsonUtils.getStringIfPrimitive(itemJson, "copyrights");
            if (copyright != null)
                thing.setCopyrights(copyright);
            things.add(thing);
        }

        return things;
    }
}
