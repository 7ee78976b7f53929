/*
 * Stores returned passengers keyed by external id, allows lookups by that id, and judges the whole
 * response valid from one passenger's reservation id.
 */
package com.accenture.msc.model.checkin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Model class storing the Otalio passengers by their external id
 */
public class OtalioResponse {

    private final HashMap<String, OtalioPassenger> passengers;

    public OtalioResponse() {
        this.passengers = new HashMap<>();
    }

    public void addPassenger(OtalioPassenger passenger) {
        // A second passenger with the same external id replaces the first, and HashMap also
        // accepts a null external id as a key.
        passengers.put(passenger.getExternalId(), passenger);
    }

    public OtalioPassenger getPassenger(String externalId) {
        return passengers.get(externalId);
    }

    public boolean isValid() {
        if (passengers.isEmpty()) {
            return false;
        }
        // "First" is whichever value HashMap iteration yields first, which is unspecified. With
        // several passengers, validity depends on that one passenger's reservation id only.
        final List<OtalioPassenger> list = new ArrayList<>(passengers.values());
        return !TextUtils.isEmpty(list.get(0).getReservationId());
    }

}
