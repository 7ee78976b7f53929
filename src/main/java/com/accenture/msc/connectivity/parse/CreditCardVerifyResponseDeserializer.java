/*
 * Turns a SOAP VerifyResponse, already in JSON form, into a CreditCardVerifyResponse. It walks
 * down the Envelope, Body, VerifyResponse and response nodes, then reads the card's auth code,
 * brand, expiry, masked number, instrument token and error flag.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.creditCard.CreditCardVerifyResponse;
import com.google.gson.JsonElement;

public class CreditCardVerifyResponseDeserializer extends JsonDeserializerWithArguments<CreditCardVerifyResponse> {
    @Override
    public CreditCardVerifyResponse deserialize(JsonElement json, Object[] connectivityDeserializers) {

        // Element
        JsonElement envelope = JsonUtils.getElement(json, "soap:Envelope", json);
        JsonElement body = JsonUtils.getElement(envelope, "soap:Body", envelope);
        JsonElement verifyResponse = JsonUtils.getElement(body, "ns1:VerifyResponse", body);
        JsonElement response = JsonUtils.getElement(verifyResponse, "response", verifyResponse);

        String authCode = JsonUtils.getStringIfPrimitive(response, "authCode");
        String brand = JsonUtils.getStringIfPrimitive(response, "brand");

        String expireMonth = JsonUtils.getStringIfPrimitive(response, "expireMonth");
        String expireYear = JsonUtils.getStringIfPrimitive(response, "expireYear");
        String maskedPan = JsonUtils.getStringIfPrimitive(response, "maskedPan");
        String payInstrToken = JsonUtils.getStringIfPrimitive(response, "payInstrToken");
        // The error flag defaults to true, so a response without the flag counts as failed rather
        // than successful.
        boolean error = JsonUtils.getBooleanOrDefault(response, "error", true);
        return new CreditCardVerifyResponse(authCode, brand, expireMonth, expireYear, maskedPan, payInstrToken, error);
    }
}
