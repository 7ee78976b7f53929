/*
 * Immutable result of a dining availability check. It holds a request id, the available dining and
 * time strings, a success flag and a list of reservation ids.
 */
package com.accenture.msc.model.checkin;

import java.util.List;

public class WebCheckInDiningAvailability {

    private final String requestID;
    private final String availableDining;
    private final String time;
    private final boolean success;
    private final List<String> reservationIdList;

    public WebCheckInDiningAvailability(String requestID, String availableDining, String time, boolean success, List<String> reservationIdList) {
        this.requestID = requestID;
        this.availableDining = availableDining;
        this.time = time;
        this.success = success;
        this.reservationIdList = reservationIdList;
    }

    public String getAvailableDining() {
        return availableDining;
    }

    public String getRequestID() {
        return requestID;
    }

    /**
     * The list passed to the constructor is stored and returned without a copy. Changes made
     * through it are therefore shared with this object.
     */
    public List<String> getReservationIdList() {
        return reservationIdList;
    }

    public String getTime() {
        return time;
    }

    public boolean isSuccess() {
        return success;
    }
}
