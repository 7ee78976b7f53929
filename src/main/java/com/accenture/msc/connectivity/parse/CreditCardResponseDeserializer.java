/*
 * Reads the payment gateway's reply into a CreditCardGatewayResponse. It descends through optional
 * result and data wrappers and builds the response from the payment URL and token. It then copies
 * the shadow, success and error URLs, the post data and the isAdyen flag onto it with setters.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.creditCard.CreditCardGatewayResponse;
import com.google.gson.JsonElement;

public class CreditCardResponseDeserializer extends JsonDeserializerWithArguments<CreditCardGatewayResponse> {

    @Override
    public CreditCardGatewayResponse deserialize(JsonElement object, Object[] deserializers) {
        // Body
        JsonElement body = JsonUtils.getElement(object, "result", object);
        JsonElement data = JsonUtils.getElement(body, "data", body);
        String token = JsonUtils.getStringIfPrimitive(data, "paymentToken");
        String url= JsonUtils.getStringIfPrimitive(data, "paymentUrl");

        // The constructor takes the URL first and the token second, the reverse of the order in
        // which they are read above.
        CreditCardGatewayResponse response = new CreditCardGatewayResponse(url,token);
        String shadowUrl = JsonUtils.getStringIfPrimitive(data, "shadowUrl");
        String successUrl = JsonUtils.getStringIfPrimitive(data, "successUrl");
        String errorUrl = JsonUtils.getStringIfPrimitive(data, "errorUrl");
        String postData = JsonUtils.getStringIfPrimitive(data, "postData");
        boolean isAdyen = JsonUtils.getBoolean(data, "isAdyen");

        // Response
        response.setShadowUrl(shadowUrl);
        response.setSuccessUrl(successUrl);
        response.setErrorUrl(errorUrl);
        response.setPostData(postData);
        response.setAdyen(isAdyen);
        return response;

    }
}
