/*
 * Collects deposit amounts into a Deposit. It reads the amounts array under an optional data
 * wrapper and parses each entry with Price.parse, in order.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.personalinfo.billing.Deposit;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class DepositDeserializer extends JsonDeserializerWithArguments<Deposit> {

    @Override
    public Deposit deserialize(JsonElement object, Object[] connectivityDeserializers) {
        Deposit deposit = new Deposit();

        // Falling back to the whole reply lets amounts sit either inside data or at the top level.
        JsonElement container = JsonUtils.getElement(object, "data", object);
        JsonArray amounts = JsonUtils.getArray(container, "amounts");

        for (JsonElement jsonElement : amounts) {
            deposit.add(Price.parse(jsonElement));
        }

        return deposit;
    }
}
