/*
 * Takes the "data" element, or the whole document when it is absent, and parses it as a
 * PassengerMobileCheckIn using the UTC date-time format. It then returns a newly created
 * BookingInfoWrapper, and any exception thrown by the parse propagates to the caller.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.accenture.msc.model.personalinfo.BookingInfoWrapper;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

public class AboutMeValretiaDeserializer extends JsonDeserializerWithArguments<BookingInfoWrapper> {

    @Override
    public BookingInfoWrapper deserialize(JsonElement json, Object[] arguments) {

        final BookingInfoWrapper wrapper = new BookingInfoWrapper();
        final JsonElement dataElement = JsonUtils.getElement(json, "data", json);
        final PassengerMobileCheckIn passengerMobileCheckIn = PassengerMobileCheckIn.parsePassengerMobileCheckIn(dataElement, DateUtils.getDateTimeFormatUtc());
        return wrapper;
    }
}
