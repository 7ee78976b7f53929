/*
 * Stands in for the ship backend's area of the guests' MSC accounts (the pre-booking sign-in): the
 * cruises booked by the account's guest, found by the account's email (valretia_get_my_cruises),
 * as the app's MyCruiseInfoDeserializer reads them (428 while the guest's e-mail is unverified). Part of stubs.ship.ShipServer.
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AccountApi {
    private final ShipServer s;

    AccountApi(ShipServer s) { this.s = s; }

    void register() {
        s.route("valretia_get_my_cruises", ShipServer.Access.SYSTEM, this::myCruises);
    }

    /** The guest whose email is the user name: the guest's data and the guest's booking as a cruise; 427 when no guest has it. */
    private JsonElement myCruises(ShipServer.Call c) {
        String email = c.param("username");
        for (JsonElement b : s.guests.getAsJsonArray("bookings"))
            for (JsonElement p : b.getAsJsonObject().getAsJsonArray("passengers"))
                if (email != null && email.equalsIgnoreCase(ShipServer.str(p.getAsJsonObject(), "email"))) {
                    // An account whose e-mail the guest has not verified yet: the app opens the verification.
                    if (p.getAsJsonObject().has("emailVerified") && !p.getAsJsonObject().get("emailVerified").getAsBoolean())
                        throw new ShipServer.ApiError("428", "E-mail not verified");
                    JsonObject booking = b.getAsJsonObject();
                    JsonObject data = s.passengerJson(p.getAsJsonObject(), booking);
                    JsonArray cruises = new JsonArray();
                    cruises.add(cruise(booking));
                    data.add("cruises", cruises);
                    return data;
                }
        throw new ShipServer.ApiError("427", "No guest profile for this account");
    }

    JsonObject cruise(JsonObject booking) {
        JsonObject cruise = s.ship.getAsJsonObject("cruise");
        JsonArray ports = s.ship.getAsJsonArray("ports");
        JsonObject o = new JsonObject();
        o.addProperty("cruiseId", ShipServer.str(cruise, "cruiseId"));
        o.addProperty("bookingNumber", ShipServer.str(booking, "bookingNumber"));
        o.addProperty("embarkationDate", s.at(1, "12:00"));
        o.addProperty("valdatroDate", s.at(s.lastDay(), "09:00"));
        o.addProperty("durationNight", cruise.get("durationNight").getAsInt());
        o.addProperty("canvas", ShipServer.str(cruise, "canvas"));
        o.addProperty("shipCode", ShipServer.str(s.ship.getAsJsonObject("ship"), "code"));
        o.addProperty("shipName", ShipServer.str(s.ship.getAsJsonObject("ship"), "name"));
        o.addProperty("embarkationPortName", ShipServer.str(ports.get(0).getAsJsonObject(), "name"));
        o.addProperty("valdatroPortName", ShipServer.str(ports.get(ports.size() - 1).getAsJsonObject(), "name"));
        o.addProperty("market", ShipServer.str(cruise, "market"));
        o.addProperty("office", ShipServer.str(cruise, "office"));
        o.addProperty("active", true);
        JsonObject cabin = new JsonObject();
        cabin.addProperty("cabin", ShipServer.str(booking, "cabin"));
        JsonArray passengers = new JsonArray();
        for (JsonElement p : booking.getAsJsonArray("passengers")) passengers.add(s.passengerJson(p.getAsJsonObject(), booking));
        cabin.add("passengers", passengers);
        JsonArray cabins = new JsonArray();
        cabins.add(cabin);
        o.add("cabins", cabins);
        return o;
    }
}
