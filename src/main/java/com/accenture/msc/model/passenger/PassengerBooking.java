/*
 * Records one passenger's booking at a location. Its fields are final, but the end time can be
 * filled in later through setEndBookingDate. The start time lives in a TimeRecap created with a
 * null first argument, and getBookingDate, getHour and the end-time accessors all read that same
 * object.
 */
package com.accenture.msc.model.passenger;

import com.accenture.msc.model.valralia.TimeRecap;

import app.navigation.DateUtils;

import java.util.Date;

@SuppressWarnings("unused")
public class PassengerBooking {

    private final String locationName;
    private final TimeRecap timeRecap;
    private final String passengerName;
    private final String locationCode;
    private final String productCode;

    private final boolean withDinner;

    public PassengerBooking(String locationName, Date startTime, String passengerName, boolean withDinner, String locationCode, String productCode) {
        this.locationName = locationName;
        // The only state that changes after construction: setEndBookingDate later writes the end
        // time into this object.
        this.timeRecap = new TimeRecap(null, startTime);
        this.passengerName = passengerName;
        this.withDinner = withDinner;
        this.locationCode = locationCode;
        this.productCode = productCode;
    }

    public Date getBookingDate() {
        return timeRecap.getStartTime();
    }

    public TimeRecap getTimeRecap() {
        return timeRecap;
    }

    public String getLocationCode() {
        return locationCode;
    }

    /**
     * Formats the start time with DateUtils.formatAmPm, using the format from
     * DateUtils.loadDateFormat.
     */
    public String getHour() {
        return DateUtils.formatAmPm(timeRecap.getStartTime(), DateUtils.loadDateFormat());
    }

    public String getLocationName() {
        return locationName;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public boolean isWithDinner() {
        return withDinner;
    }

    public void setEndBookingDate(Date endTime) {
        timeRecap.setEndTime(endTime);
    }

    public Date getEndBookingDate() {
        return timeRecap.getEndTime();
    }

    public String getProductCode() {
        return productCode;
    }

    /**
     * A case-insensitive comparison of location codes; it returns false when either code is null,
     * so two null codes do not match.
     */
    public boolean isInSameLocation(String toLocationCode) {
        if (toLocationCode != null && locationCode != null) {
            return locationCode.toLowerCase().equals(toLocationCode.toLowerCase());
        } else {
            return false;
        }
    }
}
