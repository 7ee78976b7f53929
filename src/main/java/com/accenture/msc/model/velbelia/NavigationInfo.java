/*
 * Describes the ship's progress between two itinerary stops. It holds the port it came from, the
 * port it is heading to, the current port, a percentage and an arrived flag, plus cruise times
 * that callers set later through setters. getNavigationCase works out a display case from the
 * three ports and the arrived flag. When a case was passed in at construction, that value always
 * takes precedence.
 */
package com.accenture.msc.model.velbelia;

import com.accenture.msc.model.GraphicContext;

import java.util.Date;

public class NavigationInfo {

    private final ItineraryPort fromPort;
    private final ItineraryPort toPort;
    private final ItineraryPort currentPort;
    private final int percentage;
    private final boolean isArrived;
    private Date startCruiseDate;
    private Date endCruiseDate;
    private final String shipName;
    private Date departureTime;
    private Date arrivalTime;
    private Date onBoardTime;
    private Integer cruiseDay;
    private NavigationCase navigationState;
    private GraphicContext graphicContext;

    /**
     * Leaves cruiseDay and navigationState null, so getNavigationCase always works the case out,
     * and uses a fresh GraphicContext.
     */
    public NavigationInfo(ItineraryPort fromPort, ItineraryPort toPort, ItineraryPort currentPort,
                          int percentage, boolean isArrived, String shipName) {
        this(fromPort, toPort, currentPort, percentage, isArrived, shipName, null, null, new GraphicContext());
    }

    public NavigationInfo(ItineraryPort fromPort, ItineraryPort toPort, ItineraryPort currentPort,
                          int percentage, boolean isArrived, String shipName, Integer cruiseDay, NavigationCase navigationState, GraphicContext graphicContext) {
        this.fromPort = fromPort;
        this.toPort = toPort;
        this.currentPort = currentPort;
        this.percentage = percentage;
        this.isArrived = isArrived;
        this.shipName = shipName;
        this.cruiseDay = cruiseDay;
        this.navigationState = navigationState;
        this.graphicContext = graphicContext;
    }

    public Date getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(Date departureTime) {
        this.departureTime = departureTime;
    }

    public Date getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(Date arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public Date getOnBoardTime() {
        return onBoardTime;
    }

    public void setOnBoardTime(Date onBoardTime) {
        this.onBoardTime = onBoardTime;
    }

    public ItineraryPort getFromPort() {
        return fromPort;
    }

    public ItineraryPort getToPort() {
        return toPort;
    }

    public ItineraryPort getCurrentPort() {
        return currentPort;
    }

    public int getPercentage() {
        return percentage;
    }

    public String getShipName() {
        return shipName;
    }

    /**
     * True when the current stop equals the destination and at least one of the two is a port
     * call, not a sea day. currentPort must be non-null when this is reached.
     */
    private boolean isPointTo() {
        return (!currentPort.isSeaDay() || !toPort.isSeaDay())
            && currentPort.equals(toPort);
    }

    /**
     * Matches the two ports by code. The result is false when either port is null or when both are
     * sea days; otherwise currentPort's code must be non-null.
     */
    public boolean isLeaving() {
        boolean result = false;
        if (currentPort != null && fromPort != null) {
            if (!currentPort.isSeaDay() || !fromPort.isSeaDay()) {
                result = currentPort.getCode().equals(fromPort.getCode());
            }
        }
        return result;
    }

    public boolean isArrived() {
        return isArrived;
    }

    public Integer getCruiseDay() {
        return cruiseDay;
    }

    public Date getStartCruiseDate() {
        return startCruiseDate;
    }

    public void setStartCruiseDate(Date startCruiseDate) {
        this.startCruiseDate = startCruiseDate;
    }

    public Date getEndCruiseDate() {
        return endCruiseDate;
    }

    public void setEndCruiseDate(Date endCruiseDate) {
        this.endCruiseDate = endCruiseDate;
    }

    public GraphicContext getGraphicContext() {
        return graphicContext;
    }

    /**
     * Checks are tried in a fixed order: explicit state, arrived, pointing to, leaving, then at
     * sea. For example, when not arrived and the current port equals both toPort and fromPort, the
     * result is travellingPointTo, because that check comes first.
     */
    public NavigationCase getNavigationCase() {
        if (navigationState != null)
            return navigationState;

        if (isArrived()) {
            return NavigationCase.arrived;
        } else if (isPointTo()) {
            return NavigationCase.travellingPointTo;
        } else if (isLeaving()) {
            return NavigationCase.travellingLeavingTo;
        }
        return NavigationCase.atSea;
    }

    public enum NavigationCase {
        arrived,
        travellingPointTo,
        travellingLeavingTo,
        atSea
    }
}
