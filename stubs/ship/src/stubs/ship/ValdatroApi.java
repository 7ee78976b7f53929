/*
 * Stands in for the ship backend's debarkation (valdatro) procedure: the procedure's steps
 * (stubs/ship/data/valdatro.json) with the logged-in passenger's own meeting point, and the meeting groups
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

    /** GeneralMeetingInfosDeserializer: {generalMeetingInfos:[{color, meetingPoint, deck, information, time}]}, on the last cruise day. */
    private JsonElement meetingInfo() {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (JsonElement e : data.getAsJsonArray("meetingGroups")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("time", s.at(s.lastDay(), ShipServer.str(g, "time")));
            out.add(g);
        }
        JsonObject o = new JsonObject();
        o.add("generalMeetingInfos", out);
        return o;
    }

    private JsonElement procedure(ShipServer.Call c) {
        JsonObject o = data.deepCopy();
        JsonObject p = new JsonObject();
        p.addProperty("passengerId", c.passengerId());
        p.addProperty("firstName", c.passenger.get("firstName").getAsString());
        p.addProperty("lastName", c.passenger.get("lastName").getAsString());
        p.addProperty("cabin", c.booking.get("cabin").getAsString());
        // The meeting group follows the cabin's deck: the cabin number's leading digits.
        String cabin = c.booking.get("cabin").getAsString();
        p.addProperty("deck", cabin.substring(0, cabin.length() - 3));
        p.addProperty("color", group(cabin));
        p.addProperty("meetingPoint", "Theatre");
        o.add("passenger", p);
        return o;
    }

    private static String group(String cabin) {
        return Integer.parseInt(cabin.substring(0, cabin.length() - 3)) < 10 ? "Blue" : "Green";
    }
}
