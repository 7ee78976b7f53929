/*
 * A check-in arrival slot that keeps its id and raw start and end times, and builds a readable
 * "start - end" label once in the constructor. That label is what spinners show, sort by and may
 * overwrite through setValue.
 */
package com.accenture.msc.model.checkin;

import android.graphics.drawable.Drawable;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;

public class ArrivalTimeSlot implements SpinnerElement {

    private final String slotId;
    private final String startTime;
    private final String endTime;
    private String slotTime;

    public ArrivalTimeSlot(String slotId, String startTime, String endTime) {
        this.slotId = slotId;
        this.startTime = startTime;
        this.endTime = endTime;

        SimpleDateFormat formatter = DateUtils.createUtcFormat("HHmm");
        SimpleDateFormat formatterTime = DateUtils.loadDateFormat();
        // Both raw times are parsed with a UTC "HHmm" pattern, such as "0930" and "1000", then
        // formatted with the loaded date format and joined with " - ".
        slotTime = DateUtils.formatAmPm(DateUtils.parseDate(startTime, formatter), formatterTime) + " - " + DateUtils.formatAmPm(DateUtils.parseDate(endTime, formatter), formatterTime);
    }

    @Override
    public int compareTo(SpinnerElement another) {
        // Ordering uses the label text, not the raw times, so string order applies and a setValue
        // call changes where the slot sorts.
        return getValue().compareTo(another.getValue());
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    public String getEndTime() {
        return endTime;
    }

    @Override
    public String getKey() {
        return slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getStartTime() {
        return startTime;
    }

    @Override
    public String getValue() {
        return slotTime;
    }

    @Override
    public void setValue(String value) {
        slotTime = value;
    }

}
