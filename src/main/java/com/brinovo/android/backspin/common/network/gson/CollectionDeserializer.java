/*
 * Reads a list that arrives wrapped in an object, taking the array under its "dtos" key and
 * building the requested list type from it.
 */
package com.brinovo.android.backspin.common.network.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.List;

public class CollectionDeserializer implements JsonDeserializer<List> {

    @Override
    public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonElement dtos = json.getAsJsonObject().get("dtos");
        // A new default Gson is used instead of the context, so adapters registered on the calling
        // Gson do not apply to the elements.
        return new Gson().fromJson(dtos, typeOfT);
    }
}
