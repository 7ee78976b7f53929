/*
 * Serializes a food and beverage package booking for the "book-package" wizard endpoint. The body
 * carries the product's id and pin, the ids of passengers whose price applies, and the reservation
 * ids of the product's packages.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.foodAndBeverage.DrinkPrice;
import com.accenture.msc.model.foodAndBeverage.FandBRecapInterface;
import com.accenture.msc.model.foodAndBeverage.FoodBeverageReservation;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class FoodBeverageReservationSerializer extends BaseWizardSerializer<FoodBeverageReservation>{

    @Override
    protected String getEndpoint(FoodBeverageReservation src, Object[] args) {
        return "book-package";
    }

    @Override
    protected JsonObject buildBody(FoodBeverageReservation src, Object[] args) {
        JsonObject returnedObject = new JsonObject();

        returnedObject.addProperty("packageId", src.getProduct().getId());
        returnedObject.addProperty("pinCode", src.getProduct().getPin());

        JsonArray participants = new JsonArray();
        // A passenger is added once for each non-virtual product price whose code equals the
        // passenger's price code: no match adds nothing, and two matching prices add the same id
        // twice.
        if (src.getPassengerList()!=null && src.getPassengerList().size() > 0) {
            for (PassengerWrapper pw : src.getPassengerList()) {
                for (DrinkPrice price : src.getProduct().getPrices())
                    if (price.getCode().equals(pw.getPriceCode()) && !price.isVirtualPrice())
                        participants.add("\"" + pw.getPassenger().getPassengerId() + "\"");
            }
        }
        // "participants" is always sent, as an empty array when the passenger list is null or
        // empty.
        returnedObject.add("participants", participants);

        JsonArray reservationIds = new JsonArray();
        if (src.getProduct().getPackages() != null && src.getProduct().getPackages().size() > 0) {
            for (FandBRecapInterface fbri : src.getProduct().getPackages()) {
                // Packages without a reservation id are skipped, so "reservationIds" may be empty
                // even when packages exist.
                if (fbri.getReservationId() != null) {
                    reservationIds.add("\"" + fbri.getReservationId() + "\"");
                }
            }
        }
        returnedObject.add("reservationIds", reservationIds);

        return returnedObject;
    }
}
