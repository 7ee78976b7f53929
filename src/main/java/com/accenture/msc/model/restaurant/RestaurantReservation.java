/*
 * Holds the state of one restaurant booking or booking change while it is built up. This covers
 * the restaurant, date, guests, product, reservation ids and whether the operation is BOOK or
 * MODIFY. Fields are filled through setters and partly cleared by reset.
 */
package com.accenture.msc.model.restaurant;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.msccruises.mscforme.R;

import java.util.Date;
import java.util.List;

public class RestaurantReservation {

    public enum RestaurantReservationOptions {
        BOOK, MODIFY
    }

    private Restaurant restaurant;
    private Date reservationDate;
    /**
     * This is the passenger list; getNumberGuests derives the guest count from its size.
     */
    private List<PassengerWrapper> numberGuests;
    private String product;
    private boolean isAllBooked;
    private String reservationId;
    private String oldReservationId;
    private RestaurantReservationOptions options;

    /**
     * Returns the passenger count as text, so three passengers give "3". The list must be set
     * first, since a new object and reset both leave it null.
     */
    public String getNumberGuests() {
        return String.valueOf(numberGuests.size());
    }

    public String getOldReservationId() {
        return oldReservationId;
    }

    public RestaurantReservationOptions getOptions() {
        return options;
    }

    public List<PassengerWrapper> getPassengerList() {
        return numberGuests;
    }

    public String getProduct() {
        return product;
    }

    /**
     * Maps the product code to a localized label. Only exact "LUNCH" and "DINNER" match and any
     * other code gives null. product must not be null, because switching on a null string throws.
     */
    public String getProductDescription() {
        switch (product) {
            case "LUNCH":
                return MscApplication.getInstance().getResources().getString(R.string.lunch);

            case "DINNER":
                return MscApplication.getInstance().getResources().getString(R.string.dinner);

            default:
                return null;
        }
    }

    public Date getReservationDate() {
        return reservationDate;
    }

    public String getReservationId() {
        return reservationId;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public boolean isAllBooked() {
        return isAllBooked;
    }

    /**
     * Clears the booking data but leaves isAllBooked, oldReservationId and options as they were.
     */
    public void reset() {
        this.reservationDate = null;
        this.numberGuests = null;
        this.restaurant = null;
        this.product = null;
        this.reservationId = null;
    }

    public void setAllBooked(boolean allBooked) {
        isAllBooked = allBooked;
    }

    public void setNumberGuests(List<PassengerWrapper> numberGuests) {
        this.numberGuests = numberGuests;
    }

    public void setOldReservationId(String oldReservationId) {
        this.oldReservationId = oldReservationId;
    }

    public void setOptions(RestaurantReservationOptions options) {
        this.options = options;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setReservationDate(Date reservationDate) {
        this.reservationDate = reservationDate;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }
}
