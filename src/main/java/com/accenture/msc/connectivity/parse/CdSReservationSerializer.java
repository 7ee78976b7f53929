/*
 * Turns a set of valralia reservations into a booking request for the "book-valralia" endpoint.
 * The show id and pin come from the selected show, and the date is formatted in UTC. Each
 * reservation adds one participant entry, and dinner menus are sent only when the booking is not
 * show-only.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.navigation.DateUtils;

public class CdSReservationSerializer extends BaseWizardSerializer<ValraliaReservations> {

    @Override
    protected String getEndpoint(ValraliaReservations valraliaReservations, Object[] objects) {
        return "book-valralia";
    }

    @Override
    protected JsonObject buildBody(ValraliaReservations valraliaReservations, Object[] objects) {
        JsonObject obj = new JsonObject();
        obj.addProperty("showId", valraliaReservations.getSelectedShow().getId());
        obj.addProperty("dateTime", DateUtils.getDateTimeFormatUtc().format(valraliaReservations.getDate()));
        // The dinner flag is the inverse of show-only, so a show-only booking sends false here and
        // an empty dinners array.
        obj.addProperty("dinner", !valraliaReservations.isShowOnly());

        JsonArray array = new JsonArray();
        if (valraliaReservations.size() > 0) {
            for (int i = 0; i < valraliaReservations.size(); i++)
                array.add("\"" + valraliaReservations.get(i).getPassenger().getPassenger().getPassengerId() + "\"");
        }
        obj.add("participantIds", array);
        JsonArray dinnerCodeArray = new JsonArray();
        // Reservations without a menu are skipped, so dinners can be shorter than participantIds.
        // With three reservations where the second has no menu, participantIds has three entries,
        // dinners has two, and their positions no longer match.
        if (!valraliaReservations.isShowOnly()) {
            for(int i=0; i < valraliaReservations.size(); i++) {
                ValraliaReservations.Reservation reservation = valraliaReservations.get(i);
                if (reservation.getValraliaMenu() != null) {
                    dinnerCodeArray.add("\"" + reservation.getValraliaMenu().getCode() + "\"");
                }
            }
        }
        obj.add("dinners", dinnerCodeArray);
        obj.addProperty("pinCode", valraliaReservations.getSelectedShow().getPin());
        return obj;
    }
}
