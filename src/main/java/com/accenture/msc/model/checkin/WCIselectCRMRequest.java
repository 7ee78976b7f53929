/*
 * Carries a pax id plus a booking number and cruise id, both read at construction from the booking
 * of the account returned by MscApplication.getLoggedAccount. Build it only once that account and
 * its booking exist; if either is null, the constructor throws NullPointerException. Setters can
 * overwrite all three values afterwards.
 */
package com.accenture.msc.model.checkin;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.security.LoggedAccount;

public class WCIselectCRMRequest {

    private String paxId;
    private String bookingId;
    private String cruiseId;

    public WCIselectCRMRequest(String paxId) {
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        this.paxId = paxId;
        bookingId = loggedAccount.getBooking().getNumber();
        cruiseId = loggedAccount.getBooking().getCruiseId();
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getCruiseId() {
        return cruiseId;
    }

    public String getPaxId() {
        return paxId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCruiseId(String cruiseId) {
        this.cruiseId = cruiseId;
    }

    public void setPaxId(String paxId) {
        this.paxId = paxId;
    }
}
