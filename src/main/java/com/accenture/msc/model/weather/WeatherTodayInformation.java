/*
 * Current-day weather summary: wind and humidity as display text, sunrise and sunset times, a
 * description and weather code, and a WeatherInfo for temperatures and icon.
 * parseTodayInformationOnBoard builds it from one JSON element, which also supplies the
 * temperatures through WeatherInfo.parse. The populate methods and icon getters forward to that
 * WeatherInfo.
 */
package com.accenture.msc.model.weather;

import android.widget.TextView;

import com.accenture.base.util.JsonUtils;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import app.features.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherTodayInformation {

    private final String wind;

    private final String humidity;

    private final Date sunRise;

    private final Date sunSet;

    private final String description;

    private final String weatherCode;

    private final WeatherInfo weatherInfo;

    public WeatherTodayInformation(String wind, String humidity, Date sunRise, Date sunSet, String description, String weatherCode, WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
        this.description = description;
        this.weatherCode = weatherCode;
        this.sunRise = sunRise;
        this.sunSet = sunSet;
        this.wind = wind;
        this.humidity = humidity;
    }

    /**
     * Returns null for null input. Sunrise and sunset are parsed with the UTC date-time format
     * from DateUtils.
     */
    public static WeatherTodayInformation parseTodayInformationOnBoard(JsonElement weatherInfo) {
        if (weatherInfo == null) {
            return null;
        }
        SimpleDateFormat isoDF = DateUtils.getDateTimeFormatUtc();
        String windDir = JsonUtils.getStringIfPrimitive(weatherInfo, "windDir");
        String description = JsonUtils.getStringIfPrimitive(weatherInfo, "weather");
        String weatherCode = JsonUtils.getStringIfPrimitive(weatherInfo, "weatherCode");
        Date sunSetTime = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(weatherInfo, "sunsetTime"), isoDF);
        String humidity = JsonUtils.getStringIfPrimitive(weatherInfo, "humidity");
        // Missing humidity becomes an empty string, not null; "55" becomes "55%".
        String humidityTxt = humidity == null ? "" : humidity + "%";
        String windSpeed = JsonUtils.getStringIfPrimitive(weatherInfo, "windSpeed");
        Date sunRiseTime = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(weatherInfo, "sunriseTime"), isoDF);
        // Direction and speed are joined by a space only when both exist. "NE" and "12" give "NE
        // 12Km/h", only "12" gives "12Km/h", and neither gives "".
        String windTxt = (windDir==null?"":windDir)+(windDir==null||windSpeed==null? "":" ") +(windSpeed==null?"":(windSpeed+"Km/h"));
        WeatherInfo weatherInfoToday = WeatherInfo.parse(weatherInfo);
        return new WeatherTodayInformation(windTxt, humidityTxt, sunRiseTime, sunSetTime, description, weatherCode, weatherInfoToday);
    }

    /**
     * Returns the icon code of the wrapped reading, not the weatherCode field.
     */
    public String getCode() {
        return weatherInfo.getCode();
    }

    public String getDescription() {
        return description;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getIconIndex() {
        return weatherInfo.getIconIndex();
    }

    public Date getSunRise() {
        return sunRise;
    }

    public Date getSunSet() {
        return sunSet;
    }

    /**
     * Returns the WeatherUtils description built from the stored code and description text, not
     * the raw weatherCode.
     */
    public String getWeatherCode() {
        return WeatherUtils.getWeatherDescription(weatherCode, description);
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public String getWind() {
        return wind;
    }

    /**
     * Forwards to the wrapped WeatherInfo, so the unit order follows the bootstrap Celsius flag.
     */
    public void populateMaxTemp(TextView temperatureView, TextView temperatureValue) {
        weatherInfo.populateMaxTemp(temperatureView, temperatureValue);
    }

    public void populateMinTemp(TextView temperatureView, TextView temperatureValue) {
        weatherInfo.populateMinTemp(temperatureView, temperatureValue);
    }

    public void populateTemp(TextView temperatureView, TextView temperatureValue) {
        weatherInfo.populateTemp(temperatureView, temperatureValue);
    }

}
