/*
 * Builds the body for the set-digital-safety-drill-status call. It is a passengers array holding
 * the passenger ID of each watcher, in the order getWatcher returns them.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.securityOnboard.DrillStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class DrillStatusSerializer extends BaseWizardSerializer<DrillStatus> {

    @Override
    protected String getEndpoint(DrillStatus instance, Object[] deserializers) {
        return "set-digital-safety-drill-status";
    }

    @Override
    protected JsonObject buildBody(DrillStatus instance, Object[] connectivityDeserializers) {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        for (PassengerWrapper passengerWrapper : instance.getWatcher()) {
            // Each ID is stored with quote characters inside the string, so ID 12 becomes the
            // element "\"12\"".
            jsonArray.add("\"" + passengerWrapper.getPassenger().getPassengerId() + "\"");
        }
        jsonObject.add("passengers", jsonArray);
        return jsonObject;
    }
}
