/*
 * Immutable holder for the guest details used to link a cruise: name, surname, username, booking
 * number and date of birth. Nothing is checked or trimmed. The Date is kept as the same object
 * that was passed in, so changing it afterwards changes what getDob returns.
 */
package com.accenture.msc.model.login;

import java.util.Date;

public class LinkCruiseData {

    private final String name;
    private final String surname;
    private final String username;
    private final String bookingNumber;
    private final Date dob;

    public LinkCruiseData(String name,
                          String surname,
                          String username,
                          String bookingNumber,
                          Date dob) {

        this.name = name;
        this.surname = surname;
        this.username = username;
        this.bookingNumber = bookingNumber;
        this.dob = dob;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getUsername() {
        return username;
    }

    public String getBookingNumber() {
        return bookingNumber;
    }

    public Date getDob() {
        return dob;
    }
}
