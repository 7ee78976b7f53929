/*
 * Immutable snapshot of one show slot: an occupancy code, a bookable flag and a TimeRecap built
 * from the start and end dates.
 */
package com.accenture.msc.model.valralia;

import java.util.Date;

public class ShowInformation {
    private final int occupancy;
    private final boolean bookable;
    private final TimeRecap recap;

    public ShowInformation(int occupancy, boolean bookable, Date startTime, Date endTime) {
        this.occupancy = occupancy;
        this.bookable = bookable;
        // The recap is built here from the two dates, and getStartTime, getEndTime and getTime all
        // read through it.
        this.recap = new TimeRecap(startTime, endTime);
    }

    public Date getEndTime() {
        return recap.getEndTime();
    }

    public int getOccupancy() {
        return occupancy;
    }

    public TimeRecap getRecap() {
        return recap;
    }

    public Date getStartTime() {
        return recap.getStartTime();
    }

    public String getTime() {
        return recap.getStringTime();
    }

    public boolean isBookable() {
        return bookable;
    }

}
