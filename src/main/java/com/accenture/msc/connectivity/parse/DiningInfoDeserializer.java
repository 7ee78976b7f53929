/*
 * Unwraps the optional data node and hands the rest to DiningInfo.parse, which reads all the
 * fields.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.personalinfo.DiningInfo;
import com.google.gson.JsonElement;

public class DiningInfoDeserializer extends JsonDeserializerWithArguments<DiningInfo> {

    @Override
    public DiningInfo deserialize(JsonElement object, Object[] connectivityDeserializers) {
        // Without a data key, the whole reply is passed to DiningInfo.parse.
        object = JsonUtils.getElement(object, "data", object);
        return DiningInfo.parse(object);
    }
}
