/*
 * Reads the web check-in response into a GetWebCheckIn. It takes the dining seating, pre-token and
 * token strings, three "1"/"0" flags, and the QR code bytes obtained through
 * InfoCheckIn.parseBase64Array.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.passenger.GetWebCheckIn;
import com.accenture.msc.model.passenger.InfoCheckIn;
import com.google.gson.JsonElement;

public class GetWebCheckInDeserializer extends JsonDeserializerWithArguments {

	@Override
	public Object deserialize(JsonElement json, Object[] p){
		return parseWebCheckIn(json, p);
	}

	public GetWebCheckIn parseWebCheckIn(JsonElement json, Object[] params){
		// An explicit null default means a missing diningSeating, PreToken or Token key yields
		// null rather than a placeholder.
		String diningTime = JsonUtils.getStringOrDefault(json,"diningSeating",(String)null);
		String preToken = JsonUtils.getStringOrDefault(json,"PreToken",(String)null);
		String token = JsonUtils.getStringOrDefault(json,"Token",(String)null);
		// Each flag is true only for the exact string "1". A missing key defaults to "0", and any
		// other value also counts as false.
		boolean etkt = JsonUtils.getStringOrDefault(json,"requestedETKT","0").equals("1");
		boolean isNewsAuth = JsonUtils.getStringOrDefault(json,"authnews","0").equals("1");
		boolean isOutsourcingAuth = JsonUtils.getStringOrDefault(json,"authoutsource","0").equals("1");
		byte[] qrCodeBytes = InfoCheckIn.parseBase64Array(json);
		return new GetWebCheckIn(qrCodeBytes,preToken,token,etkt,diningTime,isNewsAuth,isOutsourcingAuth);
	}


}
