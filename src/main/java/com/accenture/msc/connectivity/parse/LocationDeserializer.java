/*
 * Reads a Location from the "poi" array under an optional "data" wrapper, and falls back to the
 * root when "data" is missing.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.location.Location;
import com.google.gson.JsonElement;

public class LocationDeserializer extends JsonDeserializerWithArguments<Location> {

    @Override
    public Location deserialize(JsonElement json, Object[] contentTreeArgs) {
        JsonElement data = JsonUtils.getElement(json, "data", json);
        Location loc = null;

        Iterable<JsonElement> poi = JsonUtils.getArray(data, "poi");


        // Each element overwrites loc, so only the last POI is returned.
        for (JsonElement aPoi : poi) {
             loc = Location.parse(aPoi);
        }


        // An empty or absent array gives a Location with all four fields null rather than null.
        return loc == null ? new Location(null, null, null, null) : loc;
    }
}
