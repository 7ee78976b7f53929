/*
 * Parses the "flights" array of a response into TransportInformation entries and wraps them, after
 * TransportInformation.orderList, in a Flights object.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.personalinfo.Flights;
import com.accenture.msc.model.personalinfo.TransportInformation;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FlightsDeserializer extends JsonDeserializerWithArguments<Flights> {

    @Override
    public Flights deserialize(JsonElement json, Object[] args) {
        JsonElement data = JsonUtils.getElement(json, "data", json);
        List<TransportInformation> list = new ArrayList<>();
        // One UTC date-time format from DateUtils is obtained per call and shared by every flight
        // parsed in that call.
        SimpleDateFormat format = DateUtils.getDateTimeFormatUtc();
        for (JsonElement item : JsonUtils.getArray(data, "flights")) {
            TransportInformation informations = TransportInformation.parseFlight(item, format);
            list.add(informations);
        }
        // Flights receives the list returned by orderList, not the list built in the loop.
        final List<TransportInformation> transportInformations = TransportInformation.orderList(list);
        return new Flights(transportInformations);
    }
}
