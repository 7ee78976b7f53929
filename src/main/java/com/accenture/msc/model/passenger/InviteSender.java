/*
 * Wraps one TravelMates instance, fixed at construction and exposed read-only through its getter.
 */
package com.accenture.msc.model.passenger;

public class InviteSender {

    private final TravelMates travelMatesPersonalAgenda;

    public InviteSender(TravelMates travelMatesPersonalAgenda) {
        this.travelMatesPersonalAgenda = travelMatesPersonalAgenda;
    }

    public TravelMates getTravelMatesPersonalAgenda() {
        return travelMatesPersonalAgenda;
    }
}
