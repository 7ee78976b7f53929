/*
 * Delegates to SpinnerBoxElements.parse, with the type taken from the first argument, so callers
 * must pass a SpinnerBoxElements.Type as args[0] or the cast fails.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.msc.model.checkin.SpinnerBoxElements;
import com.google.gson.JsonElement;

public class SpinnerBoxElementsdeserializer extends JsonDeserializerWithArguments<SpinnerBoxElements> {
    @Override
    public SpinnerBoxElements deserialize(JsonElement object, Object[] args) {
        return SpinnerBoxElements.parse(object, (SpinnerBoxElements.Type) args[0]);
    }
}
