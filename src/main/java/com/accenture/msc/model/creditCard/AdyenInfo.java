/*
 * Holds, unchanged after construction, the owner's reservation and ship ids, the owner passenger,
 * a passenger list and a list of passenger numbers, all stored as passed.
 */
package com.accenture.msc.model.creditCard;

import com.accenture.msc.model.passenger.Passenger;

import java.util.List;

public class AdyenInfo {
    private final Passenger owner;
    private final String ownerReservationId;
    private final String ownerShipId;
    private final List<Passenger> passengers;
    /**
     * Filled from the constructor's passengersNumber argument, so getUsers returns passenger
     * numbers rather than passengers.
     */
    private final List<String> users;

    public AdyenInfo(String ownerReservationId, String ownerShipId, List<String> passengersNumber, List<Passenger> passengers, Passenger owner){
        this.ownerReservationId = ownerReservationId;
        this.ownerShipId = ownerShipId;
        this.users = passengersNumber;
        this.passengers = passengers;
        this.owner = owner;
    }

    public Passenger getOwner() {
        return owner;
    }

    public String getOwnerReservationId() {
        return ownerReservationId;
    }

    public String getOwnerShipId() {
        return ownerShipId;
    }

    public List<Passenger> getPassengers() {
        return passengers;
    }

    public List<String> getUsers() {
        return users;
    }
}
