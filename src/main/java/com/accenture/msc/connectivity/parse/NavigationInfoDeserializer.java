/*
 * Reads the ship's navigation state from data.navigation into a NavigationInfo. Origin, current
 * and target ports are each built as an ItineraryPort from name, country and code. Progress
 * percentage, arrival flag, ship name, cruise day, a navigation case and a background image
 * complete it. Three optional times are parsed afterwards, each with a fresh UTC date-time format,
 * and set only when their keys hold a value.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.NavigationInfo;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

public class NavigationInfoDeserializer extends JsonDeserializerWithArguments<NavigationInfo> {

	@Override
	public NavigationInfo deserialize(JsonElement element, Object[] arguments) {

		JsonElement data = JsonUtils.getElement(element, "data", element);
		// Null is the fallback here, and every lookup below reads from whatever this returns.
		JsonElement navigation = JsonUtils.getElement(data, "navigation", null);

		// cruiseDay is kept as an Integer and passed on as is, while percentage further down falls
		// back to 0.
		Integer cruiseDay = JsonUtils.getInt(navigation, "cruiseDay");
		String originPortName = JsonUtils.getStringIfPrimitive(navigation, "fromName");
		String originPortCountry = JsonUtils.getStringIfPrimitive(navigation, "fromCountry");
		String originPortCode = JsonUtils.getStringIfPrimitive(navigation, "from");
		ItineraryPort originPort = new ItineraryPort(originPortName, originPortCountry, originPortCode);

		String currentPortName = JsonUtils.getStringIfPrimitive(navigation, "currentName");
		String currentPortCountry = JsonUtils.getStringIfPrimitive(navigation, "currentCountry");
		String currentPortCode = JsonUtils.getStringIfPrimitive(navigation, "currentPort");
		ItineraryPort currentPort = new ItineraryPort(currentPortName, currentPortCountry, currentPortCode);

		String targetPortName = JsonUtils.getStringIfPrimitive(navigation, "toName");
		String targetPortCountry = JsonUtils.getStringIfPrimitive(navigation, "toCountry");
		String targetPortCode = JsonUtils.getStringIfPrimitive(navigation, "to");
		ItineraryPort targetPort = new ItineraryPort(targetPortName, targetPortCountry, targetPortCode);

		int percentage = JsonUtils.getIntOrDefault(navigation, "percentage", 0);
		boolean arrived = JsonUtils.getBoolean(navigation, "isArrived");

		String shipName = JsonUtils.getStringIfPrimitive(navigation, "shipName");

		NavigationInfo.NavigationCase navigationCaseTmp = null;
		String navigationCase = JsonUtils.getStringIfPrimitive(navigation, "navigationState");

		// The server's state strings map to enum values with different names: leavingPort becomes
		// travellingLeavingTo and headingPort becomes travellingPointTo. An unknown or missing
		// state leaves the case null.
		if (navigationCase != null) {
			switch (navigationCase) {
			case "atSea":
				navigationCaseTmp = NavigationInfo.NavigationCase.atSea;
				break;
			case "leavingPort":
				navigationCaseTmp = NavigationInfo.NavigationCase.travellingLeavingTo;
				break;
			case "headingPort":
				navigationCaseTmp = NavigationInfo.NavigationCase.travellingPointTo;
				break;
			case "arrived":
				navigationCaseTmp = NavigationInfo.NavigationCase.arrived;
				break;
			default:
				break;
			}
		}

		// GraphicContext.parse receives only the backgroundImage sub-object, or null when that key
		// is absent.
		GraphicContext gc = GraphicContext.parse(JsonUtils.getElement(navigation, "backgroundImage", null));

		// The constructor order is origin, target, current, so the current port goes third even
		// though it is read second.
		NavigationInfo navigationInfo = new NavigationInfo(originPort, targetPort, currentPort, percentage, arrived,
				shipName, cruiseDay, navigationCaseTmp, gc);

		String target_arrival_time = JsonUtils.getStringIfPrimitive(navigation, "toArrivalTime");
		// Each time is parsed only when its key is present. An absent time leaves its setter
		// uncalled.
		if (target_arrival_time != null) {
			navigationInfo.setArrivalTime(DateUtils.parseDate(target_arrival_time, DateUtils.getDateTimeFormatUtc()));
		}
		String onboard_time = JsonUtils.getStringIfPrimitive(navigation, "currentABoardTime");
		if (onboard_time != null) {
			navigationInfo.setOnBoardTime(DateUtils.parseDate(onboard_time, DateUtils.getDateTimeFormatUtc()));
		}
		String departure_time = JsonUtils.getStringIfPrimitive(navigation, "currentDepartureTime");
		if (departure_time != null) {
			navigationInfo.setDepartureTime(DateUtils.parseDate(departure_time, DateUtils.getDateTimeFormatUtc()));
		}
		return navigationInfo;

	}

}
