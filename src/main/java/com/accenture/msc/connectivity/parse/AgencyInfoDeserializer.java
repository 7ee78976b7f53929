/*
 * Parses an agency lookup response into an AgencyInfo by reading AdminId, PaymentTerm and
 * OfficeCode. These fields come from inside DtsAgencyRetrieveResponseMessage, or from the root
 * element when that wrapper is absent.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.AgencyInfo;
import com.google.gson.JsonElement;

public class AgencyInfoDeserializer extends JsonDeserializerWithArguments {
    @Override
    public Object deserialize(JsonElement json, Object[] args) {
        return parseAgencyInfo(json, args);
    }

    public AgencyInfo parseAgencyInfo(JsonElement json, Object[] args) {
        JsonElement agencyInfoObject = JsonUtils.getElement(json,  "DtsAgencyRetrieveResponseMessage",  json);
        String adminId = JsonUtils.getString(agencyInfoObject, "AdminId");
        String paymentTerm = JsonUtils.getString(agencyInfoObject, "PaymentTerm");
        String officeCode = JsonUtils.getString(agencyInfoObject, "OfficeCode");
        // The constructor takes payment term, office code, admin id, which is not the order the
        // fields are read in.
        return new AgencyInfo(paymentTerm, officeCode, adminId);
    }

}
