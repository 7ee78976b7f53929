/*
 * Builds the "create-password" registration request from a RegistrationData. BaseWizardSerializer
 * calls the two Object-typed overrides, which cast the request and delegate to the typed helpers
 * for the endpoint and the JSON body.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.security.RegistrationData;
import app.navigation.DateUtils;
import com.google.gson.JsonObject;

public class RegistrationDataSerializer extends BaseWizardSerializer {


    /**
     * The endpoint is fixed and ignores both the request and params.
     */
    protected String getEndpoint(RegistrationData request, Object[] params) {
        return "create-password";
    }

    protected JsonObject buildRequestBody(RegistrationData request, Object[] params) {
        // Every registration body sends this same scope value.
        final String SCOPE_VALUE = "Android_guest";

        JsonObject root = new JsonObject();
        root.addProperty("internetId", request.getInternetId());
        root.addProperty("cabin", request.getCabinNumber());
        // The birth date is formatted with the request date format. It is omitted when null, and
        // when formatting throws, the error is logged and the field is left out while the rest of
        // the body is still built.
        if (request.getBirthDate() != null) {
            try {
                root.addProperty("birthDate", DateUtils.getRequestDateFormat().format(request.getBirthDate()));
            } catch (Exception e) {
                Logger2.errorWithTag("RegistrationData", "Error in birth date: " + request.getBirthDate() +
                        ", ", e);
            }
        }
        root.addProperty("password", request.getPassword());
        // Only username is skipped when null. For the other string fields, Gson's addProperty with
        // a null value writes an explicit JSON null.
        if (request.getUserName() != null) {
            root.addProperty("username", request.getUserName());
        }
        root.addProperty("scope", SCOPE_VALUE);
        root.addProperty("acceptedPrivacyPolicies", request.getPrivacyPolicies());
        root.addProperty("authorizedThirdParties", request.getThirdParties());
        root.addProperty("receiveSpecialOffers", request.getSpecialOffers());

        return root;
    }

    @Override
    protected String getEndpoint(Object request, Object[] params) {
        // Any request that is not a RegistrationData fails here with a ClassCastException.
        return getEndpoint((RegistrationData) request, params);
    }

    @Override
    protected JsonObject buildBody(Object request, Object[] params) {
        return buildRequestBody((RegistrationData) request, params);
    }
}
