/*
 * Reads the success flag from the result object, using the root itself when result is absent, and
 * wraps it in a ParentalControlResponse. The flag is kept as a Boolean, and no default is applied
 * before it reaches the constructor.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.ParentalControl.ParentalControl;
import com.google.gson.JsonElement;

public class ParentalControlResponseDeserializer extends JsonDeserializerWithArguments<ParentalControl.ParentalControlResponse> {

    @Override
    public ParentalControl.ParentalControlResponse deserialize(JsonElement element, Object[] arguments) {
        JsonElement result = JsonUtils.getElement(element, "result", element);
        Boolean success = JsonUtils.getBoolean(result, "success");
        return new ParentalControl.ParentalControlResponse(success);
    }

}
