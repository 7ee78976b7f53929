/*
 * Builds the select-valralia-menu request from a MenuReservation. It sends the show-only
 * reservation id, one participant id per reservation entry and, unless the reservation is
 * show-only, one menu code per entry in the same order.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.accenture.msc.model.valralia.MenuReservation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class MenuReservationSerializer extends BaseWizardSerializer<MenuReservation> {
    @Override
    protected String getEndpoint(MenuReservation entity, Object[] params) {
        return "select-valralia-menu";
    }

    @Override
    protected JsonObject buildBody(MenuReservation entity, Object[] params) {
        JsonObject body = new JsonObject();

        ValraliaReservations reservations = entity.getValraliaReservations();
        body.addProperty("reservationId",
                reservations.getReservationIdOnlyShow());

        JsonArray jsonArray = new JsonArray();
        if (reservations.size() > 0) {
            // Each id is wrapped in literal double-quote characters inside the JSON string. An id
            // P1 goes out as the string value "\"P1\"" rather than "P1", and menu codes below are
            // treated the same way.
            for (int i = 0; i < reservations.size(); i++)
                jsonArray
                        .add("\""
                                + reservations.get(i).getPassenger().getPassenger().getPassengerId() + "\"");
        }
        body.add("participantIds", jsonArray);

        jsonArray = new JsonArray();
        // Show-only reservations send an empty dinners array. Otherwise each code lines up by
        // index with participantIds.
        if (!reservations.isShowOnly()) {
            for (int i = 0; i < reservations.size(); i++)
                jsonArray
                        .add("\""
                                + reservations.get(i).getValraliaMenu()
                                .getCode() + "\"");
        }
        body.add("dinners", jsonArray);
        return body;
    }
}
