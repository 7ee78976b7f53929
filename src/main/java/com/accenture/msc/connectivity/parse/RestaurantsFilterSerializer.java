/*
 * Turns a restaurant availability filter into a wizard request body, built in three steps: guests
 * by filter type, then the UTC date from getTime, then the restaurant selection by type. VALRALIA
 * sends only a guest count and the date. F_AND_B adds at most one restaurant code. RESTAURANT adds
 * a code list and the otherLocations flag.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.navigation.DateUtils;

import java.text.DateFormat;

/**
 * Serialises an availability query. VALRALIA uses its own method name; every other type uses the
 * restaurant one.
 */
public class RestaurantsFilterSerializer extends BaseWizardSerializer<RestaurantsFilter>
{
    @Override
    protected String getEndpoint(RestaurantsFilter o, Object[] parents) {
        String type;
        switch (o.getType()) {
            case VALRALIA:
                type = "check-valralia-availability";
                break;
            case F_AND_B:
            case RESTAURANT:
            default:
                type = "check-restaurant-availability";
                break;
        }

        return type;
    }

    @Override
    protected JsonObject buildBody(RestaurantsFilter object, Object[] parents) {
        DateFormat mReferenceFormat = DateUtils.getDateTimeFormatUtc();

        JsonObject result = new JsonObject();

        JsonArray guests;
        switch (object.getType()) {
            case VALRALIA:
                // VALRALIA sends a numeric guest count, so getNumber must hold a parsable integer or
                // parseInt throws NumberFormatException.
                result.addProperty("guests", Integer.parseInt(object.getNumber()));
                break;
            case F_AND_B:
            case RESTAURANT:
                // Each passenger id is wrapped in literal quote characters. With no passengers,
                // guestIds is still sent, as an empty array.
                guests = new JsonArray();
                if (object.getPassengerList() != null
                        && object.getPassengerList().size() > 0) {
                    for (int i = 0; i < object.getPassengerList().size(); i++) {
                        guests.add("\""
                                + object.getPassengerList().get(i).getPassenger()
                                .getPassengerId() + "\"");
                    }
                }
                result.add("guestIds", guests);
                break;
        }

        result.addProperty("date",
                mReferenceFormat.format(object.getTime()));

        // VALRALIA has no case here, so its body ends after the date.
        switch (object.getType()) {
            case RESTAURANT:
                guests = new JsonArray();
                if (object.isAllRestaurants()) {
                    // Choosing all restaurants replaces the array with null, which Gson stores as
                    // JSON null under restaurantCodes.
                    guests = null;
                } else {
                    // Selected restaurants take precedence. The direct choice is used only when
                    // the selection is null or empty, and when both are missing an empty array is
                    // sent.
                    if (object.getSelectedRestaurants() != null
                            && object.getSelectedRestaurants().size() > 0) {
                        for (int i = 0; i < object.getSelectedRestaurants().size(); i++) {
                            // Codes are upper-cased and quoted, so a selection with id rst1 is
                            // sent as a quoted RST1.
                            guests.add("\""
                                    + object.getSelectedRestaurants().get(i).getId().toUpperCase()
                                    + "\"");
                        }
                    } else {
                        if (object.getDirectChoose() != null) {
                            guests.add("\""
                                    + object.getDirectChoose().getId().toUpperCase()
                                    + "\"");
                        }
                    }
                }
                result.add("restaurantCodes", guests);
                result.addProperty("otherLocations", object.isOtherRestaurant());

                break;
            case F_AND_B:
                // Only the first selected restaurant is sent, as a single upper-cased code; with
                // no selection the key is left out.
                if (object.getSelectedRestaurants() != null && !object.getSelectedRestaurants()
                        .isEmpty()) {
                    result.addProperty("restaurantCode",
                            object.getSelectedRestaurants().get(0).getId().toUpperCase());
                }
                break;
        }

        return result;
    }

}
