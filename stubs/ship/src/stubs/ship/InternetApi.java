/*
 * Stands in for the ship backend's internet packages area: the plans on sale (stubs/ship/data/internet.json),
 * the guest's internet login (whether the guest has an active plan) and buying a plan. Part of
 * stubs.ship.ShipServer; the plan each passenger bought is kept in memory. Answers in the form of the
 * app's LoginInternetPackagesDeserializer, InternetPackagesDeserializer and InternetPackageSerializer.
 */
package stubs.ship;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

final class InternetApi {
    private final ShipServer s;
    private final JsonObject data;
    /** Passenger id -> the plan (product) bought. */
    private final Map<String, JsonObject> bought = new HashMap<>();

    InternetApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("internet.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    void register() {
        s.route("onboard_internet_package_login", ShipServer.Access.PASSENGER, this::login);
        s.route("onboard_internet_package_plan", ShipServer.Access.PASSENGER, c -> data);
        s.route("onboard_internet_package_booking", ShipServer.Access.PASSENGER, this::buy);
    }

    /** The guest's internet state: an active plan (and which) once one is bought. */
    private JsonElement login(ShipServer.Call c) {
        JsonObject plan = bought.get(c.passengerId());
        JsonObject o = new JsonObject();
        o.addProperty("status", plan == null ? "noActivePlan" : "activePlan");
        if (plan != null) o.add("product", plan);
        return o;
    }

    /** buy-plan: planId (and pinCode) -> the passenger's active plan. */
    private JsonElement buy(ShipServer.Call c) {
        if (bought.containsKey(c.passengerId())) throw new ShipServer.ApiError("409", "An internet plan is already active");
        for (JsonElement p : data.getAsJsonArray("products"))
            if (p.getAsJsonObject().get("id").getAsString().equals(c.param("planId"))) {
                bought.put(c.passengerId(), p.getAsJsonObject());
                return new JsonObject();
            }
        throw new ShipServer.ApiError("404", "No such internet plan: " + c.param("planId"));
    }
}
