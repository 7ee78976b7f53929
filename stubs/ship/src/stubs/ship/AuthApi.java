/*
 * Stands in for the ship backend's login area (system login, login type, passenger logins by
 * booking number / internet id and password / user name / cruise card, password creation, token
 * refresh). Part of stubs.ship.ShipServer; checks the seeded bookings and credentials and issues the
 * tokens later calls must carry; ashore (login_cms_valretia_by_booking_number) the login also names the guest's
 * cruise as the ashore area holds it (valretiaInfos: market, office, itinerary, cruise, ship).
 */
package stubs.ship;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class AuthApi {
    private static final int MAX_ATTEMPTS = 5;
    private final ShipServer s;
    private final Map<String, Integer> failedAttempts = new HashMap<>();

    AuthApi(ShipServer s) { this.s = s; }

    void register() {
        s.route("onboard_login_system", ShipServer.Access.PUBLIC, this::systemLogin);
        s.route("get_valretia_token_cms", ShipServer.Access.PUBLIC, this::systemLogin);
        s.route("onboard_login_get_login_type", ShipServer.Access.SYSTEM, this::loginType);
        s.route("login_on_board", ShipServer.Access.SYSTEM, this::login);
        s.route("onboard_login_by_board_cc", ShipServer.Access.SYSTEM, this::login);
        s.route("login_cms_valretia_by_booking_number", ShipServer.Access.SYSTEM, this::login);
        s.route("refresh_token", ShipServer.Access.PUBLIC, this::refresh);
        s.route("refresh_valretia_token_cms", ShipServer.Access.PUBLIC, this::refresh);
    }

    /** JSON-RPC "login-system" with clientId/channel/scope/secret: answers a system token. */
    private JsonElement systemLogin(ShipServer.Call c) {
        if (c.method != null && !"login-system".equals(c.method))
            throw new ShipServer.ApiError("400", "Unexpected method " + c.method);
        if (c.param("clientId") == null && c.param("secret") == null && c.method == null)
            throw new ShipServer.ApiError("1", "Missing client credentials");
        ShipServer.Token t = s.issue(null, s.tokenExpiresIn, false);
        if ("onboard_login_system".equals(c.key)) s.aboard.add(t.value);
        JsonObject data = new JsonObject();
        data.addProperty("token", t.value);
        data.add("refreshToken", com.google.gson.JsonNull.INSTANCE);
        return data;
    }

    /** get-login-type: internetId + cabin -> whether the guest must create or enter a password. */
    private JsonElement loginType(ShipServer.Call c) {
        JsonObject[] found = byInternetId(c.param("internetId"));
        if (found == null || (c.param("cabin") != null && !c.param("cabin").equalsIgnoreCase(ShipServer.str(found[1], "cabin"))))
            throw new ShipServer.ApiError("6", "Internet id or cabin not found");
        return loginTypeOf(found[0]);
    }

    /** What LoginTypeResponse.parse reads: loginType, username, attempts, ambiguous[] (guests sharing the id). */
    private JsonObject loginTypeOf(JsonObject pax) {
        JsonObject data = new JsonObject();
        data.addProperty("loginType", pax.get("password").isJsonNull() ? "createPassword" : "askPassword");
        data.addProperty("username", pax.has("username") ? ShipServer.str(pax, "username") : ShipServer.str(pax, "internetId"));
        data.addProperty("attemptsCount", failedAttempts.getOrDefault(ShipServer.str(pax, "passengerId"), 0));
        data.addProperty("maxAttemptsCount", MAX_ATTEMPTS);
        data.add("ambiguous", new com.google.gson.JsonArray());
        return data;
    }

    /** The passenger logins; the JSON-RPC method names which one (LoginDataSerializer). */
    private JsonElement login(ShipServer.Call c) {
        String method = c.method != null ? c.method
                : c.param("bookingNumber") != null ? "login-passenger-by-booking-number"
                : c.param("boardcc") != null ? "login-by-barcode"
                : c.param("refreshToken") != null ? "refresh-login"
                : c.param("username") != null ? "login-passenger-by-username" : "login-passenger";
        JsonObject pax, booking;
        switch (method) {
            case "login-passenger-by-booking-number": {
                booking = s.booking(c.param("bookingNumber"));
                if (booking == null) throw new ShipServer.ApiError("402", "Booking not found");
                java.util.List<JsonObject> named = new java.util.ArrayList<>();
                for (JsonElement p : booking.getAsJsonArray("passengers")) {
                    JsonObject o = p.getAsJsonObject();
                    if (o.get("lastName").getAsString().equalsIgnoreCase(nz(c.param("lastName")))
                            && o.get("firstName").getAsString().equalsIgnoreCase(nz(c.param("firstName")))) named.add(o);
                }
                if (named.isEmpty()) throw new ShipServer.ApiError("433", "No guest with this name on the booking");
                String dob = c.param("dateOfBirth");
                if (dob != null && !dob.isEmpty()) {
                    named.removeIf(o -> !dob.startsWith(ShipServer.str(o, "dateOfBirth")));
                    if (named.isEmpty()) throw new ShipServer.ApiError("434", "Date of birth does not match");
                }
                if (named.size() > 1) {
                    // Guests of the same name on the booking: the app lets the user pick one by birth date and asks again with it.
                    JsonObject data = new JsonObject();
                    com.google.gson.JsonArray ambiguous = new com.google.gson.JsonArray();
                    for (JsonObject o : named) ambiguous.add(s.passengerJson(o, booking));
                    data.add("ambiguous", ambiguous);
                    throw new ShipServer.ApiError("426", "Several guests with this name on the booking").with(data);
                }
                pax = named.get(0);
                break;
            }
            case "login-by-barcode": {
                JsonObject[] f = find("barcode", c.param("boardcc"));
                if (f == null) throw new ShipServer.ApiError("402", "Cruise card not found");
                pax = f[0]; booking = f[1];
                String dob = c.param("dateOfBirth");
                if (dob == null || !dob.startsWith(ShipServer.str(pax, "dateOfBirth")))
                    throw new ShipServer.ApiError("3", "Date of birth does not match");
                break;
            }
            case "login-passenger":
            case "login-passenger-by-username": {
                String id = c.param("internetId") != null ? c.param("internetId") : c.param("username");
                JsonObject[] f = byInternetId(id);
                if (f == null) f = find("username", id);
                if (f == null) throw new ShipServer.ApiError("6", "Unknown user name");
                pax = f[0]; booking = f[1];
                checkPassword(pax, c.param("password"));
                break;
            }
            case "create-password": {
                JsonObject[] f = byInternetId(c.param("internetId"));
                if (f == null || !ShipServer.str(f[1], "cabin").equalsIgnoreCase(nz(c.param("cabin"))))
                    throw new ShipServer.ApiError("6", "Internet id not found");
                pax = f[0]; booking = f[1];
                // Also the password recovery (the app sends the same call): the birth date is the proof.
                String dob = c.param("birthDate");
                if (dob == null || !dob.startsWith(ShipServer.str(pax, "dateOfBirth")))
                    throw new ShipServer.ApiError("3", "Date of birth does not match");
                String pw = c.param("password");
                if (pw == null || pw.length() < 6) throw new ShipServer.ApiError("437", "Password too short");
                String user = c.param("username");
                if (user != null) {
                    JsonObject[] taken = find("username", user);
                    if ((taken != null && taken[0] != pax) || (byInternetId(user) != null && byInternetId(user)[0] != pax))
                        throw new ShipServer.ApiError("416", "User name already used");
                    pax.addProperty("username", user);
                }
                pax.addProperty("password", pw);
                break;
            }
            case "refresh-login": {
                ShipServer.Token rt = s.refreshToken(c.param("refreshToken"));
                if (rt == null || rt.passengerId == null) throw new ShipServer.ApiError("401", "Invalid refresh token", 401);
                pax = s.passenger(rt.passengerId); booking = s.bookingOf(rt.passengerId);
                break;
            }
            default:
                throw new ShipServer.ApiError("6", "Unsupported login method " + method);
        }
        failedAttempts.remove(ShipServer.str(pax, "passengerId"));
        s.bind(c.token, ShipServer.str(pax, "passengerId"));
        JsonObject data = s.passengerJson(pax, booking);
        addTokens(data, ShipServer.str(pax, "passengerId"));
        data.addProperty("profileId", ShipServer.str(pax, "passengerId"));
        // The login also answers the guest's cruise as the ashore area knows it (its market picks the web shop's settings and the
        // market's pages, e.g. the drawer's luggage page before boarding); aboard, its access token is the system token the call came under.
        JsonObject cruise = s.ship.getAsJsonObject("cruise"), infos = new JsonObject();
        boolean aboard = s.aboard.contains(c.token.value);
        infos.addProperty("accessToken", aboard ? c.token.value : data.get("token").getAsString());
        if (!aboard) infos.add("expiresIn", data.get("tokenExpiresIn"));
        for (String k : new String[] {"market", "office", "itineraryCode", "cruiseId"}) infos.add(k, cruise.get(k));
        infos.addProperty("shipCode", ShipServer.str(s.ship.getAsJsonObject("ship"), "code"));
        data.add("valretiaInfos", infos);
        return data;
    }

    /** refresh_token: {refreshToken} -> a new token pair. */
    private JsonElement refresh(ShipServer.Call c) {
        ShipServer.Token rt = s.refreshToken(c.param("refreshToken"));
        if (rt == null) throw new ShipServer.ApiError("401", "Invalid or expired refresh token", 401);
        JsonObject data = new JsonObject();
        addTokens(data, rt.passengerId);
        return data;
    }

    private void addTokens(JsonObject data, String passengerId) {
        ShipServer.Token access = s.issue(passengerId, s.tokenExpiresIn, false);
        ShipServer.Token refresh = s.issue(passengerId, s.refreshTokenExpiresIn, true);
        data.addProperty("token", access.value);
        data.addProperty("refreshToken", refresh.value);
        data.addProperty("tokenExpiresIn", s.tokenExpiresIn);
        data.addProperty("refreshTokenExpiresIn", s.refreshTokenExpiresIn);
    }

    private void checkPassword(JsonObject pax, String password) {
        String id = ShipServer.str(pax, "passengerId");
        int failed = failedAttempts.getOrDefault(id, 0);
        if (failed >= MAX_ATTEMPTS) throw new ShipServer.ApiError("5", "Account locked").with(loginTypeOf(pax));
        if (pax.get("password").isJsonNull() || !pax.get("password").getAsString().equals(password)) {
            failedAttempts.put(id, failed + 1);
            throw new ShipServer.ApiError("3", "Wrong credentials").with(loginTypeOf(pax));
        }
    }

    private JsonObject[] byInternetId(String internetId) { return find("internetId", internetId); }

    private JsonObject[] find(String field, String value) {
        if (value == null) return null;
        for (JsonElement b : s.guests.getAsJsonArray("bookings"))
            for (JsonElement p : b.getAsJsonObject().getAsJsonArray("passengers")) {
                JsonObject o = p.getAsJsonObject();
                if (value.equalsIgnoreCase(ShipServer.str(o, field))) return new JsonObject[]{o, b.getAsJsonObject()};
            }
        return null;
    }

    private static String nz(String s) { return s == null ? "" : s.trim(); }
}
