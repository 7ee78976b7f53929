/*
 * Unwraps the response's data object and delegates to CasinoToG.parseTypeOfGame, the same parser
 * CasinoDeserializer applies to each "tog" entry; the arguments are ignored.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.gambling.CasinoToG;
import com.google.gson.JsonElement;

public class CasinoToGDeserializer extends JsonDeserializerWithArguments<CasinoToG> {

    @Override
    public CasinoToG deserialize(JsonElement json, Object[] arguments) {
        return CasinoToG.parseTypeOfGame(JsonUtils.getObjectFromElement(json, "data"));
    }
}
