/*
 * Serializes an accept or decline of a shared daily-item invitation into a body for the
 * "daily-item-sharing" endpoint, naming the activity and, when known, the inviting passenger.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.passenger.InviteResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class InviteResponseSerializer extends BaseWizardSerializer<InviteResponse> {

    @Override
    protected String getEndpoint(InviteResponse inviteResponse, Object[] objects) {
        return "daily-item-sharing";
    }

    @Override
    protected JsonObject buildBody(InviteResponse src, Object[] objects) {

        JsonObject body = new JsonObject();
        // Accepting maps to "book" and refusing maps to "decline".
        body.addProperty("action", src.isAccept() ? "book" : "decline");
        body.addProperty("dailyItemId", src.getActivity().getId());


        JsonArray shareWithId = new JsonArray();
        // A null invitant leaves the array empty; otherwise its single id is wrapped in literal
        // quote characters, so id 42 is sent as the string "\"42\"".
        if (src.getInvitant() != null) shareWithId.add("\"" + src.getInvitant().getPassengerId() + "\"");
        body.add("sharingWithPassengerIds", shareWithId);

        return body;
    }
}
