/*
 * Builds the body for the cancel-restaurant-booking endpoint. Depending on how many ids the
 * request holds, it sends either a reservationIds array or a single reservationId.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.restaurant.CancelRestaurantReservation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class CancelRestaurantReservationSerializer extends BaseWizardSerializer<CancelRestaurantReservation> {

    @Override
    protected String getEndpoint(CancelRestaurantReservation data, Object[] args) {
        return "cancel-restaurant-booking";
    }

    @Override
    protected JsonObject buildBody(CancelRestaurantReservation parameter, Object[] args) {
        JsonObject json = new JsonObject();
        // With more than one id in the list, for example 7 and 9, an array is sent. With one id or
        // none, the single property is filled from getReservationId rather than from the list.
        if (parameter.getIdList().size() > 1) {
            JsonArray arr = new JsonArray();
            for (String s : parameter.getIdList()) {
                arr.add("\"" + s + "\"");
            }
            json.add("reservationIds", arr);
        } else {
            json.addProperty("reservationId", parameter.getReservationId());
        }
        return json;
    }
}
