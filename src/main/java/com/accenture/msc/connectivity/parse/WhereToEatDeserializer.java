/*
 * Turns a JSON response into a list of eating places. The entries are read from the "whereToEat"
 * array nested in the "data" object, and each element becomes one item added in array order. The
 * extra arguments are not consulted.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.velbelia.UsefullInformation;
import com.google.gson.JsonElement;

public class WhereToEatDeserializer extends JsonDeserializerWithArguments<UsefullInformation.WhereToEatList> {

    @Override
    public UsefullInformation.WhereToEatList deserialize(JsonElement json, Object[] arguments) {
        UsefullInformation.WhereToEatList results = new UsefullInformation.WhereToEatList();

        // Each array element is read by its own keys, and the four strings go straight into a new
        // entry.
        for (JsonElement whereToEatJson : JsonUtils.getArrayFromObject(JsonUtils.getObjectFromElement(json, "data"), "whereToEat")) {
            String name = JsonUtils.getStringIfPrimitive(whereToEatJson,
                    "name");
            String address = JsonUtils.getStringIfPrimitive(whereToEatJson,
                    "address");
            // The "portCode" value is passed as the third constructor argument, in the slot held
            // by the local named country.
            String country = JsonUtils.getStringIfPrimitive(whereToEatJson,
                    "portCode");
            String cuisine = JsonUtils.getStringIfPrimitive(whereToEatJson,
                    "category");
            UsefullInformation.WhereToEat whereToEat = new UsefullInformation.WhereToEat(name, address, country, cuisine);
            results.add(whereToEat);
        }
        return results;
    }

}
