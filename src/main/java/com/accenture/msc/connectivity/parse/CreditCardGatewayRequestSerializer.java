/*
 * Serializes a credit card registration request for one of two stages. getEndpoint picks the
 * commit endpoint for FINALIZE and the init endpoint for every other stage. buildBody sends the
 * optional payment token together with the list of passenger IDs to route.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.creditCard.CreditCardGatewayRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class CreditCardGatewayRequestSerializer extends BaseWizardSerializer<CreditCardGatewayRequest> {

    @Override
    protected String getEndpoint(CreditCardGatewayRequest creditCardGatewayRequest, Object[] deserializers) {
        // Every stage other than FINALIZE falls through to the init endpoint. A null stage throws
        // NullPointerException at the switch.
        switch (creditCardGatewayRequest.getStage()) {
            case FINALIZE:
                return "register-credit-card-commit";
            default:
                return "register-credit-card-init";
        }
    }

    @Override
    protected JsonObject buildBody(CreditCardGatewayRequest request, Object[] connectivityDeserializers) {
        JsonObject jsonObject = new JsonObject();

        // The paymentToken key is only present when a token is set.
        if (request.getToken() != null) {
            jsonObject.addProperty("paymentToken", request.getToken());
        }

        JsonArray ids = new JsonArray();
        // When the ID list is null or empty, the body still carries passengersToRoute as an empty
        // array, so the key is never omitted.
        if (request.getIds() != null && !request.getIds().isEmpty()) {

            for (String id : request.getIds()) {
                ids.add("\"" + id + "\"");
            }
        }

        jsonObject.add("passengersToRoute", ids);
        return jsonObject;
    }


}
