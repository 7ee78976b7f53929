/*
 * Serializes a Photostring into a JSON object with a single "picture" member.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonSerializerWithArguments;
import com.accenture.msc.model.checkin.Photostring;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class WebCheckinCRMSerializer extends JsonSerializerWithArguments<Photostring> {
    @Override
    public JsonElement serialize(Photostring src, Object[] targetType) {
        JsonObject jsonObject = new JsonObject();

        // Gson's addProperty stores a null photo string as a JSON null member, so unlike the
        // check-in serializer this key is not left out.
        jsonObject.addProperty("picture", src.getPhotoString());

        return jsonObject;
    }
}
