/*
 * Builds the "save-wci-travel-with" call, sending the logged cabin plus a single TravelWith
 * encoded as a JSON array inside a string property.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.checkin.TravelWith;
import com.accenture.msc.model.checkin.TravelWithRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class TravelWithRequestSerializer extends BaseWizardSerializer<TravelWithRequest> {



    /**
     * Wraps one TravelWith in a one-element array and returns its JSON text, e.g.
     * [{"cabin":"100","bookingNumber":"B1"}]. addProperty then sends that text as a string value,
     * so its quotes are escaped rather than nested as JSON.
     */
    private String travelWithJson( TravelWith travelWith) {
        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("cabin", travelWith.getCabin() );
        object.addProperty("bookingNumber", travelWith.getBookingNo() );
        array.add( object);
        return array.toString();
    }

    @Override
    protected String getEndpoint(TravelWithRequest request, Object[] arguments) {
        return "save-wci-travel-with";
    }

    @Override
    protected JsonObject buildBody(TravelWithRequest request,  Object[] arguments) {

        JsonObject rootNode = new JsonObject();
        rootNode.addProperty("cabin", request.getLoggedCabin());
        // travelWith is a json array as string!
        rootNode.addProperty("travelWith", travelWithJson(request.getTravelWith() ) );

        return rootNode;
    }


}
