/*
 * Represents one time slot of an onboard forecast: a formatted start hour, an arrival or departure
 * description for a port, a chance-of-rain percentage and the slot's WeatherInfo.
 * parseWeatherIntervalOnBoard builds it from a JSON element. The icon getters and populateTemp
 * delegate to the wrapped WeatherInfo.
 */
package com.accenture.msc.model.weather;

import android.view.View;
import android.widget.TextView;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.google.gson.JsonElement;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Class WeatherInterval
 */
public class WeatherInterval {

    private final String hours;

    private final String chanceOfRain;

    private final WeatherInfo weatherInfo;

    private final String description;

    /**
     * The date becomes text here, using the app's loaded date format, so intervals hold only the
     * formatted hour; a null date leaves hours null.
     */
    public WeatherInterval(Date date, String description, String chanceOfRain, WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
        this.description = description;
        this.hours = date != null ? DateUtils.formatAmPm(date, DateUtils.loadDateFormat()) : null;
        this.chanceOfRain = chanceOfRain;
    }

    /**
     * dateFrom is parsed with the caller's format. chanceOfRain defaults to "0", so a missing
     * value still yields "0%". Type "A" uses the arrival string and "D" the departure string, with
     * {portName} replaced by the port name, or by empty text when it is absent. Any other type, or
     * none, leaves description null.
     */
    public static WeatherInterval parseWeatherIntervalOnBoard(JsonElement weatherInfo,SimpleDateFormat inputDateFormaterShort) {
        Date date = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(weatherInfo, "dateFrom"), inputDateFormaterShort);
        String portName = JsonUtils.getStringIfPrimitive(weatherInfo, "portName");
        String chanceOfRain = JsonUtils.getStringOrDefault(weatherInfo, "chanceOfRain", "0") + "%";
        String description = null;
        String type = JsonUtils.getStringIfPrimitive(weatherInfo, "type");
        if (type != null) {
            if (type.equals("A")) {
                String arrivalIn = MscApplication.getInstance().getResources().getString(R.string.weather_arrive_in);
                description = arrivalIn.replace("{portName}", portName == null ? "" : portName);
            } else if (type.equals("D")) {
                String arrivalIn = MscApplication.getInstance().getResources().getString(R.string.weather_departure_from);
                description = arrivalIn.replace("{portName}", portName == null ? "" : portName);
            }
        }
        WeatherInfo weatherInfoItem = WeatherInfo.parse(weatherInfo);
        return new WeatherInterval(date, description, chanceOfRain, weatherInfoItem);
    }

    public String getChanceOfRain() {
        return chanceOfRain;
    }

    public String getDescription() {
        return description;
    }

    public String getHours() {
        return hours;
    }

    public String getIconCode() {
        return weatherInfo.getCode();
    }

    public String getIconIndex() {
        return weatherInfo.getIconIndex();
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    /**
     * Forces both views visible, then lets the wrapped WeatherInfo decide which unit goes in each.
     */
    public void populateTemp(TextView temperatureView, TextView temperatureValue) {
        temperatureView.setVisibility(View.VISIBLE);
        temperatureValue.setVisibility(View.VISIBLE);
        weatherInfo.populateTemp(temperatureView, temperatureValue);
    }

}
