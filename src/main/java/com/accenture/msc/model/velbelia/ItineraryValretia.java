/*
 * Extends Itinerary with a fixed description and local currency, and with ports of the
 * ItineraryPortValretia type that carry excursions and lists of things to see, what to eat and
 * where to eat. setPortInformations merges a PortsInformationValretia collection into the ports,
 * matching them by code, and takes over its map. createNavigationInfo builds navigation data from
 * the first two ports, and getAllExcursions gathers every port's excursions. Ports of the base
 * ItineraryPort type may also be present; the merge and the excursion gathering skip them.
 */
package com.accenture.msc.model.velbelia;

import android.text.Spanned;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;

import app.navigation.DateUtils;

import java.util.Date;

/**
 * getDescription is overridden, so the joined country list of the parent is not used for this
 * type.
 */
public class ItineraryValretia extends Itinerary {

    /**
     * A port that adds excursions and the see and eat lists to ItineraryPort; updatePortInfo
     * copies descriptive data into it from an info entry.
     */
    public static class ItineraryPortValretia extends ItineraryPort {

        /**
         * Starts as an empty collection, so getVelbeliaExcursions on a new port returns a usable
         * object until a setter replaces it.
         */
        private VelbeliaExcursions velbeliaExcursions = new VelbeliaExcursions();

        private UsefullInformation.ThingtoSeeList thingtoSeeList;

        private UsefullInformation.WhatToEatList whatToEatList;

        private UsefullInformation.WhereToEatList whereToEatList;

        /**
         * Leaves every field unset, with -1 as the time zone value.
         */
        public ItineraryPortValretia() {
            this(null, null, null, null, null, -1, null, null);
        }

        public ItineraryPortValretia(String name, String code, String country, Date arrivalTime, Date departureTime,
                                   int localTimeZone, Date timeToCenter, String terminalName) {
            // The image is a GraphicContext built from "default" and the description is null. The
            // eighth argument is derived from departureTime through DateUtils.subtractHour, or is
            // null when there is no departure time.
            super(code, new GraphicContext("default"), name, null, country, arrivalTime, departureTime, departureTime != null ? DateUtils.subtractHour(departureTime) : null, localTimeZone, timeToCenter, terminalName, false);
        }


        public ItineraryPortValretia(String id, GraphicContext imageUrl, String name, Spanned description, String country,
                                   Date date, Date arrivalTime, Date departureTime, int localTimeZone, Date timeToCenter, String terminalName,
                                   boolean isPackageExcursion, Spanned howToReachCar, Spanned howToReachPlane, Spanned howToReachTrain, String copyrights, String localCurrency,
                                   String tenderOption, boolean isMoreThanOneTerminal, boolean hasExcursion, boolean hasWhereToEat, boolean hasThingsToSee) {
            super(id, imageUrl, name, description, country, date, arrivalTime, departureTime, localTimeZone, timeToCenter, terminalName,
                    isPackageExcursion, howToReachCar, howToReachPlane, howToReachTrain, copyrights, localCurrency, tenderOption, isMoreThanOneTerminal, hasExcursion, hasWhereToEat, hasThingsToSee);
        }

        public VelbeliaExcursions getVelbeliaExcursions() {
            return velbeliaExcursions;
        }

        public UsefullInformation.ThingtoSeeList getThingtoSeeList() {
            return thingtoSeeList;
        }

        public UsefullInformation.WhatToEatList getWhatToEatList() {
            return whatToEatList;
        }

        public UsefullInformation.WhereToEatList getWhereToEatList() {
            return whereToEatList;
        }

        /**
         * Returns the stored flag, which updatePortInfo recomputes from the where-to-eat list.
         */
        @Override
        public boolean isHasWhereToEat() {
            return hasWhereToEat;
        }

        @Override
        public void setAllDate(ItineraryPort port) {
            // The excursions are taken by reference, and only when the source is also an valretia
            // port. Both ports then share one VelbeliaExcursions.
            super.setAllDate(port);
            if (port instanceof ItineraryPortValretia)
                velbeliaExcursions = ((ItineraryPortValretia) port).getVelbeliaExcursions();
        }

        public void setVelbeliaExcursions(VelbeliaExcursions velbeliaExcursions) {
            this.velbeliaExcursions = velbeliaExcursions;
        }

        public void setThingtoSeeList(UsefullInformation.ThingtoSeeList thingtoSeeList) {
            this.thingtoSeeList = thingtoSeeList;
        }

        public void setWhatToEatList(UsefullInformation.WhatToEatList whatToEatList) {
            this.whatToEatList = whatToEatList;
        }

        public void setWhereToEatList(UsefullInformation.WhereToEatList whereToEatList) {
            this.whereToEatList = whereToEatList;
        }

        /**
         * Copies the descriptive fields from an info entry, but keeps this port's code, dates and
         * excursions. Both of the source's lists must be non-null, because isEmpty is called on
         * them.
         */
        public void updatePortInfo(ItineraryPortValretia port) {
            whereToEatList = port.getWhereToEatList();
            // Each flag follows its list, so an empty list from the info entry sets the flag to
            // false.
            hasWhereToEat = !whereToEatList.isEmpty();
            thingtoSeeList = port.getThingtoSeeList();
            hasThingsToSee = !thingtoSeeList.isEmpty();
            howToReachCar = port.getHowToReachCar();
            howToReachPlane = port.getHowToReachPlane();
            howToReachTrain = port.getHowToReachTrain();
            timeToCenter = port.getTimeToCenter();
            localTimeZone = port.getLocalTimeZone();
            imageUrl = port.getGraphicContext();
            country = port.getCountry();
            name = port.getName();
            copyrights = port.getCopyrights();
            description = port.getDescription();
            terminalName = port.getTerminalName();
            localCurrency = port.getLocalCurrency();
            // Computed from this port's own excursions, since they are not taken from the source.
            hasExcursion = !getVelbeliaExcursions().isEmpty();
        }
    }

    /**
     * Info entries keyed by port code, plus an itinerary map; setPortInformations applies them.
     */
    public static class PortsInformationValretia extends Aggregation<ItineraryPortValretia> {

        private GraphicContext map;

        public GraphicContext getMap() {
            return map;
        }

        public void setMap(GraphicContext map) {
            this.map = map;
        }
    }

    /**
     * Set once in the constructor; the parent class keeps no currency.
     */
    private final String localCurrency;

    private final String description;

    /**
     * The parent's date setters are used, so getDepartureDate and getArrivalDate return these
     * values.
     */
    public ItineraryValretia(Date departureDate, Date arrivalDate, String localCurrency, String description) {
        super();
        setDepartureDate(departureDate);
        setArrivalDate(arrivalDate);
        this.localCurrency = localCurrency;
        this.description = description;
    }

    /**
     * With fewer than two ports this stores null, which clears any earlier navigation info and
     * makes getShipName return "".
     */
    public void createNavigationInfo(String shipName) {
        NavigationInfo navigationInfo = null;
        if (size() >= 2) {
            // The second port is passed before the first; the other arguments are a null first
            // value, 0 and true.
            navigationInfo = new NavigationInfo(null, get(1), get(0), 0, true, shipName);
            navigationInfo.setStartCruiseDate(getDepartureDate());
            navigationInfo.setEndCruiseDate(getArrivalDate());
        }
        setNavigationInfo(navigationInfo);
    }

    /**
     * Flattens the excursions of all valretia ports into one collection, in port order. Other port
     * types are skipped.
     */
    public VelbeliaExcursions getAllExcursions() {
        VelbeliaExcursions velbeliaExcursions = new VelbeliaExcursions();
        for (ItineraryPort port : getChildren()) {
            if (port instanceof ItineraryPortValretia) {
                ItineraryPortValretia portValretia = (ItineraryPortValretia) port;
                for (Excursion excursion : portValretia.getVelbeliaExcursions().getChildren()) {
                    velbeliaExcursions.add(excursion);
                }
            }
        }
        return velbeliaExcursions;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public String getLocalCurrency() {
        return localCurrency;
    }

    /**
     * Every valretia port whose code matches an info entry is updated, so a port visited twice gets
     * the same info each time. Each port's code must be non-null for equals. Non-valretia ports are
     * skipped.
     */
    public void setPortInformations(PortsInformationValretia portsInformations) {
        // Info entries form the outer loop, so with n entries and m ports there are n×m code
        // comparisons, and if two entries share a code, the one applied last wins.
        for (ItineraryPortValretia portInfo : portsInformations.getChildren()) {
            for (ItineraryPort port : getChildren()) {
                if (!(port instanceof ItineraryPortValretia))
                    continue;
                else {
                    if (port.getCode().equals(portInfo.getCode())) {
                        ((ItineraryPortValretia) port).updatePortInfo(portInfo);
                    }
                }
            }
        }
        // The map is replaced even when the info collection has none.
        setMap(portsInformations.getMap());
    }

}
