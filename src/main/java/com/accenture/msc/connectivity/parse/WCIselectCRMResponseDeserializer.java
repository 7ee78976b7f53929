/*
 * Maps a CRM selection response to a WCIselectCRMResponse, filling in the credit card, the
 * passenger id and the check-in flag only when the call reports success; otherwise the freshly
 * created response is returned with nothing set.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.WCIselectCRMResponse;
import com.accenture.msc.model.creditCard.CreditCardVerifyResponse;
import com.google.gson.JsonElement;

public class WCIselectCRMResponseDeserializer extends JsonDeserializerWithArguments<WCIselectCRMResponse> {

    @Override
    public WCIselectCRMResponse deserialize(JsonElement json, Object[] objects) {

        WCIselectCRMResponse crMresponse = new WCIselectCRMResponse();

        String code = JsonUtils.getStringOrDefault(json, "code", null);
        JsonElement result = JsonUtils.getElement(json, "result", null);
        // All four conditions must hold: code is the string 200, a result object exists, its
        // result flag is true and it carries an obj; for example code 500, or result false with
        // code 200, skips the whole block.
        if(code != null && code.equals("200") && result!=null &&
                JsonUtils.getBoolean(result,"result") && JsonUtils.getElement(result, "obj", null)!=null) {

            JsonElement obj = JsonUtils.getElement(result, "obj", null);
            String paxid = JsonUtils.getStringIfPrimitive(obj, "paxid");
            String maskedCreditCard = JsonUtils.getStringIfPrimitive(obj, "maskedCreditCard");
            String creditCardExpirDate = JsonUtils.getStringIfPrimitive(obj, "creditCardExpirDate");
            String creditCardType = JsonUtils.getStringIfPrimitive(obj, "creditCardType");
            String pretoken = JsonUtils.getStringIfPrimitive(obj, "pretoken");
            String token = JsonUtils.getStringIfPrimitive(obj, "token");
            String resid = JsonUtils.getStringIfPrimitive(obj, "resid");
            // checkinCompleted is read from obj, not from the outer result.
            boolean checkinCompleted = JsonUtils.getBoolean(obj, "checkinCompleted");

            // The card is built with false as its last argument, and the reservation id is
            // attached through a separate setter after construction.
            CreditCardVerifyResponse creditCard = new CreditCardVerifyResponse(pretoken, creditCardType, creditCardExpirDate, maskedCreditCard, token, false);
            creditCard.setResID(resid);

            crMresponse.setCreditCard(creditCard);
            crMresponse.setPaxId(paxid);
            crMresponse.setCheckinCompleted(checkinCompleted);
        }


        return crMresponse;
    }
}
