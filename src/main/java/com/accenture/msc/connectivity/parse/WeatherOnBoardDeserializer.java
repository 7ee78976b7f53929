/*
 * Parses on-board weather into a WeatherOnBoard from result.data in a fixed order: today's
 * conditions, then the hourly intervals, then the multi-day forecast, then the provider name.
 * Intervals and forecasts are appended in the order of their arrays.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.weather.WeatherInfo;
import com.accenture.msc.model.weather.WeatherInterval;
import com.accenture.msc.model.weather.WeatherOnBoard;
import com.accenture.msc.model.weather.WeatherTodayInformation;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;

public class WeatherOnBoardDeserializer extends JsonDeserializerWithArguments<WeatherOnBoard> {

    @Override
    public WeatherOnBoard deserialize(JsonElement json, Object[] objects) {

        // The root is the fallback when there is no result wrapper, but data falls back to null
        // rather than to result.
        JsonElement result = JsonUtils.getElement(json, "result", json);
        JsonElement data = JsonUtils.getElement(result, "data", null);

        // The UTC date-time format is fetched once and passed to every hourly interval parse.
        SimpleDateFormat dateFormat = DateUtils.getDateTimeFormatUtc();
        WeatherTodayInformation today = WeatherTodayInformation.parseTodayInformationOnBoard(JsonUtils.getElement(data, "today", null));

        // The object is constructed with today's information, and the interval and forecast lists
        // are filled afterwards.
        WeatherOnBoard weatherOnBoard = new WeatherOnBoard(today);

        JsonArray iterable = JsonUtils.getArray(data, "hourly");

        for (JsonElement arrayElement : iterable) {
            WeatherInterval weatherIt = WeatherInterval.parseWeatherIntervalOnBoard(arrayElement, dateFormat);
            weatherOnBoard.addInterval(weatherIt);
        }

        iterable = JsonUtils.getArray(data, "forecast");

        for (JsonElement arrayElement : iterable) {
            WeatherInfo weatherInfo = WeatherInfo.parse(arrayElement);
            weatherOnBoard.addForecast(weatherInfo);
        }

        String weatherProvider = JsonUtils.getStringIfPrimitive(data, "weatherProvider");
        weatherOnBoard.setWeatherProvider(weatherProvider);

        return weatherOnBoard;
    }
}
