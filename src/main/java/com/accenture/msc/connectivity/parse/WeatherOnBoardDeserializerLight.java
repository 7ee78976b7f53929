/*
 * Extracts only the current port weather. It descends through result, data and weather, and each
 * level falls back to its parent when missing, so both wrapped and bare responses reach
 * currentPortWeather.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.weather.WeatherTodayInformation;
import com.google.gson.JsonElement;

public class WeatherOnBoardDeserializerLight extends JsonDeserializerWithArguments<WeatherTodayInformation> {

    @Override
    public WeatherTodayInformation deserialize(JsonElement json, Object[] objects) {

        JsonElement result = JsonUtils.getElement(json, "result", json);
        JsonElement data = JsonUtils.getElement(result, "data", result);
        JsonElement weather = JsonUtils.getElement(data, "weather", data);
        // Only this last step falls back to null, so a missing currentPortWeather hands null to
        // the parser.
        JsonElement weatherConditionsElement = JsonUtils.getElement(weather, "currentPortWeather", null);

        return WeatherTodayInformation.parseTodayInformationOnBoard(weatherConditionsElement);
    }
}
