/*
 * Serialises a restaurant reservation for the wizard request layer. getEndpoint picks the method
 * name from the reservation's option. buildBody writes the reservation id, restaurant code and
 * pin, UTC date, product and guest ids.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.restaurant.RestaurantReservation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.navigation.DateUtils;

import java.text.DateFormat;

public class RestaurantReservationSerializer extends BaseWizardSerializer<RestaurantReservation>
{

    @Override
    protected String getEndpoint(RestaurantReservation object, Object[] parents) {
        // BOOK and MODIFY map to their method names; a null option, or any other value, returns an
        // empty string.
        String type = "";
        if (object.getOptions() != null) {
            switch (object.getOptions()) {
                case BOOK:
                    type = "book-restaurant";
                    break;
                case MODIFY:
                    type = "modify-restaurant-booking";
                    break;
            }
        }
        return type;
    }

    @Override
    protected JsonObject buildBody(RestaurantReservation object, Object[] parents) {
        DateFormat mReferenceFormat = DateUtils.getDateTimeFormatUtc();

        JsonObject result = new JsonObject();

        result.addProperty("reservationId", object.getReservationId());
        result.addProperty("restaurantCode", object.getRestaurant().getId());
        result.addProperty("date",
                mReferenceFormat.format(object.getReservationDate()));
        result.addProperty("product", object.getProduct());
        result.addProperty("pinCode", object.getRestaurant().getPin());

        JsonArray guests = new JsonArray();
        if (object.getPassengerList() != null
                && object.getPassengerList().size() > 0) {
            for (int i = 0; i < object.getPassengerList().size(); i++) {
                // Each guest entry is the passenger id wrapped in literal quote characters, so id
                // P7 becomes a four-character string with a quote on each side.
                guests.add("\""
                        + object.getPassengerList().get(i).getPassenger()
                        .getPassengerId() + "\"");
            }
        }
        // The array's key depends on the old reservation id. Without one, the key is guestIds;
        // with one, the old id is added to the body and the key becomes guestsIds.
        String key="guestIds";
        if (object.getOldReservationId() != null)
        {
            result.addProperty("oldReservationId", object.getOldReservationId());
            key="guestsIds";
        }

        result.add(key, guests);

        return result;
    }

}
