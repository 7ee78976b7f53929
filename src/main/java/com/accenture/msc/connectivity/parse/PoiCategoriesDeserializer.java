/*
 * Builds point-of-interest categories and fills them with locations in two passes over data. First
 * each locationCategories entry becomes a PoiCategory. Then each locations entry is attached to
 * the category whose id equals its locationCategory value. The first pass has to finish before the
 * second, because findCategoryById can only find categories already added.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.PointOfInterest.Poi;
import com.accenture.msc.model.PointOfInterest.PoiCategory;
import com.accenture.msc.model.location.Location;
import com.google.gson.JsonElement;

public class PoiCategoriesDeserializer extends JsonDeserializerWithArguments<PoiCategory.PoiCategories> {

	@Override
	public PoiCategory.PoiCategories deserialize(JsonElement element, Object[] arguments) {

		PoiCategory.PoiCategories categories = new PoiCategory.PoiCategories();

		JsonElement data = JsonUtils.getElement(element, "data", element);

		for (JsonElement item: JsonUtils.getArray(data, "locationCategories")) {
			String name = JsonUtils.getStringIfPrimitive(item, "name");
			String iconName = JsonUtils.getStringIfPrimitive(item, "mapModelId");
			String code = JsonUtils.getStringIfPrimitive(item, "externalId");
			String id = JsonUtils.getStringIfPrimitive(item, "id");
			// A missing iconIndex falls back to the fixed default character given here.
			String iconChar = JsonUtils.getStringOrDefault(item, "iconIndex", "\ue945");

			PoiCategory category = new PoiCategory(name, iconName, id, iconChar, code);

			categories.add(category);
		}

		for (JsonElement item: JsonUtils.getArray(data, "locations")) {
			String id = JsonUtils.getStringIfPrimitive(item, "locationCategory");
			PoiCategory category = categories.findCategoryById(id);
			// A location whose category id matches no category is dropped.
			if (category == null) continue;
			Location location = Location.parse(item);

			// Each Poi takes its icon index, name and external id from its category.
			Poi poi = new Poi(location, category.getIconIndex(), category.getName(), category.getExternalId());
			category.add(poi);
		}

		return categories;
	}
}
