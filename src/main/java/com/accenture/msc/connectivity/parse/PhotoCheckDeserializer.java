/*
 * Reads a photo check result that may arrive in one of three shapes. The score can be a top-level
 * global_score or one nested under Response; when no score is found, an advisory code is read from
 * BioICAOResponseMessage.AdvisoryInfo. -1 stands for an absent score or code in the returned
 * PhotoConfirm.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.checkin.PhotoConfirm;
import com.google.gson.JsonElement;

public class PhotoCheckDeserializer extends JsonDeserializerWithArguments<PhotoConfirm>
{
	@Override
	public PhotoConfirm deserialize(JsonElement element, Object[] arguments)
	{
		int advisoryCode = -1;
		int globalScore = -1;
		String token_image_buffer = null;

		if (JsonUtils.getElement(element, "global_score", null) != null)
		{
			globalScore = JsonUtils.getInt(element, "global_score");
			token_image_buffer = JsonUtils.getStringIfPrimitive(element, "token_image_buffer");
		} else
		{
			// The root is passed as the fallback, so without Response the score is looked up on
			// the root again and defaults to -1.
			JsonElement response = JsonUtils.getElement(element, "Response", element);
			if (response != null)
			{
				globalScore = JsonUtils.getIntOrDefault(response, "global_score", -1);
				token_image_buffer = JsonUtils.getStringIfPrimitive(response, "token_image_buffer");
			}
		}

		// The advisory code is read only while the score is still -1.
		if (globalScore == -1 && JsonUtils.getElement(element, "BioICAOResponseMessage", null) != null) {
			JsonElement headerElem = JsonUtils.getElement(
				JsonUtils.getElement(element, "BioICAOResponseMessage", null),
					"AdvisoryInfo",
			null);

			if (headerElem != null) {

				String messageCode = JsonUtils.getStringIfPrimitive(headerElem, "MessageCode");
				// A missing or non-numeric MessageCode is logged and leaves advisoryCode at -1.
				try {
					advisoryCode = Integer.parseInt(messageCode);
				} catch (Exception e) {
					Logger2.logException(e);
				}
			}
		}

		return new PhotoConfirm(globalScore, token_image_buffer, advisoryCode);
	}
}
