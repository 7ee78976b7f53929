/*
 * Holds the passengers and the Drink product chosen for a food and beverage reservation, and reads
 * or resets the drink's reservation ids through that product.
 */
package com.accenture.msc.model.foodAndBeverage;

import com.accenture.msc.model.passenger.PassengerWrapper;

import java.util.ArrayList;
import java.util.List;

public class FoodBeverageReservation {

    private List<PassengerWrapper> passengerList;

    private Drink drink;

    public List<PassengerWrapper> getPassengerList() {
        return passengerList;
    }

    public Drink getProduct() {
        return drink;
    }

    public List<String> getRestaurantReservationIds() {
        // Returns a new empty list when no product is set, so callers can iterate the result
        // without a null check.
        return this.drink == null ? new ArrayList<String>() : this.drink.getReservationIdsList();
    }

    public void resetReservations() {
        this.drink.resetReservations();
    }

    public void setPassengerList(List<PassengerWrapper> passengerList) {
        this.passengerList = passengerList;
    }

    public void setProduct(Drink drink) {
        this.drink = drink;
    }
}
