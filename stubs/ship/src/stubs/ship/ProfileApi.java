/*
 * Stands in for the ship backend's profile area: the guest's client recognition (identity document,
 * emergency contact, MSC Voyager Club, dining, QR code, which profile widgets show) and the on-board
 * account (folio): the billing summary and the billing details with the charges posted to the cruise
 * cards of the guest's booking, seeded from stubs/ship/data/profile.json. Part of stubs.ship.ShipServer.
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

final class ProfileApi {
    private final ShipServer s;
    /** Passenger id -> {document, contacts, club, dining, folio[]}. */
    private final JsonObject profiles;

    ProfileApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("profile.json"), StandardCharsets.UTF_8)) {
            profiles = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("passengers");
        }
    }

    void register() {
        s.route("onboard_client_recognition", ShipServer.Access.PASSENGER, this::clientRecognition);
        s.route("onboard_get_billing_summary", ShipServer.Access.PASSENGER, c -> summary(c, folio(c)));
        s.route("onboard_get_billing_info", ShipServer.Access.PASSENGER, this::billing);
        // What the guest bought elsewhere is not mirrored here: no add-ons or drink packages on the folio.
        s.route("onboard_get_addon", ShipServer.Access.PASSENGER, c -> addOns());
        s.route("onboard_purchased_food_and_beverage", ShipServer.Access.PASSENGER, c -> new JsonObject());
    }

    private JsonObject profile(String passengerId) {
        JsonObject p = profiles.getAsJsonObject(passengerId);
        return p == null ? new JsonObject() : p;
    }

    /** The passenger and booking as at login, with document, contacts, club, dining, QR code and widget flags. */
    private JsonElement clientRecognition(ShipServer.Call c) {
        JsonObject p = profile(c.passengerId());
        JsonObject o = s.passengerJson(c.passenger, c.booking);
        if (p.has("document")) o.add("document", p.get("document").deepCopy());
        if (p.has("contacts")) o.add("contacts", p.get("contacts").deepCopy());
        if (p.has("club") && p.get("club").isJsonObject())
            for (String k : p.getAsJsonObject("club").keySet()) o.add(k, p.getAsJsonObject("club").get(k).deepCopy());
        if (p.has("dining")) {
            JsonObject d = p.getAsJsonObject("dining").deepCopy();
            JsonObject restaurant = RestaurantApi.restaurant(s, ShipServer.str(d, "restaurantId"));
            if (restaurant != null) {
                JsonObject r = new JsonObject();
                r.addProperty("restaurantId", ShipServer.str(restaurant, "restaurantId"));
                r.addProperty("name", ShipServer.str(restaurant, "name"));
                r.add("location", restaurant.get("location").deepCopy());
                d.add("restaurant", r);
            }
            d.remove("restaurantId");
            o.add("dining", d);
        }
        o.addProperty("qrCode", ShipServer.str(c.passenger, "barcode"));
        o.addProperty("hasBillingInfo", true);
        JsonObject widgets = new JsonObject();
        for (String w : new String[] {"showAboutMe", "showMyCruise", "showMSCVoyagerClub", "showPersonalQrCode", "showPaymentBilling"}) widgets.addProperty(w, true);
        widgets.addProperty("showCheckIn", false);
        o.add("widgets", widgets);
        return o;
    }

    /** The charges of the caller's own cruise card (adults pay for themselves here: no payer is set). */
    private JsonArray folio(ShipServer.Call c) {
        JsonArray f = profile(c.passengerId()).getAsJsonArray("folio");
        return f == null ? new JsonArray() : f;
    }

    /** credit = deposits, debit = charges, shipCredit = shipboard credits, in the ship's currency. */
    private JsonObject summary(ShipServer.Call c, JsonArray folio) {
        double credit = 0, debit = 0, shipCredit = 0;
        for (JsonElement e : folio) {
            JsonObject t = e.getAsJsonObject();
            double amount = t.get("amount").getAsDouble();
            switch (ShipServer.str(t, "type")) {
                case "db": debit += amount; break;
                case "sc": shipCredit += amount; break;
                default: credit += amount;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("defaultCurrency", "EUR");
        o.add("credit", price(credit));
        o.add("debit", price(debit));
        o.add("shipCredit", price(shipCredit));
        o.addProperty("canRegister", true);
        o.addProperty("hasRoutedGuests", false);
        return o;
    }

    /** The summary plus the booking's guests and every posted transaction of the caller's card. */
    private JsonElement billing(ShipServer.Call c) {
        JsonArray folio = folio(c);
        JsonObject o = summary(c, folio);
        JsonArray passengers = new JsonArray();
        passengers.add(s.passengerJson(c.passenger, c.booking));
        o.add("passengers", passengers);
        JsonArray transactions = new JsonArray();
        for (JsonElement e : folio) {
            JsonObject t = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("type", ShipServer.str(t, "type"));
            out.addProperty("title", ShipServer.str(t, "title"));
            out.addProperty("buyer", c.passengerId());
            out.addProperty("posDate", s.at(t.get("day").getAsInt(), ShipServer.str(t, "time")));
            out.add("amount", price(t.get("amount").getAsDouble()));
            JsonArray details = new JsonArray();
            if (t.has("details"))
                for (JsonElement d : t.getAsJsonArray("details")) {
                    JsonObject detail = d.getAsJsonObject().deepCopy();
                    detail.add("price", price(detail.get("price").getAsDouble()));
                    details.add(detail);
                }
            out.add("details", details);
            transactions.add(out);
        }
        o.add("transactions", transactions);
        return o;
    }

    private JsonObject addOns() {
        JsonObject o = new JsonObject();
        o.add("functionalCategories", s.program.getAsJsonArray("functionalCategories").deepCopy());
        o.add("emotionalCategories", s.program.getAsJsonArray("emotionalCategories").deepCopy());
        o.add("addons", new JsonArray());
        return o;
    }

    private static JsonObject price(double value) {
        JsonObject p = new JsonObject();
        p.addProperty("currency", "EUR");
        p.addProperty("value", value);
        return p;
    }
}
