/*
 * Immutable record of a hotel stay: its name, its location and the Passengers staying there, all
 * fixed at construction and exposed only through getters.
 */
package com.accenture.msc.model.personalinfo;

import com.accenture.msc.model.passenger.Passengers;

public class HotelBooking {

    private final String name;

    private final String location;

    private final Passengers passengers;

    public HotelBooking(String name, String location, Passengers passengers) {
        this.name = name;
        this.location = location;
        this.passengers = passengers;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public Passengers getPassengers() {
        return passengers;
    }

}
