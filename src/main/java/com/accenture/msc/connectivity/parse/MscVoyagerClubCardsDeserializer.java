/*
 * Builds the club card list from the response's data array, one CardMscClub per entry, added in
 * array order. Each card gets HTML benefits, name, id, color, images from
 * GraphicContext.parseTotal, a from/to threshold pair and an optional drawable found by resource
 * name in the application's own package.
 */
package com.accenture.msc.connectivity.parse;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.BitmapUtils;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;
import com.google.gson.JsonElement;

public class MscVoyagerClubCardsDeserializer extends JsonDeserializerWithArguments<MscVoyagerClub.CardsMscClub>
{
	@Override
	public MscVoyagerClub.CardsMscClub deserialize(JsonElement element, Object[] arguments)
	{
		MscVoyagerClub.CardsMscClub cardsMscClub = new MscVoyagerClub.CardsMscClub();

		for (JsonElement MscVoyagerClubElement : JsonUtils.getArray(element, "data"))
		{
			Spanned benefits = JsonUtils.getHtml(MscVoyagerClubElement, "benefits");
			String color=JsonUtils.getStringIfPrimitive(MscVoyagerClubElement,"color");
			String clubName = JsonUtils.getStringIfPrimitive(MscVoyagerClubElement, "name");
			String id=JsonUtils.getStringIfPrimitive(MscVoyagerClubElement,"id");
			GraphicContext imagesContext=GraphicContext.parseTotal(MscVoyagerClubElement);
			// A missing from or to becomes 0, so a card that has neither reads as the range 0 to
			// 0.
			int threshold_from=JsonUtils.getIntOrDefault(MscVoyagerClubElement,"from",0);
			int threshold_to=JsonUtils.getIntOrDefault(MscVoyagerClubElement,"to",0);
			String logoId = JsonUtils.getStringOrDefault(MscVoyagerClubElement, "image", null);
			Drawable logo = null;
			// The lookup runs only for a non-null image name, and it uses the application
			// singleton's Resources and package name. getIdentifier returns 0 when no drawable has
			// that name, and that id goes to loadDrawable as is.
			if(logoId!=null) {
				int resId = MscApplication.getInstance().getResources().getIdentifier(
						logoId, "drawable", MscApplication.getInstance().getPackageName());
				logo = BitmapUtils.loadDrawable(MscApplication.getInstance(), resId);
			}

			cardsMscClub.add(new MscVoyagerClub.CardMscClub(imagesContext,logo,clubName,id,benefits,threshold_from,threshold_to,color));
		}

		return cardsMscClub;
	}
}
