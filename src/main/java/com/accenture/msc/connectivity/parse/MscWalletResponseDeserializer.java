/*
 * Reads the wallet value from the response's data object, passing the root element as the fallback
 * for a missing data key. It wraps that one string in an MscWalletResponse with no further checks.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.MscWalletResponse;
import com.google.gson.JsonElement;

public class MscWalletResponseDeserializer extends JsonDeserializerWithArguments<MscWalletResponse> {

    @Override
    public MscWalletResponse deserialize(JsonElement element, Object[] arguments) {
        JsonElement data = JsonUtils.getElement(element, "data", element);
        String wallet = JsonUtils.getStringIfPrimitive(data, "wallet");

        return new MscWalletResponse(wallet);
    }

}
