/*
 * Holds the outcome of a restaurant search in one of two shapes. One shape is a direct choice of
 * one restaurant and time, with a reservation id and duration. The other is lists of restaurants
 * with times, plus other and selected restaurants. In the list shape, every time slot of every
 * restaurant is grouped by calendar day at construction, and getTimeSlotForDayList sorts those
 * groups before returning them. getResult tells callers which shape and case applies by checking
 * the fields in a fixed priority order.
 */
package com.accenture.msc.model.restaurant;

import com.accenture.msc.model.DataTime;

import app.navigation.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RestaurantsFiltersResult {

    private Restaurants otherRestaurant;

    private Restaurants selectedRestaurants;

    private List<Restaurants.RestaurantWithTime> restaurantWithTimes;

    private List<DataTime.DayAndTime> timeSlotForDayList;

    private Restaurants.RestaurantWithTime directChoose;
    private String reservationId;
    private int reservationDurationSec;

    /**
     * Direct-choice shape: the collections start empty rather than null, so getResult and the list
     * getters can run on it, and the day list stays empty.
     */
    public RestaurantsFiltersResult(Restaurants.RestaurantWithTime directChoose, String reservationId, int reservationDurationSec) {
        this.restaurantWithTimes = new ArrayList<>();
        this.otherRestaurant = new Restaurants();
        this.selectedRestaurants = new Restaurants();
        this.timeSlotForDayList = new ArrayList<>();

        this.directChoose = directChoose;
        this.reservationId = reservationId;
        this.reservationDurationSec = reservationDurationSec;
    }

    /**
     * List shape: directChoose stays null, so getResult never returns DIRECTCHOOSE here; the day
     * grouping is computed only in this constructor, so later changes to the passed list do not
     * reach it.
     */
    public RestaurantsFiltersResult(List<Restaurants.RestaurantWithTime> restaurantsWithTime, Restaurants otherRestaurants, Restaurants selectedRestaurants) {
        this.restaurantWithTimes = restaurantsWithTime;
        this.otherRestaurant = otherRestaurants;
        this.selectedRestaurants = selectedRestaurants;
        setTimeSlotForDayList();
    }

    /**
     * For each slot, scans the groups built so far and adds the slot to every group on the same
     * day; only when none matches is a new group made holding that slot. For example, slots at
     * 12:00 and 20:00 on one day and 13:00 the next give two groups, of two slots and one.
     */
    private void setTimeSlotForDayList() {
        List<DataTime.DayAndTime> dayAndTimesList = new ArrayList<>();

        boolean dayFound;
        for (Restaurants.RestaurantWithTime restaurantsWithTime : restaurantWithTimes) {
            for (DataTime.TimeSlot timeSlot : restaurantsWithTime.getTimeSlotList()) {
                // Reset for each slot, so a match for the previous slot does not stop a new day
                // from getting its own group.
                dayFound = false;
                for (DataTime.DayAndTime dayAndTime : dayAndTimesList) {
                    if (
                            DateUtils.isSameDay(
                                    dayAndTime.getDay(),
                                    timeSlot.getDateAndTime()
                            )
                    ) {
                        dayAndTime.addTimeInList(timeSlot); // aggiungo il timeSlot
                        dayFound = true;
                    }

                }
                if (!dayFound) {
                    DataTime.DayAndTime dayAndTime = new DataTime.DayAndTime(); // non esiste ancora quindi

                    dayAndTime.addTimeInList(timeSlot);// ce lo aggiungo con il timeslot
                    dayAndTimesList.add(dayAndTime);
                }
            }
        }
        timeSlotForDayList = dayAndTimesList;
    }

    /**
     * Wraps the direct choice's restaurant in a Restaurants collection, which is empty when there
     * is no direct choice.
     */
    public Restaurants getDirectChoose() {
        Restaurants result = new Restaurants();
        if (getSelectRestaurant() != null)
            result.add(getSelectRestaurant());
        return result;
    }

    /**
     * Only the first time slot of the direct choice is used; the result is null when there is no
     * direct choice or it has no slots.
     */
    public Date getDirectChooseDate() {
        Date result = null;
        if (directChoose != null && !directChoose.getTimeSlotList().isEmpty())
            result = directChoose.getTimeSlotList().get(0).getDateAndTime();
        return result;
    }

    /**
     * Builds one day holding one slot from the first slot's date and product code, the same shape
     * getTimeSlotForDayList gives in the list case; empty otherwise.
     */
    public List<DataTime.DayAndTime> getDirectChooseDateList() {
        List<DataTime.DayAndTime> result = new ArrayList<>();

        if (directChoose != null && !directChoose.getTimeSlotList().isEmpty()) {
            Date dateDirect = directChoose.getTimeSlotList().get(0).getDateAndTime();
            DataTime.DayAndTime dayDirect = new DataTime.DayAndTime();
            String productCode = getDirectChooseProduct();
            DataTime.TimeSlot timeSlot = new DataTime.TimeSlot(dateDirect, productCode);
            dayDirect.addTimeInList(timeSlot);
            result.add(dayDirect);

        }
        return result;
    }

    public String getDirectChooseProduct() {
        String result = null;
        if (directChoose != null && !directChoose.getTimeSlotList().isEmpty())
            result = directChoose.getTimeSlotList().get(0).getProductCode();
        return result;
    }

    public Restaurants getOtherRestaurant() {
        return otherRestaurant;
    }

    public int getReservationDurationSec() {
        return reservationDurationSec;
    }

    public String getReservationId() {
        return reservationId;
    }

    public List<Restaurants.RestaurantWithTime> getRestaurantWithTimes() {
        return restaurantWithTimes;
    }

    public Restaurants getRestaurantsAvailable() {
        return selectedRestaurants;
    }

    /**
     * Checks in order: direct choice, selected restaurants, restaurants with times, other
     * restaurants, and a list counts only if its first element is non-null. For example, an empty
     * selected list with one restaurant with times gives NOTAVAILABLEINTIME.
     */
    public Result getResult() {
        if (directChoose != null)
            return Result.DIRECTCHOOSE;
        if (!selectedRestaurants.isEmpty()
                && selectedRestaurants.get(0) != null)
            return Result.AVAILABLE;
        if (!restaurantWithTimes.isEmpty()
                && restaurantWithTimes.get(0) != null)
            return Result.NOTAVAILABLEINTIME;
        if (!otherRestaurant.isEmpty()
                && otherRestaurant.get(0) != null)
            return Result.OTHERRESTAURANT;

        return Result.NORESULT;
    }

    public Restaurant getSelectRestaurant() {
        Restaurant result = null;
        if (directChoose != null)
            result = directChoose.getRestaurant();
        return result;
    }

    public Restaurants getSelectedRestaurants() {
        return selectedRestaurants;
    }

    /**
     * Sorts the stored list in place on each call, so callers receive and share the sorted list
     * itself.
     */
    public List<DataTime.DayAndTime> getTimeSlotForDayList() {
        Collections.sort(this.timeSlotForDayList);
        return timeSlotForDayList;
    }

    public void setReservationDurationSec(int reservationDurationSec) {
        this.reservationDurationSec = reservationDurationSec;
    }

    /**
     * Cases returned by getResult, in the order it checks them.
     */
    public enum Result {
        DIRECTCHOOSE,
        AVAILABLE,
        NOTAVAILABLEINTIME,
        OTHERRESTAURANT,
        NORESULT
    }
}
