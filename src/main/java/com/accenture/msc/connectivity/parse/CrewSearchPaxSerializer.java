/*
 * Serializes a crew search for a passenger into the search-passenger-crew body. It sends first
 * name, last name, cabin number and birth date. Empty text becomes JSON null, and the date is
 * written as yyyyMMdd in UTC.
 */
package com.accenture.msc.connectivity.parse;

import android.text.TextUtils;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.login.CrewSearchPassengerData;
import com.google.gson.JsonObject;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;

public class CrewSearchPaxSerializer extends BaseWizardSerializer<CrewSearchPassengerData> {

    private final SimpleDateFormat dateFormat;


    public CrewSearchPaxSerializer() {

        // Created once in the constructor and reused for every body this serializer builds.
        dateFormat = DateUtils.createUtcFormat("yyyyMMdd");
    }

    @Override
    protected String getEndpoint(CrewSearchPassengerData instance, Object[] deserializers) {
        return "search-passenger-crew";
    }

    @Override
    protected JsonObject buildBody(CrewSearchPassengerData instance, Object[] connectivityDeserializers) {
        JsonObject jsonObject = new JsonObject();
        // Empty strings, not just nulls, become JSON null, and all four keys are always present in
        // the body.
        jsonObject.addProperty("firstName", (TextUtils.isEmpty(instance.getName())) ? null : instance.getName());
        jsonObject.addProperty("lastName", (TextUtils.isEmpty(instance.getSurname())) ? null : instance.getSurname());
        jsonObject.addProperty("cabinNumber", (TextUtils.isEmpty(instance.getCabinNO())) ? null : instance.getCabinNO());
        // A birth date of 5 March 1990 at UTC midnight is sent as "19900305". A missing date is
        // sent as null.
        jsonObject.addProperty("date", (instance.getBirthDate()) != null ? dateFormat.format(instance.getBirthDate()) : null);
        return jsonObject;
    }

}
