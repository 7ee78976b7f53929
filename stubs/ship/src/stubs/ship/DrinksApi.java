/*
 * Stands in for the ship backend's food & beverage area: the drink packages on sale by category, one
 * package or one category, the guests a package can be bought for and buying a package with the
 * guest's spending PIN (charged to the buyer's on-board account, ProfileApi; a dining package's held tables become its reservations, RestaurantApi), and the packages a guest bought (the profile's add-ons). Part of
 * stubs.ship.ShipServer; seeded from stubs/ship/data/drinks.json. The
 * packages each guest bought are kept in memory, one per category (a new one replaces hers of its category, as the app's
 * "switch to this package" says), so later answers name them (a drink's and a guest's "booking": her package of the
 * drink's category; her purchased list: all of them). Answers in the form of the app's DrinksDeserializer (requirePinCode beside
 * "data"), PassengerWrapper and FoodBeverageReservationSerializer.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DrinksApi {
    private final ShipServer s;
    private final JsonObject data;
    /** Passenger id -> category id -> id of the package bought for that guest in that category. */
    private final Map<String, Map<String, String>> bought = new HashMap<>();

    DrinksApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("drinks.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    void register() {
        s.route("onboard_get_drinks", ShipServer.Access.PASSENGER, c -> categories(c, null));
        s.route("onboard_get_f_beverage_categories", ShipServer.Access.PASSENGER, c -> categories(c, null));
        s.route("onboard_get_f_beverage_category_by_id", ShipServer.Access.PASSENGER, c -> categories(c, c.param("id")));
        s.route("onboard_get_drink_by_id", ShipServer.Access.PASSENGER, this::drink);
        s.route("onboard_get_travel_mates_food_beverage", ShipServer.Access.PASSENGER, this::guests);
        s.route("onboard_book_drinks", ShipServer.Access.PASSENGER, s.booking(this::book));
        s.route("onboard_purchased_food_and_beverage", ShipServer.Access.PASSENGER, this::purchased);
    }

    /** {terms, alcoholicTermsAndConditions, categories:[{name, iconIndex, color, items}]}: all, or the category ?id=. */
    private JsonElement categories(ShipServer.Call c, String only) {
        JsonArray cats = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject cat = e.getAsJsonObject();
            if (only != null && !only.equals(ShipServer.str(cat, "id"))) continue;
            JsonObject out = cat.deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement d : cat.getAsJsonArray("items")) items.add(drink(c, d.getAsJsonObject()));
            out.add("items", items);
            cats.add(out);
        }
        if (only != null && cats.size() == 0) throw new ShipServer.ApiError("404", "No such drink category: " + only);
        JsonObject o = frame(c);
        o.add("categories", cats);
        return o;
    }

    /** One package ?id=, as a one-item flat list {packages:[drink]}. */
    private JsonElement drink(ShipServer.Call c) {
        JsonObject d = find(c.param("id"));
        if (d == null) throw new ShipServer.ApiError("404", "No such drink: " + c.param("id"));
        JsonArray list = new JsonArray();
        list.add(drink(c, d));
        JsonObject o = frame(c);
        o.add("packages", list);
        return o;
    }

    /** The caller's booking guests (the caller too; flat entries), each with its price code, the days a package would cover, its price of the package and the package it holds. */
    private JsonElement guests(ShipServer.Call c) {
        JsonArray out = new JsonArray();
        JsonObject item = find(c.param("id"));
        int days = days();
        for (JsonElement p : c.booking.getAsJsonArray("passengers")) {
            JsonObject pax = p.getAsJsonObject();
            JsonObject m = s.passengerJson(pax, c.booking);
            m.addProperty("selectable", true);
            String code = code(pax);
            m.addProperty("priceCode", code);
            m.addProperty("multiply", days);
            JsonObject price = price(item, code, days);
            if (price != null) m.add("price", price);
            m.add("booking", held(ShipServer.str(pax, "passengerId"), c.param("id")));
            out.add(m);
        }
        return out;
    }

    /** book-package {packageId, pinCode, participants[], reservationIds[]}: the package for each participant. */
    private JsonElement book(ShipServer.Call c) {
        JsonObject d = find(c.param("packageId"));
        if (d == null) throw new ShipServer.ApiError("404", "No such drink: " + c.param("packageId"));
        String pin = pin(c);
        if (pin != null && !pin.equals(c.param("pinCode"))) throw new ShipServer.ApiError("PIN", "Wrong PIN");
        List<String> who = ShipServer.strings(c.params.get("participants"));
        if (who.isEmpty()) throw new ShipServer.ApiError("400", "No participants");
        for (String pid : who)
            if (s.bookingOf(pid) != c.booking) throw new ShipServer.ApiError("403", "Not a guest of this booking: " + pid);
        s.restaurant.bookHeld(ShipServer.strings(c.params.get("reservationIds")), c); // a dining package's tables
        JsonObject total = null; // the sum of each guest's own price, as the purchase screen totals them, charged to the buyer's cruise card
        String cat = category(ShipServer.str(d, "id"));
        for (String pid : who) {
            bought.computeIfAbsent(pid, k -> new LinkedHashMap<>()).put(cat, ShipServer.str(d, "id"));
            JsonObject own = price(d, code(s.passenger(pid)), days());
            if (total == null) total = own;
            else total.addProperty("value", total.get("value").getAsDouble() + own.get("value").getAsDouble());
        }
        s.purchases.bought(ShipServer.str(d, "id"), ShipServer.str(d, "name"), total, who);
        s.profile.post(c.passengerId(), "db", ShipServer.str(d, "name"), total.get("value").getAsDouble());
        return new JsonObject();
    }

    /** The caller's packages, as PurchasedFAndBDeserializer reads them (foodAndBeverage[] beside the terms). */
    private JsonElement purchased(ShipServer.Call c) {
        JsonObject o = frame(c);
        JsonArray list = new JsonArray();
        for (String id : bought.getOrDefault(c.passengerId(), Collections.emptyMap()).values()) list.add(drink(c, find(id)));
        o.add("foodAndBeverage", list);
        return o;
    }

    /** The caller's drinks package (hers of the seed's first category, the drink packages) as Drink.parseDrink reads it, or null: the profile's My cruise names it. */
    JsonObject drinksPackage(ShipServer.Call c) {
        String id = bought.getOrDefault(c.passengerId(), Collections.emptyMap()).get(ShipServer.str(data.getAsJsonArray("categories").get(0).getAsJsonObject(), "id"));
        return id == null ? null : drink(c, find(id));
    }

    /** A drink as Drink.parseDrink reads it, with the caller's package as "booking". */
    private JsonObject drink(ShipServer.Call c, JsonObject d) {
        JsonObject o = d.deepCopy();
        o.add("booking", held(c.passengerId(), ShipServer.str(d, "id")));
        o.addProperty("hasDetail", true); // every package has its own page, served by id (onboard_get_drink_by_id)
        return s.pictures(o); // the card's pictures at their address on this server
    }

    /** DrinkLight {name, code, samePackage} of the package a guest holds in the drink's category, or null. */
    private JsonElement held(String passengerId, String drinkId) {
        String id = bought.getOrDefault(passengerId, Collections.emptyMap()).get(category(drinkId));
        if (id == null) return com.google.gson.JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        o.addProperty("name", ShipServer.str(find(id), "name"));
        o.addProperty("code", id);
        o.addProperty("samePackage", id.equals(drinkId));
        return o;
    }

    /** The data frame with the terms; the caller's PIN goes beside "data" as requirePinCode. */
    private JsonObject frame(ShipServer.Call c) {
        c.requirePinCode = pin(c);
        JsonObject o = new JsonObject();
        o.addProperty("terms", ShipServer.str(data, "terms"));
        o.addProperty("alcoholicTermsAndConditions", ShipServer.str(data, "alcoholicTerms"));
        return o;
    }

    private String pin(ShipServer.Call c) { return pin(c.passengerId()); }

    /** The guest's spending PIN (drink packages and internet plans ask for it), or null. */
    String pin(String passengerId) { return ShipServer.str(data.getAsJsonObject("pinCodes"), passengerId); }

    /** Sets the guest's spending PIN (the parental control's, LocatorApi), or removes it for null. */
    void setPin(String passengerId, String pin) {
        if (pin == null) data.getAsJsonObject("pinCodes").remove(passengerId); else data.getAsJsonObject("pinCodes").addProperty(passengerId, pin);
    }

    /** The days a package covers: today (before the cruise, embarkation day) to the day before disembarkation. */
    private int days() { return s.lastDay() - s.firstOpenDay(); }

    /** A guest's price code: ADULT or CHILD. */
    private static String code(JsonObject pax) { return pax.get("isAdult").getAsBoolean() ? "ADULT" : "CHILD"; }

    /** A guest's own price of the package, which the app's recap and total take as that guest's whole share: its code's price, times the days for a package by the day. */
    private JsonObject price(JsonObject d, String code, int days) {
        if (d != null)
            for (JsonElement p : d.getAsJsonArray("prices"))
                if (code.equals(ShipServer.str(p.getAsJsonObject(), "code"))) {
                    JsonObject price = p.getAsJsonObject().getAsJsonObject("price").deepCopy();
                    if (d.get("unlimited").getAsBoolean()) price.addProperty("value", price.get("value").getAsDouble() * days);
                    return price;
                }
        return null;
    }

    /** The id of the category holding the drink, or null. */
    private String category(String drinkId) { return ShipServer.str(find(drinkId, true), "id"); }

    private JsonObject find(String id) { return find(id, false); }

    /** The drink, or with category the category holding it; null when none. */
    private JsonObject find(String id, boolean category) {
        for (JsonElement cat : data.getAsJsonArray("categories"))
            for (JsonElement d : cat.getAsJsonObject().getAsJsonArray("items"))
                if (ShipServer.str(d.getAsJsonObject(), "id").equals(id)) return (category ? cat : d).getAsJsonObject();
        return null;
    }
}
