/*
 * Unwraps result.data, falling back to the parent element at each level when a key is missing. It
 * hands the innermost element to PinStatus.parse, which builds the returned status.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.google.gson.JsonElement;

public class PinStatusDeserializer extends JsonDeserializerWithArguments<CheckPinStatus.PinStatus>{

    @Override
    public CheckPinStatus.PinStatus deserialize(JsonElement element, Object[] arguments) {
        JsonElement result = JsonUtils.getElement(element, "result", element);
        JsonElement data = JsonUtils.getElement(result, "data", result);
        return CheckPinStatus.PinStatus.parse(data);
    }
}
