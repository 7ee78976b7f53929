/*
 * Reads a travel-with response into a TravelWithList, first collecting one TravelWith per
 * BookingDetails entry and then deciding from the advisory message whether the call succeeded.
 * Success, error text, code and a TravelMessage category are stored on the same list object. When
 * an advisory block exists but lacks its message or message type, the collected bookings are
 * discarded and an empty list is returned.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.TravelWithList;
import com.accenture.msc.model.checkin.TravelWithList.TravelMessage;
import com.google.gson.JsonElement;

public class WebCheckInTravelWithDeserializer extends JsonDeserializerWithArguments{
		
	@Override
	public Object deserialize(final JsonElement json, Object[] args) {
		return parseTravelWith(json, args);
	}
	
	public TravelWithList parseTravelWith(final JsonElement json , Object[] args){
		TravelWithList mList = new TravelWithList();

		// When the wrapper key is absent, the root element itself is treated as the response body.
		JsonElement response = JsonUtils.getElement(json,"DtsTravelWithResponseMessage", json);
		
		
		final JsonElement mBookinDetails = JsonUtils.getElement(response,"BookingDetails", null);
		
		// The array is iterated only when BookingDetails exists and is not JSON null.
		if(mBookinDetails != null && !mBookinDetails.isJsonNull()){
			for (final JsonElement bookingElement : JsonUtils.getArray(response,"BookingDetails")) {		    
		        final String Booking = JsonUtils.getString(bookingElement,"Booking");
		        final String TravelDesc = JsonUtils.getString(bookingElement,"TravelDesc");
		        final String FirstPax = JsonUtils.getString(bookingElement,"FirstPax");
		        final String Agency = JsonUtils.getString(bookingElement,"Agency");
		        final String Cruise = JsonUtils.getString(bookingElement,"Cruise");
		        final String Cabin = JsonUtils.getString(bookingElement,"Cabin");
		        
		        mList.add(new TravelWithList.TravelWith(
		        					Booking,
		        					TravelDesc,
		        					FirstPax,
		        					Agency,
		        					Cruise,
		        					Cabin));
			}
		}
		final JsonElement mAdvisoryInfo = JsonUtils.getElement(response, "AdvisoryInfo", null);
		
		// With no AdvisoryInfo at all, the parsed bookings are returned and the success state is
		// never set here.
		if(mAdvisoryInfo != null){
			final JsonElement advisoryMessage = JsonUtils.getElement(mAdvisoryInfo, "AdvisoryMessage", null);
			if(advisoryMessage != null){
				final String messageType = JsonUtils.getString(advisoryMessage, "MessageType");

				if (messageType != null) {
					// "success" and "s" in any case, or an empty type, count as success types;
					// success then also needs MessageText to be exactly "Updated", compared
					// case-sensitively.
					if(messageType.toLowerCase().equals("success") || messageType.equals("") || messageType.toLowerCase().equals("s")) {
						
						if("Updated".equals(JsonUtils.getString(advisoryMessage, "MessageText"))) {
							mList.setSuccess(true);
						} else {
							mList.setSuccess(false);
							final String message = JsonUtils.getString(advisoryMessage, "MessageText");
							mList.setMesasge(message);
							mList.setCode(JsonUtils.getString(advisoryMessage, "MessageCode"));
							applyMessage(advisoryMessage, mList);
						
						}
					} else{
						// For a non-success type the text and code are stored and categorised, but
						// setSuccess is not called.
						final String message = JsonUtils.getString(advisoryMessage, "MessageText");
						mList.setMesasge(message);
						mList.setCode(JsonUtils.getString(advisoryMessage, "MessageCode"));
						applyMessage(advisoryMessage, mList);
					}
				} else {
					// A missing MessageType replaces the list with a fresh one, dropping any
					// bookings already added.
					mList = new TravelWithList();
				}
			} else {
				mList = new TravelWithList();				
			}
		}
			
		return mList;
	}
	
	private void applyMessage(final JsonElement element, TravelWithList response){
		// String.valueOf turns a missing text into "null", which avoids a NullPointerException in
		// the switch and falls through to DEFAULT.
		final String message = String.valueOf(JsonUtils.getString(element, "MessageText")).toLowerCase();

		TravelMessage messageType;
		switch (message){
			case "booking number is blank or not a valid booking number":
				messageType = TravelMessage.WRONGBOOKING;
				break;
			case "please provide the valid cabin":
				messageType = TravelMessage.WRONGCABIN;
				break;
			case "records already exists":
				messageType = TravelMessage.ALREADYIN;
				break;
			default:
				messageType = TravelMessage.DEFAULT;
				break;
		}
		response.setTravelMessage(messageType);

		// A known message code overrides the message derived from the text.
		if(JsonUtils.getString(element, "MessageCode") != null) {
			// Lower-casing lets "TRVWIT_007" in any case match the lower-case label.
			final String messageCode = JsonUtils.getString(element, "MessageCode").toLowerCase();
			switch (messageCode) {
				case "trvwit_007":
					response.setTravelMessage(TravelMessage.TRVWIT_CODE_007);
					break;
				default:
					break;
			}
		}
	}
}
