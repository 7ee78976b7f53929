/*
 * Reads a CRM send response into a WCIsendCRMResponse holding a success flag and the response code
 * string.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.WCIsendCRMResponse;
import com.google.gson.JsonElement;

public class WCIsendCRMResponseDeSerializer extends JsonDeserializerWithArguments<WCIsendCRMResponse> {

    @Override
    public WCIsendCRMResponse deserialize(JsonElement json, Object[] objects) {

        boolean resultBoolean = false;
        // The flag stays false unless a result object exists and its own result field is true; a
        // missing result field also gives false.
        if (JsonUtils.getElement(json, "result", null) != null) {
            resultBoolean = JsonUtils.getBooleanOrDefault(JsonUtils.getElement(json, "result", null), "result", false);
        }
        String code = JsonUtils.getStringIfPrimitive(json, "code");

        WCIsendCRMResponse sendCRMResponse = new WCIsendCRMResponse(resultBoolean, code);

        return sendCRMResponse;
    }
}
