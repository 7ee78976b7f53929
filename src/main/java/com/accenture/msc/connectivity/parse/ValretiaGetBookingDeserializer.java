/*
 * Maps a booking JSON object into LoginResponse.ValretiaGetBooking. bookingNumber and
 * embarkationPort are read as plain strings, and embarkationDateTime and valdatroDateTime are
 * parsed with the pattern yyyy-MM-dd'T'HH:mm:ss.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.login.LoginResponse;
import app.navigation.DateUtils;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ValretiaGetBookingDeserializer extends JsonDeserializerWithArguments {

    @Override
    public Object deserialize(JsonElement json, Object[] args) {
        return parseValretiaGetBooking(json, args);
    }

    public LoginResponse.ValretiaGetBooking parseValretiaGetBooking(JsonElement json, Object[] args) {
        // One formatter serves both dates, so both fields must match this pattern, which has no
        // zone offset and no fractional seconds.
        SimpleDateFormat sdf = DateUtils.getDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String bookingNumber = JsonUtils.getString(json, "bookingNumber");
        Date embarkationDateTime = DateUtils.parseDate(JsonUtils.getString(json, "embarkationDateTime"), sdf);
        String embarkationPort = JsonUtils.getString(json, "embarkationPort");
        Date valdatroDateTime = DateUtils.parseDate(JsonUtils.getString(json, "valdatroDateTime"), sdf);
        // The constructor takes the port before the embarkation date, unlike the read order above.
        return new LoginResponse.ValretiaGetBooking(bookingNumber, embarkationPort, embarkationDateTime, valdatroDateTime);
    }
}
