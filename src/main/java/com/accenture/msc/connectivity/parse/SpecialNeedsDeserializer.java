/*
 * Reads the "specialNeeds" array, found under "data" or at the root when "data" is missing, into a
 * SpecialNeeds list of title and description pairs in response order.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.personalinfo.SpecialNeed;
import com.google.gson.JsonElement;

public class SpecialNeedsDeserializer extends JsonDeserializerWithArguments<SpecialNeed.SpecialNeeds> {

    @Override
    public SpecialNeed.SpecialNeeds deserialize(JsonElement element, Object[] args) {
        SpecialNeed.SpecialNeeds specialNeeds = new SpecialNeed.SpecialNeeds();
        JsonElement data = JsonUtils.getElement(element, "data", element);
        for (JsonElement jsonObject: JsonUtils.getArray(data, "specialNeeds")) {
            String desc = JsonUtils.getStringIfPrimitive(jsonObject, "description");
            String title = JsonUtils.getStringIfPrimitive(jsonObject, "title");
            // SpecialNeed takes the title first, even though the description is read first above.
            specialNeeds.add(new SpecialNeed(title, desc));
        }
        return specialNeeds;
    }
}
