/*
 * Holds a start time and an optional end time, plus a cached display string. The string is rebuilt
 * whenever the end time changes; the start time is final. Range checks compare start times only.
 */
package com.accenture.msc.model.valralia;

import app.navigation.DateUtils;

import java.util.Date;

public class TimeRecap {
    private String stringTime;
    private Date endTime;
    private final Date startTime;

    public TimeRecap(Date startTime) {
        this(null, startTime);
    }

    public TimeRecap(Date endTime, Date startTime) {
        this.endTime = endTime;
        this.startTime = startTime;
        generateStringTime();
    }

    private void generateStringTime() {
        // A null time is shown as empty text, so a recap with only a start time reads as the
        // formatted start, then " - ", then nothing.
        String start = startTime != null ? DateUtils.loadDateFormat().format(startTime) : "";
        String end = endTime != null ? DateUtils.loadDateFormat().format(endTime) : "";

        stringTime = start.concat(" - ").concat(end);
    }

    public Date getEndTime() {
        return endTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getStringTime() {
        return stringTime;
    }

    /**
     * Compares only the other recap's start time; end times are ignored.
     */
    public boolean isTimeInRange(TimeRecap other) {
        if (other == null) return false;
        return isTimeInRange(other.getStartTime());
    }

    public boolean isTimeInRange(Date otherStartTime) {
        if (otherStartTime == null) return false;

        // True only when this start time and the given one are the same date-time according to
        // DateUtils.
        return DateUtils.isSameDateTime(startTime, otherStartTime);
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
        // The cached string must be rebuilt here or getStringTime would keep showing the old end
        // time.
        generateStringTime();
    }


}
