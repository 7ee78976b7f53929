package com.accenture.msc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

/**
 * Bookable times grouped by day: each {@link DayAndTime} holds the {@link TimeSlot}s of one day,
 * days and slots in the order they were given.
 */
public class DataTime implements Serializable {

    private final List<DayAndTime> dayAndTimeList = new ArrayList<>();

    public DataTime(List<TimeSlot> timeSlots) {
        if (timeSlots == null) return;
        for (TimeSlot slot : timeSlots) {
            DayAndTime day = null;
            for (DayAndTime candidate : dayAndTimeList) {
                if (DateUtils.isSameDay(candidate.getDay(), slot.getDateAndTime())) {
                    day = candidate;
                    break;
                }
            }
            if (day == null) {
                day = new DayAndTime();
                dayAndTimeList.add(day);
            }
            day.addTimeInList(slot);
        }
    }

    public List<DayAndTime> getDayAndTimeList() {
        return dayAndTimeList;
    }

    private static int compareDates(Date a, Date b) {
        if (a == null) return b == null ? 0 : 1;
        if (b == null) return -1;
        return a.compareTo(b);
    }

    /**
     * One day and its slots.
     */
    public static class DayAndTime implements Serializable, Comparable<DayAndTime> {
        private Date day;
        private final List<TimeSlot> timeList = new ArrayList<>();

        public DayAndTime() {
        }

        /**
         * Adds the slot; the first slot added gives the day (its midnight, as the ship's UTC day).
         */
        public void addTimeInList(TimeSlot slot) {
            if (day == null && slot != null) {
                day = DateUtils.truncateToDay(slot.getDateAndTime());
            }
            timeList.add(slot);
        }

        public Date getDay() {
            return day;
        }

        public List<TimeSlot> getTimeList() {
            return timeList;
        }

        /**
         * Earlier days first; a day without date last.
         */
        @Override
        public int compareTo(DayAndTime other) {
            return compareDates(day, other.day);
        }
    }

    /**
     * A bookable time: its start, and where known its end, its product code and its price.
     */
    public static class TimeSlot implements Serializable, Comparable<TimeSlot> {
        private final Date dateAndTime;
        private Date endTime;
        private String productCode;
        private Price price;
        /**
         * The reservation this slot is chosen for, if any.
         */
        private String id;

        public TimeSlot(Date dateAndTime, String productCode) {
            this.dateAndTime = dateAndTime;
            this.productCode = productCode;
        }

        public TimeSlot(Date dateAndTime, Date endTime) {
            this.dateAndTime = dateAndTime;
            this.endTime = endTime;
        }

        public TimeSlot(Date dateAndTime, Price price) {
            this.dateAndTime = dateAndTime;
            this.price = price;
        }

        public Date getDateAndTime() {
            return dateAndTime;
        }

        public Date getEndTime() {
            return endTime;
        }

        public String getProductCode() {
            return productCode;
        }

        public Price getPrice() {
            return price;
        }

        /**
         * The meal the slot is for: lunch for the product "LUNCH" (any case), dinner otherwise.
         */
        public String getMealDescription() {
            final boolean lunch = productCode != null && productCode.equalsIgnoreCase("lunch");
            return MscApplication.getInstance().getString(lunch ? R.string.lunch : R.string.dinner);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Earlier times first; a slot without time last.
         */
        @Override
        public int compareTo(TimeSlot other) {
            return compareDates(dateAndTime, other.dateAndTime);
        }
    }
}
