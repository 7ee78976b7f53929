/*
 * Reads the profile picture id from the responsePayload object, with the root element as the
 * fallback for a missing payload key. The id is wrapped in an OtalioPhotoResponse, and a missing
 * id becomes null through the explicit default.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.OtalioPhotoResponse;
import com.google.gson.JsonElement;

public class OtalioPhotoResponseDeserializer extends JsonDeserializerWithArguments<OtalioPhotoResponse> {

	@Override
	public OtalioPhotoResponse deserialize(JsonElement element, Object[] arguments) {
		JsonElement responsePayload = JsonUtils.getElement(element, "responsePayload", element);
		String profilePicId = JsonUtils.getStringOrDefault(responsePayload, "profilePicId", null);
		return new OtalioPhotoResponse(profilePicId);
	}

}
