/*
 * Stands in for the ship backend's internet packages area: the plans on sale (stubs/ship/data/internet.json),
 * one plan by id (a QR code's), the guest's internet login (whether the guest has an active plan), buying a plan,
 * the upgrades of the active plan, the devices paired with it and the internet tutorial ("internetTutorial" of
 * ship.json, in the form of onboard_get_tutorial); and the ship Wi-Fi's portal page the login names (loginUrl,
 * stubs/ship/data/pages/internet-portal.html), where the plan's session is started and stopped; a plan bought is
 * charged to the guest's on-board account (ProfileApi.post). Part of
 * stubs.ship.ShipServer; the plan each passenger bought and whether its session runs are kept in memory. Answers
 * in the form of the app's LoginInternetPackagesDeserializer, InternetPackagesDeserializer and
 * InternetPackageSerializer.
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
import java.util.HashMap;
import java.util.Map;

final class InternetApi {
    private final ShipServer s;
    private final JsonObject data;
    /** Passenger id -> the plan (product) bought. */
    private final Map<String, JsonObject> bought = new HashMap<>();
    /** Passenger id -> when the plan was bought (the buying device is paired with it from then on). */
    private final Map<String, Long> since = new HashMap<>();
    /** Passenger id -> whether the plan's internet session runs (started on the portal page). */
    private final Map<String, Boolean> online = new HashMap<>();

    InternetApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("internet.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    void register() {
        s.route("onboard_internet_package_login", ShipServer.Access.PASSENGER, this::login);
        s.route("onboard_internet_package_plan", ShipServer.Access.PASSENGER, c -> plans(c, p -> true));
        s.route("onboard_internet_package_booking", ShipServer.Access.PASSENGER, this::buy);
        s.route("onboard_internet_package_by_id", ShipServer.Access.PASSENGER, c -> plans(c, p -> p.get("id").getAsString().equals(c.param("id"))));
        s.route("onboard_internet_package_update", ShipServer.Access.PASSENGER, c -> plans(c, p -> isUpgrade(bought.get(c.passengerId()), p)));
        s.route("onboard_internet_package_device", ShipServer.Access.PASSENGER, this::devices);
        s.route("onboard_get_iternet_tutorial", ShipServer.Access.PASSENGER, c -> tutorial());
        s.route("internet_portal", ShipServer.Access.PASSENGER, this::portal);
    }

    /** The guest's internet state: an active plan (and which) once one is bought. */
    private JsonElement login(ShipServer.Call c) {
        JsonObject plan = bought.get(c.passengerId());
        JsonObject o = new JsonObject();
        o.addProperty("status", plan == null ? "noActivePlan" : "activePlan");
        if (plan != null) o.add("product", plan);
        o.addProperty("loginUrl", s.baseUrl() + "api/internet_portal?token=" + c.token.value);
        return o;
    }

    /** The portal page: the session's state in its 'message' (as InternetPackInfoDeserializer reads it) and its
     *  Start and Stop buttons, a form posting cmd=start or cmd=stop back to the page, which starts or stops the session. */
    private JsonElement portal(ShipServer.Call c) {
        JsonObject plan = bought.get(c.passengerId());
        String cmd = CardApi.form(new String(c.raw, StandardCharsets.UTF_8)).get("cmd");
        if (plan != null && cmd != null) online.put(c.passengerId(), cmd.equals("start"));
        boolean on = online.getOrDefault(c.passengerId(), false);
        JsonObject status = new JsonObject();
        status.addProperty("connected", on);
        status.addProperty("flagPackActive", plan != null);
        status.addProperty("startButtonEnabled", plan != null && !on);
        status.addProperty("stopButtonEnabled", on);
        status.addProperty("maxMBPack", plan == null ? 0 : plan.get("megabytes").getAsInt());
        status.addProperty("usedMBPack", 0);
        PagesApi.template(s, c, "internet-portal", "STATUS", status.toString());
        return null;
    }

    /** buy-plan: planId and pinCode (the guest's spending PIN) -> the passenger's active plan; with a plan active, only an upgrade of it. */
    private JsonElement buy(ShipServer.Call c) {
        String pin = s.drinks.pin(c.passengerId());
        if (pin != null && !pin.equals(c.param("pinCode"))) throw new ShipServer.ApiError("PIN", "Wrong PIN");
        for (JsonElement p : data.getAsJsonArray("products"))
            if (p.getAsJsonObject().get("id").getAsString().equals(c.param("planId"))) {
                if (bought.containsKey(c.passengerId()) && !isUpgrade(bought.get(c.passengerId()), p.getAsJsonObject()))
                    throw new ShipServer.ApiError("409", "An internet plan is already active");
                bought.put(c.passengerId(), p.getAsJsonObject());
                since.put(c.passengerId(), System.currentTimeMillis());
                s.purchases.bought(ShipServer.str(p.getAsJsonObject(), "id"), ShipServer.str(p.getAsJsonObject(), "name"), p.getAsJsonObject().get("price"), java.util.List.of(c.passengerId()));
                s.profile.post(c.passengerId(), "db", ShipServer.str(p.getAsJsonObject(), "name"), p.getAsJsonObject().getAsJsonObject("price").get("value").getAsDouble()); // bought with her spending PIN, on her on-board account
                return new JsonObject();
            }
        throw new ShipServer.ApiError("404", "No such internet plan: " + c.param("planId"));
    }

    /** The plans on sale that pass the test, in the plan list's form; the caller's spending PIN goes beside "data" as requirePinCode. */
    private JsonElement plans(ShipServer.Call c, java.util.function.Predicate<JsonObject> test) {
        c.requirePinCode = s.drinks.pin(c.passengerId());
        JsonObject out = data.deepCopy();
        JsonArray products = new JsonArray();
        for (JsonElement p : data.getAsJsonArray("products")) if (test.test(p.getAsJsonObject())) products.add(p);
        out.add("products", products);
        return out;
    }

    /** A plan with more data than the active one (-1 megabytes: unlimited); none without an active plan. */
    private static boolean isUpgrade(JsonObject active, JsonObject plan) {
        if (active == null || plan == active) return false;
        int have = active.get("megabytes").getAsInt(), offer = plan.get("megabytes").getAsInt();
        return have != -1 && (offer == -1 || offer > have);
    }

    /** [device] (the envelope's "data"), as PairedDevicesDeserializer reads it: the device that bought the plan, connected since then. */
    private JsonElement devices(ShipServer.Call c) {
        JsonArray devices = new JsonArray();
        Long from = since.get(c.passengerId());
        if (from != null) {
            long seconds = (System.currentTimeMillis() - from) / 1000;
            JsonObject d = new JsonObject(), time = new JsonObject(), size = new JsonObject();
            d.addProperty("deviceName", "Phone of " + ShipServer.str(s.passenger(c.passengerId()), "firstName"));
            d.addProperty("macAddress", "02:00:00:" + String.format("%06x", c.passengerId().hashCode() & 0xffffff).replaceAll("(..)(..)(..)", "$1:$2:$3"));
            time.addProperty("hours", seconds / 3600);
            time.addProperty("minutes", seconds / 60 % 60);
            time.addProperty("seconds", seconds % 60);
            d.add("time", time);
            size.addProperty("value", "0");
            size.addProperty("symbol", "MB");
            d.add("size", size);
            devices.add(d);
        }
        return devices;
    }

    /** {tutorial:{pages:[{title, description}]}}, as TutorialDeserializer reads it. */
    private JsonElement tutorial() {
        JsonObject tutorial = new JsonObject();
        tutorial.add("pages", s.ship.getAsJsonArray("internetTutorial").deepCopy());
        JsonObject out = new JsonObject();
        out.add("tutorial", tutorial);
        return out;
    }
}
