/*
 * Wraps a list of TransportInformation entries and returns that same list from its getter.
 */
package com.accenture.msc.model.personalinfo;

import java.util.List;

public class Flights{

    private final List<TransportInformation> transportInformations;

    public Flights(List<TransportInformation> transportInformations) {
        this.transportInformations = transportInformations;
    }

    public List<TransportInformation> getTransportInformations() {
        return transportInformations;
    }

}
