/*
 * Turns a JSON array of linked objects into the list of their integer "id" values, keeping array
 * order.
 */
package com.brinovo.android.backspin.common.network.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class LinksDeserializer implements JsonDeserializer<List<? extends Integer>> {
  @Override
  public List<Integer> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    Iterable<JsonElement> links =
        json.getAsJsonArray();
    List<Integer> result = new ArrayList<>();

    // collect the "id" of every linked object
    for (JsonElement it : links) {
      JsonElement id = it.getAsJsonObject().get("id");
      // Each element must be an object whose "id" reads as an int; for example,
      // [{"id":3},{"id":7}] gives [3, 7]. A missing id leaves id null, so this call throws.
      result.add(id.getAsInt());
    }

    return result;
  }
}
