/*
 * Stands in for the ship backend's debarkation (valdatro) procedure: the procedure's steps
 * (stubs/ship/data/valdatro.json) with the logged-in passenger's own meeting group and those of the booking's
 * other guests (travelMates: the cabins of the booking), and the meeting groups
 * (onboard_get_meeting_info, GeneralMeetingInfosDeserializer); part of
 * stubs.ship.ShipServer. Answers in the form of the app's
 * ValdatroProcedureDeserializer.
 */
package stubs.ship;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class ValdatroApi {
    private final ShipServer s;
    private final JsonObject data;

    ValdatroApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("valdatro.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    void register() {
        s.route("onboard_valdatro_procedure", ShipServer.Access.PASSENGER, this::procedure);
        s.route("onboard_get_meeting_info", ShipServer.Access.PASSENGER, c -> meetingInfo());
    }

    /** GeneralMeetingInfosDeserializer: {generalMeetingInfos:[{color, meetingPoint, deck, information, time}]}, the groups' times of the last cruise day as the app shows them (HH:mm). */
    private JsonElement meetingInfo() {
        JsonObject o = new JsonObject();
        o.add("generalMeetingInfos", data.getAsJsonArray("meetingGroups").deepCopy());
        return o;
    }

    private JsonElement procedure(ShipServer.Call c) {
        JsonObject o = data.deepCopy();
        o.add("passenger", personal(c.passenger, c.booking));
        // The booking's other guests: the cabins of the booking and who is in each.
        com.google.gson.JsonArray mates = new com.google.gson.JsonArray();
        for (JsonElement e : c.booking.getAsJsonArray("passengers"))
            if (!c.passengerId().equals(e.getAsJsonObject().get("passengerId").getAsString())) mates.add(personal(e.getAsJsonObject(), c.booking));
        o.add("travelMates", mates);
        return o;
    }

    /** A guest's own debarkation: cabin, meeting group (by the cabin's deck), meeting point and time, port and terminal. */
    private JsonObject personal(JsonObject pax, JsonObject booking) {
        JsonObject p = new JsonObject();
        p.addProperty("passengerId", pax.get("passengerId").getAsString());
        p.addProperty("firstName", ShipServer.str(pax, "firstName"));
        p.addProperty("lastName", ShipServer.str(pax, "lastName"));
        p.addProperty("languageCode", ShipServer.str(pax, "languageCode"));
        p.addProperty("experience", ShipServer.str(booking, "experience"));
        String cabin = pax.has("cabin") && pax.get("cabin").isJsonPrimitive() ? pax.get("cabin").getAsString() : booking.get("cabin").getAsString();
        p.addProperty("cabin", cabin);
        // The meeting group follows the cabin's deck: the cabin number's leading digits.
        p.addProperty("deck", cabin.substring(0, cabin.length() - 3));
        JsonObject g = group(cabin);
        p.addProperty("color", ShipServer.str(g, "color"));
        p.addProperty("group", ShipServer.str(g, "group"));
        p.addProperty("meetingPoint", ShipServer.str(g, "meetingPoint"));
        p.addProperty("time", ShipServer.str(g, "time"));
        p.addProperty("terminal", ShipServer.str(data, "terminal"));
        com.google.gson.JsonArray ports = s.ship.getAsJsonArray("ports");
        p.addProperty("debarkPortName", ShipServer.str(ports.get(ports.size() - 1).getAsJsonObject(), "name"));
        p.addProperty("debarkDate", s.at(s.lastDay(), ShipServer.str(g, "time")));
        return p;
    }

    private JsonObject group(String cabin) {
        String color = Integer.parseInt(cabin.substring(0, cabin.length() - 3)) < 10 ? "Blue" : "Green";
        for (JsonElement e : data.getAsJsonArray("meetingGroups"))
            if (color.equals(ShipServer.str(e.getAsJsonObject(), "color"))) return e.getAsJsonObject();
        throw new IllegalStateException("No meeting group " + color);
    }
}
