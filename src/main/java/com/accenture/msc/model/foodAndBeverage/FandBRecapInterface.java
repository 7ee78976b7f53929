package com.accenture.msc.model.foodAndBeverage;

import com.accenture.msc.model.passenger.PassengerBooking;

import java.util.Date;
import java.util.List;

/**
 * Common view over a restaurant recap and a valralia recap, so both can be listed alike.
 */
public interface FandBRecapInterface {
    Date getDate();

    String getDateString();

    String getName();

    String getReservationId();

    List<PassengerBooking> getRestaurantBookings();

    String getSubTitle();

    boolean isRestaurantAllBooked();

    void resetBooking();
}
