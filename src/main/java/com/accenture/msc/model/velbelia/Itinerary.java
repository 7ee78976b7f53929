/*
 * Models a cruise itinerary as an ordered Aggregation of ports, together with trip metadata such
 * as dates, terminals, durations, map, country list and navigation info. Each port passed to
 * postAdd is also filed in portsByCode, a map from port code to the ports with that code in the
 * order they were passed. getPortByCode uses that index for exact-code lookups. getNextPortByCode
 * and getItineraryFromToday instead scan the ports in order and filter them by date. Most other
 * members are plain setters and getters filled in by the code that builds the itinerary.
 */
package com.accenture.msc.model.velbelia;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.location.Location;

import app.navigation.DateUtils;
import app.navigation.TextViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A port code can occur more than once, for example when a port is visited twice, so the code
 * index keeps a list per code.
 */
public class Itinerary extends Aggregation<ItineraryPort> {

    /**
     * A port name and its country, used for the departure and arrival terminals.
     */
    public static class TerminalsInfo {

        private final String portName;
        private final String country;

        public TerminalsInfo(String portName, String country) {
            this.portName = portName;
            this.country = country;
        }

        public String getCountry() {
            return country;
        }

        public String getPortName() {
            return portName;
        }
    }


    // region Private Fields

    private final HashMap<String, List<ItineraryPort>> portsByCode = new HashMap<>();

    private GraphicContext map;

    private int durationDay;

    private int durationNight;

    private Location excursionCenter;

    private List<String> countryDescription = new ArrayList<>();

    private Date departureDate;

    private Date arrivalDate;

    private TerminalsInfo departurePort;

    private TerminalsInfo arrivalPort;

    /**
     * Default false; changed only through setChanged.
     */
    private boolean isChanged = false;

    private boolean hasPackage = false;

    private String itinerarySignature;

    private NavigationInfo navigationInfo;

    // endregion

    public Date getArrivalDate() {
        return arrivalDate;
    }

    public TerminalsInfo getArrivalPort() {
        return arrivalPort;
    }

    public List<String> getCountryDescription() {
        return countryDescription;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public TerminalsInfo getDeparturePort() {
        return departurePort;
    }

    /**
     * Joins the country names with ", ", so ["Italy", "Spain"] gives "Italy, Spain", one entry
     * gives just that entry, and an empty list gives "".
     */
    public String getDescription() {
        String description = "";
        for (int i = 0; i < countryDescription.size(); i++) {
            description = description.concat(countryDescription.get(i));
            if (i != countryDescription.size() - 1)
                description = description.concat(", ");
        }
        return description;
    }

    public int getDurationDay() {
        return durationDay;
    }

    public int getDurationNight() {
        return durationNight;
    }

    public Location getExcursionCenter() {
        return excursionCenter;
    }

    /**
     * The result is a new Itinerary that holds only the matching ports, in their original order;
     * map, dates, terminals and the other metadata are not set on it.
     */
    public Itinerary getItineraryFromToday() {
        Itinerary result = new Itinerary();
        for (ItineraryPort port : getChildren()) {

            Date portDate = port.getDate();

            // Today is read again for each port, so a call made across midnight can compare ports
            // against two different days.
            Date today = DateUtils.getToday();

            if (DateUtils.isSameOrAfterDay(portDate, today))
                result.add(port);

        }
        return result;
    }

    public String getItinerarySignature() {
        return itinerarySignature;
    }

    public GraphicContext getMap() {
        return map;
    }

    public NavigationInfo getNavigationInfo() {
        return navigationInfo;
    }

    /**
     * Scans the ports in order and returns the first one with a matching code whose day is the
     * given day or later. For example, with code X on day 3 and day 7, date day 5 gives the day 7
     * port and date day 3 gives the day 3 port; a null date returns the first port with that code.
     */
    public ItineraryPort getNextPortByCode(String code, Date date) {
        for (ItineraryPort it : getChildren()) {
            if (!TextViewUtils.equalsIgnoreEmpty(it.getCode(), code))
                continue;
            // A port with no date always matches, as does any port when no date is given.
            if (date == null || it.getDate() == null || DateUtils.isSameDay(date, it.getDate()) || it.getDate().after(date))
                return it;
        }
        return null;
    }

    public ItineraryPort getPortByCode(String code) {
        return getPortByCode(code, null);
    }

    /**
     * Uses the code index, so the code must match a key exactly, unlike getNextPortByCode. A null
     * date returns the first port filed under that code. Otherwise it returns the first port with
     * no date or on the same day, and null if none qualifies.
     */
    public ItineraryPort getPortByCode(String code, Date date) {
        List<ItineraryPort> result = portsByCode.get(code);
        if (result == null || result.isEmpty())
            return null;
        else if (date == null)
            return result.get(0);
        else {
            for (ItineraryPort port : result) {
                if (port.getDate() == null)
                    return port;
                else if (DateUtils.isSameDay(date, port.getDate()))
                    return port;
            }
            return null;
        }
    }

    /**
     * Returns "" rather than null when no navigation info has been set.
     */
    public String getShipName() {
        return navigationInfo != null ? navigationInfo.getShipName() : "";
    }

    public boolean hasPackage() {
        return hasPackage;
    }

    public boolean isChanged() {
        return isChanged;
    }

    /**
     * After the superclass hook, the port is appended to its code's list; put is repeated even for
     * an existing list, which leaves the same list in place.
     */
    @Override
    public void postAdd(ItineraryPort itemToAdd) {
        super.postAdd(itemToAdd);
        List<ItineraryPort> list = portsByCode.get(itemToAdd.getCode());
        if (list == null)
            list = new ArrayList<>();
        list.add(itemToAdd);
        portsByCode.put(itemToAdd.getCode(), list);
    }

    public void setArrivalDate(Date arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setArrivalPort(TerminalsInfo arrivalPort) {
        this.arrivalPort = arrivalPort;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    public void setCountryDescription(List<String> countryDescription) {
        this.countryDescription = countryDescription;
    }

    public void setDepartureDate(Date departureDate) {
        this.departureDate = departureDate;
    }

    public void setDeparturePort(TerminalsInfo departurePort) {
        this.departurePort = departurePort;
    }

    public void setDurationDay(int durationDay) {
        this.durationDay = durationDay;
    }

    public void setDurationNight(int durationNight) {
        this.durationNight = durationNight;
    }

    public void setExcursionCenter(Location excursionCenter) {
        this.excursionCenter = excursionCenter;
    }

    public void setItinerarySignature(String itinerarySignature) {
        this.itinerarySignature = itinerarySignature;
    }

    public void setMap(GraphicContext map) {
        this.map = map;
    }

    public void setNavigationInfo(NavigationInfo navigationInfo) {
        this.navigationInfo = navigationInfo;
    }

    public void setPackage(boolean isPackage) {
        this.hasPackage = isPackage;
    }
}
