/*
 * Stands in for the ship backend's casino and points-of-interest lookups: the casino card (its texts,
 * pictures, location, game makers, opening times, types of game), one type of game with its games, and the points of interest
 * by location id (the card a place's QR code names). Part of stubs.ship.ShipServer; seeded from
 * stubs/ship/data/casino.json and places.json (the point-of-interest cards, answered by PlacesApi).
 * Answers in the form of the app's CasinoDeserializer, CasinoToGDeserializer and PointsOfInterestDeserializer.
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class CasinoApi {
    private final ShipServer s;
    private final JsonObject data;

    CasinoApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("casino.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    void register() {
        PlacesApi places = new PlacesApi(s);
        s.route("casino_and_gambling", ShipServer.Access.SYSTEM, c -> casino());
        s.route("onboard_casino_tog", ShipServer.Access.SYSTEM, this::typeOfGame);
        s.route("onboard_get_point_of_interest", ShipServer.Access.SYSTEM, places::pointsOfInterest);
        s.route("onboard_get_poi_by_qr_code", ShipServer.Access.SYSTEM, places::pointsOfInterest);
        s.route("onboard_poi_map_detail", ShipServer.Access.SYSTEM, places::pointsOfInterest);
    }

    /** The casino card: its texts, location, game makers and types of game (without their games). */
    private JsonElement casino() {
        JsonObject o = s.pictures(data.getAsJsonObject("casino").deepCopy());
        JsonArray tog = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tog")) {
            JsonObject t = s.pictures(e.getAsJsonObject().deepCopy());
            t.remove("games");
            tog.add(t);
        }
        o.add("tog", tog);
        // Its opening times (CasinoDeserializer's times).
        for (JsonElement t : o.getAsJsonArray("times")) today(s, t.getAsJsonObject().getAsJsonArray("ranges"));
        return o;
    }

    /** Opening hours (TimeRange.parseList's ranges, HH:mm in the seed) dated on today, each open now by the ship's clock. */
    static void today(ShipServer s, JsonArray ranges) {
        String now = ShipServer.dateTime(new java.util.Date());
        for (JsonElement e : ranges) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("start", s.at(s.currentDay(), ShipServer.str(r, "start")));
            r.addProperty("end", s.at(s.currentDay(), ShipServer.str(r, "end")));
            r.addProperty("opennow", now.compareTo(ShipServer.str(r, "start")) >= 0 && now.compareTo(ShipServer.str(r, "end")) < 0);
        }
    }

    /** One type of game ?id= with its games. */
    private JsonElement typeOfGame(ShipServer.Call c) {
        for (JsonElement e : data.getAsJsonArray("tog"))
            if (ShipServer.str(e.getAsJsonObject(), "id").equals(c.param("id"))) return s.pictures(e.getAsJsonObject().deepCopy());
        throw new ShipServer.ApiError("404", "No such type of game: " + c.param("id"));
    }
}
