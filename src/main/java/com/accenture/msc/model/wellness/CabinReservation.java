/*
 * Models one wellness booking shared by the passengers of a cabin, holding one
 * PassengerReservation per person plus the chosen treatment, slot time, price and booking flags. A
 * reservation is built from a list, a single passenger or a TravelMates.Cabin. setTreatment
 * supplies the fallback price, and setTime copies a slot's time and price here and pushes the same
 * slot down to every passenger entry. Date and passenger queries delegate to the passenger entries
 * in list order, and the static isCabinComplete checks that a whole set of cabins has times.
 */
package com.accenture.msc.model.wellness;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.reservtion.ReservationInterface;
import app.navigation.DateUtils;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CabinReservation implements ReservationInterface {
    /**
     * A new reservation counts its slot as available and not booked until the setters change these
     * flags.
     */
    private boolean slotDisponible = true, isBooked = false;
    private List<PassengerReservation> passengerList;
    private WellnessTreatment treatment;
    private Date date, time;
    private Price finalPrice;
    private String cabinNumber;

    /**
     * Keeps the caller's list itself, so later setPassenger calls add to that same list;
     * cabinNumber stays null here until setCabinNumber is called.
     */
    public CabinReservation(List<PassengerReservation> passengerList) {
        this.passengerList = passengerList;
    }

    public CabinReservation(PassengerReservation passengerReservation) {
        List<PassengerReservation> list = new ArrayList<PassengerReservation>();
        list.add(passengerReservation);
        this.passengerList = list;
        this.cabinNumber = passengerReservation.getPassenger().getCabinNumber();
    }

    /**
     * Wraps each cabin passenger in a fresh PassengerReservation, keeping the cabin's order, and
     * takes the cabin number from the cabin.
     */
    public CabinReservation(TravelMates.Cabin cabin) {
        List<PassengerReservation> list = new ArrayList<PassengerReservation>();
        for (int u = 0; u < cabin.getPassengers().size(); u++) {
            list.add(new PassengerReservation().insertPassenger(cabin.getPassengers().get(u)));
        }
        this.passengerList = list;
        this.cabinNumber = cabin.getCabinNumber();
    }

    /**
     * True only when every reservation has a time set; an empty list gives true.
     */
    public static boolean isCabinComplete(List<CabinReservation> cabinList) {
        for (CabinReservation c : cabinList) {
            if (c.getTime() == null)
                return false;
        }
        return true;
    }

    public String getCabinNumber() {
        return cabinNumber;
    }

    public Date getDate() {
        return date;
    }

    public Price getFinalPrice() {
        return getPrice();
    }

    @Override
    public String getId() {
        // Uses the first passenger's id, so the list must hold at least one entry.
        return passengerList.get(0).getPassenger().getPassengerId();
    }

    public List<Passenger> getPassengerList() {
        List<Passenger> passenger = new ArrayList<Passenger>();
        for (PassengerReservation p : passengerList) {
            passenger.add(p.getPassenger());
        }
        return passenger;
    }

    public List<PassengerReservation> getPassengerReservationList() {
        return passengerList;
    }

    /**
     * A chosen slot's price wins. Before setTime, or after the time is cleared, the treatment's
     * price is used, which needs setTreatment to have run.
     */
    public Price getPrice() {
        if (finalPrice != null) {
            return finalPrice;
        }
        return treatment.getPrice();
    }

    public Date getTime() {
        return time;
    }

    public String getType() {
        return MscApplication.getAppContext().getString(R.string.wellness_cabin);
    }

    /**
     * True as soon as any passenger's valdatro date compares below arrivalDate; false for an
     * empty list.
     */
    public boolean isAfterValdatro(Date arrivalDate) {
        for (PassengerReservation p : getPassengerReservationList()) {
            if (DateUtils.compareDates(p.getPassenger().getBooking().getValdatroDate(), arrivalDate) < 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isBooked() { return isBooked; }

    /**
     * Walks passenger entries in list order, so the first entry that has a date decides the
     * result.
     */
    public Date isDatePresent() {
        for (PassengerReservation p : getPassengerReservationList()) {
            if (p.isDatePresent() != null) {
                return p.isDatePresent();
            }
        }
        return null;
    }

    public Date isDatePresent(final Passenger p) {
        for (PassengerReservation c : getPassengerReservationList()) {
            if (c.isDatePresent(p) != null) {
                return c.isDatePresent(p);
            }
        }
        return null;
    }

    public boolean isPassengerPresent(final Passenger p) {
        for (final PassengerReservation c : getPassengerReservationList()) {
            if (c.isPassengerPresent(p))
                return true;
        }
        return false;
    }

    public void setBooked(boolean booked) { this.isBooked = booked; }

    public void setCabinNumber(String number) {
        this.cabinNumber = number;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setIsSlotisponible(boolean disponible) {
        this.slotDisponible = disponible;
    }

    public void setPassenger(PassengerReservation passenger) {
        passengerList.add(passenger);
    }

    /**
     * A non-null slot sets time and finalPrice from it; null clears both, so getPrice falls back
     * to the treatment. Either way, each passenger entry receives the same value.
     */
    public void setTime(DataTime.TimeSlot timeSlot){
        if(timeSlot!=null){
            time =timeSlot.getDateAndTime();
            finalPrice =timeSlot.getPrice();
            for (PassengerReservation p : getPassengerReservationList()) {
                p.setTime(timeSlot);
            }
        }else {
            time = null;
            finalPrice = null;
            for (PassengerReservation p : getPassengerReservationList()) {
                p.setTime(null);
            }
        }
    }
    
    public CabinReservation setTreatment(WellnessTreatment treatment) {
        this.treatment = treatment;
        return this;
    }

    public boolean slotIsDisponible() {
        return slotDisponible;
    }
}
