/*
 * Adapts a Valralia show and its ValraliaReservations to the shared recap interface. The
 * constructor and resetBooking both create a fresh reservations object seeded with the show id and
 * valralia name, so the reservations field is non-null after construction and after each reset.
 * Dates come from the reservations' time recap when present and otherwise from the plain
 * reservation date. The title comes from the show, and the subtitle counts the chosen menus across
 * the reservation children.
 */
package com.accenture.msc.model.foodAndBeverage;

import com.accenture.msc.model.valralia.ValraliaReservations;
import com.accenture.msc.model.valralia.ValraliaShowReference;
import com.accenture.msc.model.passenger.PassengerBooking;

import app.navigation.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recap of a {@link ValraliaShowReference} and its {@link ValraliaReservations}
 */
public class FandBValraliaRecap implements FandBRecapInterface {

    /**
     * resetBooking replaces this object rather than clearing it, so a caller still holding the
     * result of getValraliaReservations keeps the old object, which this recap no longer reads.
     */
    private ValraliaReservations valraliaReservations;

    private ValraliaShowReference valraliaShow;

    /**
     * valraliaShow must not be null, since its show id and valralia name seed the fresh reservations.
     * resetBooking repeats these two steps, so keep them in sync.
     */
    public FandBValraliaRecap(ValraliaShowReference valraliaShow) {
        this.valraliaReservations = new ValraliaReservations();
        this.valraliaShow = valraliaShow;
        valraliaReservations.setShowId(valraliaShow.getShowId());
        valraliaReservations.setValraliaName(valraliaShow.getValraliaName());
    }

    public ValraliaReservations getValraliaReservations() {
        return valraliaReservations;
    }

    public ValraliaShowReference getValraliaShow() {
        return valraliaShow;
    }

    @Override
    public Date getDate() {
        if (valraliaReservations == null) {
            return null;
        }
        // A time recap takes precedence, so its start time is returned instead of the reservation
        // date.
        if (valraliaReservations.getTimeRecap() != null) {
            return valraliaReservations.getTimeRecap().getStartTime();
        }
        return valraliaReservations.getDate();
    }

    @Override
    public String getDateString() {
        StringBuilder sb = new StringBuilder();
        // Formats the same date that getDate picks with the default day format, then appends " - "
        // and the end time in the time format when a time recap exists. For example, a recap
        // ending at 21:30 yields the day text, then " - ", then 21:30 in the time format. With no
        // reservations the result is an empty string rather than null.
        if (valraliaReservations != null) {
            Date d;
            if (valraliaReservations.getTimeRecap() != null) {
                d = valraliaReservations.getTimeRecap().getStartTime();
            } else {
                d = valraliaReservations.getDate();
            }
            sb.append(DateUtils.getDefaultDayFormat().format(d));

            if (valraliaReservations.getTimeRecap() != null) {
                sb.append(" - ").append(DateUtils.getTimeFormat().format(valraliaReservations.getTimeRecap().getEndTime()));
            }
        }
        return sb.toString();
    }

    @Override
    public String getName() {
        if (this.valraliaShow == null) {
            return "";
        } else {
            return this.valraliaShow.getTitle();
        }
    }

    @Override
    public String getReservationId() {
        if (valraliaReservations != null) {
            // Only the dinner reservation id is reported; an only-show id is never returned here.
            return valraliaReservations.getReservationIdDinner();
        }

        return null;
    }

    /**
     * Builds one booking per reservation child, keyed by the passenger's first name and the valralia
     * location id. With no reservations the result is an empty list, not null.
     */
    @Override
    public List<PassengerBooking> getRestaurantBookings() {
        List<PassengerBooking> bookings = new ArrayList<PassengerBooking>();

        if (valraliaReservations == null) {
            return bookings;
        }

        for (ValraliaReservations.Reservation passengerWrapper : valraliaReservations.getChildren()) {
            PassengerBooking passengerBooking = new PassengerBooking(getName(), getDate(), passengerWrapper.getPassenger().getFirstName(), true, valraliaReservations.getValraliaLocationId(), null);
            if (valraliaReservations.getTimeRecap() != null) {
                passengerBooking.setEndBookingDate(valraliaReservations.getTimeRecap().getEndTime());
            }
            bookings.add(passengerBooking);
        }

        return bookings;
    }

    @Override
    public String getSubTitle() {
        // Counts reservation children per menu name and skips children with no menu. For example,
        // two children on menu A and one on menu B give A mapped to 2 and B mapped to 1, which is
        // written as "2X A, 1X B".
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (ValraliaReservations.Reservation reservationWrapper : valraliaReservations.getChildren()) {
            if (reservationWrapper.getValraliaMenu() != null) {
                String menuName = reservationWrapper.getValraliaMenu().getMenu();
                if (map.get(menuName) == null) {
                    map.put(menuName, 0);
                }
                map.put(menuName, map.get(menuName) + 1);
            }
        }
        int i = 0;
        StringBuilder builder = new StringBuilder();
        // A comma follows every entry except the last. HashMap iteration order is unspecified, so
        // the menus can appear in a different order from the children.
        for (String key : map.keySet()) {
            builder.append(map.get(key)).append("X ").append(key);
            i++;
            if (i < map.keySet().size()) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    @Override
    public boolean isRestaurantAllBooked() {
        return valraliaReservations != null && valraliaReservations.isAllBooked();
    }

    /**
     * True only when there is no dinner reservation id but an only-show id exists. With no
     * reservations, or with a dinner id present, it returns false.
     */
    public boolean mustDeleteReservation() {
        if (valraliaReservations == null) {
            return false;
        }
        if (valraliaReservations.getReservationIdDinner() != null) {
            return false;
        } else if (valraliaReservations.getReservationIdOnlyShow() != null) {
            return true;
        }
        return false;
    }

    /**
     * Discards the current reservations and starts over with the same show id and valralia name as
     * the constructor.
     */
    @Override
    public void resetBooking() {
        this.valraliaReservations = new ValraliaReservations();
        valraliaReservations.setShowId(valraliaShow.getShowId());
        valraliaReservations.setValraliaName(valraliaShow.getValraliaName());
    }
}
