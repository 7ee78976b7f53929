/*
 * Holds one login account's check-in passenger, its cruises and two links. addCruise appends
 * cruises in call order, and getCruisesList returns that same list, so callers that modify it
 * change this object. currentCruise stays null until setCurrentCruise is called. The invalidate
 * flag starts false and can also be reached directly from within the package.
 */
package com.accenture.msc.model.login;

import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.accenture.msc.model.personalinfo.Cruise;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance of this class represent a single login account with all of his cruises and
 * passengers information
 */

public class MyCruisesInfo {

    private final List<Cruise> cruisesList = new ArrayList<>();
    private final PassengerMobileCheckIn passenger;
    private final String browserAllCruisesLink;
    private final String privacyPolicyLink;
    private Cruise currentCruise;
    boolean invalidate = false;

    public MyCruisesInfo(PassengerMobileCheckIn passenger, String browserAllCruisesLink, String privacyPolicyLink) {
        this.passenger = passenger;
        this.browserAllCruisesLink = browserAllCruisesLink;
        this.privacyPolicyLink = privacyPolicyLink;
    }

    public PassengerMobileCheckIn getMobileCheckInPassenger() {
        return passenger;
    }

    /**
     * Delegates to the check-in passenger, so this throws if the object was built with a null
     * passenger.
     */
    public Passenger getPassenger() {
        return passenger.getPassenger();
    }

    public String getBrowserAllCruisesLink() {
        return browserAllCruisesLink;
    }

    public void addCruise(Cruise cruise) {
        cruisesList.add(cruise);
    }

    public List<Cruise> getCruisesList() {
        return cruisesList;
    }

    public Cruise getCurrentCruise() {
        return currentCruise;
    }

    public void setCurrentCruise(Cruise currentCruise) {
        this.currentCruise = currentCruise;
    }

    public boolean isInvalidate() {
        return invalidate;
    }

    public void setInvalidate(boolean invalidate) {
        this.invalidate = invalidate;
    }

    public String getPrivacyPolicyLink() {
        return privacyPolicyLink;
    }
}
