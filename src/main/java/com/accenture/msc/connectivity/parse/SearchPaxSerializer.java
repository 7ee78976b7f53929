/*
 * Turns a passenger search into a wizard request: getEndpoint picks the endpoint from the search
 * tag, and buildBody fills in the parameters. The body holds either the identifier alone or the
 * upper-cased name, surname and cabin number, plus an excursion id when the tag is VELBELIA.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.passenger.PassengerInfoSearch;
import com.accenture.msc.model.passenger.TravelMates;
import com.google.gson.JsonObject;

public class SearchPaxSerializer extends BaseWizardSerializer<PassengerInfoSearch> {

    @Override
    protected String getEndpoint(PassengerInfoSearch passengerInfoSearch, Object[] objects) {
        // Only the CHAT tag selects "chat-search"; every other tag, VELBELIA included, goes to
        // "search-passenger". getTag() must be non-null here.
        if (passengerInfoSearch.getTag().equals(TravelMates.TravelMatesTag.CHAT))
            return "chat-search";
        else
            return "search-passenger";
    }

    @Override
    protected JsonObject buildBody(PassengerInfoSearch passenger, Object[] objects) {
        JsonObject params = new JsonObject();

        // With no identifier, the three name fields are sent instead, and each must be non-null
        // because toUpperCase is called on it.
        if (passenger.getIdentifier() == null) {
            params.addProperty("firstName", passenger.getName().toUpperCase());
            params.addProperty("lastName", passenger.getSurname().toUpperCase());
            params.addProperty("cabinNumber", passenger.getCabinNumber().toUpperCase());
        } else {
            params.addProperty("identifier", passenger.getIdentifier());
        }

        // Putting the constant first in equals lets a null tag fall through here, unlike in
        // getEndpoint.
        if (TravelMates.TravelMatesTag.VELBELIA.equals(passenger.getTag()))
            params.addProperty("excursionId", passenger.getExcursion().getId());

        return params;
    }

}
