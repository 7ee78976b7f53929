/*
 * Maps the MSC-account login response in one step: deserialize forwards to the parse method, which
 * reads six string fields and passes them to the LoginByMscAccountValretia constructor.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.login.LoginResponse.LoginByMscAccountValretia;
import com.google.gson.JsonElement;

/**
 * Maps the valretia MSC-account login response to LoginByMscAccountValretia. Key names are
 * case-sensitive: this response uses "paxID", while the booking-number login uses "PaxID".
 */
public class LoginByMSCAccountDeserializer extends JsonDeserializerWithArguments {

    @Override
    public Object deserialize(JsonElement json, Object[] params) {
        return parseLoginByMscAccountValretia(json, params);
    }

    /**
     * params is accepted to match the deserializer signature but is not read. "Cabin" is read with
     * a capital C, next to lowercase keys such as "bkgno", which becomes the booking code.
     */
    public LoginByMscAccountValretia parseLoginByMscAccountValretia(JsonElement jsonObject, Object[] params) {
        String firstName = JsonUtils.getString(jsonObject, "firstname");
        String surname = JsonUtils.getString(jsonObject, "lastname");
        String paxId = JsonUtils.getString(jsonObject, "paxID");
        String cruiseId = JsonUtils.getString(jsonObject, "cruiseID");
        String cabinNumber = JsonUtils.getString(jsonObject, "Cabin");
        String bookingcode = JsonUtils.getString(jsonObject, "bkgno");

        // The constructor takes the cruise id first, then first name, surname, pax id, cabin and
        // booking code; swapping any two strings would compile without error.
        return new LoginByMscAccountValretia(cruiseId, firstName, surname, paxId,
                cabinNumber, bookingcode);
    }
}
