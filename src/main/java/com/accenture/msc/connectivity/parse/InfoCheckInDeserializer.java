/*
 * Reads a passenger's check-in info into an InfoCheckIn: an account flag, scores, club level, card
 * and picture bytes. It also overrides logging so the parsed element is logged with its picture
 * data hidden.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.passenger.InfoCheckIn;
import com.google.gson.JsonElement;

public class InfoCheckInDeserializer extends JsonDeserializerWithArguments<InfoCheckIn> {

    @Override
    public InfoCheckIn deserialize(JsonElement element, Object[] args) {
        // The account flag is true only for "Y" in either case, e.g. "y"; a missing value falls
        // back to "N" and gives false.
        boolean mscAccount = JsonUtils.getStringOrDefault(element, "MSCaccount", "N").equalsIgnoreCase("Y");
        String scores = JsonUtils.getStringIfPrimitive(element, "punti");
        String clubLevel = JsonUtils.getStringIfPrimitive(element, "club");
        byte[] picture = InfoCheckIn.parseBase64Array(element);
        String whiteCard = JsonUtils.getStringIfPrimitive(element, "card");
        return new InfoCheckIn(mscAccount, scores, whiteCard, picture, clubLevel);
    }

    @Override
    protected void logDeserialized(JsonElement element, InfoCheckIn deserialized) {
        // the picture payload is replaced by a placeholder before logging
        if (!JsonUtils.getArray(element, "picture").isEmpty()) {
            // The element is changed in place, so anything holding it after logging sees "[...]"
            // instead of the picture; the swap runs only when the picture array is non-empty.
            element.getAsJsonObject().remove("picture");
            element.getAsJsonObject().addProperty("picture", "[...]");
        }
        //noinspection StringConcatenation
        Logger2.warn("JsonDeserializer ["
                + (deserialized == null ? "null" : deserialized.getClass().getSimpleName())
                + "] [" + element + "]");
    }
}
