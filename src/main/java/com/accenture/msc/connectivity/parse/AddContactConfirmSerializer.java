/*
 * Serializes a contact confirmation for the fixed "add-contact-confirm" endpoint, sending the
 * internet id and the user's answer.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.IxraLor.AddContactConfirm;
import com.google.gson.JsonObject;

public class AddContactConfirmSerializer extends BaseWizardSerializer<AddContactConfirm> {

    @Override
    protected String getEndpoint(AddContactConfirm object, Object[] arguments) {
        return "add-contact-confirm";
    }

    @Override
    protected JsonObject buildBody(AddContactConfirm object, Object[] arguments) {

        final JsonObject m = new JsonObject();
        m.addProperty("internetId", object.getInternetId());
        // The boolean answer is sent as a string: true as "confirmed", false as "rejected".
        m.addProperty("friendshipStatus", object.isAccepted() ? "confirmed" : "rejected");
        return m;
    }
}
