/*
 * Carries home-page data that is filled in through setters: ship and port names, embarkation and
 * end-of-check-in dates, two day counts, the drawer content, and flags for which sections to show.
 * Only the check-in flag is read through shared state: isShowCheckIn consults the ship
 * configuration before the value stored here, so what callers see can differ from what was set.
 */
package com.accenture.msc.model.homePage;

import com.accenture.msc.model.config.ShipConfiguration;

import java.util.Date;

/**
 * Value holder for the valretia home page. Booleans default to false, ints to 0 and references to
 * null until set. Only isShowCheckIn adds logic.
 */
public class HomePageValretia {
    private boolean docAvailable;

    private String shipName;

    private String portName;

    private Date embarkationDate;

    private Date endCheckinDate;

    /**
     * Whole days until embarkation, as supplied by the setter; nothing here computes it from
     * embarkationDate.
     */
    private int daysLeftToEmbarkation;

    /**
     * Day count between booking and departure, stored exactly as set; it is not derived from the
     * dates held here.
     */
    private int daysBetweenBookingAndDeparture;

    /**
     * Drawer content for the page; it stays null until setDrawerLink is called, and
     * DrawerLink.isValid tells whether it holds anything to show.
     */
    private DrawerLink drawerLink;

    /**
     * Fallback check-in flag; isShowCheckIn returns it only when the ship configuration does not
     * force a value.
     */
    private boolean showCheckIn;

    private boolean showEmbarkationProcedure;

    private boolean showTickets;

    private boolean showWifi;

    /**
     * The field is named isB2CAgency, and its accessor and setter are isB2CAgency and
     * setB2CAgency, so the setter assigns the field without using this.
     */
    private boolean isB2CAgency;


    public int getDaysBetweenBookingAndDeparture() {
        return daysBetweenBookingAndDeparture;
    }

    public int getDaysLeftToEmbarkation() {
        return daysLeftToEmbarkation;
    }

    public DrawerLink getDrawerLink() {
        return drawerLink;
    }

    public Date getEmbarkationDate() {
        return embarkationDate;
    }

    public Date getEndCheckinDate() {
        return endCheckinDate;
    }

    public String getPortName() {
        return portName;
    }

    public String getShipName() {
        return shipName;
    }

    public boolean isB2CAgency() {
        return isB2CAgency;
    }

    public boolean isDocAvailable() {
        return docAvailable;
    }

    /**
     * The ship-level force setting wins: 1 forces the check-in entry on, 2 forces it off, and any
     * other value falls back to showCheckIn. For example, with showCheckIn true and a force value
     * of 2, the result is false.
     */
    public boolean isShowCheckIn() {
        // The configuration is read on every call, so a change to the force value takes effect
        // without resetting this object.
        switch (ShipConfiguration.getForceCheckin()) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                return showCheckIn;
        }
    }

    public boolean isShowEmbarkationProcedure() {
        return showEmbarkationProcedure;
    }

    public boolean isShowTickets() {
        return showTickets;
    }

    public boolean isShowWifi() {
        return showWifi;
    }

    public void setB2CAgency(boolean b2CAgency) {
        isB2CAgency = b2CAgency;
    }

    public void setDaysBetweenBookingAndDeparture(int daysBetweenBookingAndDeparture) {
        this.daysBetweenBookingAndDeparture = daysBetweenBookingAndDeparture;
    }

    public void setDaysLeftToEmbarkation(int daysLeftToEmbarkation) {
        this.daysLeftToEmbarkation = daysLeftToEmbarkation;
    }

    public void setDocAvailable(boolean docAvailable) {
        this.docAvailable = docAvailable;
    }

    public void setDrawerLink(DrawerLink drawerLink) {
        this.drawerLink = drawerLink;
    }

    public void setEmbarkationDate(Date embarkationDate) {
        this.embarkationDate = embarkationDate;
    }

    public void setEndCheckinDate(Date endCheckinDate) {
        this.endCheckinDate = endCheckinDate;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    /**
     * Sets only the fallback; while the force setting is 1 or 2, isShowCheckIn ignores this value.
     */
    public void setShowCheckIn(boolean showCheckIn) {
        this.showCheckIn = showCheckIn;
    }

    public void setShowEmbarkationProcedure(boolean showEmbarkationProcedure) {
        this.showEmbarkationProcedure = showEmbarkationProcedure;
    }

    public void setShowTickets(boolean showTickets) {
        this.showTickets = showTickets;
    }

    public void setShowWifi(boolean showWifi) {
        this.showWifi = showWifi;
    }
}
