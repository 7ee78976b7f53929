/*
 * Collects the choices for one excursion booking: date, port, tour, slot, language and passengers,
 * each set separately with no order enforced. VelbeliaBooking then reads the passengers, slot,
 * language and tour into flat values, together with a session source from the app configuration.
 * The nested interface is what a tour must supply, and VelbeliaPackage is one implementation of
 * it.
 */
package com.accenture.msc.model.velbelia;

import android.text.Spanned;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.PricesWrapper;
import com.accenture.msc.model.passenger.PassengerWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class VelbeliaReservation {

    private Date date;
    private ItineraryPort itineraryPort;
    private VelbeliaExcursionInterface tour;
    private ExcursionSlot slot;
    private VelbeliaLanguage language;
    private List<PassengerWrapper> passengerWrappers;

    public Date getDate() {
        return this.date;
    }

    public ItineraryPort getItineraryPort() {
        return this.itineraryPort;
    }

    public VelbeliaLanguage getLanguage() {
        return this.language;
    }

    public List<PassengerWrapper> getPassengerWrappers() {
        return this.passengerWrappers;
    }

    public ExcursionSlot getSlot() {
        return this.slot;
    }

    public VelbeliaExcursionInterface getTour() {
        return this.tour;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setItineraryPort(ItineraryPort itineroryPort) {
        this.itineraryPort = itineroryPort;
    }

    public void setLanguage(VelbeliaLanguage language) {
        this.language = language;
    }

    /**
     * Stores the list as given. The setter's name differs from its getter, getPassengerWrappers.
     */
    public void setPassengerList(List<PassengerWrapper> passengerWrappers) {
        this.passengerWrappers = passengerWrappers;
    }

    public void setSlot(ExcursionSlot slot) {
        this.slot = slot;
    }

    public void setTour(VelbeliaExcursionInterface shoreExcursionInterface) {
        this.tour = shoreExcursionInterface;
    }

    /**
     * Implementations may return null from the day, time and slot methods, as VelbeliaPackage
     * does.
     */
    public interface VelbeliaExcursionInterface {

        List<Date> getDays();

        String getDuration();

        TreeMap<String, TreeMap<Date, List<ExcursionSlot>>> getExcursionSlots();

        String getId();

        List<VelbeliaLanguage> getLanguageList();

        String getName();

        String getPin();

        PricesWrapper getPrices();

        Spanned getTermsAndCondition();

        List<Date> getTimes();

    }

    /**
     * A snapshot taken at construction; later changes to the reservation's fields do not reach it.
     */
    public static class VelbeliaBooking {

        private final List<String> passengersIdList;
        private final String excId;
        private final String language;
        private final String passengerId;
        private final String source;
        private final String pin;

        /**
         * Passenger wrappers, slot, language and tour must all be set, since each is dereferenced
         * here. passengerId is stored apart from the list, and nothing checks that it appears in
         * it.
         */
        public VelbeliaBooking(VelbeliaReservation reservation, String passengerId) {
            List<String> passengersIdList = new ArrayList<>();
            // Keeps the wrappers' order and any repeated ids.
            for (PassengerWrapper passengerWrapper : reservation.getPassengerWrappers()) {
                passengersIdList.add(passengerWrapper.getPassenger().getPassengerId());
            }
            this.passengersIdList = passengersIdList;
            this.passengerId = passengerId;
            this.excId = reservation.getSlot().getId();
            this.language = reservation.getLanguage().getCode();
            // Read from the global configuration at construction time, not from the reservation.
            this.source = MscApplication.getConfiguration().getStrategy().getSessionSource();
            this.pin = reservation.getTour().getPin();
        }

        public String getExcId() {
            return this.excId;
        }

        public String getLanguage() {
            return this.language;
        }

        public String getPassengerId() {
            return this.passengerId;
        }

        public List<String> getPassengersIdList() {
            return this.passengersIdList;
        }

        public String getPin() {
            return pin;
        }

        public String getSource() {
            return this.source;
        }

    }


}
