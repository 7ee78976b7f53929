/*
 * Serializes add-contact requests: the endpoint is picked from the request's state, while the body
 * carries only the user QR code in every state.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.IxraLor.AddContactRequest;
import com.google.gson.JsonObject;

public class AddContactRequestSerializer extends BaseWizardSerializer<AddContactRequest> {

    @Override
    protected String getEndpoint(AddContactRequest object, Object[] arguments) {

        // Each step maps to its own call: REQUEST adds, GETCONTACT looks up by QR code, POLLING
        // checks status and CANCEL withdraws; states not listed get an empty endpoint.
        switch (object.getState()) {
            case REQUEST:
                return "add-contact";
            case GETCONTACT:
                return "get-contact-by-qrcode";
            case POLLING:
                return "get-add-contact-request-status";
            case CANCEL:
                return "cancel-add-contact-request";
            default:
                return "";

        }
    }

    @Override
    protected JsonObject buildBody(AddContactRequest object, Object[] arguments) {

        final JsonObject m = new JsonObject();
        m.addProperty("userQrCode", object.getUserQrCode());
        return m;
    }
}
