/*
 * Serializes an ExtendsBooking for the "extend-restaurant-booking" wizard endpoint, with a body
 * that holds only the booking's reservation ids.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.foodAndBeverage.ExtendsBooking;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ExtendRestaurantBookingSerializer extends BaseWizardSerializer<ExtendsBooking>{


    @Override
    protected String getEndpoint(ExtendsBooking src, Object[] args) {
        return "extend-restaurant-booking";
    }

    @Override
    protected JsonObject buildBody(ExtendsBooking src, Object[] args) {
        JsonObject returnedObject = new JsonObject();
        // With a null id list the "reservationIds" key is left out entirely rather than sent as an
        // empty array.
        if (src.getReservationIds()!=null) {
            JsonArray reservationIds = new JsonArray();
            for (String i : src.getReservationIds())
                reservationIds.add("\"" + i + "\"");
            returnedObject.add("reservationIds", reservationIds);
        }
        return returnedObject;
    }
}
