/*
 * Parses one FFLPassenger from a response, unwrapping an optional "result" envelope and then an
 * optional "data" envelope.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.passenger.FFLPassenger;
import com.google.gson.JsonElement;

public class FFLContactDeserializer extends JsonDeserializerWithArguments<FFLPassenger> {

    @Override
    public FFLPassenger deserialize(JsonElement json, Object[] args) {
        // Each unwrap falls back to the element it started from, so {"result":{"data":X}},
        // {"data":X} and a bare X all reach the parser as X.
        JsonElement result = JsonUtils.getElement(json, "result", json);
        return FFLPassenger.parseFFLPassenger(JsonUtils.getElement(result, "data", result));
    }
}
