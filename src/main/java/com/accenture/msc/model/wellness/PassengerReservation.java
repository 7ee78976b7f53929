/*
 * Wraps a passenger with the state of one wellness treatment booking: the chosen treatment, a day,
 * a time slot and the price that slot carries. setDate and setTime keep the day and the slot
 * consistent: a new day drops any slot on another day, and clearing the slot also clears its
 * price. getPrice prefers the slot price and falls back to the treatment price, so a treatment
 * must be set before the price is read while no slot is chosen.
 */
package com.accenture.msc.model.wellness;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PassengerReservation extends PassengerWrapper{

    private boolean booked = false;
    private boolean slotDisponible = true;
    private WellnessTreatment treatment;
    private Date date;
    private Date time;
    private Price finalPrice;


    public PassengerReservation(Passenger passengerRef) {
        super (passengerRef);
    }



    /**
     * Builds one reservation per passenger, in input order, each with no treatment, date or slot
     * yet; an empty input gives an empty list.
     */
    public static List<PassengerReservation> parsePassengerList(List<Passenger> passengerListRaw){

        List<PassengerReservation> list = new ArrayList<>();
        for(int i = 0; i< passengerListRaw.size(); i++){
            list.add(new PassengerReservation(passengerListRaw.get(i)));
        }
        return list;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Returns the same value as getPrice, so the slot price wins over the treatment price here
     * too.
     */
    public Price getFinalPrice() {
        return getPrice();
    }

    public String getId(){
        return getPassenger().getPassengerId();
    }


    @Override
    public Passenger getPassenger() {

        return passenger;
    }

    /**
     * Example: with a slot carrying price X chosen, this returns X; after setTime(null) it returns
     * the treatment price, which needs setTreatment to have been called first.
     */
    @Override
    public Price getPrice(){
        if (finalPrice!= null)
            return  finalPrice;
        else
            return treatment.getPrice();
    }

    public Date getTime() {
        return time;
    }

    public String getType() {
        return MscApplication.getInstance().getString(R.string.adult);
    }


    /**
     * True only when DateUtils.daysBetween(valdatro date, tappaDate) is negative. The
     * booking and its valdatro date must be present.
     */
    public boolean isAfterValdatro(Date tappaDate){
        return DateUtils.daysBetween(getPassenger().getBooking().getValdatroDate(), tappaDate)<0;
    }

    public boolean isBooked() {
        return booked;
    }

    /**
     * Returns the chosen slot time, not the date field; null when no slot is chosen.
     */
    public Date isDatePresent() {
        if (getTime() != null)
            return getTime();
        return null;

    }

    /**
     * Returns the slot time only when the given passenger has the same id as the wrapped one,
     * otherwise null; the wrapped passenger id must be non-null.
     */
    public Date isDatePresent(Passenger paxToCheck){
        if (getPassenger().getPassengerId().equals(paxToCheck.getPassengerId())) {
            if (getTime() != null) {
                return getTime();
            }
        }
        return null;
    }


    public boolean isPassengerPresent(Passenger paxToCheck){
        return getPassenger().getPassengerId().equals(paxToCheck.getPassengerId());
    }

    public void setBooked(boolean booked) {
        this.booked = booked;
    }

    /**
     * Example: with a 10:00 slot on day A, setDate(day B) clears the slot and its price,
     * setDate(day A) keeps both, and setDate(null) always clears them.
     */
    public void setDate(Date supplyDate){
        date = supplyDate;
        if (date != null)
        {
            if (getTime() == null){
                //do nothing: it is ok -> is already at null.
            }else{
                if (!DateUtils.isSameDay(date, getTime()))
                    setTime(null);
            }
        } else {
            setTime(null);
        }

    }

    public void setIsSlotisponible(boolean result){
        slotDisponible = result;
    }

    @Override
    public void setPassenger(Passenger passenger){
        this.passenger = passenger;
    }

    /**
     * Stores the slot's full date and time together with its price; null clears both, so getPrice
     * falls back to the treatment.
     */
    public void setTime(DataTime.TimeSlot time) {

        if (time != null){
            this.time = time.getDateAndTime();
            finalPrice = time.getPrice();
        }else{
            this.time = null;
            finalPrice = null;
        }

    }
    /**
     * Returns this so the call can be chained, for example right after the constructor.
     */
    public PassengerReservation setTreatment(WellnessTreatment treatment){
        this.treatment = treatment;
        return this;
    }

    public boolean slotIsDisponible(){
        return slotDisponible;
    }

}
