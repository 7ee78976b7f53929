/*
 * Builds the body for the "generate-wallet" call from a Ticket. Passenger name, id, cabin and port
 * go in as they are. The embarkation date, birth date and check-in window dates are written with
 * the UTC date-time format through DateUtils.formatOrEmpty. The arguments array is not read.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.checkin.Ticket;
import com.google.gson.JsonObject;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;

public class TicketSerializer extends BaseWizardSerializer<Ticket> {

    @Override
    protected String getEndpoint(Ticket request, Object[] arguments) {
        return "generate-wallet";
    }

    @Override
    protected JsonObject buildBody(Ticket request, Object[] arguments) {


        JsonObject rootNode = new JsonObject();

        // One format instance serves all four dates, so they share one pattern and one time zone.
        final SimpleDateFormat sdf = DateUtils.getDateTimeFormatUtc();

        rootNode.addProperty("firstName", request.getName());
        rootNode.addProperty("lastName", request.getSurname());
        rootNode.addProperty("passengerId", request.getPassengerId());

        rootNode.addProperty("departureTime", (DateUtils.formatOrEmpty(sdf, request.getEmbarkDate())));
        rootNode.addProperty("dateOfBirth", DateUtils.formatOrEmpty(sdf, request.getBirthDate()));
        rootNode.addProperty("portName", request.getPortName());
        rootNode.addProperty("cabin", request.getCabin());
        rootNode.addProperty("embarkationTimeStart",(DateUtils.formatOrEmpty(sdf, request.getStartCheckinDate())));
        rootNode.addProperty("embarkationTimeEnd", (DateUtils.formatOrEmpty(sdf, request.getEndCheckinDate())));

        return rootNode;
    }
}
