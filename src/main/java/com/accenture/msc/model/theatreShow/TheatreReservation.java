/*
 * Holds one theatre booking request: the chosen show, day, time slot, turn, passengers and whether
 * to book or remove. The day, time and turn getters fall back to the show's first listed day and
 * its first time slot when no explicit value was set, so the show must be set before those getters
 * are called. thereIsLoggedAccount scans the passenger list for a logged-in account.
 */
package com.accenture.msc.model.theatreShow;

import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.passenger.PassengerWrapper;

import java.util.Date;
import java.util.List;

import app.util.ListUtils;

public class TheatreReservation {

    /**
     * Says whether the request adds seats or cancels an existing booking.
     */
    public enum TheatreReservationOptions {
        BOOK, REMOVE
    }

    private List<PassengerWrapper> passengerList;
    private Date day;
    private TheatreReservationOptions options;
    private TheatreShows.TheatreShow show;
    private TheatreShows.ShowTime showTime;
    private String turn;
    private boolean forceOverlapping = false;


    public TheatreReservation(){

    }

    /**
     * Returns null whenever the show, its date list, its day list, the first day or that day's
     * date is missing, even if a day was set explicitly. Otherwise an explicit day wins over the
     * first listed day.
     */
    public Date getDay() {
        if(show==null || show.getShowDateList()==null || show.getShowDateList().getDayAndTimeList()==null ||
                show.getShowDateList().getDayAndTimeList().size()<=0){
            return null;
        }
        if(show.getShowDateList().getDayAndTimeList().get(0)==null  || show.getShowDateList().getDayAndTimeList().get(0).getDay()==null){
            return null;
        }
        return day==null ? show.getShowDateList().getDayAndTimeList().get(0).getDay() : day;
    }

    public TheatreReservationOptions getOptions() {
        return options;
    }

    public List<PassengerWrapper> getPassengerList() {
        return passengerList;
    }

    public TheatreShows.TheatreShow getShow() {
        return show;
    }

    public TheatreShows.ShowTime getShowTime() {
        return showTime;
    }

    public String getTime() {
        // With no time set, uses the first slot of the first day. The cast requires that slot to
        // be a ShowTime.
        DataTime.TimeSlot tmp = showTime==null ? show.getShowDateList().getDayAndTimeList().get(0).getTimeList().get(0) : showTime;
        return ((TheatreShows.ShowTime)tmp).getShowTime();
    }

    public String getTurn() {
        // With no turn set, uses the turn label of the first slot of the first day. For example,
        // position 2 yields the number_showing text with 2 in place of {showNumb}.
        return turn==null ? ((TheatreShows.ShowTime)show.getShowDateList().getDayAndTimeList().get(0).getTimeList().get(0)).getTurn() : turn;
    }

    public boolean isForceOverlapping() {
        return forceOverlapping;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public void setForceOverlapping(boolean forceOverlapping) {
        this.forceOverlapping = forceOverlapping;
    }

    public void setOptions(TheatreReservationOptions options) {
        this.options = options;
    }

    public void setPassengerList(List<PassengerWrapper> passengerList) {
        this.passengerList = passengerList;
    }

    public void setShow(TheatreShows.TheatreShow show) {
        this.show = show;
    }

    public void setTime(TheatreShows.ShowTime showTime) {
        this.showTime = showTime;
    }

    public void setTurn(String turn) {
        this.turn = turn;
    }

    /**
     * False for a null or empty list. True as soon as any passenger reports a logged account.
     */
    public boolean thereIsLoggedAccount(){
        if(ListUtils.isEmpty(passengerList)){
            return false;
        }
        for(PassengerWrapper pw : passengerList){
            if(pw.isLoggedAccount()){
                return true;
            }
        }
        return false;
    }
}
