/*
 * Stands in for the ship backend's places area: the points of interest on board (each card with its
 * opening hours of today and the daily program's events at its location), the kids club and Lorsa Lin family menus, and today's
 * weather at the ship's port. Part of stubs.ship.ShipServer; seeded from stubs/ship/data/places.json
 * (and program.json for the events).
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

final class PlacesApi {
    private final ShipServer s;

    PlacesApi(ShipServer s) { this.s = s; }

    void register() {
        s.route("onboard_kids_menu", ShipServer.Access.SYSTEM, c -> menu("kidsMenu"));
        s.route("onboard_lorsa_lin_menu", ShipServer.Access.SYSTEM, c -> menu("lorsaLinMenu"));
        s.route("onboard_get_points_of_interest", ShipServer.Access.SYSTEM, this::pointsOfInterest);
        s.route("onboard_weather_today", ShipServer.Access.SYSTEM, c -> today());
        s.route("onboard_weather_crew", ShipServer.Access.SYSTEM, this::crewWeather);
    }

    /** KidsAndFamilyMenuDeserializer: {title, description, items:[{title, description, action}]}. */
    private JsonElement menu(String name) { return s.places.getAsJsonObject(name).deepCopy(); }

    /**
     * PointsOfInterestDeserializer: {title, functionalCategories, emotionalCategories, cards:[{location,
     * ..., events:[{day, items}]}]}; ?id= (a location id) keeps one card; events from today on.
     */
    JsonElement pointsOfInterest(ShipServer.Call c) {
        JsonObject poi = s.places.getAsJsonObject("pointsOfInterest");
        String only = c.param("id");
        JsonArray cards = new JsonArray();
        for (JsonElement e : poi.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject().deepCopy();
            String loc = ShipServer.str(card.getAsJsonObject("location"), "id");
            // ?id= names a location id, or the map id of the location (onboard_poi_map_detail).
            if (only != null && !only.isEmpty() && !only.equals(loc) && !only.equals(ShipServer.str(card.getAsJsonObject("location"), "mapId"))) continue;
            Map<Integer, JsonArray> byDay = new TreeMap<>();
            for (JsonElement a : s.program.getAsJsonArray("activities")) {
                JsonObject act = a.getAsJsonObject();
                int day = act.get("day").getAsInt();
                if (day < s.currentDay() || !loc.equals(ShipServer.str(act.getAsJsonObject("location"), "id"))) continue;
                byDay.computeIfAbsent(day, d -> new JsonArray()).add(event(act));
            }
            JsonArray events = new JsonArray();
            for (Map.Entry<Integer, JsonArray> d : byDay.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("day", s.at(d.getKey(), null));
                o.add("items", d.getValue());
                events.add(o);
            }
            card.add("events", events);
            JsonObject hours = card.getAsJsonObject("location").getAsJsonObject("openingTime"); // Location.parse's opening time
            if (hours != null) CasinoApi.today(s, hours.getAsJsonArray("ranges"));
            cards.add(s.pictures(card));
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", ShipServer.str(poi, "title"));
        data.add("functionalCategories", s.program.getAsJsonArray("functionalCategories").deepCopy());
        data.add("emotionalCategories", s.program.getAsJsonArray("emotionalCategories").deepCopy());
        data.add("cards", cards);
        return data;
    }

    private JsonObject event(JsonObject a) {
        int day = a.get("day").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", ShipServer.str(a, "id"));
        o.addProperty("title", ShipServer.str(a, "title"));
        o.addProperty("description", ShipServer.str(a, "description"));
        o.addProperty("startTime", s.at(day, ShipServer.str(a, "start")));
        o.addProperty("endTime", s.at(day, ShipServer.str(a, "end")));
        o.addProperty("date", s.at(day, null));
        o.add("location", a.get("location").deepCopy());
        o.addProperty("functionalCategory", ShipServer.str(a, "functionalCategory"));
        o.addProperty("emotionalCategory", ShipServer.str(a, "emotionalCategory"));
        o.addProperty("highlighted", a.get("highlighted").getAsBoolean());
        return o;
    }

    /** WeatherOnBoardDeserializerLight: {weather:{currentPortWeather:{...}}} for today's port. */
    private JsonElement today() {
        JsonObject port = s.ship.getAsJsonArray("ports").get(s.currentDay() - 1).getAsJsonObject();
        JsonObject weather = new JsonObject();
        weather.add("currentPortWeather", weather(s, ShipServer.str(port, "portCode")));
        JsonObject data = new JsonObject();
        data.add("weather", weather);
        return data;
    }

    /**
     * WeatherOnBoardDeserializer for ?date=yyyyMMdd: {today: the weather where the ship is that day, hourly: its
     * arrival (A) and departure (D) with the port's weather, forecast: the ports of the following days}.
     */
    private JsonElement crewWeather(ShipServer.Call c) {
        int day = c.param("date") == null ? s.currentDay() : s.dayOf(c.param("date"));
        JsonArray ports = s.ship.getAsJsonArray("ports");
        if (day < 1 || day > ports.size()) throw new ShipServer.ApiError("404", "No cruise day on " + c.param("date"));
        JsonObject port = ports.get(day - 1).getAsJsonObject();
        JsonObject data = new JsonObject(), today = weather(s, ShipServer.str(port, "portCode"));
        if (today != null) {
            JsonObject w = s.places.getAsJsonObject("weather").getAsJsonObject(ShipServer.str(port, "portCode"));
            today.addProperty("sunriseTime", s.at(day, ShipServer.str(w, "sunrise")));
            today.addProperty("sunsetTime", s.at(day, ShipServer.str(w, "sunset")));
        }
        data.add("today", today);
        JsonArray hourly = new JsonArray(), forecast = new JsonArray();
        for (String type : new String[] {"A", "D"}) {
            String time = ShipServer.str(port, type.equals("A") ? "arrival" : "departure");
            if (time == null || today == null) continue;
            JsonObject h = today.deepCopy();
            h.addProperty("type", type);
            h.addProperty("portName", ShipServer.str(port, "name"));
            h.addProperty("dateFrom", s.at(day, time));
            hourly.add(h);
        }
        for (int d = day + 1; d <= ports.size(); d++) {
            JsonObject w = weather(s, ShipServer.str(ports.get(d - 1).getAsJsonObject(), "portCode"));
            if (w != null) forecast.add(w);
        }
        data.add("hourly", hourly);
        data.add("forecast", forecast);
        data.addProperty("weatherProvider", "Ship's bridge");
        return data;
    }

    /** The weather of a port code as WeatherInfo.parse / WeatherTodayInformation read it (today's sun times). */
    static JsonObject weather(ShipServer s, String portCode) {
        JsonObject w = s.places.getAsJsonObject("weather").getAsJsonObject(portCode);
        if (w == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("portCode", portCode);
        for (String k : new String[]{"weather", "weatherCode", "iconIndex", "humidity", "windSpeed", "windDir"}) o.addProperty(k, ShipServer.str(w, k));
        o.addProperty("icon", ShipServer.str(w, "weatherCode"));
        for (String k : new String[]{"tempC", "minTempC", "maxTempC"}) {
            o.addProperty(k, ShipServer.str(w, k));
            o.addProperty(k.substring(0, k.length() - 1) + "F", String.valueOf(Math.round(Integer.parseInt(ShipServer.str(w, k)) * 9 / 5.0 + 32)));
        }
        o.addProperty("sunriseTime", s.at(s.currentDay(), ShipServer.str(w, "sunrise")));
        o.addProperty("sunsetTime", s.at(s.currentDay(), ShipServer.str(w, "sunset")));
        return o;
    }
}
