/*
 * Serializes an excursion booking for the "excursion-booking" endpoint. The body carries the
 * passenger, excursion, language, source and pin code, plus a "participants" array built from the
 * passengers id list.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.velbelia.VelbeliaReservation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class VelbeliaBookingSerializer extends BaseWizardSerializer<VelbeliaReservation.VelbeliaBooking> {

    @Override
    protected String getEndpoint(VelbeliaReservation.VelbeliaBooking velbeliaBooking, Object[] args) {
        return "excursion-booking";
    }

    @Override
    protected JsonObject buildBody(VelbeliaReservation.VelbeliaBooking velbeliaBooking, Object[] args) {
        JsonObject params = new JsonObject();
        params.addProperty("passengerId", velbeliaBooking.getPassengerId());
        params.addProperty("excId", velbeliaBooking.getExcId());
        params.addProperty("language", velbeliaBooking.getLanguage());
        params.addProperty("source", velbeliaBooking.getSource());
        // The value of getPin is sent under the key "pinCode".
        params.addProperty("pinCode", velbeliaBooking.getPin());
        JsonArray participants = new JsonArray();
        // A null or empty id list still yields an empty "participants" array, so the key is always
        // sent.
        if (velbeliaBooking.getPassengersIdList() != null && velbeliaBooking.getPassengersIdList().size() > 0) {
            // Ids are added in list order.
            for (int i = 0; i < velbeliaBooking.getPassengersIdList().size(); i++)
                participants.add("\"" + velbeliaBooking.getPassengersIdList().get(i) + "\"");
        }
        params.add("participants", participants);
        return params;
    }

}
