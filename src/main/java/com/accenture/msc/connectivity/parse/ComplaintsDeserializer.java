/*
 * Builds a Complaints collection from a JSON response, one Complaint per element of the complaints
 * array, with open and close dates parsed in the server date format and the other fields read as
 * strings.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.personalinfo.Complaints;
import app.navigation.DateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Deserializer for get Complaints list.
 */
public class ComplaintsDeserializer extends JsonDeserializerWithArguments {

    @Override
    public Object deserialize(JsonElement jsonElement, Object[] arguments) {
        return parseComplaints(jsonElement, arguments);
    }

    public Complaints parseComplaints(JsonElement jsonElement, Object[] arguments) {

        SimpleDateFormat customDateFormat = DateUtils.getServerDateFormat();

        Complaints complaints = new Complaints();

        // The array is read under data, falling back to the root element, so both wrapped and bare
        // responses are accepted.
        JsonElement data = JsonUtils.getElement(jsonElement,"data",jsonElement);
        JsonArray complaintsArray = JsonUtils.getArray(data,"complaints");

        for(JsonElement complaint : complaintsArray) {
            Date closeDate = DateUtils.parseDate(JsonUtils.getString(complaint, "closeDate"), customDateFormat);
            Date openDate = DateUtils.parseDate(JsonUtils.getString(complaint, "openDate"), customDateFormat);
            String resolutionDesc = JsonUtils.getString(complaint, "resolutionDesc");
            String name = JsonUtils.getString(complaint, "name");
            String category = JsonUtils.getString(complaint, "category");
            String status = JsonUtils.getString(complaint, "status");

            Complaints.Complaint c = new Complaints.Complaint(status,resolutionDesc,name,category, openDate, closeDate);
            // Complaints are added in array order; an empty array adds nothing.
            complaints.add(c);
        }

        return complaints;
    }
}
