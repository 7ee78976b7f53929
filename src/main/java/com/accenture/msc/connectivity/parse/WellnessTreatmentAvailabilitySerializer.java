/*
 * Sends a treatment availability query to get-treatment-availability with a body of just
 * passengerId and treatmentId. The request type is a nested holder whose two final fields are set
 * once in the constructor and read by buildBody.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.google.gson.JsonObject;

public class WellnessTreatmentAvailabilitySerializer extends BaseWizardSerializer<WellnessTreatmentAvailabilitySerializer.TreatmentAvailabilityRequest>{
    @Override
    protected String getEndpoint(TreatmentAvailabilityRequest treatmentAvailabilityRequest, Object[] objects) {
        return "get-treatment-availability";
    }

    @Override
    protected JsonObject buildBody(TreatmentAvailabilityRequest treatmentAvailabilityRequest, Object[] objects) {
        JsonObject body = new JsonObject();

        // Gson's addProperty writes a null id as JSON null, so both keys are always present in the
        // body.
        body.addProperty("passengerId", treatmentAvailabilityRequest.getPassengerId());
        body.addProperty("treatmentId", treatmentAvailabilityRequest.getTreatmentId());

        return body;
    }

    /**
     * Immutable after construction: neither id can be changed, so a new request is needed for each
     * passenger and treatment pair.
     */
    public static class TreatmentAvailabilityRequest {
        private final String passengerId;
        private final String treatmentId;

        public TreatmentAvailabilityRequest(String passengerId, String treatmentId) {
            this.passengerId = passengerId;
            this.treatmentId = treatmentId;
        }

        public String getPassengerId() {
            return passengerId;
        }

        public String getTreatmentId() {
            return treatmentId;
        }
    }
}
