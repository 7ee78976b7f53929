/*
 * Wraps the reservation ids for an extend request, keeping the list exactly as it is given.
 */
package com.accenture.msc.model.foodAndBeverage;

import java.util.List;

public class ExtendsBooking {


    public List<String> getReservationIds() {
        return reservationIds;
    }

    private final List<String> reservationIds;

    public ExtendsBooking(List<String> reservationIds) {
        this.reservationIds = reservationIds;
    }
}
