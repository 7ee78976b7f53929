/*
 * Stands in for the ship backend's digital safety drill: the drill state of the logged-in guest's booking
 * (onboard_drill_info: the drill video, the assembly station and who of the cabin has watched it) and the
 * report of who watched the video (onboard_set_drill_status); the safety on board page (onboard_security, its picture a plain one of data/media); the drills still
 * planned from today on (onboard_drills, from data/program.json's drills). Part of stubs.ship.ShipServer; who watched is
 * kept in memory. Answers in the form of the app's DrillInfoDeserializer and DrillsDeserializer; reads DrillStatusSerializer.
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class DrillApi {
    private final ShipServer s;
    /** Passenger ids of those who watched the drill video. */
    private final Set<String> watched = new HashSet<>();

    DrillApi(ShipServer s) { this.s = s; }

    void register() {
        s.route("onboard_drill_info", ShipServer.Access.PASSENGER, this::info);
        s.route("onboard_set_drill_status", ShipServer.Access.PASSENGER, this::setStatus);
        s.route("onboard_security", ShipServer.Access.SYSTEM, c -> security());
        s.route("onboard_drills", ShipServer.Access.PASSENGER, c -> drills());
    }

    /** The safety on board page: what to do in an emergency, the briefing video, the help number and the medical center. */
    private JsonElement security() {
        JsonObject o = new JsonObject();
        o.addProperty("title", "Safety on board");
        o.addProperty("subtitles", "Your safety comes first");
        o.addProperty("description", "On seven short and one long blast of the ship's horn, go to your muster station with your life jacket.");
        o.addProperty("safetyDrillInfo", "The safety drill takes place before the ship leaves its first port.");
        o.addProperty("requestHelpNumber", "999");
        o.add("mediaGallery", new JsonArray());
        o.getAsJsonArray("mediaGallery").add(s.baseUrl() + "media/casino.png"); // the casino's plain picture
        JsonArray videos = new JsonArray();
        JsonObject video = new JsonObject();
        video.addProperty("briefVideoDescription", "The emergency briefing");
        video.addProperty("videoUrl", s.baseUrl() + "media/emergency-briefing.mp4");
        videos.add(video);
        o.add("securityVideos", videos);
        for (JsonElement e : s.places.getAsJsonObject("pointsOfInterest").getAsJsonArray("cards")) {
            JsonObject loc = e.getAsJsonObject().getAsJsonObject("location");
            if ("L31".equals(ShipServer.str(loc, "id"))) o.add("location", loc.deepCopy());
        }
        return o;
    }

    /** The drills of today and the days to come, by day, in the daily program's layout (dailies of items). */
    private JsonElement drills() {
        java.util.Map<Integer, JsonArray> byDay = new java.util.TreeMap<>();
        for (JsonElement e : s.program.getAsJsonArray("drills")) {
            JsonObject d = e.getAsJsonObject();
            int day = d.get("day").getAsInt();
            if (day < s.currentDay()) continue;
            JsonObject item = new JsonObject();
            for (String k : new String[] {"id", "title", "description"}) item.add(k, d.get(k));
            item.addProperty("startTime", s.at(day, ShipServer.str(d, "start")));
            item.addProperty("endTime", s.at(day, ShipServer.str(d, "end")));
            item.add("location", d.get("location").deepCopy());
            item.addProperty("functionalCategory", ShipServer.str(s.program.getAsJsonObject("drillCategory"), "id"));
            byDay.computeIfAbsent(day, k -> new JsonArray()).add(item);
        }
        JsonArray dailies = new JsonArray();
        for (java.util.Map.Entry<Integer, JsonArray> d : byDay.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("day", s.at(d.getKey(), null));
            o.add("items", d.getValue());
            dailies.add(o);
        }
        JsonObject data = new JsonObject();
        JsonArray categories = new JsonArray();
        categories.add(s.program.get("drillCategory").deepCopy());
        data.add("functionalCategories", categories);
        data.add("emotionalCategories", new JsonArray());
        data.add("dailies", dailies);
        return data;
    }

    /** The drill as the guest sees it: done once the guest watched the video; the cabin's guests with theirs. */
    private JsonElement info(ShipServer.Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("videoStatus", status(c.passengerId()));
        o.addProperty("drillStatus", "OPEN");
        JsonObject video = new JsonObject();
        video.addProperty("type", "videoHtml");
        video.addProperty("url", s.baseUrl() + "media/safety-drill.mp4");
        o.add("video", video);
        o.addProperty("notificationScheduleEnabled", true);
        o.addProperty("localNotificationTitle", "Safety drill");
        o.addProperty("localNotificationMessage", "Watch the safety drill video before the ship leaves.");
        String cabin = c.booking.get("cabin").getAsString();
        o.addProperty("assemblyAssigned", "Muster station " + cabin.substring(0, cabin.length() - 3));
        JsonArray passengers = new JsonArray();
        for (JsonElement p : c.booking.getAsJsonArray("passengers")) {
            JsonObject mate = s.passengerJson(p.getAsJsonObject(), c.booking);
            mate.addProperty("videoStatus", status(mate.get("passengerId").getAsString()));
            passengers.add(mate);
        }
        o.add("passengers", passengers);
        return o;
    }

    /** set-digital-safety-drill-status: passengers (of the caller's booking) watched the video. */
    private JsonElement setStatus(ShipServer.Call c) {
        for (String id : ShipServer.strings(c.params.get("passengers"))) {
            if (!c.booking.equals(s.bookingOf(id))) throw new ShipServer.ApiError("403", "Not a guest of this cabin: " + id);
            watched.add(id);
        }
        return info(c);
    }

    private String status(String passengerId) { return watched.contains(passengerId) ? "WATCHED" : "NOT_WATCHED"; }
}
