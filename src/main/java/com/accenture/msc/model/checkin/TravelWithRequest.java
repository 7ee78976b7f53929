/*
 * Wraps one TravelWith, built here from the booking number and cabin, together with loggedCabin;
 * every value is fixed once constructed.
 */
package com.accenture.msc.model.checkin;

public class TravelWithRequest {

    private final TravelWith travelWith;
    private final String loggedCabin;

    public TravelWithRequest(String bookingNo, String cabin, String loggedCabin) {
        this.travelWith = new TravelWith(bookingNo, cabin);
        this.loggedCabin = loggedCabin;
    }

    public String getLoggedCabin() {
        return loggedCabin;
    }

    public TravelWith getTravelWith() {
        return travelWith;
    }


}
