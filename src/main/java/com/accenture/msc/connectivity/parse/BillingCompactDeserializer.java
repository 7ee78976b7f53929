/*
 * Hands the "data" element, or the whole document when there is none, to BillingCompact.parse and
 * returns whatever that parse produces.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.google.gson.JsonElement;

public class BillingCompactDeserializer extends JsonDeserializerWithArguments<BillingCompact> {

    @Override
    public BillingCompact deserialize(JsonElement json, Object[] arguments) {

        final JsonElement dataElement = JsonUtils.getElement(json, "data", json);
        return BillingCompact.parse(dataElement);
    }
}
