/*
 * Turns the root "data" array into ClubPointCollections. Each element becomes one
 * ClubPointCollection with its description, its id and the values of the threshold keys "1", "2"
 * and "3".
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;
import com.google.gson.JsonElement;

/**
 * <p/>
 * Deserialization of club point collection data.
 * <p/>
 */
public class MscClubPointCollectionDeserializer extends JsonDeserializerWithArguments<MscVoyagerClub.ClubPointCollections> {

    public MscClubPointCollectionDeserializer() {
        super();
    }

    @Override
    public MscVoyagerClub.ClubPointCollections deserialize(JsonElement raw, Object[] args) {
        MscVoyagerClub.ClubPointCollections model = new MscVoyagerClub.ClubPointCollections();

        // The array is read straight from the root, with no "data"-object fallback like the other
        // deserializers have.
        Iterable<JsonElement> tmp = JsonUtils.getArray(raw, "data");

        String one, two, three;
        for (JsonElement collectionJson : tmp) {

            // Reset for each collection so thresholds never carry over from the previous element.
            one = null;
            two = null;
            three = null;

            String description = JsonUtils.getStringIfPrimitive(collectionJson, "description");
            String id = JsonUtils.getStringIfPrimitive(collectionJson, "id");

            Iterable<JsonElement> thresholdArray = JsonUtils.getArray(collectionJson, "threshold");

            // Each key keeps its first non-null value across the threshold array, so the keys can
            // be spread over separate objects. For [{"1":"100"},{"1":"200","2":"500"}], one is
            // "100", two is "500" and three stays null.
            for (JsonElement childArr : thresholdArray) {

                if (one == null)
                    one = JsonUtils.getStringIfPrimitive(childArr, "1");

                if (two == null)
                    two = JsonUtils.getStringIfPrimitive(childArr, "2");

                if (three == null)
                    three = JsonUtils.getStringIfPrimitive(childArr, "3");
            }

            MscVoyagerClub.ClubPointCollection item = new MscVoyagerClub.ClubPointCollection(description, id, one, two, three);
            model.add(item);

        }

        return model;
    }
}
