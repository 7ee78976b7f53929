/*
 * Holds one navigation day's course, nautical text, speed, wind and sunrise and sunset times.
 * Values are set through chainable setters that each return the same instance. Sun times arrive as
 * strings and are stored as Date values, parsed with the format that the constructor loads, so an
 * instance must be made through that constructor before either sun-time setter runs.
 */
package com.accenture.msc.model.itinerary;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ItineraryNavigationDay {

    private String direction;
    private String nauticalInformation;
    private int speed;
    private Date sunRise;
    private Date sunSet;
    private String wind;

    /**
     * One format object is kept per instance and shared by both sun-time setters.
     */
    private SimpleDateFormat timeFormat;

    /**
     * The format is loaded here, before any setter can need it; without it the sun-time setters
     * would parse with a null format.
     */
    public  ItineraryNavigationDay(){
        timeFormat = DateUtils.loadDateFormat();
    }


    public String getDirection() {
        return direction;
    }

    public String getNauticalInformation() {
        return nauticalInformation;
    }

    public int getSpeed() {
        return speed;
    }

    public Date getSunRise() {
        return sunRise;
    }

    public Date getSunSet() {
        return sunSet;
    }

    public String getWind() {
        return wind;
    }

    public ItineraryNavigationDay setDirection(String direction) {
        this.direction = direction;
        return this;
    }

    public ItineraryNavigationDay setNauticalInformation(String nauticalInformation) {
        this.nauticalInformation = nauticalInformation;
        return this;
    }

    public ItineraryNavigationDay setSpeed(int speed) {
        this.speed = speed;
        return this;
    }

    /**
     * The string is parsed at once, so getSunRise returns whatever DateUtils.parseDate produced
     * rather than the raw text; the same holds for setSunSet.
     */
    public ItineraryNavigationDay setSunRise(String sunRise) {
        this.sunRise = DateUtils.parseDate(sunRise,timeFormat);
        return this;
    }

    public ItineraryNavigationDay setSunSet(String sunSet) {
        this.sunSet = DateUtils.parseDate(sunSet,timeFormat);

        return this;
    }

    public ItineraryNavigationDay setWind(String wind) {
        this.wind = wind;
        return this;
    }
}
