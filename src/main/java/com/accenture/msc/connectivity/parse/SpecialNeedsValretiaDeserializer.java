/*
 * Reads passenger remarks from a "DtsRemarkListResponseMessage" wrapper, or from the root without
 * it, into a SpecialNeedsValretia list. Each RemarkDesc becomes a title and each RemarkText a
 * description.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.personalinfo.SpecialNeed;
import com.google.gson.JsonElement;

public class SpecialNeedsValretiaDeserializer extends JsonDeserializerWithArguments<SpecialNeed.SpecialNeedsValretia> {

    @Override
    public SpecialNeed.SpecialNeedsValretia deserialize(JsonElement element, Object[] args) {
        SpecialNeed.SpecialNeedsValretia specialNeeds = new SpecialNeed.SpecialNeedsValretia();

        JsonElement response = JsonUtils.getElement(element, "DtsRemarkListResponseMessage", element);
        JsonElement data = JsonUtils.getElement(response, "Remarks", null);
        // A missing "Remarks" element, or a primitive one, yields an empty list, because only an
        // object or array is searched for "PassengerRemark".
        if (data != null && !data.isJsonPrimitive()) {
            for (JsonElement jsonObject : JsonUtils.getArray(data, "PassengerRemark")) {
                String title = JsonUtils.getStringIfPrimitive(jsonObject, "RemarkDesc");
                String desc = JsonUtils.getStringIfPrimitive(jsonObject, "RemarkText");
                specialNeeds.add(new SpecialNeed(title, desc));
            }
        }
        return specialNeeds;
    }
}
