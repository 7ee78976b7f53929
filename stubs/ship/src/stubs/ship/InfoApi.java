/*
 * Stands in for the ship backend's general information area: the onboard bootstrap (ship, enabled
 * functions, languages, rating prompt), the itinerary ports, the home page, the FAQ, the language change
 * and the internet check.
 * Part of stubs.ship.ShipServer.
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class InfoApi {
    private final ShipServer s;
    private final Map<String, String> language = new HashMap<>();

    InfoApi(ShipServer s) { this.s = s; }

    void register() {
        s.routeTopLevel("onboard_bootstrap", ShipServer.Access.SYSTEM, c -> bootstrap());
        s.route("onboard_get_home_page", ShipServer.Access.SYSTEM, this::homePage);
        s.route("onboard_faq", ShipServer.Access.SYSTEM, c -> faq());
        s.route("onboard_change_language", ShipServer.Access.PASSENGER, this::changeLanguage);
        // Reaching the ship's server at all is what tells the app it is on board.
        s.route("onboard_check_status", ShipServer.Access.PUBLIC, c -> new JsonObject());
        s.route("onboard_is_connected", ShipServer.Access.PUBLIC, c -> new JsonObject());
        // The app's internet check ("google"): the ship's link to the internet is up, answered 204 with no content.
        s.route("google", ShipServer.Access.PUBLIC, c -> { c.answer = new byte[0]; return null; });
    }

    /** The cruise's ports as ItineraryPort.parseItineraryPortList reads them. */
    static JsonArray ports(ShipServer s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.ship.getAsJsonArray("ports")) {
            JsonObject p = e.getAsJsonObject();
            int day = p.get("day").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("portCode", ShipServer.str(p, "portCode"));
            o.addProperty("code", ShipServer.str(p, "portCode"));
            o.addProperty("name", ShipServer.str(p, "name"));
            o.addProperty("country", ShipServer.str(p, "country"));
            o.addProperty("countryDescription", ShipServer.str(p, "country"));
            o.addProperty("date", s.at(day, null));
            o.addProperty("seaday", p.get("seaday").getAsBoolean());
            if (!p.get("arrival").isJsonNull()) o.addProperty("arrivalTime", s.at(day, p.get("arrival").getAsString()));
            if (!p.get("departure").isJsonNull()) {
                String dep = p.get("departure").getAsString();
                o.addProperty("departureTime", s.at(day, dep));
                int min = Integer.parseInt(dep.substring(0, 2)) * 60 + Integer.parseInt(dep.substring(3)) - 30;
                o.addProperty("aboardTime", s.at(day, String.format("%02d:%02d", min / 60, min % 60)));
            }
            if (!p.get("seaday").getAsBoolean()) o.addProperty("terminalName", ShipServer.str(p, "name") + " cruise terminal");
            o.addProperty("description", p.get("seaday").getAsBoolean() ? "A day at sea." : "Port of call: " + ShipServer.str(p, "name") + ".");
            o.addProperty("isCurrentDay", day == s.currentDay());
            o.addProperty("cruiseDay", day);
            if (p.has("mediaGallery")) o.add("mediaGallery", p.get("mediaGallery").deepCopy()); // the port card's pictures (the list's thumbnail is the first)
            for (String by : new String[] {"Car", "Plane", "Train"}) if (p.has("howToReachThePortBy" + by)) o.add("howToReachThePortBy" + by, p.get("howToReachThePortBy" + by));
            out.add(s.pictures(o));
        }
        return out;
    }

    /** The onboard bootstrap as BootstrapConfigDeserializer reads it (top-level "data", see routeTopLevel). */
    private JsonElement bootstrap() {
        JsonObject ship = s.ship.getAsJsonObject("ship");
        JsonObject data = new JsonObject();
        data.addProperty("shipCode", ShipServer.str(ship, "code"));
        data.addProperty("shipName", ShipServer.str(ship, "name"));
        data.add("functions", s.ship.getAsJsonObject("functions").deepCopy());
        data.addProperty("wifiHotspotName", ShipServer.str(ship, "wifiHotspotName"));
        data.addProperty("requestTimeout", 30000);
        data.addProperty("temperatureUnit", "C");
        data.addProperty("pollingTime", 60);
        data.addProperty("onBoardStatusPolling", 60);
        data.add("languages", s.ship.getAsJsonArray("languages").deepCopy());
        JsonObject auth = new JsonObject();
        // The shortest cabin number: the ship's cabins have 4 or 5 digits (guests.json: 8123, 10045).
        auth.addProperty("cabinNumberLength", 4);
        auth.addProperty("passwordMaxLength", 20);
        auth.addProperty("passwordRegExpr", "^.{6,20}$");
        auth.addProperty("usernameMaxLength", 20);
        auth.addProperty("usernameRegExpr", "^[A-Za-z0-9]{2,20}$");
        data.add("authentication", auth);
        JsonObject ui = new JsonObject();
        ui.addProperty("newValdatro", true);
        ui.addProperty("showSecurityPhoto", false);
        ui.addProperty("headerShipTime", true);
        ui.addProperty("filterShoresideEvents", false);
        data.add("uiLayout", ui);
        JsonObject notification = new JsonObject();
        notification.addProperty("personalAgenda", true);
        notification.addProperty("messageSender", "ship-notifications");
        notification.addProperty("personalAgendaNoticeTime", 15);
        notification.add("categories", new JsonArray());
        data.add("notification", notification);
        JsonObject drill = new JsonObject();
        drill.addProperty("notificationScheduleTime", 30);
        data.add("digitalSafetyDrill", drill);
        JsonObject qr = new JsonObject();
        qr.add("whiteList", new JsonArray());
        data.add("qrCode", qr);
        data.addProperty("captivePortalUrl", s.baseUrl() + "api/pages/captive-portal");
        JsonObject locations = new JsonObject();
        for (JsonElement e : s.places.getAsJsonObject("pointsOfInterest").getAsJsonArray("cards")) {
            JsonObject loc = e.getAsJsonObject().getAsJsonObject("location");
            if ("L30".equals(ShipServer.str(loc, "id"))) locations.add("kidsClub", loc.deepCopy());
            if ("L31".equals(ShipServer.str(loc, "id"))) locations.add("medicalCenter", loc.deepCopy());
        }
        data.add("locations", locations);
        // The rating prompt: its wait after a booking, how often it is proposed, after how many comings to the foreground, the survey page.
        JsonObject rating = new JsonObject();
        rating.addProperty("waitingSeconds", 2);
        rating.addProperty("ratingProposalTentative", 2);
        rating.addProperty("triggerForegroundActivationNumber", 2);
        JsonObject survey = new JsonObject();
        for (JsonElement l : s.ship.getAsJsonArray("languages"))
            survey.addProperty(ShipServer.str(l.getAsJsonObject(), "code"), s.baseUrl() + "api/pages/app-survey");
        rating.add("surveyUrls", survey);
        data.add("appRating", rating);
        if (s.chatPort > 0) {
            JsonObject chat = new JsonObject();
            chat.addProperty("server", s.chatHost);
            chat.addProperty("port", s.chatPort);
            chat.addProperty("domain", s.chatDomain);
            chat.addProperty("maxTextLength", 500);
            chat.addProperty("enableFileSharing", true);
            chat.addProperty("enableStickers", true);
            chat.addProperty("enableAudioRecording", true);
            chat.addProperty("enableGroups", true);
            chat.addProperty("allowMuteGroups", true);
            chat.addProperty("allowDeleteGroups", true);
            chat.addProperty("allowRemoveUserFromGroup", true);
            chat.addProperty("showProfilePicture", true);
            chat.addProperty("allowBlockContacts", true);
            chat.add("userColors", s.ship.getAsJsonObject("chat").get("userColors").deepCopy());
            data.add("chat", chat);
            data.getAsJsonObject("functions").addProperty("chatEnabled", true);
        }
        if (s.mapUrl != null) {
            JsonObject map = new JsonObject();
            map.addProperty("baseUrl", s.mapUrl);
            map.addProperty("apiKey", "c3R1Yjpza2lw");
            map.addProperty("scopeId", 10);
            map.add("configuration", s.ship.getAsJsonObject("sideMap").deepCopy());
            map.addProperty("imageUrl", s.baseUrl() + "media/casino.png"); // the side view's picture of the ship: the plain picture
            map.addProperty("fflBraceletCodeRegExpr", LocatorApi.braceletPattern(s.dataDir));
            data.add("brinovo", map);
        }
        if (s.marketingUrl != null) {
            JsonObject dorderia = new JsonObject();
            dorderia.addProperty("enabled", true);
            dorderia.addProperty("endpoint", s.marketingUrl);
            data.add("dorderia", dorderia);
        }
        if (s.piwikUrl != null) {
            JsonObject piwik = new JsonObject();
            piwik.addProperty("phpUrl", s.piwikUrl);
            piwik.addProperty("siteId", s.piwikSiteId);
            data.add("piwik", piwik);
        }
        return data;
    }

    /** Today's program, the current and next port, and the unread inbox count. */
    private JsonElement homePage(ShipServer.Call c) {
        int today = Math.max(1, Math.min(s.currentDay(), s.lastDay())); // before the cruise (a check-in's days) the ship is at its first port, after it at its last
        JsonArray ports = ports(s);
        JsonObject data = new JsonObject();
        data.add("functionalCategories", s.program.getAsJsonArray("functionalCategories").deepCopy());
        data.add("emotionalCategories", s.program.getAsJsonArray("emotionalCategories").deepCopy());
        data.add("ports", ports);
        data.add("currentPort", ports.get(today - 1).deepCopy());
        data.add("toPort", ports.get(Math.min(today, ports.size() - 1)).deepCopy());
        data.add("valdatroPort", ports.get(ports.size() - 1).deepCopy());
        data.add("cards", new JsonArray());
        data.add("homeQuickLinks", new JsonArray());
        JsonObject inbox = new JsonObject();
        inbox.addProperty("toRead", s.inbox.unread(c.passengerId()));
        data.add("inbox", inbox);
        // The day the ship lies at Ocean Cay: a guest aboard is invited to the island, one read off at the gangway is on it.
        boolean island = c.passenger != null && s.ship.getAsJsonArray("ports").get(today - 1).getAsJsonObject().has("oceanCay");
        data.addProperty("onBoardStatus", !island ? "ONBOARD" : s.ashore.contains(c.passengerId()) ? "OCEANCAY" : "SUGGESTOCEANCAY");
        return data;
    }

    /** {categories:[{name, questions:[{question, answer}]}]}. */
    private JsonElement faq() {
        JsonObject data = new JsonObject();
        data.add("categories", s.ship.getAsJsonArray("faq").deepCopy());
        return data;
    }

    private JsonElement changeLanguage(ShipServer.Call c) {
        String code = c.param("language") != null ? c.param("language") : c.param("languageCode");
        if (code == null) throw new ShipServer.ApiError("400", "No language given");
        boolean known = false;
        for (JsonElement l : s.ship.getAsJsonArray("languages")) known |= code.equalsIgnoreCase(ShipServer.str(l.getAsJsonObject(), "code"));
        if (!known) throw new ShipServer.ApiError("420", "Language not offered on board");
        c.passenger.addProperty("languageCode", code.toLowerCase());
        language.put(c.passengerId(), code.toLowerCase());
        JsonObject data = new JsonObject();
        data.addProperty("languageCode", code.toLowerCase());
        return data;
    }
}
