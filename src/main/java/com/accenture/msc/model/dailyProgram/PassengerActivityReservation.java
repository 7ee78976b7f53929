/*
 * Mutable reservation held by one passenger, who is fixed at construction. Duration, start, end
 * and menu are filled in later through setters. ActivityReservation groups these records as an
 * Aggregation.
 */
package com.accenture.msc.model.dailyProgram;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.passenger.Passenger;

import java.util.Date;

/**
 * A reservation
 */
public class PassengerActivityReservation implements Aggregation.Element {

    private int duration;
    private Date endTime;
    private String menu;
    private final Passenger passenger;
    private Date startTime;


    /**
     * @param passenger owner passenger
     */
    public PassengerActivityReservation(Passenger passenger) {
        // -1 marks a duration not yet set. Start and end stay null until their setters run, so
        // callers must check before use.
        duration = -1;
        menu = null;
        this.passenger = passenger;
    }

    /**
     * @return the duration of this activity
     */
    public int getDuration() {
        return duration;
    }
    /**
     * Null until setEndTime is called.
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     * @return menu restaurant
     */
    public String getMenu() {
        return menu;
    }

    /**
     * @return owner passenger
     */
    public Passenger getPassenger() {
        return passenger;
    }

    /**
     * @return start date reservation
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * Any int is stored as given. No check is made against the start and end times.
     */
    public void setDuration(int i) {
        duration = i;
    }

    public void setEndTime( Date date) {
        endTime = date;
    }

    public void setMenu(String str) {
        menu = str;
    }

    public void setStartTime(Date date) {
        startTime = date;
    }

    /**
     * List of reservation
     */
    public static class ActivityReservation extends Aggregation<PassengerActivityReservation> {

    }
}
