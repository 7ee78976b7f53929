/*
 * An aggregation element carrying the profile, external, reservation and ship ids returned for one
 * passenger; all four are fixed at construction.
 */
package com.accenture.msc.model.checkin;

import com.accenture.msc.model.Aggregation;

/**
 * Model class to store the returned data for each of the passengers
 */
public class OtalioPassenger implements Aggregation.Element {

    private final String profileId;
    /**
     * OtalioResponse uses this id as its map key, so two passengers with the same external id
     * cannot both be stored there.
     */
    private final String externalId;
    private final String reservationId;
    private final String shipId;

    public OtalioPassenger(String profileId, String externalId, String reservationId, String shipId) {
        this.profileId = profileId;
        this.externalId = externalId;
        this.reservationId = reservationId;
        this.shipId = shipId;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getReservationId() {
        return reservationId;
    }

    public String getShipId() {
        return shipId;
    }

}
