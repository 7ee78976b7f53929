/*
 * Holds the search criteria for finding restaurants: a time slot, the passengers, the chosen
 * restaurants, an optional directly chosen restaurant, and flags for other and all restaurants.
 * Most constructors chain down to the five-argument one. The two that take only a restaurant set
 * just some fields and leave the rest at their initial values. setDirectChoose and those
 * restaurant constructors narrow the selection to one restaurant.
 */
package com.accenture.msc.model.restaurant;

import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.passenger.PassengerWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RestaurantsFilter {

    public enum Type {
        RESTAURANT, F_AND_B, VALRALIA

    }

    private DataTime.TimeSlot timeSlot;
    private List<PassengerWrapper> number;
    private List<Restaurant> selectedRestaurants = new ArrayList<>();
    private Restaurant directChoose;
    private boolean otherRestaurant = true;
    private boolean allRestaurants = false;
    private Type type = Type.RESTAURANT;

    public RestaurantsFilter(DataTime.TimeSlot timeSlot, List<PassengerWrapper> number) {
        // Starts with an empty selection, no direct choice, otherRestaurant true and
        // allRestaurants false.
        this(timeSlot, number, new ArrayList<Restaurant>(), false);
    }

    public RestaurantsFilter(DataTime.TimeSlot timeSlot, List<PassengerWrapper> number,
            List<Restaurant> selectedRestaurants, boolean allRestaurants) {
        this(timeSlot, number, selectedRestaurants, null, true);
        this.allRestaurants = allRestaurants;
    }

    public RestaurantsFilter(DataTime.TimeSlot timeSlot, List<PassengerWrapper> number,
            List<Restaurant> selectedRestaurants, Restaurant directChoose, boolean otherRestaurant) {
        this.timeSlot = timeSlot;
        this.number = number;
        this.selectedRestaurants = selectedRestaurants;
        this.directChoose = directChoose;
        this.otherRestaurant = otherRestaurant;
    }

    /**
     * Only the restaurant is set, and timeSlot and the passengers stay null, so getTime and
     * getNumber cannot be used until they are set.
     */
    public RestaurantsFilter(Restaurant restaurant) {
        directChoose = restaurant;
        selectedRestaurants.add(restaurant);
    }

    /**
     * Copies the time slot and passengers from oldForm, but not its type, flags or direct choice,
     * which keep their initial values.
     */
    public RestaurantsFilter(RestaurantsFilter oldForm, Restaurant restaurant) {
        List<Restaurant> tempRestaurantList = new ArrayList<>();
        tempRestaurantList.add(restaurant);
        this.timeSlot = oldForm.getTimeSlot();
        this.number = oldForm.getPassengerList();
        this.selectedRestaurants = tempRestaurantList;
    }

    @Override
    public RestaurantsFilter clone() {
        // The lists are shared with the copy, not duplicated. allRestaurants is not passed, so the
        // copy starts with false.
        RestaurantsFilter rf = new RestaurantsFilter(timeSlot, number, selectedRestaurants, directChoose,
                otherRestaurant);
        rf.setType(type);
        return rf;
    }

    public Restaurant getDirectChoose() {
        return directChoose;
    }

    /**
     * Returns the passenger count as text; the passenger list must be set.
     */
    public String getNumber() {
        return String.valueOf(number.size());
    }

    public List<PassengerWrapper> getPassengerList() {
        return number;
    }

    public List<Restaurant> getSelectedRestaurants() {
        return selectedRestaurants;
    }

    public Date getTime() {
        return timeSlot.getDateAndTime();
    }

    public DataTime.TimeSlot getTimeSlot() {
        return timeSlot;
    }

    public Type getType() {
        return type;
    }

    public boolean isAllRestaurants() {
        return allRestaurants;
    }

    public boolean isOtherRestaurant() {
        return otherRestaurant;
    }

    public void setAllRestaurants(boolean allRestaurants) {
        this.allRestaurants = allRestaurants;
    }

    /**
     * Replaces the selection with a new one-element list and sets otherRestaurant false; any list
     * returned earlier by getSelectedRestaurants is left unchanged.
     */
    public void setDirectChoose(Restaurant directChoose) {
        this.directChoose = directChoose;
        selectedRestaurants = new ArrayList<>();
        selectedRestaurants.add(directChoose);
        otherRestaurant = false;
    }

    public void setNumber(List<PassengerWrapper> number) {
        this.number = number;
    }

    public void setTimeSlot(DataTime.TimeSlot timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
