/*
 * Builds a titled list of points of interest from the data object. The two category maps are
 * parsed once, then each cards entry is parsed with them and the shared UTC format. Points are
 * kept in array order, and only those whose location reports isValid are kept.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.PointOfInterest.PointOfInterest;
import com.accenture.msc.model.PointOfInterest.PointsOfInterest;
import com.accenture.msc.model.dailyProgram.DailyActivityCategory;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class PointsOfInterestDeserializer extends JsonDeserializerWithArguments<PointsOfInterest> {

	@Override
	public PointsOfInterest deserialize(JsonElement element, Object[] arguments) {

		JsonElement data = JsonUtils.getElement(element, "data", element);
		SimpleDateFormat dateFormat = DateUtils.getDateTimeFormatUtc();

		// Built before the loop, so every card looks up its categories in the same two maps
		// instead of parsing them again.
		HashMap<String,DailyActivityCategory> categories = DailyActivityCategory.parseCategoryMap(JsonUtils.getArray(data, "functionalCategories"));
		HashMap<String,DailyActivityCategory> emotionalCategories = DailyActivityCategory.parseCategoryMap(JsonUtils.getArray(data, "emotionalCategories"));

		PointsOfInterest pointsOfInterest = new PointsOfInterest();
		pointsOfInterest.setTitle(JsonUtils.getStringIfPrimitive(data, "title"));

		for (JsonElement cardsOfElements: JsonUtils.getArray(data, "cards")) {

			PointOfInterest pointOfInterest = PointOfInterest.parse(cardsOfElements, categories, emotionalCategories, dateFormat);
			// Cards whose location is not valid are dropped without notice, so the result can hold
			// fewer points than there are cards.
			if (pointOfInterest.getLocation().isValid()) {
				pointsOfInterest.add(pointOfInterest);
			}
		}

		return pointsOfInterest;
	}
}
