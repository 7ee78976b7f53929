/*
 * Carries the result of extending reservations: one ExtendReservation child per reservation, plus
 * a duration in seconds. setNames links the children to recap items by reservation id, copying
 * each recap's name and resetting recaps whose extension failed. isComplete and
 * notExtendedRestaurant then report on the children. Names are only filled by setNames, so it has
 * to run before notExtendedRestaurant gives readable text.
 */
package com.accenture.msc.model.foodAndBeverage;

import com.accenture.msc.model.Aggregation;

import java.util.List;

public class ExtendBookingResponse extends Aggregation<ExtendBookingResponse.ExtendReservation> {

    /**
     * Only stored and returned here; no conversion is applied.
     */
    private int reservationDurationSec;

    public int getReservationDurationSec() {
        return reservationDurationSec;
    }

    /**
     * True when every child is extended, and also when there are no children.
     */
    public boolean isComplete() {
        for (ExtendReservation reservation : getChildren()) {
            if(!reservation.isExtended()) return false;
        }
        return true;
    }

    /**
     * Joins the names of the children that were not extended with ", ". With A extended, B not
     * extended and named "X", and C not extended and named "Y", it returns "X, Y". A child whose
     * name was never set adds "null", because StringBuilder appends null that way.
     */
    public String notExtendedRestaurant() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < getChildren().size(); i++) {
            ExtendReservation current = get(i);
            if(!current.isExtended()){
                if(stringBuilder.length() > 0){
                    stringBuilder.append(", ");
                }
                stringBuilder.append(current.getRestaurantName());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Recaps and children without a reservation id are skipped. Each recap updates only the first
     * child with the same id, because of the break.
     */
    public void setNames(List<FandBRecapInterface> recaps) {
        for (FandBRecapInterface recap : recaps) {
            if(recap.getReservationId() == null) continue;
            for (ExtendReservation record : getChildren()) {
                if(record.getReservationId() == null) continue;
                if(recap.getReservationId().equals(record.getReservationId())){
                    record.setRestaurantName(recap.getName());
                    // A recap whose reservation failed to extend has its booking reset, so its
                    // local booking state is cleared.
                    if(!record.isExtended()){
                       recap.resetBooking();
                    }
                    break;
                }
            }
        }
    }

    public void setReservationDurationSec(int reservationDurationSec) {
        this.reservationDurationSec = reservationDurationSec;
    }

    /**
     * The restaurant name is not part of the constructor and stays null until setNames finds a
     * recap with the same id.
     */
    public static class ExtendReservation implements Aggregation.Element{

        private String reservationId;

        private String restaurantName;

        private boolean extended;

        public ExtendReservation(String reservationId, boolean extended) {
            this.reservationId = reservationId;
            this.extended = extended;
        }

        public String getReservationId() {
            return reservationId;
        }

        public String getRestaurantName() {
            return restaurantName;
        }

        public boolean isExtended() {
            return extended;
        }

        public void setRestaurantName(String restaurantName) {
            this.restaurantName = restaurantName;
        }



    }
}
