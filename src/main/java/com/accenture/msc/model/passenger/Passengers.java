package com.accenture.msc.model.passenger;

import com.accenture.msc.model.Aggregation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Passengers extends Aggregation<Passenger> {

    public Passengers() {

    }

    public Passengers(List<Passenger> list) {
        super(list);
    }

    /**
     * A null list gives null, not an empty Passengers. Each passenger is decrypted and the input
     * order is kept.
     */
    public static Passengers getDecryptedPassengers(List<Passenger> list) {

        List<Passenger> decryptedList = new ArrayList<>();

        if (list == null) {
            return null;
        }

        for (Passenger p : list) {
            Passenger dp = Passenger.decryptPassengerFromDb(p);
            decryptedList.add(dp);
        }

        return new Passengers(decryptedList);
    }

    /**
     * Returns selfReference of current Object passengers removing passengers not isPublic
     *
     * @param isPublic boolean value by which will be filtered the list
     */
    public Passengers filterByPublic(boolean isPublic) {
        // The filter mutates this aggregation in place. Removing through the iterator avoids
        // ConcurrentModificationException.
        Iterator<Passenger> it = getChildren().iterator();

        //filtering
        while (it.hasNext()) {
            Passenger p = it.next();
            if (p.getPaxPublic() != isPublic) {
                it.remove();
            }
        }

        return this;
    }

    /**
     * Returns selfReference of current Object passengers removing passengers whose ship code differs
     *
     * @param shipCode String value by which will be filtered the list
     */
    public Passengers filterByShipCode(String shipCode) {
        Iterator<Passenger> it = getChildren().iterator();

        //filtering
        while (it.hasNext()) {
            Passenger p = it.next();
            // The comparison ignores case because both codes are upper-cased.
            if (!p.getShipCode().toUpperCase().equals(shipCode.toUpperCase())) {
                it.remove();
            }
        }

        return this;
    }
}
