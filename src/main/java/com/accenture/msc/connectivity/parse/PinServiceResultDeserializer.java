/*
 * Unwraps result.data, falling back to the parent element at each level when a key is absent. It
 * builds a ServiceResult from the status and token strings and the retry count, which defaults to
 * 0 when missing. The constructor takes token before status.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.google.gson.JsonElement;

public class PinServiceResultDeserializer extends JsonDeserializerWithArguments<CheckPinStatus.ServiceResult>{


    @Override
    public CheckPinStatus.ServiceResult deserialize(JsonElement element, Object[] arguments) {

        JsonElement result = JsonUtils.getElement(element, "result", element);
        JsonElement data = JsonUtils.getElement(result, "data", result);

        String status = JsonUtils.getStringIfPrimitive(data, "status");
        String token = JsonUtils.getStringIfPrimitive(data, "token");
        int retry = JsonUtils.getIntOrDefault(data, "retry", 0);

        return new CheckPinStatus.ServiceResult(token, status, retry);
    }
}
