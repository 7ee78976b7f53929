/*
 * Adapts one Restaurant and an optional RestaurantReservation to the shared recap interface, so a
 * restaurant booking can be listed next to other recaps. The reservation starts out null, so
 * getDate, getDateString and getReservationId return null and the booking list is empty until
 * getRestaurantReservation creates it or resetBooking replaces it. Both of those bind the new
 * reservation to this restaurant before handing it out.
 */
package com.accenture.msc.model.foodAndBeverage;

import com.accenture.msc.model.passenger.PassengerBooking;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.RestaurantReservation;

import app.navigation.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Recap of a {@link Restaurant} and its {@link RestaurantReservation}
 */
public class FandBRestaurantRecap implements FandBRecapInterface {

    /**
     * Null until getRestaurantReservation or resetBooking creates it; the readers below treat null
     * as no booking yet.
     */
    private RestaurantReservation restaurantReservation;
    private final Restaurant restaurant;

    public FandBRestaurantRecap(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    @Override
    public Date getDate() {
        return restaurantReservation != null ? restaurantReservation.getReservationDate() : null;
    }

    @Override
    public String getDateString() {
        if (getDate() == null) {
            return null;
        }
        return DateUtils.getDefaultDayFormat().format(getDate());
    }

    @Override
    public String getName() {
        if (this.restaurant == null) {
            return "";
        } else {
            return this.restaurant.getTitle();
        }
    }

    @Override
    public String getReservationId() {
        if (this.restaurantReservation == null) {
            return null;
        }
        return this.restaurantReservation.getReservationId();
    }

    @Override
    public List<PassengerBooking> getRestaurantBookings() {

        // Builds one booking per passenger of the reservation, each carrying the restaurant title,
        // the reservation date and this restaurant's id. With no reservation or no passenger list
        // it returns an empty list, not null.
        List<PassengerBooking> bookings = new ArrayList<PassengerBooking>();

        if (restaurantReservation != null && restaurantReservation.getPassengerList() != null) {
            for (PassengerWrapper passengerWrapper : restaurantReservation.getPassengerList()) {
                PassengerBooking passengerBooking = new PassengerBooking(getName(),
                                                                         this.restaurantReservation.getReservationDate(),
                                                                         passengerWrapper.getFirstName(), true,
                                                                         restaurant.getId(),
                                                                         null);
                bookings.add(passengerBooking);
            }
        }

        return bookings;
    }

    /**
     * Creates the reservation on first access so callers can fill it in place; later calls return
     * that same object until resetBooking swaps it for a new one.
     */
    public RestaurantReservation getRestaurantReservation() {
        if (restaurantReservation == null) {
            this.restaurantReservation = new RestaurantReservation();
            this.restaurantReservation.setRestaurant(this.restaurant);
        }

        return restaurantReservation;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public boolean isRestaurantAllBooked() {
        // False while no reservation exists; otherwise the answer comes from the reservation's own
        // all-booked check.
        return this.restaurantReservation != null && this.restaurantReservation.isAllBooked();
    }

    @Override
    public void resetBooking() {
        this.restaurantReservation = new RestaurantReservation();
        this.restaurantReservation.setRestaurant(this.restaurant);
    }
}
