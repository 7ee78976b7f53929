/*
 * Parses a single point of interest from the data object, with the root as the fallback.
 * PointOfInterest.parse receives that element, two category maps built from the
 * functionalCategories and emotionalCategories arrays, and a UTC date-time format made for this
 * call.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.PointOfInterest.PointOfInterest;
import com.accenture.msc.model.dailyProgram.DailyActivityCategory;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;

public class PointOfInterestDeserializer extends JsonDeserializerWithArguments<PointOfInterest> {

	@Override
	public PointOfInterest deserialize(JsonElement element, Object[] arguments) {

		JsonElement data = JsonUtils.getElement(element, "data", element);
		SimpleDateFormat dateFormat = DateUtils.getDateTimeFormatUtc();

		return PointOfInterest.parse(
				data,
				DailyActivityCategory.parseCategoryMap(JsonUtils.getArray(data, "functionalCategories")),
				DailyActivityCategory.parseCategoryMap(JsonUtils.getArray(data, "emotionalCategories")),
				dateFormat
		);
	}
}
