/*
 * Holds the criteria for finding a passenger: either an identifier alone, or a name, surname and
 * cabin number, with the unused criteria left null. Passenger.isMe reads the name, surname and
 * cabin number. The tag, excursion and selected date are optional context that can be changed
 * after construction.
 */
package com.accenture.msc.model.passenger;

import com.accenture.msc.model.velbelia.VelbeliaReservation;

import java.util.Date;

@SuppressWarnings({"WeakerAccess", "unused"})
public class PassengerInfoSearch {

    private final String name;
    private final String surname;
    private final String identifier;
    private final String cabinNumber;
    // Stays OTHER until setTag is called.
    private TravelMates.TravelMatesTag tag = TravelMates.TravelMatesTag.OTHER;
    private VelbeliaReservation.VelbeliaExcursionInterface excursion;
    private Date selectedDate;

    // An identifier-only search: name, surname and cabin number stay null, so isMe compares null
    // against the passenger's values.
    public PassengerInfoSearch(String identifier) {
        this.name = null;
        this.surname = null;
        this.cabinNumber = null;
        this.identifier = identifier;
    }

    // A name-based search; the identifier stays null.
    public PassengerInfoSearch(String name, String surname, String cabinNumber) {
        this.name = name;
        this.surname = surname;
        this.cabinNumber = cabinNumber;
        this.identifier = null;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getCabinNumber() {
        return cabinNumber;
    }

    public TravelMates.TravelMatesTag getTag() {
        return tag;
    }

    public void setTag(TravelMates.TravelMatesTag tag) {
        this.tag = tag;
    }

    public VelbeliaReservation.VelbeliaExcursionInterface getExcursion() {
        return excursion;
    }

    public void setExcursion(VelbeliaReservation.VelbeliaExcursionInterface excursion) {
        this.excursion = excursion;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }
}
