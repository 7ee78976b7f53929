/*
 * Stands in for the ship backend's places area: the points of interest on board (each card with the
 * daily program's events at its location), the kids club and Lorsa Lin family menus, and today's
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
            if (only != null && !only.isEmpty() && !only.equals(loc)) continue;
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
            cards.add(card);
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
