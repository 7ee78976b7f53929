/*
 * Extracts the "travelWith" array into a TravelWithList of booking number and cabin pairs. The
 * response is unwrapped through two optional layers, "result" and then "data", each falling back
 * to the current element. So {"result":{"data":{...}}}, {"data":{...}} and a bare object all reach
 * the same array.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.TravelWith;
import com.accenture.msc.model.checkin.TravelWithList;
import com.google.gson.JsonElement;

public class TravelWithListDeserializer extends JsonDeserializerWithArguments<TravelWithList> {

    @Override
    public TravelWithList deserialize(JsonElement json, Object[] arguments) {

        TravelWithList list = new TravelWithList();

        JsonElement data = JsonUtils.getElement(json, "result", json);
        JsonElement root = JsonUtils.getElement(data, "data", data);

        for (JsonElement travelWithJson : JsonUtils.getArray(root, "travelWith")) {
            String bookingNo = JsonUtils.getStringIfPrimitive(travelWithJson, "bookingNumber");
            String cabin = JsonUtils.getStringIfPrimitive(travelWithJson, "cabin");
            list.add( new TravelWith(bookingNo, cabin) );
        }

        return list;
    }



}
