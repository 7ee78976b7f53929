/*
 * Pairs a booking number with a cabin as an immutable aggregation element; both values are fixed
 * at construction and may be null.
 */
package com.accenture.msc.model.checkin;

import com.accenture.msc.model.Aggregation;

import java.io.Serializable;

public class TravelWith implements Aggregation.Element, Serializable {

    private final String bookingNo;
    private final String cabin;

    public TravelWith(String bookingNo, String cabin) {
        this.bookingNo = bookingNo;
        this.cabin = cabin;
    }

    public String getBookingNo() {
        return bookingNo;
    }

    public String getCabin() {
        return cabin;
    }
}
