/*
 * Holds one weather snapshot: a today summary fixed at construction, plus forecast entries and
 * time intervals appended in arrival order. The interval list is handed out live to
 * WeatherValretiaCache.setWeather, so both objects see the same entries.
 */
package com.accenture.msc.model.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * Weather
 */
public class Weather  {

    private List<WeatherInfo> forecastList = new ArrayList<>();

    /**
     * Fixed at construction and may be null; WeatherValretiaCache.uploadLayout checks it before
     * reading any detail.
     */
    private final WeatherTodayInformation todayInformation;

    private List<WeatherInterval> intervalList = new ArrayList<>();

    public Weather(WeatherTodayInformation todayInformation) {
        this.todayInformation = todayInformation;
    }

    public void addForecast(WeatherInfo weatherInfo) {
        forecastList.add(weatherInfo);
    }

    public void addInterval(WeatherInterval weatherInterval) {
        intervalList.add(weatherInterval);
    }

    /**
     * Package-private and returns the live list, so WeatherValretiaCache.setWeather shares it;
     * intervals added afterwards appear there too.
     */
    List<WeatherInterval> getIntervalList() {
        return intervalList;
    }

    public WeatherTodayInformation getTodayInformation() {
        return todayInformation;
    }

}
