/*
 * Holds the reservation ids to cancel, built from a single id or a whole list; getReservationId
 * returns the first id, or an empty string when the list is empty.
 */
package com.accenture.msc.model.restaurant;

import java.util.ArrayList;
import java.util.List;

public class CancelRestaurantReservation {

    private final List<String> idList;

    public CancelRestaurantReservation(String reservationId) {
        idList = new ArrayList<>();
        idList.add(reservationId);
    }

    public CancelRestaurantReservation(List<String> idList) {
        this.idList = idList;
    }

    public List<String> getIdList() {
        return idList;
    }

    public String getReservationId() {
        if (idList.isEmpty()) {
            return "";
        }
        return idList.get(0);
    }
}
