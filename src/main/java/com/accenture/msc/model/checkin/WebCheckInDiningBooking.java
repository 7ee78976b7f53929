/*
 * Holds six values fixed at construction: requestID, availableDining, itemId, a list of
 * reservation ids, bknro and time. The list is stored as the reference passed in, so later changes
 * to the caller's list show through getReservationIdList, which returns that same list.
 */
package com.accenture.msc.model.checkin;

import java.util.List;

public class WebCheckInDiningBooking {
    private final String requestID;
    private final String availableDining;
    private final String itemId;
    private final List<String> reservationIdList;
    private final String bknro;
    private final String time;

    public WebCheckInDiningBooking(String requestID, String availableDining, String itemId, List<String> reservationIdList, String bknro, String time) {
        this.requestID = requestID;
        this.availableDining = availableDining;
        this.itemId = itemId;
        this.reservationIdList = reservationIdList;
        this.bknro = bknro;
        this.time = time;
    }

    public String getAvailableDining() {
        return availableDining;
    }

    public String getBknro() {
        return bknro;
    }

    public String getItemId() {
        return itemId;
    }

    public String getRequestID() {
        return requestID;
    }

    public List<String> getReservationIdList() {
        return reservationIdList;
    }

    public String getTime() {
        return time;
    }
}
