/*
 * Holds the booking cart for one show: one Reservation per passenger, plus the chosen show, slot
 * type, time and reservation ids. setPassengers rebuilds the children from passenger wrappers, and
 * the date checks, paying counts and total price then iterate over those children. getTotalPrice
 * reads both setSelectedShow and setShowOnly, so both must be set first. resetCart, resetMenu and
 * resetReservationIds each clear a separate part of the state.
 */
package com.accenture.msc.model.valralia;

import androidx.annotation.Nullable;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.passenger.PassengerBooking;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.security.LoggedAccount;

import app.navigation.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Cart Model
 * <p>
 */
public class ValraliaReservations extends Aggregation<ValraliaReservations.Reservation> {

    /**
     * True selects the show-only slot and false selects dinner. It decides whether the minimum or
     * maximum price is used and which meal count decides who pays.
     */
    private boolean showOnly;

    private String showId;
    private String reservationIdOnlyShow;
    private String reservationIdDinner;
    private String valraliaLocationId;
    private String valraliaName;

    private TimeRecap timeRecap;

    /**
     * getSelectedShow and getFilteredShow both return this same field.
     */
    private ValraliaShow selectedShow;

    private boolean isAllBooked;

    /**
     * An empty cart returns true. A guest also counts as without a menu when its ValraliaMenu has a
     * null menu string.
     */
    public boolean allGuestHaveMenu() {
        for (final Reservation reservation : getChildren()) {
            if (reservation.getMenu() == null) {
                return false;
            }
        }
        return true;
    }

    public String getValraliaLocationId() {
        return valraliaLocationId;
    }

    public String getValraliaName() {
        return valraliaName;
    }

    public Date getDate() {
        return timeRecap != null ? timeRecap.getStartTime() : null;
    }

    public ValraliaShow getFilteredShow() {
        return selectedShow;
    }

    /**
     * Builds a comma-separated list of the nicknames of passengers whose cruise ends on date, with
     * each name preceded by a space. For example, two such passengers A and B give " A, B", and no
     * match gives an empty string.
     */
    public String getNamePassengerEndCruise(Date date) {
        String string = "";
        for (Aggregation.Element element : getChildren()) {
            Reservation reservation = (Reservation) element;
            if (reservation.getPassenger().getPassenger().getBooking().isCruiseEnd(date)) {
                if (!string.isEmpty())
                    string += ",";

                string += " " + reservation.getPassenger().getPassenger().getNickName();
            }
        }

        return string;
    }

    /**
     * Counts the passengers who do not pay, as the cart size minus getPayingPeople for the same
     * slot.
     */
    public int getObsPeople(boolean withDinner) {
        return size() - getPayingPeople(withDinner);
    }

    public List<PassengerWrapper> getPassengers() {
        List<PassengerWrapper> passengersList = new ArrayList<>();
        for (Aggregation.Element element : getChildren()) {
            Reservation reservation = (Reservation) element;
            passengersList.add(reservation.getPassenger());
        }
        return passengersList;
    }

    /**
     * A passenger pays only when their meal count for the chosen slot is below 1. For example,
     * three guests with meal counts 0, 2 and 0 give 2 paying people.
     */
    public int getPayingPeople(boolean withDinner) {
        int payingCount = 0;
        for (Aggregation.Element element : getChildren()) {
            Reservation reservation = (Reservation) element;
            if (reservation.getPassenger().getNumberMeal(withDinner) < 1)
                payingCount++;

        }
        return payingCount;
    }

    /**
     * The dinner id wins when both ids are set, and the show-only id is the fallback. The result
     * is null when neither is set.
     */
    public String getReservationId() {
        return reservationIdDinner != null ? reservationIdDinner : reservationIdOnlyShow;
    }

    public String getReservationIdDinner() {
        return reservationIdDinner;
    }

    public String getReservationIdOnlyShow() {
        return reservationIdOnlyShow;
    }

    public ValraliaShow getSelectedShow() {
        return selectedShow;
    }

    public String getShowId() {
        return showId;
    }

    /**
     * When timeRecap is null this falls back to getDate, which also returns null in that case, so
     * the result is null.
     */
    public Date getStartTime() {
        return timeRecap != null ? timeRecap.getStartTime() : getDate();
    }

    /**
     * Returns a single space, not null, when no time is set.
     */
    public String getTime() {
        return timeRecap != null ? timeRecap.getStringTime() : " ";
    }

    public TimeRecap getTimeRecap() {
        return timeRecap;
    }

    /**
     * @return total price: paying people multiplied for price
     */
    public double getTotalPrice() {
        // A selected show must be set first, or the getPrices call throws a NullPointerException.
        // Show-only uses the minimum of the show's Prices and dinner uses the maximum, and the
        // paying count uses the matching meal flag. For example, a dinner maximum of 80 with 2
        // paying guests multiplies 80 by 2.
        Price price;
        boolean withDinner;
        if (isShowOnly()) {
            price = getSelectedShow().getPrices().getMin();
            withDinner = false;
        } else {
            price = getSelectedShow().getPrices().getMax();
            withDinner = true;
        }

        return price.multiply(getPayingPeople(withDinner)).getValue();
    }

    public boolean isAllBooked() {
        return isAllBooked;
    }

    /**
     * @param date
     * @return return a boolean, true if the user don't have any reservation in this data, false if it have almost a reservation
     */
    public boolean isPermittedDate(Date date) {
        boolean permittedDate = true;
        for (Aggregation.Element reservationElement : getChildren()) {
            Reservation reservation = (Reservation) reservationElement;
            PassengerWrapper passengerWrapper = reservation.getPassenger();

            if (passengerWrapper.getPassenger().getBooking().isCruiseEnd(date))
                return false; // this is a last day of the cruise for at least one of the element

            // An existing booking by any cart passenger that DateUtils.isSameDay matches to the
            // date also blocks it.
            for (PassengerBooking passengerBooking : passengerWrapper.getPassengerBookings()) {
                if (DateUtils.isSameDay(passengerBooking.getBookingDate(), date))
                    return false;
            }
        }

        return permittedDate;
    }

    public boolean isShowOnly() {
        return showOnly;
    }

    /**
     * Clears only the time and the selected show. Passengers, menus, reservation ids and showOnly
     * keep their values.
     */
    public void resetCart() {
        setTime(null);
        setSelectedShow(null);
    }

    /**
     * Removes every guest's chosen menu, so afterwards allGuestHaveMenu returns false for any
     * non-empty cart.
     */
    public void resetMenu() {
        for (final Reservation reservation : getChildren()) {
            reservation.setValraliaMenu(null);
        }
    }

    public void resetReservationIds() {
        this.reservationIdDinner = null;
        this.reservationIdOnlyShow = null;
    }

    public void setAllBooked(boolean allBooked) {
        this.isAllBooked = allBooked;
    }

    public void setValraliaLocationid(String locationId) {
        this.valraliaLocationId = locationId;
    }

    public void setValraliaName(String valraliaName) {
        this.valraliaName = valraliaName;
    }

    /**
     * Clears the list returned by getChildren and then adds one new Reservation per wrapper, so
     * any earlier menus and prices are lost.
     */
    public void setPassengers(List<PassengerWrapper> passengersList) {
        getChildren().clear();
        for (PassengerWrapper passengerWrapper : passengersList) {
            add(new Reservation(passengerWrapper));
        }
    }

    public void setReservationIdDinner(String reservationIdDinner) {
        this.reservationIdDinner = reservationIdDinner;
    }

    public void setReservationIdOnlyShow(String reservationIdOnlyShow) {
        this.reservationIdOnlyShow = reservationIdOnlyShow;
    }

    public void setSelectedShow(ValraliaShow selectedShow) {
        this.selectedShow = selectedShow;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setShowOnly(boolean showOnly) {
        this.showOnly = showOnly;
    }

    /**
     * setTime and setTimeRecap write the same field.
     */
    public void setTime(TimeRecap timeRecap) {
        this.timeRecap = timeRecap;
    }

    public void setTimeRecap(TimeRecap timeRecap) {
        this.timeRecap = timeRecap;
    }

    /**
     * Checks only the logged account's own reservation and returns true when that passenger has
     * meals for the requested slot and none for the other. The result is false when there is no
     * logged account, no identity, or the account is not in the cart.
     */
    public boolean thereIsObsPeople(boolean withDinner) {
        final LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        boolean thereIsObsPerson = false;
        if (loggedAccount != null && loggedAccount.identity != null)
            for (final Reservation reservation : getChildren())
                // find the logged account and check it has meals only for this choice
                if (reservation.getPassenger().getPassenger().getPassengerId().equals(loggedAccount.identity.getPassengerId())) {
                    thereIsObsPerson = reservation.getPassenger().getNumberMeal(withDinner) > 0 && reservation.getPassenger().getNumberMeal(!withDinner) == 0;
                    break;
                }

        return thereIsObsPerson;
    }

    /**
     * Returns the nickname of each passenger who has a booking on the same day as date. The break
     * adds each passenger at most once, and unlike isPermittedDate this ignores the cruise end.
     */
    public List<String> verifyDate(Date date) {
        List<String> result = new ArrayList<>();

        for (Aggregation.Element element : getChildren()) {
            Reservation reservation = (Reservation) element;
            PassengerWrapper passengerWrapper = reservation.getPassenger();

            for (PassengerBooking passengerBooking : passengerWrapper.getPassengerBookings())
                if (DateUtils.isSameDay(passengerBooking.getBookingDate(), date)) {
                    result.add(passengerWrapper.getPassenger().getNickName());
                    break;
                }
        }

        return result;
    }

    /**
     * One cart line: a fixed passenger wrapper plus a menu and a price, both of which start null
     * and may be set later.
     */
    public static class Reservation implements Aggregation.Element {

        private final PassengerWrapper passenger;
        private Double price;

        @Nullable
        private ValraliaMenu valraliaMenu;

        public Reservation(final PassengerWrapper passenger) {
            this.passenger = passenger;
        }

        public @Nullable
        ValraliaMenu getValraliaMenu() {
            return valraliaMenu;
        }

        public @Nullable
        String getMenu() {
            return valraliaMenu != null ? valraliaMenu.getMenu() : null;
        }

        public PassengerWrapper getPassenger() {
            return passenger;
        }

        public Double getPrice() {
            return price;
        }

        public void setValraliaMenu(@Nullable ValraliaMenu valraliaMenu) {
            this.valraliaMenu = valraliaMenu;
        }

        public void setPrice(Double price) {
            this.price = price;
        }
    }
}
