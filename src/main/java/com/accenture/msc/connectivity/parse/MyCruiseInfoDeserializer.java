/*
 * Builds the logged-in user's cruise overview from the data object. It holds a
 * PassengerMobileCheckIn whose passenger is replaced by the logged account's identity when there
 * is one, two links, an optional current cruise and the list of cruises. buildCruise turns one
 * cruise object, with its cabins and their passengers, into a Cruise, and it serves both the
 * current cruise and every array entry. One UTC date-time format is made per deserialize call and
 * used for all date parsing.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.login.MyCruisesInfo;
import com.accenture.msc.model.passenger.Cabin;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.personalinfo.Cruise;
import com.accenture.msc.model.personalinfo.PortInfo;
import com.accenture.msc.model.security.LoggedAccount;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import app.onboard2.OnboardRequests;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCruiseInfoDeserializer extends JsonDeserializerWithArguments<MyCruisesInfo> {

	private Cruise buildCruise(JsonElement element, SimpleDateFormat dateFormat) {
		String cruiseId = JsonUtils.getStringIfPrimitive(element, "cruiseId");
		String bookingNumber = JsonUtils.getStringIfPrimitive(element, "bookingNumber");

		Date embarkDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(element, "embarkationDate"), dateFormat);
		// The disembarkation date and port are read from the keys prefixed valdatro, and both feed
		// portInfoEnd.
		Date disembarkDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(element, "valdatroDate"), dateFormat);

		// -1 marks a missing night count. Because the Cruise receives durationNight + 1, a missing
		// value becomes 0 and, for example, 7 nights becomes 8.
		int durationNight = JsonUtils.getIntOrDefault(element, "durationNight", -1);
		// The canvas value is kept as region and later mapped to a display name through
		// Cruise.getCanvasDescription.
		String region = JsonUtils.getStringIfPrimitive(element, "canvas");

		String shipCode = JsonUtils.getStringIfPrimitive(element, "shipCode");
		String shipName = JsonUtils.getStringIfPrimitive(element, "shipName");

		String portStartName = JsonUtils.getStringIfPrimitive(element, "embarkationPortName");
		String portEndName = JsonUtils.getStringIfPrimitive(element, "valdatroPortName");
		String market = JsonUtils.getStringIfPrimitive(element, "market");
		String office = JsonUtils.getStringIfPrimitive(element, "office");
		Boolean active = JsonUtils.getBoolean(element, "active");

		GraphicContext gc = GraphicContext.parseTotal(element);
		List<Cabin> cabinsList = new ArrayList<Cabin>();

		for (JsonElement i : JsonUtils.getArray(element, "cabins")) {
			String cabinNumber = JsonUtils.getStringIfPrimitive(i, "cabin");
			TravelMates mates = new TravelMates();
			for (JsonElement element2 : JsonUtils.getArray(i, "passengers")) {
				mates.add(Passenger.parsePassengerShort(dateFormat, element2));
			}

			// The Cabin receives the result of mates.getChildren(), not the TravelMates object
			// itself.
			cabinsList.add(new Cabin(cabinNumber, mates.getChildren()));
		}

		String canvasDescription = Cruise.getCanvasDescription(region);
		String nameCanvas = canvasDescription;
		PortInfo portInfoEnd = new PortInfo(disembarkDate, portEndName);
		PortInfo portInfoStart = new PortInfo(embarkDate, portStartName);

		// The constructor takes the end port before the start port; swapping them would exchange
		// embarkation and disembarkation.
		Cruise cruise = new Cruise(shipName, nameCanvas, portInfoEnd, portInfoStart, durationNight + 1, cabinsList, active);
		cruise.setBookingNumber(bookingNumber);
		cruise.setBookingNumber(bookingNumber);
		cruise.setShipCode(shipCode);
		cruise.setMarket(market);
		cruise.setOffice(office);
		cruise.setImages(gc);
		cruise.setCruiseId(cruiseId);
		return cruise;
	}

	@Override
	public MyCruisesInfo deserialize(JsonElement element, Object[] arguments) {

		JsonElement data = JsonUtils.getElement(element, "data", element);
		SimpleDateFormat dateFormat = DateUtils.getDateTimeFormatUtc();

		// The logged account is read from OnboardRequests. A null account or null identity leaves
		// the passenger parsed from data unchanged.
		LoggedAccount loggedAccount = OnboardRequests.getLoggedAccount();
		PassengerMobileCheckIn passenger = PassengerMobileCheckIn.parsePassengerMobileCheckIn(data, dateFormat);
		if (loggedAccount != null) {
			if (loggedAccount.identity != null) {
				passenger.setPassenger(loggedAccount.identity);
			}
		}
		String browserAllCruisesLink = JsonUtils.getStringIfPrimitive(data, "browserAllCruisesLink");
		String privacyPolicyLink = JsonUtils.getStringIfPrimitive(data, "privacyPolicyLink");
		MyCruisesInfo result = new MyCruisesInfo(passenger, browserAllCruisesLink, privacyPolicyLink);

		// With null as the fallback, a missing currentCruise skips buildCruise and leaves the
		// current cruise unset.
		JsonElement currentCruise = JsonUtils.getElement(data, "currentCruise", null);
		if (currentCruise != null) {
			Cruise cruise = buildCruise(currentCruise, dateFormat);
			result.setCurrentCruise(cruise);
		}

		for (JsonElement arrayCruises : JsonUtils.getArray(data, "cruises")) {
			Cruise cruise = buildCruise(arrayCruises, dateFormat);
			result.addCruise(cruise);
		}

		return result;
	}
}
