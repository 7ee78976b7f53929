/*
 * Reads the "mscPaymentMethods" array into question/answer PaymentMethod pairs collected in a
 * PaymentMethods list. It then copies the top-level "allPassenger" flag onto that list as its
 * all-passengers-complete state.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.embarkationProcedure.PaymentMethods;
import com.accenture.msc.model.embarkationProcedure.PaymentMethods.PaymentMethod;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class PaymentMethodsDeserializer extends JsonDeserializerWithArguments {

    @Override
    public Object deserialize(JsonElement json, Object[] params) {
        return parsePaymentMethods(json, params);
    }

    public PaymentMethods parsePaymentMethods(JsonElement jsonObject, Object[] params) {
        PaymentMethods paymentMethods = new PaymentMethods();

        JsonArray paymentMethodsArray = JsonUtils.getArray(jsonObject, "mscPaymentMethods");
        for (JsonElement paymentMethodJson : paymentMethodsArray) {
            String question = JsonUtils.getString(paymentMethodJson, "question");
            // The answer is read from the key "anwer", spelled exactly as the response names it.
            String answer = JsonUtils.getString(paymentMethodJson, "anwer");

            PaymentMethod paymentMethod = new PaymentMethod(question, answer);
            paymentMethods.add(paymentMethod);
        }

        // The flag is read from the root object, not from the array entries, so it is set once
        // after all methods are added.
        boolean isAllPassenger = JsonUtils.getBoolean(jsonObject, "allPassenger");
        paymentMethods.setAllPassengerComplete(isAllPassenger);

        return paymentMethods;
    }
}
