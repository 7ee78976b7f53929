/*
 * Serializes a TheatreReservation into a booking or a cancellation call, choosing both the
 * endpoint and the body from request.getOptions(). BOOK sends the chosen show time id, the show's
 * pin, the overlap flag and the participant ids; REMOVE sends only a ticket number.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.theatreShow.TheatreReservation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class TheatreReservationSerializer extends BaseWizardSerializer<TheatreReservation> {

    @Override
    protected String getEndpoint(TheatreReservation request, Object[] arguments) {
        // Any option other than BOOK or REMOVE maps to an empty endpoint, and buildBody then
        // returns an empty object.
        switch (request.getOptions()) {
            case BOOK:
                return "book-theater";
            case REMOVE:
                return "cancel-book-theater";
            default:
                return "";
        }
    }

    @Override
    protected JsonObject buildBody(TheatreReservation request, Object[] arguments) {

        JsonObject params = new JsonObject();
        switch (request.getOptions()) {
            case BOOK:
                params.addProperty("eventId", request.getShowTime().getId());
                params.addProperty("pinCode", request.getShow().getPin());
                params.addProperty("forceOverlapping", request.isForceOverlapping());
                JsonArray participantsArray = new JsonArray();
                // With a null or empty passenger list, the "participants" key is still sent,
                // holding an empty array.
                if (request.getPassengerList() != null && request.getPassengerList().size() > 0) {
                    for (PassengerWrapper passenger : request.getPassengerList()) {
                        participantsArray.add("\"" + passenger.getPassenger().getPassengerId() + "\"");
                    }
                }
                params.add("participants", participantsArray);
                break;
            case REMOVE:
                // The cancel body sends the show time's id under the "ticketNumber" key.
                params.addProperty("ticketNumber", request.getShowTime().getId());
                break;
        }
        return params;
    }
}
