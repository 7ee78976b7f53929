/*
 * Stands in for the ship backend's list of the services a guest has bought (valretia_get_purchased_items):
 * the purchases seeded from stubs/ship/data/purchases.json plus those made through the server (drinks
 * packages, internet plans), each for the guests it covers. Answers in the form of the app's
 * PackageIncludedDeserializer (data: [{id, name, price, date, passengers}]). Part of stubs.ship.ShipServer.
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
import java.util.List;

final class PurchaseApi {
    private final ShipServer s;
    /** {id, name, price, date, passengers[ids]}. */
    private final JsonArray purchases = new JsonArray();

    PurchaseApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("purchases.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("purchases")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("date", s.at(p.remove("day").getAsInt(), p.remove("time").getAsString()));
                purchases.add(p);
            }
        }
    }

    void register() {
        s.route("valretia_get_purchased_items", ShipServer.Access.PASSENGER, this::list);
    }

    /** A service bought now (its id, name and price) for the guests named. */
    void bought(String id, String name, JsonElement price, List<String> passengerIds) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("name", name);
        p.add("price", price == null ? null : price.deepCopy());
        p.addProperty("date", s.systemDate());
        JsonArray who = new JsonArray();
        passengerIds.forEach(who::add);
        p.add("passengers", who);
        purchases.add(p);
    }

    /** The caller's purchases, each with the guests it covers. */
    private JsonElement list(ShipServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : purchases) {
            JsonObject p = e.getAsJsonObject();
            List<String> who = ShipServer.strings(p.get("passengers"));
            if (!who.contains(c.passengerId())) continue;
            JsonObject o = p.deepCopy();
            JsonArray passengers = new JsonArray();
            for (String id : who) passengers.add(s.passengerJson(s.passenger(id), s.bookingOf(id)));
            o.add("passengers", passengers);
            out.add(o);
        }
        return out;
    }
}
