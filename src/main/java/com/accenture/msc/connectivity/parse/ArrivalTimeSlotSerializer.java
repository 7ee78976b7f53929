/*
 * Sends the chosen arrival slot to the fixed "set-wci-slot-arrival-time" endpoint. The body holds
 * the slot inventory id and its start and end times, copied as given by the slot.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.checkin.ArrivalTimeSlot;
import com.google.gson.JsonObject;

public class ArrivalTimeSlotSerializer extends BaseWizardSerializer<ArrivalTimeSlot> {

    @Override
    protected String getEndpoint(ArrivalTimeSlot object, Object[] arguments) {
        return "set-wci-slot-arrival-time";
    }

    @Override
    protected JsonObject buildBody(ArrivalTimeSlot object, Object[] arguments) {

        final JsonObject m = new JsonObject();
        m.addProperty("slotInventoryId", object.getSlotId());
        m.addProperty("timeSlotEnd", object.getEndTime());
        m.addProperty("timeSlotStart", object.getStartTime());
        return m;
    }
}
