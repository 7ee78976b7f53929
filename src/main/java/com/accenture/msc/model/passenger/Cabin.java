/*
 * Groups the passenger wrappers of one cabin and derives cabin-wide values from them. The
 * single-wrapper constructor takes the cabin number from that passenger. setPassenger appends
 * further wrappers without checking their cabin numbers. The drink light comes from the first
 * wrapper, in list order, that has one. The minimum age and no-bookable reason both come from the
 * first wrapper whose reason is set and not NONE.
 */
package com.accenture.msc.model.passenger;

import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.foodAndBeverage.DrinkLight;

import java.util.ArrayList;
import java.util.List;

/**
 * Models a cabin on the ship
 */
public class Cabin {

    private final String cabinNumber;
    private List<PassengerWrapper> passengerWrappers = new ArrayList<>();

    public Cabin(String cabinNumber, List<PassengerWrapper> passengerWrappers) {
        this.cabinNumber = cabinNumber;
        // Keeps the given list itself rather than a copy, so later setPassenger calls add to the
        // caller's list.
        this.passengerWrappers = passengerWrappers;
    }

    public Cabin(PassengerWrapper passengerWrapper) {
        this.passengerWrappers.add(passengerWrapper);
        this.cabinNumber = passengerWrapper.getPassenger().getCabinNumber();
    }

    /**
     * Return the list of passengers that have cabinnumber in common
     */
    public TravelMates getCabinMates() {

        TravelMates cabinMates = new TravelMates();
        for (PassengerWrapper passengerWrapper : passengerWrappers) {
            cabinMates.add(passengerWrapper);
        }
        return cabinMates;
    }

    public String getCabinNumber() {
        return cabinNumber;
    }

    public DrinkLight getDrinkLight() {
        for (PassengerWrapper passengerWrapper : passengerWrappers) {
            if (passengerWrapper.getDrinkLight() != null) {
                return passengerWrapper.getDrinkLight();
            }
        }
        return null;
    }

    /**
     * Returns 0 when every wrapper has a null or NONE reason. For example, with one bookable and
     * one blocked wrapper, it returns the blocked wrapper's minimum age.
     */
    public int getMinAge() {
        for (PassengerWrapper passengerWrapper : passengerWrappers) {
            if (passengerWrapper.getNoBookableReason() != null && !passengerWrapper.getNoBookableReason().getReason().equals(NoBookableReason.NoBookableReasonEnum.NONE)){
                return passengerWrapper.getMinAge();
            }
        }
        return 0;

    }

    public NoBookableReason getNoBookableReason(){

        for (PassengerWrapper passengerWrapper : passengerWrappers) {
            if (passengerWrapper.getNoBookableReason() != null && !passengerWrapper.getNoBookableReason().getReason().equals(NoBookableReason.NoBookableReasonEnum.NONE)){
                return passengerWrapper.getNoBookableReason();
            }
        }
        return null;
    }


    public List<PassengerWrapper> getPassengerWrappers() {
        return passengerWrappers;
    }

    public Passengers getPassengers() {

        Passengers passengers = new Passengers();
        for (PassengerWrapper wrapper : passengerWrappers) {
            passengers.add(wrapper.getPassenger());
        }
        return passengers;
    }

    /**
     * Returns this so additions can be chained.
     */
    public Cabin setPassenger(PassengerWrapper wrapper){
        this.passengerWrappers.add(wrapper);
        return this;
    }
}
