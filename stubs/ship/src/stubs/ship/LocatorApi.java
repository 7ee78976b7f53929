/*
 * Stands in for the ship backend's kids locator and friends & family locator (the app's app/onboard2
 * IxraLorApi, BrinovoService and OnboardRequests.setParentalControl): the locator bootstrap (the
 * caller's role and kids-PIN status), the kids PIN (set, validated with a limited number of tries,
 * disabled), the contact list (the other guests of the caller's booking), position sharing, contact
 * requests, the tutorial, the parental control and the pairing of a bracelet (self-activation: a bracelet
 * of locator.json, whose codes follow the pattern the bootstrap's brinovo block sends, pairs with one guest), and the guest's
 * own QR code (the bootstrap's qrCodeUrl, ffl/<internetId>: a PNG of the link msc4me://internetid/<internetId>, which a friend scans to look the guest up, ask, poll and cancel). Part of stubs.ship.ShipServer; seeded from
 * stubs/ship/data/locator.json. A valid PIN answers the token the map backend's position stream
 * (stubs.map.MapServer) takes. Answers in the form of the app's IxraLorBootstrapDeserializer,
 * PinStatusDeserializer, PinServiceResultDeserializer, FFLWatchListDeserializer and
 * AddContactRequestStatusDeserializer.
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class LocatorApi {
    private final ShipServer s;
    private final JsonObject data;
    /** Booking number -> kids PIN; wrong tries left. */
    private final Map<String, String> pins = new HashMap<>();
    private final Map<String, Integer> triesLeft = new HashMap<>();
    private final Set<String> disabled = new HashSet<>(); // bookings that turned their PIN off
    /** Passengers who hid their own position; contacts a watcher hid (watcher|contact). */
    private final Set<String> hidden = new HashSet<>(), hiddenContacts = new HashSet<>();
    /** Contact requests waiting for an answer: requested internet id -> requesting passenger id. */
    private final Map<String, String> pending = new LinkedHashMap<>();
    /** Accepted friends outside the booking (passenger id pairs, both ways). */
    private final Set<String> friends = new HashSet<>();
    /** Bracelet code -> the passenger id it is paired with. */
    private final Map<String, String> paired = new HashMap<>();

    LocatorApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("locator.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("pins").entrySet()) pins.put(e.getKey(), e.getValue().getAsString());
    }

    void register() {
        s.route("onboard_get_ffl_bootstrap", ShipServer.Access.PASSENGER, this::bootstrap);
        s.route("ffl", ShipServer.Access.PUBLIC, this::qrCode);
        s.route("onboard_brinovo_check_kids_pin", ShipServer.Access.PASSENGER, this::pinStatus);
        s.route("onboard_brinovo", ShipServer.Access.PASSENGER, this::brinovo);
        s.route("onboard_brinovo_get_contact_list", ShipServer.Access.PASSENGER, this::contacts);
        s.route("onboard_ffl_refresh_contact_list", ShipServer.Access.PASSENGER, this::contacts);
        s.route("onboard_ffl_pending_request", ShipServer.Access.PASSENGER, this::pendingRequests);
        s.route("onboard_get_ffl_tutorial", ShipServer.Access.PASSENGER, c -> data.get("tutorial").deepCopy());
        // set-parental-pin {pin}: the parental control's PIN is the guest's spending PIN (DrinksApi); a null pin turns it off.
        s.route("onboard_set_parental_control", ShipServer.Access.PASSENGER, c -> { s.drinks.setPin(c.passengerId(), c.param("pin")); return c.params.deepCopy(); });
    }

    private String bookingNumber(ShipServer.Call c) { return ShipServer.str(c.booking, "bookingNumber"); }

    private boolean isKid(JsonObject p) { return p.has("isAdult") && !p.get("isAdult").getAsBoolean(); }

    /** {status, token?}: nokidsavailable (no kid on the booking, no bracelet paired), disabled (PIN turned off, with the token), firstaccess (no PIN yet), blocked or enabled. */
    private JsonObject pinStatus(ShipServer.Call c) {
        JsonObject o = new JsonObject();
        boolean kids = false;
        for (JsonElement p : c.booking.getAsJsonArray("passengers")) kids |= isKid(p.getAsJsonObject());
        kids |= paired.containsValue(c.passengerId()); // a guest who paired a bracelet goes on to the passcode, not to pairing again
        String booking = bookingNumber(c);
        o.addProperty("status", !kids || isKid(c.passenger) ? "nokidsavailable" : disabled.contains(booking) ? "disabled" : !pins.containsKey(booking) ? "firstaccess"
                : triesLeft.getOrDefault(booking, tries()) <= 0 ? "blocked" : "enabled");
        if (o.get("status").getAsString().equals("disabled")) o.addProperty("token", token(c)); // no passcode: the map opens with it
        return o;
    }

    private int tries() { return data.get("tries").getAsInt(); }

    private JsonObject bootstrap(ShipServer.Call c) {
        JsonObject o = pinStatus(c);
        o.addProperty("role", isKid(c.passenger) ? "kid" : "adult");
        o.addProperty("fflActivated", true);
        o.addProperty("isTrackingActive", !hidden.contains(c.passengerId()));
        o.addProperty("qrCodeUrl", "ffl/" + ShipServer.str(c.passenger, "internetId"));
        return o;
    }

    /** The QR code of the guest ffl/<internetId> names, as the bootstrap's qrCodeUrl: a PNG of the link the app's scanner takes. */
    private JsonElement qrCode(ShipServer.Call c) {
        if (byInternetId(String.valueOf(c.query.get("id"))) == null) throw new ShipServer.ApiError("404", "No such guest", 404);
        com.google.zxing.common.BitMatrix m;
        try {
            m = new com.google.zxing.qrcode.QRCodeWriter().encode("msc4me://internetid/" + c.query.get("id"), com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        } catch (com.google.zxing.WriterException e) {
            throw new ShipServer.ApiError("500", String.valueOf(e), 500);
        }
        java.awt.image.BufferedImage png = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) png.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        return ShipServer.png(c, png);
    }

    /** The JSON-RPC operations posted to onboard_brinovo. */
    private JsonElement brinovo(ShipServer.Call c) {
        String booking = bookingNumber(c);
        JsonObject o = new JsonObject();
        switch (String.valueOf(c.method)) {
            case "set-kids-pin":
                pins.put(booking, c.param("pinCode"));
                triesLeft.remove(booking);
                disabled.remove(booking);
                o.addProperty("status", "created");
                o.addProperty("token", token(c));
                return o;
            case "validate-pin":
            case "disable-pin": {
                int left = triesLeft.getOrDefault(booking, tries());
                if (left <= 0 || !pins.containsKey(booking)) {
                    o.addProperty("status", "failed");
                } else if (!pins.get(booking).equals(c.param("pinCode"))) {
                    triesLeft.put(booking, left - 1);
                    o.addProperty("status", left - 1 <= 0 ? "failed" : "invalid");
                    o.addProperty("retry", left - 1);
                } else {
                    triesLeft.remove(booking);
                    if (c.method.equals("disable-pin")) { pins.remove(booking); disabled.add(booking); }
                    o.addProperty("status", c.method.equals("disable-pin") ? "disabled" : "valid");
                    o.addProperty("token", token(c));
                }
                return o;
            }
            case "sharing-my-position":
                if (c.params.get("isTrackingActive").getAsBoolean()) hidden.remove(c.passengerId()); else hidden.add(c.passengerId());
                o.addProperty("success", true);
                return o;
            case "set-position-sharing": {
                String key = c.passengerId() + "|" + c.param("internetId");
                if (c.params.get("positionSharing").getAsBoolean()) hiddenContacts.remove(key); else hiddenContacts.add(key);
                o.addProperty("success", true);
                return o;
            }
            case "get-contact-by-qrcode": case "get-add-contact-request-status": case "cancel-add-contact-request": case "add-contact": {
                JsonObject target = byInternetId(c.param("userQrCode").replaceFirst("^.*/", ""));
                if (target == null) throw new ShipServer.ApiError("404", "No such guest");
                String id = ShipServer.str(target, "internetId"), them = ShipServer.str(target, "passengerId");
                boolean known = friends.contains(c.passengerId() + "|" + them) || c.booking == s.bookingOf(them);
                if (c.method.equals("cancel-add-contact-request")) pending.remove(id, c.passengerId());
                if (!c.method.equals("add-contact")) {
                    JsonObject out = contact(c, target);
                    out.addProperty("friendshipStatus", c.method.equals("get-contact-by-qrcode") ? known ? "alreadyfriends" : isKid(target) ? "notallowedcontactkidteen" : isKid(c.passenger) ? "notalloweduserkidteen" : "allowed"
                            : known ? "confirmed" : c.passengerId().equals(pending.get(id)) ? "pending" : "rejected");
                    return out;
                }
                pending.put(ShipServer.str(target, "internetId"), c.passengerId());
                JsonObject out = contact(c, target);
                out.addProperty("friendshipStatus", "pending");
                return out;
            }
            case "add-contact-confirm": {
                String requester = pending.remove(ShipServer.str(c.passenger, "internetId"));
                JsonObject from = requester == null ? null : s.passenger(requester);
                if (from == null || !ShipServer.str(from, "internetId").equals(c.param("internetId"))) throw new ShipServer.ApiError("404", "No such request");
                if ("confirmed".equals(c.param("friendshipStatus"))) { friends.add(requester + "|" + c.passengerId()); friends.add(c.passengerId() + "|" + requester); }
                JsonObject out = contact(c, from);
                out.addProperty("friendshipStatus", c.param("friendshipStatus"));
                return out;
            }
            case "self-activation": {
                String code = c.param("braceletCode");
                boolean known = false;
                for (JsonElement b : data.getAsJsonArray("bracelets")) known |= b.getAsString().equals(code);
                if (!known) throw new ShipServer.ApiError("404", "No such bracelet");
                String owner = paired.putIfAbsent(code, c.passengerId());
                if (owner != null && !owner.equals(c.passengerId())) throw new ShipServer.ApiError("409", "Bracelet paired with another guest");
                o.addProperty("success", true);
                return o;
            }
            case "delete-contact": {
                String other = c.param("contactId");
                if (!friends.remove(c.passengerId() + "|" + other)) throw new ShipServer.ApiError("404", "No such friend");
                friends.remove(other + "|" + c.passengerId());
                o.addProperty("success", true);
                return o;
            }
            default:
                throw new ShipServer.ApiError("400", "Unknown operation: " + c.method);
        }
    }

    /** The pattern of the ship's bracelet codes (locator.json), which the app matches a scanned code against: for the bootstrap's brinovo block (InfoApi). */
    static String braceletPattern(java.nio.file.Path dataDir) {
        try (Reader r = Files.newBufferedReader(dataDir.resolve("locator.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject().get("braceletCodePattern").getAsString();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The token the map backend's position stream takes for this watcher. */
    private String token(ShipServer.Call c) { return UUID.nameUUIDFromBytes(("locator:" + c.passengerId()).getBytes(StandardCharsets.UTF_8)).toString(); }

    private JsonObject byInternetId(String internetId) {
        for (JsonElement b : s.guests.getAsJsonArray("bookings"))
            for (JsonElement p : b.getAsJsonObject().getAsJsonArray("passengers"))
                if (internetId.equalsIgnoreCase(ShipServer.str(p.getAsJsonObject(), "internetId"))) return p.getAsJsonObject();
        return null;
    }

    /** One contact as FFLPassenger.parseFFLPassenger reads it. */
    private JsonObject contact(ShipServer.Call c, JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"passengerId", "firstName", "lastName", "internetId", "dateOfBirth", "isAdult"}) if (p.has(k)) o.add(k, p.get(k).deepCopy());
        o.addProperty("role", isKid(p) ? "kid" : "adult");
        o.addProperty("friendshipStatus", "confirmed");
        o.addProperty("isContactPositionAvailable", !hidden.contains(ShipServer.str(p, "passengerId")));
        o.addProperty("isOwnPositionVisible", !hiddenContacts.contains(c.passengerId() + "|" + ShipServer.str(p, "passengerId"))); // set-position-sharing's internetId holds the passenger id
        o.addProperty("canEnablePositionSharing", !isKid(p));
        o.addProperty("canDelete", false);
        return o;
    }

    /** {users}: the other guests of the caller's booking, then the accepted friends. */
    private JsonObject contacts(ShipServer.Call c) {
        JsonArray users = new JsonArray();
        for (JsonElement p : c.booking.getAsJsonArray("passengers"))
            if (!c.passengerId().equals(ShipServer.str(p.getAsJsonObject(), "passengerId"))) users.add(contact(c, p.getAsJsonObject()));
        for (String pair : friends)
            if (pair.startsWith(c.passengerId() + "|")) {
                JsonObject f = contact(c, s.passenger(pair.substring(pair.indexOf('|') + 1)));
                f.addProperty("canDelete", true);
                users.add(f);
            }
        JsonObject o = new JsonObject();
        o.add("users", users);
        return o;
    }

    /** {requests}: the contact requests made to the caller, still unanswered. */
    private JsonObject pendingRequests(ShipServer.Call c) {
        JsonArray requests = new JsonArray();
        String requester = pending.get(ShipServer.str(c.passenger, "internetId"));
        if (requester != null) {
            JsonObject r = contact(c, s.passenger(requester));
            r.addProperty("friendshipStatus", "pending");
            requests.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("requests", requests);
        return o;
    }
}
