/*
 * Carries the booking availability for a restaurant slot: a date-time, the guest range, location
 * names and a list of number strings. The lists start empty rather than null, but the setters
 * store whatever is passed, including null.
 */
package com.accenture.msc.model.restaurant;

import com.accenture.msc.model.DataTime;

import java.util.ArrayList;
import java.util.List;

public class RestaurantAvailability {

    private DataTime dataTime;
    private int minGuests;
    private int maxGuests;
    private List<String> locations;
    private List<String> numberList;
    /**
     * Fixed upper bound of 99 passengers, final and without a setter. minGuests and maxGuests, by
     * contrast, come from setters and stay 0 until set.
     */
    private final int maxNumberPassengers = 99;

    public RestaurantAvailability() {
        numberList = new ArrayList<>();
        locations = new ArrayList<>();
    }

    public DataTime getDataTime() {
        return dataTime;
    }

    public List<String> getLocations() {
        return locations;
    }

    public int getMaxGuests() {
        return maxGuests;
    }

    public int getMaxNumberPassengers() {
        return maxNumberPassengers;
    }

    public int getMinGuests() {
        return minGuests;
    }

    public List<String> getNumberList() {
        return numberList;
    }

    public void setDataTime(DataTime dataTime) {
        this.dataTime = dataTime;
    }

    public void setLocations(List<String> locations) {
        this.locations = locations;
    }

    public void setMaxGuests(int maxGuests) {
        this.maxGuests = maxGuests;
    }

    public void setMinGuests(int minGuests) {
        this.minGuests = minGuests;
    }

    public void setNumberList(List<String> numberList) {
        this.numberList = numberList;
    }
}
