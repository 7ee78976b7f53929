/*
 * Builds the request for an inbox message operation: the model's mode picks the endpoint, and the
 * JSON body carries only the message id.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.notifications.InboxPostModel;
import com.google.gson.JsonObject;

public class InBoxOperationSerializer extends BaseWizardSerializer<InboxPostModel> {


    @Override
    protected String getEndpoint(InboxPostModel source, Object[] args) {

        // Only MARK_AS_READ maps to an endpoint; any other mode falls out of the switch and gets
        // an empty string.
        switch (source.getMode()) {
            case MARK_AS_READ:
                return "mark-as-read";

        }
        return "";
    }

    @Override
    protected JsonObject buildBody(InboxPostModel source, Object[] args) {

        JsonObject jsonSource = new JsonObject();

        jsonSource.addProperty("messageId", source.getMessageId());

        return jsonSource;
    }

}
