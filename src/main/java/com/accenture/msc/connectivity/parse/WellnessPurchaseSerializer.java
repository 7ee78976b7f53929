/*
 * Builds the spa-booking body for a wellness reservation, holding the treatment id, source, pin
 * code, a participants array and the requested date-times.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.wellness.WellnessReservation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class WellnessPurchaseSerializer extends BaseWizardSerializer<WellnessReservation.ReservationWellnessSend> {
    @Override
    protected String getEndpoint(WellnessReservation.ReservationWellnessSend reservationWellnessSend, Object[] objects) {
        return "spa-booking";
    }

    @Override
    protected JsonObject buildBody(WellnessReservation.ReservationWellnessSend reservationWellnessSend, Object[] objects) {
        JsonObject body = new JsonObject();

        body.addProperty("treatmentId", reservationWellnessSend.getTreatmentId());
        body.addProperty("source", reservationWellnessSend.getSource());
        body.addProperty("pinCode", reservationWellnessSend.getPin());
        JsonArray arrayParticipants = new JsonArray();


        // The participants key is always present, and a null or empty id list leaves it as an
        // empty array.
        if(reservationWellnessSend.getIdListPassengers()!=null && reservationWellnessSend.getIdListPassengers().size() > 0){
            for(int i= 0; i < reservationWellnessSend.getIdListPassengers().size(); i++){
                // Each passenger id is wrapped in literal quote characters inside the JSON string.
                arrayParticipants.add("\"" + reservationWellnessSend.getIdListPassengers().get(i) + "\"");
            }
        }
        body.add("participants", arrayParticipants);

        // date and time
        if(!reservationWellnessSend.getDate().isEmpty()){
            JsonArray dates = new JsonArray();

            for(String date : reservationWellnessSend.getDate()){
                // Each date is wrapped in quote characters, and a null entry becomes the
                // four-letter string null rather than a JSON null.
                dates.add( date !=null ? "\"" + date + "\"" : "null");
            }
            body.add("dateTimes", dates);
        }else {
            body.add("dateTimes", null);
        }

        return body;
    }

}
