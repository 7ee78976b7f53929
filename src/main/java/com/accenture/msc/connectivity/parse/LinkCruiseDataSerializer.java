/*
 * Builds the link-booking-number request from a LinkCruiseData, sending first name, last name,
 * date of birth, username and booking number as flat JSON properties. The two overrides give
 * BaseWizardSerializer the endpoint name and the body.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.login.LinkCruiseData;
import com.google.gson.JsonObject;

import app.navigation.DateUtils;

public class LinkCruiseDataSerializer extends BaseWizardSerializer<LinkCruiseData> {

    private static final String ENDPOINT = "link-booking-number";

    @Override
    protected String getEndpoint(LinkCruiseData obj, Object[] params) {
        return ENDPOINT;
    }

    @Override
    protected JsonObject buildBody(LinkCruiseData obj, Object[] params) {
        JsonObject object = new JsonObject();


        object.addProperty("firstName",
                obj.getName());

        object.addProperty("lastName",
                obj.getSurname());

        // The date uses the same compact format and formatOrEmpty call as the login bodies, so
        // both endpoints send dates in one shape.
        object.addProperty("dateOfBirth",
                DateUtils.formatOrEmpty(DateUtils.getCompactFormat(), obj.getDob()));

        object.addProperty("username",
                obj.getUsername());

        object.addProperty("bookingNumber",
                obj.getBookingNumber());

        return object;
    }

}
