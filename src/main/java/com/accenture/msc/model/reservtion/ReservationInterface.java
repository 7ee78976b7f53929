package com.accenture.msc.model.reservtion;

import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.passenger.Passenger;

import java.util.Date;

public interface ReservationInterface {

    /**
     * Records whether the chosen time slot can still be booked; slotIsDisponible() reads it back.
     */
    void setIsSlotisponible(boolean disponible);

    /**
     * In the implementations shown, null clears the chosen time and its price.
     */
    void setTime(DataTime.TimeSlot timeSlot);

    void setDate(Date date);
    
    boolean isBooked();

    boolean slotIsDisponible();

    String getId();

    String getType();

    Price getPrice();

    Date getTime();

    /**
     * Returns true if this reservation contains the given {@link Passenger}
     * 
     * @param p     The passenger to find
     */
    boolean isPassengerPresent(Passenger p);

    /**
     * Returns this reservation's date.
     */
    Date getDate();

    /**
     * Returns the first date found among the reservations of this instance, null otherwise.
     */
    Date isDatePresent();

    /**
     * Returns the date found for the given passenger among the reservations of this instance.
     * 
     * @param p
     * @return The date, if present, null otherwise
     */
    Date isDatePresent(Passenger p);

    /**
     * True when a valdatro date compares below arrivalDate.
     */
    public boolean isAfterValdatro(Date arrivalDate);

}
