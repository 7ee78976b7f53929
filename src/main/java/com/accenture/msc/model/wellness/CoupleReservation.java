/*
 * Models a wellness booking for a couple, with up to two PassengerReservation halves, A and B,
 * plus treatment, slot time, price and flags. createCoupleList places a passenger into the first
 * free half of an existing list of couples, or starts a new couple, so passengers are paired in
 * the order they are added. Queries check A before B and tolerate a missing half, while getId and
 * setTime read both halves and so need both to be set. The static isCoupleComplete and
 * isCoupleDateComplete check a whole list for full pairs and for chosen times.
 */
package com.accenture.msc.model.wellness;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.reservtion.ReservationInterface;
import app.navigation.DateUtils;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CoupleReservation implements ReservationInterface {
    private boolean slotDisponible = true, isBooked = false;
    private WellnessTreatment treatment;
    private Price finalPrice;
    private Date date, time;
    private PassengerReservation passengerA;
    private PassengerReservation passengerB;

    public CoupleReservation(PassengerReservation passengerA, PassengerReservation passengerB) {
        this.passengerA = passengerA;
        this.passengerB = passengerB;
    }

    /**
     * Starts a half-filled couple; passengerB stays null until setPassengerB is called, and
     * isCompleted reports false until then.
     */
    public CoupleReservation(PassengerReservation passengerA) {
        this.passengerA = passengerA;
    }

    /**
     * With an earlier reservation, walks its couples in order and puts the passenger into the
     * first missing half, A before B; if every couple is full, a new couple is appended with the
     * passenger as A. For example, couples (X,Y) and (Z,empty) become (X,Y) and (Z,passenger).
     * Without an earlier reservation, it returns a new one-element list holding a half-filled
     * couple.
     */
    public static List<CoupleReservation> createCoupleList(Passenger passenger, WellnessReservation oldReservation) {
        if (oldReservation != null) {
            List<CoupleReservation> list = oldReservation.getCoupleList();
            for(int i =0;i<list.size(); i++){
                CoupleReservation cl = list.get(i);
                if (cl.getPassengerA() == null) {
                    cl.setPassengerA(new PassengerReservation().insertPassenger(passenger));
                    return list;
                } else if (cl.getPassengerB() == null) {
                    cl.setPassengerB(new PassengerReservation().insertPassenger(passenger));
                    return list;
                }
            }
            list.add(new CoupleReservation(new PassengerReservation().insertPassenger(passenger)));
            return list;
        } else {
            List<CoupleReservation> list = new ArrayList<CoupleReservation>();
            list.add((new CoupleReservation(new PassengerReservation().insertPassenger(passenger))));
            return list;
        }
    }

    /**
     * True only when every couple has both halves; an empty list gives true.
     */
    public static boolean isCoupleComplete(List<CoupleReservation> coupleList) {
        for (CoupleReservation c : coupleList) {
            if (!c.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when every couple has a time; an empty list also gives true.
     */
    public static boolean isCoupleDateComplete(List<CoupleReservation> coupleList) {
        for (CoupleReservation c : coupleList) {
            if (c.getTime() == null) {
                return false;
            }
        }
        return true;
    }

    public void cancelPassengerA() {
        this.passengerA = null;
    }

    public void cancelPassengerB() {
        this.passengerB = null;
    }

    public Date getDate() {
        return date;
    }

    public Price getFinalPrice() {
        return getPrice();
    }

    @Override
    public String getId() {
        // Concatenates the two passenger ids with no separator, so both halves must be set.
        return passengerA.getPassenger().getPassengerId() + passengerB.getPassenger().getPassengerId();
    }

    public PassengerReservation getPassengerA() {
        return passengerA;
    }

    public PassengerReservation getPassengerB() {
        return passengerB;
    }

    @Override
    public Price getPrice() {
        // Uses the slot price first, else the treatment price, which requires setTreatment to have
        // been called beforehand.
        if (finalPrice != null) {
            return finalPrice;
        }
        return treatment.getPrice();
    }

    public Date getTime() {
        return time;
    }

    public String getType() {
        return MscApplication.getAppContext().getString(R.string.couple);
    }

    /**
     * Decided by passengerA alone whenever it is set; passengerB's booking is consulted only when
     * A is null, and an empty couple gives false.
     */
    public boolean isAfterValdatro(final Date arrivalDate) {
        if (passengerA != null) {
            return DateUtils.compareDates(getPassengerA().getPassenger().getBooking().getValdatroDate(), arrivalDate) < 0;
        } else if (passengerB != null) {
            return DateUtils.compareDates(getPassengerB().getPassenger().getBooking().getValdatroDate(), arrivalDate) < 0;
        } else {
            return false;
        }
    }

    @Override
    public boolean isBooked() {
        return isBooked;
    }

    public boolean isCompleted() {
        return passengerA != null && passengerB != null;
    }

    /**
     * Either half may be null; passengerB is read only when A has no date.
     */
    public Date isDatePresent() {
        if(passengerA != null && passengerA.isDatePresent()!=null){
            return passengerA.isDatePresent();
        }else if (passengerB != null && passengerB.isDatePresent()!=null){
           return passengerB.isDatePresent();
        }else{
            return null;
        }
    }

    /**
     * Same null rules as isDatePresent(): either half may be null, B is read only when A gives null.
     */
    public Date isDatePresent(final Passenger p) {
        if(passengerA != null && passengerA.isDatePresent(p)!=null){
            return passengerA.isDatePresent(p);
        }else if (passengerB != null && passengerB.isDatePresent(p)!=null){
            return passengerB.isDatePresent(p);
        }else{
            return null;
        }
    }

    /**
     * Either half may be null; passengerB is read only when A does not match.
     */
    public boolean isPassengerPresent(Passenger p) {
        if(passengerA != null && passengerA.isPassengerPresent(p)){
            return true;
        }else if(passengerB != null && passengerB.isPassengerPresent(p)){
            return true;
        }else{
            return false;
        }
       }

    /**
     * Sets the booked flag that isBooked returns.
     */
    public void setBookable(boolean bookable) {
        this.isBooked = bookable;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setIsSlotisponible(boolean disponible) {
        this.slotDisponible = disponible;
    }

    public void setPassengerA(PassengerReservation b) {
        this.passengerA = b;
    }

    public void setPassengerB(PassengerReservation b) {
        this.passengerB = b;
    }

    /**
     * Copies time and price from a non-null slot, or clears both for null, then hands the same
     * slot to both halves, so passengerA and passengerB must both be set before calling.
     */
    public void setTime(DataTime.TimeSlot timeSlot){
        if(timeSlot!=null) {
            time = timeSlot.getDateAndTime();
            finalPrice = timeSlot.getPrice();
        }else{
            time=null;
            finalPrice=null;
            timeSlot=null;
        }
        passengerA.setTime(timeSlot);
        passengerB.setTime(timeSlot);
    }

    public CoupleReservation setTreatment(WellnessTreatment treatment) {
        this.treatment = treatment;
        return this;
    }

    public boolean slotIsDisponible() {
        return slotDisponible;
    }
}
