/*
 * Immutable bundle of one weather reading: icon code and index, port code, and current, high and
 * low temperatures, each held as formatted Celsius and Fahrenheit text. parse builds it from a
 * JSON object and runs every temperature through WeatherUtils formatting. The populate methods
 * write a pair of values into two TextViews, and the bootstrap configuration's Celsius flag
 * decides which unit goes in the first view.
 */
package com.accenture.msc.model.weather;

import android.widget.TextView;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.google.gson.JsonElement;

import app.features.WeatherUtils;

/**
 * The Class WeatherInfo
 */
public class WeatherInfo {

    private final String code;

    private final String highTemperatureC;

    private final String lowTemperatureC;

    private final String tempC;

    private final String tempF;

    private final String highTemperatureF;

    private final String lowTemperatureF;

    private final String location;

    private final String iconIndex;

    public WeatherInfo(String code, String iconIndex, String highTemperatureC, String lowTemperatureC, String tempC, String highTemperatureF, String lowTemperatureF, String tempF, String location) {
        this.code = code;
        this.iconIndex = iconIndex;
        this.highTemperatureC = highTemperatureC;
        this.lowTemperatureC = lowTemperatureC;
        this.tempC = tempC;
        this.highTemperatureF = highTemperatureF;
        this.lowTemperatureF = lowTemperatureF;
        this.tempF = tempF;
        this.location = location;
    }

    /**
     * Returns null for a null element. Otherwise it reads iconIndex, icon, portCode and the six
     * temperature keys, passing null as the default for absent temperatures to the WeatherUtils
     * formatters. Mind the constructor's argument order: icon becomes code and comes before
     * iconIndex, then the high, low and current Celsius values, then the high, low and current
     * Fahrenheit values, with portCode last as location.
     */
    public static WeatherInfo parse(JsonElement weatherInfo) {
        if (weatherInfo == null) {
            return null;
        }
        String iconIndex = JsonUtils.getStringIfPrimitive(weatherInfo, "iconIndex");
        String iconCode = JsonUtils.getStringIfPrimitive(weatherInfo, "icon");
        String maxTempC = WeatherUtils.formatCelsius(JsonUtils.getStringOrDefault(weatherInfo, "maxTempC", null), true);
        String maxTempF = WeatherUtils.formatFahrenheit(JsonUtils.getStringOrDefault(weatherInfo, "maxTempF", null), true);
        String portCode = JsonUtils.getStringIfPrimitive(weatherInfo, "portCode");
        String tempC = WeatherUtils.formatCelsius(JsonUtils.getStringOrDefault(weatherInfo, "tempC", null), true);
        String tempF = WeatherUtils.formatFahrenheit(JsonUtils.getStringOrDefault(weatherInfo, "tempF", null), true);
        String minTempC = WeatherUtils.formatCelsius(JsonUtils.getStringOrDefault(weatherInfo, "minTempC", null), true);
        String minTempF = WeatherUtils.formatFahrenheit(JsonUtils.getStringOrDefault(weatherInfo, "minTempF", null), true);
        return new WeatherInfo(iconCode, iconIndex, maxTempC, minTempC, tempC, maxTempF, minTempF, tempF, portCode);
    }

    public String getCode() {
        return code;
    }

    public String getHighTemperatureC() {
        return highTemperatureC;
    }

    public String getHighTemperatureF() {
        return highTemperatureF;
    }

    public String getIconIndex() {
        return iconIndex;
    }

    public String getLocation() {
        return location;
    }

    public String getLowTemperatureC() {
        return lowTemperatureC;
    }

    public String getLowTemperatureF() {
        return lowTemperatureF;
    }

    public String getTempC() {
        return tempC;
    }

    public String getTempF() {
        return tempF;
    }

    /**
     * Valid when at least one Celsius bound is present; Fahrenheit and current values are not
     * checked, so a reading with only tempC counts as invalid.
     */
    public boolean isValid() {
        return getLowTemperatureC() != null || getHighTemperatureC() != null;
    }

    /**
     * The first view gets the configured unit and the second the other. For example, with Celsius
     * configured and highTemperatureF null, the first view shows the Celsius high and the second
     * shows " - ".
     */
    public void populateMaxTemp(TextView temperatureView, TextView temperatureValue) {
        if (MscApplication.getConfiguration().getBootstrap().isTemperatureCelsius()) {
            temperatureView.setText(getHighTemperatureC() != null ? getHighTemperatureC() : " - ");
            temperatureValue.setText(getHighTemperatureF() != null ? getHighTemperatureF() : " - ");
        } else {
            temperatureView.setText(getHighTemperatureF() != null ? getHighTemperatureF() : " - ");
            temperatureValue.setText(getHighTemperatureC() != null ? getHighTemperatureC() : " - ");
        }
    }

    /**
     * Uses the same unit choice as populateMaxTemp on the low bounds, with " - " for each missing
     * value.
     */
    public void populateMinTemp(TextView temperatureView, TextView temperatureValue) {
        if (MscApplication.getConfiguration().getBootstrap().isTemperatureCelsius()) {
            temperatureView.setText(getLowTemperatureC() != null ? getLowTemperatureC() : " - ");
            temperatureValue.setText(getLowTemperatureF() != null ? getLowTemperatureF() : " - ");
        } else {
            temperatureView.setText(getLowTemperatureF() != null ? getLowTemperatureF() : " - ");
            temperatureValue.setText(getLowTemperatureC() != null ? getLowTemperatureC() : " - ");
        }
    }

    /**
     * Unlike the max and min variants, missing current values are passed to setText as null rather
     * than replaced by " - ".
     */
    public void populateTemp(TextView temperatureView, TextView temperatureValue) {
        if (MscApplication.getConfiguration().getBootstrap().isTemperatureCelsius()) {
            temperatureView.setText(getTempC());
            temperatureValue.setText(getTempF());
        } else {
            temperatureView.setText(getTempF());
            temperatureValue.setText(getTempC());
        }
    }

}
