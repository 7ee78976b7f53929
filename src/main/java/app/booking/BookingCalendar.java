package app.booking;

import android.content.Context;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.passenger.PassengerBooking;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.personalinfo.Booking;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.accenture.msc.model.valralia.TimeRecap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.navigation.DateUtils;

/**
 * Booking state of one restaurant or show reservation: the passengers it is for, the chosen day
 * and time, and the bookings the passengers already hold (their own and the ones still in the
 * cart). Days, times and passengers are judged against these: nothing can be booked on or after
 * the valdatro day, nor at the time of another booking; another booking the same day, or at the
 * same location that day, is reported too.
 */
public class BookingCalendar {

    public enum Status {
        OK,
        OTHER_BOOKING,
        OTHER_BOOKING_SAME_LOCATION,
        OTHER_BOOKING_SAME_TIME,
        AFTER_VALDATRO
    }

    private Context context;
    private final List<PassengerWrapper> passengers = new ArrayList<>();
    private final List<PassengerBooking> temporaryBookings = new ArrayList<>();
    private String locationId;
    private Date selectedDate;
    private Date selectedTime;

    public BookingCalendar(Context context) {
        this.context = context;
    }

    /**
     * The calendar can outlive a view; the new view's context replaces the old one.
     */
    public void attachContext(Context context) {
        this.context = context;
    }

    public void setPassengers(List<PassengerWrapper> passengers) {
        this.passengers.clear();
        if (passengers != null) this.passengers.addAll(passengers);
    }

    public void setSelectedPassengers(List<PassengerWrapper> passengers) {
        setPassengers(passengers);
    }

    /**
     * Passengers and time come from the search filter.
     */
    public void setFilter(RestaurantsFilter filter) {
        if (filter == null) return;
        setPassengers(filter.getPassengerList());
        if (filter.getTime() != null) selectTime(filter.getTime());
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    /**
     * Cart bookings not yet on the server; they count like the passengers' own bookings.
     */
    public void setTemporaryBooking(List<PassengerBooking> bookings) {
        temporaryBookings.clear();
        if (bookings != null) temporaryBookings.addAll(bookings);
    }

    public void setDate(Date date) {
        selectDate(date);
    }

    public void setSelectedDate(Date date) {
        selectDate(date);
    }

    /**
     * A new day drops a chosen time that falls on another day.
     */
    public void selectDate(Date date) {
        selectedDate = date;
        if (selectedTime != null && !DateUtils.isSameDay(selectedTime, date)) selectedTime = null;
    }

    public void selectDay(Date day) {
        selectDate(day);
    }

    public void selectTime(Date time) {
        selectedTime = time;
        if (time != null) selectedDate = time;
    }

    public void setSelectedTime(Date time) {
        selectTime(time);
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public Date getSelectedTime() {
        return selectedTime;
    }

    public Status getDayStatus(Date day) {
        if (isAfterValdatro(day, passengers)) return Status.AFTER_VALDATRO;
        boolean other = false;
        for (PassengerBooking booking : bookingsOf(passengers)) {
            if (!DateUtils.isSameDay(booking.getBookingDate(), day)) continue;
            if (booking.isInSameLocation(locationId)) return Status.OTHER_BOOKING_SAME_LOCATION;
            other = true;
        }
        return other ? Status.OTHER_BOOKING : Status.OK;
    }

    public Status checkDayStatus(Date day) {
        return getDayStatus(day);
    }

    public Status getRecapStatus(TimeRecap time) {
        return getSlotState(time != null ? time.getStartTime() : null);
    }

    public Status getSlotState(Date time) {
        if (isAfterValdatro(time, passengers)) return Status.AFTER_VALDATRO;
        boolean other = false;
        for (PassengerBooking booking : bookingsOf(passengers)) {
            if (booking.getTimeRecap().isTimeInRange(time)) return Status.OTHER_BOOKING_SAME_TIME;
            if (DateUtils.isSameDay(booking.getBookingDate(), time)) other = true;
        }
        return other ? Status.OTHER_BOOKING : Status.OK;
    }

    public Status getTimeStatus(Date time) {
        return getSlotState(time);
    }

    /**
     * One passenger against the chosen time, or the chosen day while no time is chosen.
     */
    public Status getPassengerStatus(PassengerWrapper passenger) {
        List<PassengerWrapper> one = new ArrayList<>();
        one.add(passenger);
        Date when = selectedTime != null ? selectedTime : selectedDate;
        if (isAfterValdatro(when, one)) return Status.AFTER_VALDATRO;
        boolean other = false;
        for (PassengerBooking booking : bookingsOf(one)) {
            if (selectedTime != null && booking.getTimeRecap().isTimeInRange(selectedTime)) {
                return Status.OTHER_BOOKING_SAME_TIME;
            }
            if (DateUtils.isSameDay(booking.getBookingDate(), when)) other = true;
        }
        return other ? Status.OTHER_BOOKING : Status.OK;
    }

    /**
     * Position of the day in a list of dates or of DataTime.DayAndTime, -1 when absent or null.
     */
    public int indexOfDate(Date date, List<?> days) {
        if (date == null || days == null) return -1;
        for (int i = 0; i < days.size(); i++) {
            Object item = days.get(i);
            Date day = item instanceof DataTime.DayAndTime ? ((DataTime.DayAndTime) item).getDay() : (Date) item;
            if (DateUtils.isSameDay(day, date)) return i;
        }
        return -1;
    }

    public int findDayIndex(Date date, List<?> days) {
        return indexOfDate(date, days);
    }

    /**
     * The chosen time's slot, else the first slot that can be booked, else -1.
     */
    public int findSlotIndex(List<DataTime.TimeSlot> slots) {
        if (slots == null) return -1;
        if (selectedTime != null) {
            for (int i = 0; i < slots.size(); i++) {
                if (DateUtils.isSameDateTime(slots.get(i).getDateAndTime(), selectedTime)) return i;
            }
        }
        for (int i = 0; i < slots.size(); i++) {
            Status status = getSlotState(slots.get(i).getDateAndTime());
            if (status != Status.AFTER_VALDATRO && status != Status.OTHER_BOOKING_SAME_TIME) return i;
        }
        return -1;
    }

    private List<PassengerBooking> bookingsOf(List<PassengerWrapper> who) {
        List<PassengerBooking> bookings = new ArrayList<>(temporaryBookings.size());
        for (PassengerBooking booking : temporaryBookings) {
            if (booking.getBookingDate() == null) continue;
            for (PassengerWrapper passenger : who) {
                if (passenger != null && booking.getPassengerName() != null
                        && booking.getPassengerName().equals(passenger.getFirstName())) {
                    bookings.add(booking);
                    break;
                }
            }
        }
        for (PassengerWrapper passenger : who) {
            if (passenger == null || passenger.getPassengerBookings() == null) continue;
            for (PassengerBooking booking : passenger.getPassengerBookings()) {
                if (booking.getBookingDate() != null) bookings.add(booking);
            }
        }
        return bookings;
    }

    /**
     * True from the valdatro day on, for any of the passengers; with none, for the logged account.
     */
    private static boolean isAfterValdatro(Date date, List<PassengerWrapper> who) {
        if (date == null) return false;
        List<Booking> bookings = new ArrayList<>();
        for (PassengerWrapper passenger : who) {
            if (passenger != null && passenger.getBooking() != null) bookings.add(passenger.getBooking());
        }
        if (bookings.isEmpty() && MscApplication.getLoggedAccount() != null) {
            bookings.add(MscApplication.getLoggedAccount().getBooking());
        }
        for (Booking booking : bookings) {
            if (booking == null || booking.getValdatroDate() == null) continue;
            if (booking.isCruiseEnd(date) || DateUtils.isDayBefore(booking.getValdatroDate(), date)) return true;
        }
        return false;
    }
}
