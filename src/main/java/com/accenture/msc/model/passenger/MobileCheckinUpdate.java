/*
 * Wraps one PassengerMobileCheckIn, fixed at construction, so it travels as a single update value
 * with no behaviour beyond its getter.
 */
package com.accenture.msc.model.passenger;

public class MobileCheckinUpdate {
    private final PassengerMobileCheckIn passengerMobileCheckIn;

    public MobileCheckinUpdate(PassengerMobileCheckIn passengerMobileCheckIn) {
        this.passengerMobileCheckIn = passengerMobileCheckIn;
    }

    public PassengerMobileCheckIn getPassengerMobileCheckIn() {
        return passengerMobileCheckIn;
    }
}
