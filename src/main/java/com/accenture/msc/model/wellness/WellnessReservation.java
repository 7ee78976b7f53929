/*
 * Holds one wellness treatment together with a list of per-passenger reservations for it, and
 * derives price groups, a total, date and passenger lookups, and an outgoing request payload from
 * that list. Entries arrive through setPassengerList, setReservation or setReservationList, can be
 * pruned with filterReservationList, and leave through getPricesRecap and getTotalPrice for
 * display or through ReservationWellnessSend.create for sending. The treatment should be set
 * before setPassengerList, which hands the current treatment to each entry. It should also be set
 * before getTotalPrice or create, both of which read from it.
 */
package com.accenture.msc.model.wellness;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Currency;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.passenger.Passenger;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WellnessReservation {

    private WellnessTreatment treatment;
    private List<PassengerReservation> reservationList;

    public WellnessReservation() {
        reservationList = new ArrayList<>();
    }

    /**
     * Removes in place every entry whose slot is not available; the index steps back after each
     * removal so the element shifted into position i is checked too, e.g. with A and B unavailable
     * and C available, removing A moves B to index 0, and without i-- B would be skipped.
     */
    public void filterReservationList() {
        for (int i = 0; i < reservationList.size(); i++) {
            if (reservationList.get(i).slotIsDisponible() == false) {
                reservationList.remove(i);
                i--;
            }
        }
    }

    /**
     * Returns a shallow copy, so callers can add or remove entries without changing this
     * reservation, though the entry objects themselves are shared.
     */
    public List<PassengerReservation> getPassengerList() {
        List<PassengerReservation> updatedList = new ArrayList<>();
        for (int i = 0; i < getReservationList().size(); i++) {
            updatedList.add(getReservationList().get(i));
        }
        return updatedList;
    }
    /**
     * Groups entries by exact equality of price value, keeping first-seen order, e.g. prices 50,
     * 30, 50 give a 50 group with 2 guests and a 30 group with 1; entries with equal values but
     * different types share one group, which keeps the first entry's type.
     */
    public List<PriceRecap> getPricesRecap() {
        List<PriceRecap> listPrice = new ArrayList<>();
        boolean shouldAdd = true;
        for (int i = 0; i < reservationList.size(); i++) {
            for (int j = 0; j < listPrice.size(); j++) {
                if (listPrice.get(j).getPrice().getValue() == reservationList.get(i).getPrice().getValue()) {
                    listPrice.get(j).add(reservationList.get(i));
                    shouldAdd = false;
                    break;
                }
            }
            if (shouldAdd) {
                listPrice.add(new PriceRecap(reservationList.get(i)));
            }
            // Reset so the next entry again starts out needing a new group unless a match is
            // found.
            shouldAdd = true;
        }
        return listPrice;
    }

    /**
     * Returns the live list, so changes made by the caller affect this reservation.
     */
    public List<PassengerReservation> getReservationList() {
        return reservationList;
    }


    /**
     * Sums each entry's final price, not the base price used by getPricesRecap, and takes the
     * currency from the treatment rather than from the entries; an empty list gives 0.
     */
    public Price getTotalPrice() {
        Currency currency = getTreatment().getPrice().getCurrency();
        float value = 0;
        for (int i = 0; i < reservationList.size(); i++) {
            value += reservationList.get(i).getFinalPrice().getValue();
        }

        return new Price(currency, value);
    }

    public WellnessTreatment getTreatment() {
        return treatment;
    }

    /**
     * Returns the first non-null date in list order, or null when no entry has one or the list is
     * empty.
     */
    public Date isDatePresent() {
        for (PassengerReservation passenger : getReservationList()) {
            Date passengerDate = passenger.isDatePresent();
            if (passengerDate != null) {
                return passengerDate;
            }
        }
        return null;
    }

    /**
     * A null passenger returns null without scanning; otherwise the first entry reporting a date
     * for that passenger wins.
     */
    public Date isDatePresent(Passenger toCheck) {
        if (toCheck == null) {
            return null;
        }
        for (PassengerReservation passengerReservation : getReservationList()) {
            Date passengerDate = passengerReservation.isDatePresent(toCheck);
            if (passengerDate != null) {
                return passengerDate;
            }
        }
        return null;
    }

    /**
     * True as soon as any entry reports the passenger; a null passenger is false.
     */
    public boolean isPassengerPresent(Passenger passenger) {
        if (passenger == null) {
            return false;
        }
        for (PassengerReservation passengerReservation : getReservationList()) {
            if (passengerReservation.isPassengerPresent(passenger)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns a new empty list instead of clearing, so a list obtained earlier from
     * getReservationList keeps its entries.
     */
    public void resetReservationList() {
        reservationList = new ArrayList<>();
    }

    /**
     * Rebuilds the list by passing the current treatment to each entry's setTreatment and storing
     * what that returns; if setTreatment has not been called yet, null is passed, and a null
     * argument list throws.
     */
    public void setPassengerList(List<PassengerReservation> passengerList) {

        reservationList = new ArrayList<>();
        for (int i = 0; i < passengerList.size(); i++) {
            reservationList.add(passengerList.get(i).setTreatment(treatment));
        }
    }

    public void setReservation(PassengerReservation passenger) {
        reservationList.add(passenger);
    }

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show up here.
     */
    public void setReservationList(List<PassengerReservation> reservationList) {
        this.reservationList = reservationList;
    }

    public void setTreatment(WellnessTreatment treatment) {
        this.treatment = treatment;
    }

    /**
     * One group from getPricesRecap: reservations sharing a price value, with type and price fixed
     * from the first entry.
     */
    public static class PriceRecap {
        private final List<PassengerReservation> listReservation = new ArrayList<>();
        private final String type;
        private final Price price;

        public PriceRecap(PassengerReservation passengerReservation) {
            listReservation.add(passengerReservation);
            type = passengerReservation.getType();
            price = passengerReservation.getPrice();
        }

        public void add(PassengerReservation passengerReservation) {
            listReservation.add(passengerReservation);
        }

        public int getNumberGuest() {
            return listReservation.size();
        }

        public Price getPrice() {
            return price;
        }

        /**
         * Upper-cased on every call; a null type throws here.
         */
        public String getType() {
            return type.toUpperCase();
        }
    }

    /**
     * Booking request payload: treatment id, UTC date-time strings, source, passenger ids and pin.
     */
    public static class ReservationWellnessSend {
        /**
         * One formatter per instance, since SimpleDateFormat is not thread-safe.
         */
        final SimpleDateFormat dateFormat = DateUtils.getDateTimeFormatUtc();
        private List<String> dates = new ArrayList<>();
        private String treatmentId;
        private String source;
        private List<String> idListPassengers;
        private String pin;

        public ReservationWellnessSend(String treatmentId, List<Date> date, String source, List<String> idListPassengers, String pin) {
            this.treatmentId = treatmentId;

            // Null dates stay as null entries so the dates list keeps the same positions as the
            // passenger ids.
            for (Date item : date) {
                if (item != null) {
                    this.dates.add(dateFormat.format(item));
                } else {
                    this.dates.add(null);
                }
            }

            this.source = source;
            this.idListPassengers = idListPassengers;
            this.pin = pin;
        }

        /**
         * Only entries not yet booked are sent; both loops apply the same filter in the same
         * order, so index i of the ids matches index i of the dates.
         */
        public static ReservationWellnessSend create(WellnessReservation wellnessReservation) {

            List<String> listPassengersId = new ArrayList<>();
            for (PassengerReservation passengerReservation : wellnessReservation.getReservationList()) {
                if (passengerReservation.isBooked() == false) {
                    listPassengersId.add(passengerReservation.getPassenger().getPassengerId());
                }
            }

            List<Date> listDate = new ArrayList<>();
            for (PassengerReservation passengerReservation : wellnessReservation.getReservationList()) {
                if (passengerReservation.isBooked() == false) {
                    listDate.add(passengerReservation.getTime());
                }
            }

            // The source comes from the application configuration's strategy, and the id and pin
            // come from the treatment.
            return new ReservationWellnessSend(wellnessReservation.getTreatment().getId(), listDate, MscApplication.getConfiguration().getStrategy().getSource(), listPassengersId, wellnessReservation.getTreatment().getPin());
        }

        public List<String> getDate() {
            return dates;
        }

        public List<String> getIdListPassengers() {
            return idListPassengers;
        }

        public String getPin() {
            return pin;
        }

        public String getSource() {
            return source;
        }

        public String getTreatmentId() {
            return treatmentId;
        }
    }

}
