/*
 * Turns a response into a BrinovoUserToken by handing its "data" member to BrinovoUserToken.parse.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.passenger.BrinovoUserToken;
import com.google.gson.JsonElement;

public class BrinovoUserTokenDeserializer extends JsonDeserializerWithArguments<BrinovoUserToken> {

    @Override
    public BrinovoUserToken deserialize(JsonElement json, Object[] args) {
        // The fallback here is null, not the root, so a response without "data" passes null to
        // parse.
        JsonElement data = JsonUtils.getElement(json, "data", null);
        return BrinovoUserToken.parse(data);
    }
}
