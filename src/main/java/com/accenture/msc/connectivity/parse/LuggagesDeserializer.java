/*
 * Builds a Luggages collection from the "Luggages" array. Each entry becomes a Luggage configured
 * through chained setters, and the entry's nested "items" array is turned into Item objects handed
 * to that luggage. Luggages are added in array order, after their items are attached.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.embarkationProcedure.Luggages;
import com.accenture.msc.model.embarkationProcedure.Luggages.Item;
import com.accenture.msc.model.embarkationProcedure.Luggages.Luggage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class LuggagesDeserializer extends JsonDeserializerWithArguments {

    @Override
    public Object deserialize(JsonElement json, Object[] params) {
        return parseLuggages(json, params);
    }

    public Luggages parseLuggages(JsonElement jsonObject, Object[] params) {
        Luggages luggages = new Luggages();
        // The outer key is "Luggages" with a capital L, and each entry's category key is
        // "Category", while all the other keys are lowercase.
        JsonArray luggagesArray = JsonUtils.getArray(jsonObject, "Luggages");
        for (JsonElement luggageJson : luggagesArray) {
            String category = JsonUtils.getString(luggageJson, "Category");
            String additionalDescription = JsonUtils.getString(luggageJson, "description");
            // Both flags use the same key names at the luggage level and at the item level, so
            // each level reads only its own JSON object.
            boolean moreDescription = JsonUtils.getBoolean(luggageJson, "moreDescription");
            boolean videoLink = JsonUtils.getBoolean(luggageJson, "linkVideo");

            Luggage luggage = new Luggage()
                    .setCategory(category)
                    .setDescription(additionalDescription)
                    .setMoreDescription(moreDescription)
                    .setVideoLink(videoLink);

            // Items are read only from this luggage's own "items" array, so items never cross
            // between luggages.
            JsonArray luggageItemsArray = JsonUtils.getArray(luggageJson, "items");
            for (JsonElement itemJson : luggageItemsArray) {
                String item = JsonUtils.getString(itemJson, "item");
                String itemDescription = JsonUtils.getString(itemJson, "description");
                boolean check = JsonUtils.getBoolean(itemJson, "check");
                boolean moreItemDescription = JsonUtils.getBoolean(itemJson, "moreDescription");
                boolean itemVideoLink = JsonUtils.getBoolean(itemJson, "linkVideo");
                // Item takes the name, description, check flag, more-description flag and
                // video-link flag in that order.
                Item luggageItem = new Item(item, itemDescription, check, moreItemDescription, itemVideoLink);
                luggage.setItem(luggageItem);
            }

            luggages.add(luggage);
        }
        return luggages;
    }
}
