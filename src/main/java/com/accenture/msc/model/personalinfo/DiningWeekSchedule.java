/*
 * Holds a week of dining reservations as an aggregation of Schedule entries, together with a
 * Restaurants reference attached to it. parseSchedule turns one JSON reservation object into a
 * Schedule, parsing its start time with the caller's date format. getScheduleByDate then finds an
 * entry by calendar day. The restaurants reference is stored separately through setRestaurants and
 * is null until that call.
 */
package com.accenture.msc.model.personalinfo;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.restaurant.Restaurants;
import app.navigation.DateUtils;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiningWeekSchedule extends Aggregation<DiningWeekSchedule.Schedule> {

    /**
     * Immutable record of one reservation whose fields are all set once by the constructor; the
     * guest count stays the string read from JSON.
     */
    public static class Schedule implements Element, Serializable {

        private final String productCode;
        private final String reservationId;
        private final String restaurantCode;
        private final Date startTIme;
        private final String guestNumber;

        public Schedule(String productCode, String reservationId, String restaurantCode, Date time, String guestNumber) {
            this.productCode = productCode;
            this.reservationId = reservationId;
            this.restaurantCode = restaurantCode;
            this.startTIme = time;
            this.guestNumber = guestNumber;
        }

        public String getGuestNumber() {
            return guestNumber;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getReservationId() {
            return reservationId;
        }

        public String getRestaurantCode() {
            return restaurantCode;
        }

        public Date getStartTIme() {
            return startTIme;
        }

    }

    private Restaurants restaurants;

    public Restaurants getRestaurants() {
        return restaurants;
    }

    /**
     * Scans the children in order and returns the first whose start time DateUtils.isSameDay
     * matches with targetDate, so with two bookings on one day only the earlier-listed one is
     * found; returns null when none matches.
     */
    public Schedule getScheduleByDate(Date targetDate) {

        for (Schedule schedule : getChildren()) {
            if (DateUtils.isSameDay(schedule.getStartTIme(), targetDate)) {
                return schedule;
            }
        }

        return null;

    }

    /**
     * Maps JSON keys to fields: "restaurant" becomes restaurantCode and "numberOfGuests" becomes
     * guestNumber. The "startTime" string is parsed with the given format, so that format must
     * match the feed.
     */
    public static Schedule parseSchedule(JsonElement schedule, SimpleDateFormat format) {

        String productCode = JsonUtils.getString(schedule, "productCode");
        String reservationId = JsonUtils.getString(schedule, "reservationId");
        String restaurantCode = JsonUtils.getString(schedule, "restaurant");
        String guestNumber = JsonUtils.getString(schedule, "numberOfGuests");
        String sDate = JsonUtils.getString(schedule, "startTime");
        Date startTime = DateUtils.parseDate(sDate, format);

        return new Schedule(productCode, reservationId, restaurantCode, startTime, guestNumber);

    }

    public void setRestaurants(Restaurants restaurants) {
        this.restaurants = restaurants;
    }

}
