/*
 * Stores one daily opening interval as four separate ints: hour and minute for the start, and hour
 * and minute for the end. The setters store values as given, with no range or ordering checks. It
 * keeps a transient back reference to the VenueOpeningTime that owns it.
 */
package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.BaseEntity;

/**
 * One opening interval of a day, from hourFrom:minuteFrom to hourUntil:minuteUntil.
 */
public class VenueTimeRange extends BaseEntity {
    /**
     * Not serialized; it stays null after reading until setParentVenueOpeningTime is called.
     */
    private transient VenueOpeningTime parentVenueOpeningTime;
    /**
     * For 09:30 to 17:00, hourFrom is 9, minuteFrom is 30, hourUntil is 17 and minuteUntil is 0.
     */
    private int hourFrom;
    private int hourUntil;
    private int minuteFrom;
    private int minuteUntil;

    public VenueTimeRange() {
    }

    public VenueOpeningTime getParentVenueOpeningTime() {
        return parentVenueOpeningTime;
    }

    public void setParentVenueOpeningTime(VenueOpeningTime parentVenueOpeningTime) {
        this.parentVenueOpeningTime = parentVenueOpeningTime;
    }

    public int getHourFrom() {
        return hourFrom;
    }

    public void setHourFrom(int hourFrom) {
        this.hourFrom = hourFrom;
    }

    public int getHourUntil() {
        return hourUntil;
    }

    public void setHourUntil(int hourUntil) {
        this.hourUntil = hourUntil;
    }

    public int getMinuteFrom() {
        return minuteFrom;
    }

    public void setMinuteFrom(int minuteFrom) {
        this.minuteFrom = minuteFrom;
    }

    public int getMinuteUntil() {
        return minuteUntil;
    }

    public void setMinuteUntil(int minuteUntil) {
        this.minuteUntil = minuteUntil;
    }
}
