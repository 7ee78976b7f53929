/*
 * Stands in for the ship backend's welcome routes: the welcome meetings of the cruise
 * (onboard_wellcome_meeting, from stubs/ship/data/welcome.json, dated on the ship's clock) and the
 * pages of the app's tutorial (onboard_get_tutorial, the "tutorial" of ship.json).
 * Part of stubs.ship.ShipServer.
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

final class WelcomeApi {
    private final ShipServer s;
    private final JsonObject data;

    WelcomeApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("welcome.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    void register() {
        s.route("onboard_wellcome_meeting", ShipServer.Access.PASSENGER, c -> meetings());
        s.route("onboard_get_tutorial", ShipServer.Access.SYSTEM, c -> tutorial());
    }

    /** {welcomeMeeting:{title, description}, functionalCategories, meetings:[activities]}, as WelcomeMeetingsDeserializer reads it. */
    private JsonElement meetings() {
        JsonArray meetings = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("meetings")) {
            JsonObject m = e.getAsJsonObject();
            int day = m.get("day").getAsInt();
            JsonObject o = m.deepCopy();
            o.remove("day");
            o.addProperty("startTime", s.at(day, ShipServer.str(m, "start")));
            o.addProperty("endTime", s.at(day, ShipServer.str(m, "end")));
            o.addProperty("date", s.at(day, null));
            meetings.add(o);
        }
        JsonObject out = new JsonObject();
        JsonObject welcome = data.getAsJsonObject("welcomeMeeting").deepCopy();
        for (JsonElement m : welcome.getAsJsonArray("video")) m.getAsJsonObject().addProperty("url", s.baseUrl() + ShipServer.str(m.getAsJsonObject(), "url"));
        out.add("welcomeMeeting", welcome);
        out.add("functionalCategories", s.program.getAsJsonArray("functionalCategories").deepCopy());
        out.add("meetings", meetings);
        return out;
    }

    /** {tutorial:{pages:[{title, description}]}}, as TutorialDeserializer reads it. */
    private JsonElement tutorial() {
        JsonObject tutorial = new JsonObject();
        tutorial.add("pages", s.ship.getAsJsonArray("tutorial").deepCopy());
        JsonObject out = new JsonObject();
        out.add("tutorial", tutorial);
        return out;
    }
}
