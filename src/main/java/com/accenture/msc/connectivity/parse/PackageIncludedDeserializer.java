/*
 * Turns either of two response shapes into a PackageIncludedAggregation. When data is an array,
 * each entry is a selected service whose id, name, price, date and passengers are set on a
 * PackageIncluded. Otherwise the amenities array inside data yields name and description pairs.
 * One UTC date-time format serves every date and passenger in the call.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.personalinfo.PackageIncluded;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PackageIncludedDeserializer extends JsonDeserializerWithArguments<PackageIncluded.PackageIncludedAggregation> {

	@Override
	public PackageIncluded.PackageIncludedAggregation deserialize(JsonElement element, Object[] arguments) {

		PackageIncluded.PackageIncludedAggregation result = new PackageIncluded.PackageIncludedAggregation();

		SimpleDateFormat dateFormat = DateUtils.getDateTimeFormatUtc();

		// With the root as the fallback, a response without a data key is inspected as if the root
		// itself were data.
		JsonElement data = JsonUtils.getElement(element, "data", element);

		// An array holds selected services, otherwise the amenities list is read
		if (data.isJsonArray()) {

			for (JsonElement selection : data.getAsJsonArray()) {

				String id = JsonUtils.getStringIfPrimitive(selection, "id");
				String name = JsonUtils.getStringIfPrimitive(selection, "name");
				Price price = Price.parse(JsonUtils.getElement(selection, "price", null));
				Date date = JsonUtils.getDate(selection, "date", dateFormat);

				List<Passenger> passengerList = new ArrayList<Passenger>();

				for (JsonElement passengerJson : JsonUtils.getArray(selection, "passengers")) {
					Passenger passenger = Passenger.parsePassengerShort(dateFormat, passengerJson);
					passengerList.add(passenger);
				}

				// The description is left null here; the service id goes into serviceCode and the
				// price into totalPrice.
				PackageIncluded packageIncluded = new PackageIncluded(name, null);

				packageIncluded.setServiceCode(id);
				packageIncluded.setTotalPrice(price);
				packageIncluded.setDate(date);
				packageIncluded.setPassengers(passengerList);

				result.add(packageIncluded);
			}
		} else {

			for(JsonElement item : JsonUtils.getArray(data, "amenities")){

				String name = JsonUtils.getStringIfPrimitive(item, "name");
				String description = JsonUtils.getStringIfPrimitive(item, "description");

				// An amenity is skipped only when both name and description are missing, so either
				// one alone is enough to add it.
				if ((name != null) || (description != null)) {

					PackageIncluded packageIncluded = new PackageIncluded(name, description);
					result.add(packageIncluded);
				}
			}
		}


		return result;
	}

}
