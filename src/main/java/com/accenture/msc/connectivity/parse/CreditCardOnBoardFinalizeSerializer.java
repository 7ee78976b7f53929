/*
 * Serializes a credit-card onboarding request for a two-stage wizard. The request's stage picks
 * the endpoint name, and the body carries an optional payment token and the passenger ids to
 * route.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.creditCard.CreditCardOnBoardFinalizeRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class CreditCardOnBoardFinalizeSerializer extends BaseWizardSerializer<CreditCardOnBoardFinalizeRequest> {

    @Override
    protected String getEndpoint(CreditCardOnBoardFinalizeRequest stage, Object[] args) {
        switch (stage.getStage()) {
            case INIT:
                return "register-credit-card-init";
            case FINALIZE:
                return "register-credit-card-commit";
        }
        // Reached for any stage other than INIT or FINALIZE, so such stages fall back to the init
        // endpoint.
        return "register-credit-card-init";
    }

    @Override
    protected JsonObject buildBody(CreditCardOnBoardFinalizeRequest stage, Object[] args) {
        JsonObject realBody = new JsonObject();
        // The paymentToken key is left out when no token is set, but passengersToRoute is always
        // added, as an empty array when getIds is empty.
        if (stage.getToken() != null) {
            realBody.addProperty("paymentToken", stage.getToken());
        }
        JsonArray passengersToRoute = new JsonArray();
        for (String id : stage.getIds()) {
            passengersToRoute.add(id);
        }
        realBody.add("passengersToRoute", passengersToRoute);
        return realBody;
    }
}
