/*
 * Turns the "passengers" array into a LoginResponseList. Each passenger is parsed with the same
 * account, server system date and UTC formatter, and the list keeps the array order.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.security.LoggedAccount;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p/>
 * Deserializes the passengers of the payload into a list of
 * on-board login responses.
 **/
public class LoginResponseListDeserializer extends JsonDeserializerWithArguments<LoginResponse.LoginResponseList> {

    @Override
    public LoginResponse.LoginResponseList deserialize(JsonElement raw, Object[] params) {
        LoginResponse.LoginResponseList responseList = new LoginResponse.LoginResponseList();

        JsonElement data = JsonUtils.getElement(raw, "data",raw);

        LoggedAccount loggedAccount;

        // The account is optional. An empty params array, or a first argument that is not a
        // LoggedAccount, gives null.
        if (params.length > 0 && params[0] instanceof LoggedAccount) {
            loggedAccount = (LoggedAccount) params[0];
        } else {
            loggedAccount = null;
        }

        // One formatter is created per call and reused for every passenger. SimpleDateFormat is
        // not thread-safe, so it is never shared across calls.
        SimpleDateFormat sdf = DateUtils.getDateTimeFormatUtc();

        // systemDate is read from the root, not from data, so it is still found when the
        // passengers sit under a data wrapper.
        Date systemDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(raw, "systemDate"),
                sdf);
        Iterable<JsonElement> passengers = JsonUtils.getArray(data, "passengers");

        for (JsonElement passenger : passengers) {
            LoginResponse item = LoginResponse.deserializeLoginOnBoard(passenger, loggedAccount,
                    systemDate, sdf);
            responseList.add(item);
        }
        return responseList;
    }
}
