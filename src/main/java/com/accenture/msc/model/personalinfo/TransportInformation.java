/*
 * Immutable record of one transport leg: direction code, departure and arrival places and times,
 * carrier, flight number, pnr and passengers. parseFlight builds one from a JSON flight object
 * using a date format the caller supplies. orderList reduces a list of legs to at most one "A" leg
 * followed by one "D" leg.
 */
package com.accenture.msc.model.personalinfo;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.Passengers;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransportInformation {


	/**
	 * Direction code read from the JSON "direction" key; orderList compares it with "A" and "D".
	 */
	private final String type;

	private final String departureLocation;

	private final String arrivalLocation;

	private final String company;

	private final String flightNumber;

	private final String pnr;

	private final Date departureDate;

	private final Date arrivalDate;

	private final Passengers passengers;

    public TransportInformation(String type, String departureLocation, String arrivalLocation, String company, String flightNumber, String pnr, Date departureDate, Date arrivalDate, Passengers passengers) {
        this.type = type;
        this.departureLocation = departureLocation;
        this.arrivalLocation = arrivalLocation;
        this.company = company;
        this.flightNumber = flightNumber;
        this.pnr = pnr;
        this.departureDate = departureDate;
        this.arrivalDate = arrivalDate;
        this.passengers = passengers;
    }

    /**
     * For legs without a flight number or pnr; both are stored as null.
     */
    public TransportInformation(String type, String departureLocation, String arrivalLocation, String company, Date departureDate, Date arrivalDate, Passengers passengers) {
        this(type, departureLocation, arrivalLocation, company, null, null, departureDate, arrivalDate, passengers);
    }

    public Date getArrivalDate() {
        return arrivalDate;
    }

    public String getArrivalLocation() {
        return arrivalLocation;
    }

    public String getCompany() {
        return company;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public String getDepartureLocation() {
        return departureLocation;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public Passengers getPassengers() {
        return passengers;
    }

    public String getPnr() {
        return pnr;
    }

    public String getTypeCode() {
        return type;
    }

    // Keeps the first "A" entry and the last "D" entry, in that order
    public static List<TransportInformation> orderList(List<TransportInformation> flights) {
        // Holds at most two entries; an empty input, or one with neither code, gives an empty
        // list.
        List<TransportInformation> orderedFlights = new ArrayList<>();
        // Scans forward and stops at the first "A".
        for (int i = 0; i < flights.size(); i++) {
            if (flights.get(i).getTypeCode().equals("A")) {
                orderedFlights.add(flights.get(i));
                break;
            }
        }
        // Scans backward so that the last "D" is taken; for codes [D, A, D, A] the result is the
        // leg at index 1, then the leg at index 2.
        for (int i = flights.size() - 1; i >= 0; i--) {
            if (flights.get(i).getTypeCode().equals("D")) {
                orderedFlights.add(flights.get(i));
                break;
            }
        }
        return orderedFlights;
    }

    /**
     * The same sdf parses both dates of the leg and is passed to the parsing of each passenger.
     */
    public static TransportInformation parseFlight(JsonElement flight, SimpleDateFormat sdf) {
        String flightNumber = JsonUtils.getStringIfPrimitive(flight, "flight");
        String arrivalAirPort = JsonUtils.getStringIfPrimitive(flight, "arrivalAirPort");
        String carrier = JsonUtils.getStringIfPrimitive(flight, "carrier");
        String departureAirPort = JsonUtils.getStringIfPrimitive(flight, "departureAirPort");
        Date departureDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(flight, "departureDateTime"), sdf);
        Date arrivalDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(flight, "arrivalDateTime"), sdf);
        // The direction value becomes the type code that orderList checks.
        String type = JsonUtils.getStringIfPrimitive(flight, "direction");
        String pnr = JsonUtils.getStringIfPrimitive(flight, "pnr");
        // Passengers are added in the order of the JSON "passengers" array.
        Passengers passengers = new Passengers();

        for (JsonElement passenger : JsonUtils.getArray(flight, "passengers")) {
            passengers.add(Passenger.parsePassengerShort(sdf, passenger));
        }
        return new TransportInformation(type, departureAirPort, arrivalAirPort, carrier, flightNumber, pnr, departureDate, arrivalDate, passengers);
    }

}
