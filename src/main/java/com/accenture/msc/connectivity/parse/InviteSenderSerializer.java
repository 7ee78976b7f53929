/*
 * Serializes a share request for one activity to the "daily-item-sharing" endpoint with action
 * "share", listing the ids of the travel mates held in the personal agenda.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.passenger.InviteSender;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class InviteSenderSerializer extends BaseWizardSerializer<InviteSender> {

    @Override
    protected String getEndpoint(InviteSender inviteSender, Object[] objects) {
        return "daily-item-sharing";
    }

    @Override
    protected JsonObject buildBody(InviteSender src, Object[] objects) {

        JsonObject body = new JsonObject();
        body.addProperty("action", "share");
        body.addProperty("dailyItemId", src.getTravelMatesPersonalAgenda().getActivity().getId());

        JsonArray shareWithIds = new JsonArray();
        // An empty agenda still produces the "sharingWithPassengerIds" key, with an empty array,
        // so the body keeps the same shape.
        if(!src.getTravelMatesPersonalAgenda().isEmpty()){
            for (PassengerWrapper passenger : src.getTravelMatesPersonalAgenda().getChildren()) {
                // Each id is wrapped in literal quote characters, as in the invite-response body:
                // id 42 becomes "\"42\"".
                shareWithIds.add("\"" + passenger.getPassenger().getPassengerId() + "\"");
            }
        }
        body.add("sharingWithPassengerIds", shareWithIds);

        return body;
    }
}
