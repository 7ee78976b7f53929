/*
 * Holds day-based time slots as an aggregation; each TimeSlot wraps one Date that is fixed when it
 * is built and returned unchanged by its getter.
 */
package com.accenture.msc.model.changeDining;

import com.accenture.msc.model.Aggregation;

import java.util.Date;

/**
 * Collection of the different timeslots
 */
public class TimeSlots extends Aggregation<TimeSlots.TimeSlot> {

    public static class TimeSlot implements Aggregation.Element {

        private final Date day;

        public TimeSlot(Date day) {
            this.day = day;
        }

        public Date getDay() {
            return day;
        }

    }

}
