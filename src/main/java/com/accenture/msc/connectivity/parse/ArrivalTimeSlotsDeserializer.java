/*
 * Reads arrival slots from the "data" element: an optional assigned slot, the list of available
 * slots and a choice status. Each slot object goes through parseSlot, which reads its id, start
 * and end as strings.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.ArrivalTimeSlot;
import com.accenture.msc.model.checkin.ArrivalTimeSlots;
import com.google.gson.JsonElement;

public class ArrivalTimeSlotsDeserializer extends JsonDeserializerWithArguments<ArrivalTimeSlots> {

    @Override
    public ArrivalTimeSlots deserialize(JsonElement json, Object[] arguments) {
        final JsonElement data = JsonUtils.getElement(json, "data", json);

        // assigned
        final JsonElement assignedElement = JsonUtils.getElement(data, "assignedSlot", null);
        ArrivalTimeSlot assignedSlot = null;
        // Without an "assignedSlot", the result is built with a null assigned slot.
        if (null != assignedElement) {
            assignedSlot = parseSlot(assignedElement);
        }

        // available
        final ArrivalTimeSlots result = new ArrivalTimeSlots(assignedSlot);
        for (final JsonElement slotElement : JsonUtils.getArray(data, "availableSlots")) {
            result.add(parseSlot(slotElement));
        }

        // choice
        final String choiceStatus = JsonUtils.getStringIfPrimitive(data, "choiceStatus");
        // A present status must match a ChoiceStatus constant name exactly, since valueOf throws
        // IllegalArgumentException otherwise; an absent one becomes DEFAULT.
        result.setChoiceStatus(choiceStatus != null ? ArrivalTimeSlots.ChoiceStatus.valueOf(choiceStatus): ArrivalTimeSlots.ChoiceStatus.DEFAULT);

        return result;
    }

    private ArrivalTimeSlot parseSlot(JsonElement element) {
        final String end = JsonUtils.getStringIfPrimitive(element, "timeSlotEnd");
        final String start = JsonUtils.getStringIfPrimitive(element, "timeSlotStart");
        final String slotId = JsonUtils.getStringIfPrimitive(element, "slotInventoryId");

        // The argument order is id, start, end, unlike the end-first reads above.
        return new ArrivalTimeSlot(slotId, start, end);
    }
}
