/*
 * Reads a result flag from the response: "success" decides when present, otherwise "created" must
 * be present and true; for example {"created":true} gives true and {} gives false.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.google.gson.JsonElement;

public class BooleanDeserializer extends JsonDeserializerWithArguments<Boolean> {

	@Override
	public Boolean deserialize(JsonElement je, Object[] objects) {
		// Use the 'success' field if present, else the 'created' field
		JsonElement success = JsonUtils.getElement(je, "success", null);
		if(success != null) {
			return JsonUtils.getBooleanOrDefault(je, "success", false);
		} else {
			return JsonUtils.getElement(je, "created", null) != null && JsonUtils.getBooleanOrDefault(je, "created", false);
		}
	}
}
