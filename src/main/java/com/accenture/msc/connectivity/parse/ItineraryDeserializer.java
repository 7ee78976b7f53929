/*
 * Converts the cruise itinerary response under "data" into an Itinerary: cruise dates and
 * durations, departure and arrival terminals, excursion center, country descriptions, map, the
 * ports with their weather, and optional navigation progress. As a side effect it also pushes the
 * ship name into the cabin manager. Ports are added before navigation info is built, because the
 * navigation lookups search the itinerary's ports by code. The three date formats are created once
 * per call and shared by the root fields and every port.
 */
package com.accenture.msc.connectivity.parse;

import android.text.TextUtils;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.velbelia.Itinerary;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.NavigationInfo;
import com.accenture.msc.model.weather.WeatherInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ItineraryDeserializer extends JsonDeserializerWithArguments<Itinerary> {

    @Override
    public Itinerary deserialize(JsonElement element, Object[] args) {

        // The full UTC date-time format serves the root dates and the ports. The compact format
        // and a UTC "HHmmss" time format are handed only to ItineraryPort.parsePortComplete.
        SimpleDateFormat sdfDate = DateUtils.getDateTimeFormatUtc();
        SimpleDateFormat sdfCompact = DateUtils.getCompactFormat();
        SimpleDateFormat sdfTime = DateUtils.createUtcFormat("HHmmss");


        JsonElement rootEl = JsonUtils.getObjectFromElement(element, "data");
        String cruiseName = JsonUtils.getStringIfPrimitive(rootEl, "shipName");
        // This changes shared application state: every call overwrites the cabin manager's ship
        // name with whatever "shipName" held.
        MscApplication.getConfiguration().getStrategy().getCabinManager().setShipName(cruiseName);
        // "shipDate" is used only as the reference date for the next-port lookup in navigation.
        // The itinerary's own dates come from "departureDate" and "arrivalDate".
        Date startingCruiseDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(rootEl, "shipDate"), sdfDate);
        int dayTime = 0, nightTime = 0;

        // Each duration stays 0 unless its key is present as a primitive, so getInt only runs on a
        // field that exists.
        if (JsonUtils.getStringIfPrimitive(rootEl, "durationDay") != null) {
            dayTime = JsonUtils.getInt(rootEl, "durationDay");
        }

        if (JsonUtils.getStringIfPrimitive(rootEl, "durationNight") != null) {
            nightTime = JsonUtils.getInt(rootEl, "durationNight");
        }

        // A missing "departureFrom" gives a null element through the null fallback, yet a
        // TerminalsInfo is still built from it.
        JsonElement terminalObject = JsonUtils.getElement(rootEl, "departureFrom", null);
        String portCode1 = JsonUtils.getStringIfPrimitive(terminalObject, "country");
        String portName1 = JsonUtils.getStringIfPrimitive(terminalObject, "name");
        Itinerary.TerminalsInfo terminalDeparture = new Itinerary.TerminalsInfo(portName1, portCode1);

        // The same variable is reused for the arrival terminal, which is read from "arrivalFrom".
        terminalObject = JsonUtils.getElement(rootEl, "arrivalFrom", null);
        String portCode2 = JsonUtils.getStringIfPrimitive(terminalObject, "country");
        String portName2 = JsonUtils.getStringIfPrimitive(terminalObject, "name");
        Itinerary.TerminalsInfo terminalArrival = new Itinerary.TerminalsInfo(portName2, portCode2);

        Date cruiseStartingDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(rootEl, "departureDate"), sdfDate);
        Date cruiseFinishDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(rootEl, "arrivalDate"), sdfDate);


        JsonArray excursionCenter = JsonUtils.getArray(rootEl, "excursionCenter");
        Location wrapper = null;
        // Every entry is parsed but only the last one survives. An empty array leaves the
        // excursion center null, and that single Location is later shared by every port.
        for (JsonElement jsonElement : excursionCenter) {
            wrapper = Location.parse(jsonElement);
        }


        List<String> descriptions = new ArrayList<>();
        JsonObject objects = JsonUtils.getObjectFromElement(rootEl, "itinerary");
        // Country descriptions come from the nested "itinerary" object, not from the root.
        String[] countryDescriptions = JsonUtils.getStringArray(objects, "countryDescription");
        descriptions.addAll(Arrays.asList(countryDescriptions));

        boolean hasPackages = JsonUtils.getBoolean(rootEl, "hasPackage");

        Itinerary itinerary = new Itinerary();
        itinerary.setArrivalDate(cruiseFinishDate);
        itinerary.setDepartureDate(cruiseStartingDate);
        itinerary.setArrivalPort(terminalArrival);
        itinerary.setDeparturePort(terminalDeparture);
        itinerary.setDurationDay(dayTime);
        itinerary.setDurationNight(nightTime);
        itinerary.setCountryDescription(descriptions);
        itinerary.setPackage(hasPackages);
        itinerary.setExcursionCenter(wrapper);
        boolean changedItinerary = JsonUtils.getBoolean(rootEl, "itineraryChanged");
        itinerary.setChanged(changedItinerary);
        // The signature is stored only when the server reports the itinerary as unchanged; a
        // changed itinerary carries none.
        if (!changedItinerary) {
            itinerary.setItinerarySignature(JsonUtils.getStringIfPrimitive(rootEl, "itinerarySignature"));
        }

        GraphicContext map = GraphicContext.parse(JsonUtils.getElement(rootEl, "map", null));
        itinerary.setMap(map);

        JsonArray ports = JsonUtils.getArray(rootEl, "ports");

        for (JsonElement jsonElement : ports) {

            // The three "has..." flags go through getBoolean, while "hasExcursion" defaults to
            // true when it is absent.
            final ItineraryPort port = ItineraryPort.parsePortComplete(
                    sdfDate, jsonElement, sdfCompact, sdfTime,
                    JsonUtils.getBoolean(jsonElement, "hasThingsToSee"),
                    JsonUtils.getBoolean(jsonElement, "hasWhereToEat"),
                    JsonUtils.getBoolean(jsonElement, "hasWhatToEat"),
                    JsonUtils.getBooleanOrDefault(jsonElement, "hasExcursion", true),
                    true);
            port.setWeather(WeatherInfo.parse(JsonUtils.getElement(jsonElement, "weather", null)));

            port.setExcursionCenter(wrapper);
            // Ports without a code are parsed but dropped, so a navigation lookup by code can
            // never return them.
            if (!TextUtils.isEmpty(port.getCode())) itinerary.add(port);
        }


        JsonElement elementNavigation = JsonUtils.getElement(rootEl, "navigation", null);
        // Navigation is optional; without it no NavigationInfo is set.
        if (elementNavigation != null) {
            int percentage = JsonUtils.getIntOrDefault(elementNavigation, "percentage", 0);
            String fromCode = JsonUtils.getStringIfPrimitive(elementNavigation, "from");
            String toCode = JsonUtils.getStringIfPrimitive(elementNavigation, "to");
            String currentCode = JsonUtils.getStringIfPrimitive(elementNavigation, "currentPort");
            boolean arrived = JsonUtils.getBoolean(elementNavigation, "isArrived");


            // "from" and "currentPort" are resolved by code alone, while "to" goes through
            // getNextPortByCode together with the ship date.
            NavigationInfo info = new NavigationInfo(findPortByCode(fromCode, itinerary), findNextPortByCode(toCode, itinerary, startingCruiseDate), findPortByCode(currentCode, itinerary), percentage, arrived, cruiseName);
            info.setEndCruiseDate(cruiseFinishDate);
            info.setStartCruiseDate(cruiseStartingDate);
            itinerary.setNavigationInfo(info);
        }

        return itinerary;
    }

    /**
     * Delegates to Itinerary.getPortByCode over the ports added above.
     */
    private ItineraryPort findPortByCode(String code, Itinerary itinerary) {

        return itinerary.getPortByCode(code);
    }


    /**
     * Delegates to Itinerary.getNextPortByCode, passing the ship date as the reference for the
     * search.
     */
    private ItineraryPort findNextPortByCode(String code, Itinerary itinerary, Date date) {

        return itinerary.getNextPortByCode(code, date);
    }

}
