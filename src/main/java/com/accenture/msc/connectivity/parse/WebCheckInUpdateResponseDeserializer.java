/*
 * Turns a passenger-update response into a WebCheckinUpdateResponse holding a success flag, the
 * message text and whether a discount was inserted. The advisory block's absence yields a failed
 * response with empty text and no discount.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.WebCheckinUpdateResponse;
import com.google.gson.JsonElement;

public class WebCheckInUpdateResponseDeserializer extends JsonDeserializerWithArguments{

	@Override
	public Object deserialize(final JsonElement json, Object[] args) {
		return parseUpdateResponse(json, args);
	}
	
	public WebCheckinUpdateResponse parseUpdateResponse(final JsonElement json , Object[] args){
		final JsonElement response = JsonUtils.getElement(json,"DtsPaxUpdateResponseMessage", json);
		final JsonElement advisoryInfo = JsonUtils.getElement(response,"AdvisoryInfo", null);

		if(advisoryInfo == null){
			return new WebCheckinUpdateResponse(false, "", false);
		} else {
		// A missing MessageType defaults to "F", so only "S" or "s" is treated as success.
		final String messageType = JsonUtils.getStringOrDefault(advisoryInfo,"MessageType", "F");
			boolean mMessageType = messageType.toUpperCase().equals("S");
			final String mMessageText = JsonUtils.getString(advisoryInfo,"MessageText");
			final boolean mDiscount = JsonUtils.getBoolean(advisoryInfo,"TheDiscountHasBeenInserted");
			return new WebCheckinUpdateResponse(mMessageType,mMessageText,mDiscount);
		}
	}
	
}
