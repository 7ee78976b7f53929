/*
 * Checks a time slot assignment response for an error and returns an empty TimeSlotRequestResponse
 * when there is none. The payload may sit under "CheckinTimeSlotAssignment" or at the root. A
 * present "ErrorCode" is turned into a Throwable through TaggedRequest.withEntry, which is thrown
 * instead of returning.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.TimeSlotRequestResponse;
import com.google.gson.JsonElement;

import app.account.TaggedRequest;

import lombok.SneakyThrows;

public class TimeSlotRequestResponseDeserializer extends JsonDeserializerWithArguments<TimeSlotRequestResponse> {

    /**
     * SneakyThrows lets the Throwable be thrown even though deserialize declares no checked
     * exceptions.
     */
    @SneakyThrows
    @Override
    public TimeSlotRequestResponse deserialize(JsonElement json, Object[] arguments) {
        JsonElement checkin = JsonUtils.getElement(json, "CheckinTimeSlotAssignment", json);
        String errorCode = JsonUtils.getStringOrDefault(checkin, "ErrorCode", null);
        String errorMessage = JsonUtils.getStringOrDefault(checkin, "ErrorMessage", null);
        Throwable error = null;
        // Only ErrorCode decides failure; an ErrorMessage without a code is ignored.
        if (errorCode != null) {
            error = TaggedRequest.withEntry(null, errorCode, errorMessage);
        }

        if (error != null) {
            throw error;
        }

        return new TimeSlotRequestResponse();
    }

}
