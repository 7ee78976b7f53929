/*
 * A Weather variant for onboard data that adds a settable provider name and a provider logo
 * resource.
 */
package com.accenture.msc.model.weather;

import androidx.annotation.DrawableRes;

import com.msccruises.mscforme.R;

/**
 * The Class WeatherOnBoard
 */
public class WeatherOnBoard extends Weather {

    private String weatherProvider;

    public WeatherOnBoard(WeatherTodayInformation todayInformation) {
        super(todayInformation);
    }

    /**
     * Returns the same drawable whatever weatherProvider holds.
     */
    @DrawableRes
    public int getProviderLogo() {
        return R.drawable.accu_weather_logo;
    }

    public String getWeatherProvider() {
        return weatherProvider;
    }

    public void setWeatherProvider(String weatherProvider) {
        this.weatherProvider = weatherProvider;
    }
}
