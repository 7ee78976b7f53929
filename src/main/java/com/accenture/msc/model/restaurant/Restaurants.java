/*
 * Groups restaurants in an Aggregation, with a bulk add and a bookable flag kept apart from the
 * elements' own bookable values. RestaurantWithTime pairs one restaurant with its time slots.
 */
package com.accenture.msc.model.restaurant;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.DataTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Restaurants extends Aggregation<Restaurant> {

    public static class RestaurantWithTime {

        private final Restaurant restaurant;
        private List<DataTime.TimeSlot> timeSlotList = new ArrayList<>();

        public RestaurantWithTime(Restaurant restaurant, DataTime.TimeSlot timeSlot) {
            this.restaurant = restaurant;
            this.timeSlotList.add(timeSlot);
        }

        /**
         * Stores the given list itself, so the sorting in getTimeSlotList also reorders the
         * caller's list.
         */
        public RestaurantWithTime(Restaurant restaurant, List<DataTime.TimeSlot> timeSlotList) {
            this.restaurant = restaurant;
            this.timeSlotList = timeSlotList;
        }

        public Restaurant getRestaurant() {
            return restaurant;
        }

        public List<DataTime.TimeSlot> getTimeSlotList() {
            // Sorts the stored list in place on every call, using the time slots' natural order.
            Collections.sort(timeSlotList);
            return timeSlotList;
        }
    }

    /**
     * Defaults to false and changes only through setBookable; addRestaurants does not touch it.
     */
    private boolean bookable = false;

    public void addRestaurants(List<Restaurant> restaurants) {
        for (Restaurant r : restaurants) {
            add(r);
        }
    }

    public boolean isBookable() {
        return bookable;
    }

    public void setBookable(boolean bookable) {
        this.bookable = bookable;
    }
}
