package com.accenture.msc.model.passenger;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.dailyProgram.DailyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Model holding a list of {@link Passenger}s, each wrapped in a {@link PassengerWrapper}.
 */
public class TravelMates extends Aggregation<PassengerWrapper> {
    /**
     * Set if the TravelMates are used for a specific activity.
     */
    private DailyActivity activity;

    public TravelMates() {
        super();
    }

    public TravelMates(Passengers passengers) {
        super();
        // Each passenger gets a new wrapper, in the order that passengers returns them.
        for (Passenger pax : passengers.getChildren()) {
            this.children.add(new PassengerWrapper(pax));
        }
    }

    public TravelMates(List<PassengerWrapper> list) {
        super(list);
    }

    /**
     * Returns the logged cabin within a given cabin list.
     */
    public static Cabin getLoggedCabin(List<Cabin> cabins) {
        // Returns null for a null or empty list, or when no cabin number equals the logged
        // account's.
        if (cabins != null && cabins.size() > 0) {
            for (Cabin cabin : cabins) {
                // Matching is by cabin number only, against the logged account's identity at call
                // time.
                if (cabin.getCabinNumber().equals(MscApplication.getLoggedAccount().identity.getCabinNumber())) {
                    return cabin;
                }
            }
        }
        return null;
    }

    /**
     * @return the logged passenger within the given {@link PassengerWrapper} list.
     */
    public static PassengerWrapper getLoggedPassenger(List<PassengerWrapper> passengerList) {
        // Returns null for a null or empty list, or when no passenger id matches the logged
        // account's.
        if (passengerList != null && passengerList.size() > 0) {
            Passenger current = MscApplication.getLoggedAccount().identity;
            for (PassengerWrapper passenger : passengerList) {
                if (passenger.getPassenger().getPassengerId().equals(current.getPassengerId())) {
                    return passenger;
                }
            }
        }
        return null;
    }

    /**
     * Wraps a {@link Passenger} in a {@link PassengerWrapper} and then adds it to this {@link
     * TravelMates}
     */
    public void add(Passenger pax) {
        children.add(new PassengerWrapper(pax));
    }

    /**
     * Wraps a list of {@link Passenger} in a {@link PassengerWrapper} list and then add them to
     * this {@link TravelMates}
     */
    public void addAll(Passengers pass) {
        for (Passenger pax : pass.getChildren()) {
            // Each passenger is wrapped first, so this reaches the wrapper overload of add.
            add(new PassengerWrapper(pax));
        }
    }

    public void addAll(List<PassengerWrapper> paxes) {
        for (PassengerWrapper pax : paxes) {
            add(pax);
        }
    }

    /**
     * Returns a new {@link TravelMates} without the given passenger.
     */
    public TravelMates filterPassenger(Passenger pax) {
        // The result starts empty and gets no activity, even when this instance has one.
        TravelMates filterPassenger = new TravelMates();
        for (final PassengerWrapper paxItem : this.getChildren()) {
            // Every entry with the same passenger id is dropped, not just the first one.
            if (!(paxItem.getPassenger().getPassengerId().equals(pax.getPassengerId()))) {
                filterPassenger.add(paxItem);
            }
        }
        return filterPassenger;
    }

    public DailyActivity getActivity() {
        return activity;
    }

    /**
     * Get a cabin list with the list of {@link Cabin} containing the passengers in it from this
     * POJO.
     */
    public List<Cabin> getCabinList() {
        // Groups the wrappers by cabin number, keeping the order in which each cabin first
        // appears.
        List<Cabin> cabins = new ArrayList<>();
        for (int i = 0; i < this.size(); i++) {
            boolean exists = false;
            for (int j = 0; j < cabins.size(); j++) {
                // A passenger with a null cabin number never joins an existing cabin. Each such
                // passenger gets a cabin of their own.
                if(this.get(i).getPassenger().getCabinNumber() != null) {
                    if (this.get(i).getPassenger().getCabinNumber().equals(cabins.get(j).getCabinNumber())) {
                        cabins.get(j).setPassenger(this.get(i));
                        exists = true;
                        break;
                    }
                }
            }
            // A new cabin is made from the first passenger seen with that cabin number. Later
            // passengers with the same number are added to it.
            if (!exists) {
                Cabin cab = new Cabin(this.get(i));
                cabins.add(cab);
            }
        }

        return cabins;
    }

    public Passengers getPassengers() {
        Passengers passengers = new Passengers();
        for(PassengerWrapper paxWrapper : getChildren()){
            passengers.add(paxWrapper.getPassenger());
        }
        return passengers;
    }

    /**
     * Set an activity for this {@link TravelMates} related to the passengers hold inside.
     */
    public void setActivity(DailyActivity activity) {
        this.activity = activity;
    }

    public enum TravelMatesTag {
        VALRALIA,
        THEATRE,
        RESTAURANT,
        PERSONALAGENDA,
        OTHER,
        VELBELIA,
        FOODANDBEVERAGE,
        CHAT
    }

}
