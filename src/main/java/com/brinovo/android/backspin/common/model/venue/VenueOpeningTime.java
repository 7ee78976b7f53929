/*
 * Holds one opening rule of a venue: seven day flags, each set independently, and the time ranges
 * that apply on every flagged day. The rule owns its ranges, and getTimeRanges never returns null.
 * The back reference to the venue is transient, so it is rebuilt after reading.
 */
package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.BaseEntity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The days of the week a venue is open, with the time ranges it is open on those days.
 */
public class VenueOpeningTime extends BaseEntity {
    /**
     * Transient, so it is not serialized and stays null after reading until setParentVenue is
     * called.
     */
    private transient Venue parentVenue;
    private boolean sunday;
    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;
    private boolean saturday;
    /**
     * If deserialization sets this to null, getTimeRanges replaces it with an empty list.
     */
    private Collection<VenueTimeRange> timeRanges = new ArrayList<>();

    public VenueOpeningTime() {
    }

    /**
     * Returns the live list rather than a copy, so callers add or remove ranges through it.
     */
    public Collection<VenueTimeRange> getTimeRanges() {
        if (timeRanges == null) {
            timeRanges = new ArrayList<>();
        }
        return timeRanges;
    }

    public Venue getParentVenue() {
        return parentVenue;
    }

    public void setParentVenue(Venue parentVenue) {
        this.parentVenue = parentVenue;
    }

    /**
     * Day flags are primitives and default to false when a day is missing from the data.
     */
    public boolean isSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    public boolean isMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public boolean isThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }
}
