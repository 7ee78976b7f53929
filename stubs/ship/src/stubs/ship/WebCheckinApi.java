/*
 * Stands in for the ship backend's generic bootstrap (genericBootstrap), as far as web check-in
 * reads it: the document types, genders and nationalities its forms offer, and the security
 * picture's settings for the face-verification client (the upload limit of the photo; its
 * thresholds left to the app's own defaults); and the travel mates' check-in: a guest saves a
 * passenger of the booking (valretia_webcheckin_update_travel_mates: its travel document, contacts
 * and consents, kept on the passenger's record) and reads the booking's passengers back with what
 * was saved and which steps that completes (valretia_get_webcheckin_travel_mates). Part of stubs.ship.ShipServer.
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class WebCheckinApi {
    private final ShipServer s;

    WebCheckinApi(ShipServer s) { this.s = s; }

    void register() {
        s.routeTopLevel("genericBootstrap", ShipServer.Access.PUBLIC, c -> genericBootstrap());
        s.route("valretia_webcheckin_update_travel_mates", ShipServer.Access.PASSENGER, this::saveTravelMate);
        s.route("valretia_get_webcheckin_travel_mates", ShipServer.Access.PASSENGER, this::travelMates);
    }

    private JsonObject genericBootstrap() {
        JsonObject webCheckin = new JsonObject();
        webCheckin.add("documentType", list("PASSPORT", "IDCARD"));
        webCheckin.add("gender", list("F", "M"));
        webCheckin.add("nationalities", list("IT", "DE", "FR", "GB", "US"));
        JsonObject genericConfig = new JsonObject();
        genericConfig.addProperty("maxUploadSecurityPhotoByte", 300 * 1024);
        JsonObject securityPictureConfig = new JsonObject();
        securityPictureConfig.add("genericConfig", genericConfig);
        webCheckin.add("securityPictureConfig", securityPictureConfig);
        JsonObject data = new JsonObject();
        data.add("webCheckin", webCheckin);
        return data;
    }

    /** save-wci-travel-mate: params.passenger is the passenger's check-in as a JSON string. */
    private JsonElement saveTravelMate(ShipServer.Call c) {
        JsonObject sent = JsonParser.parseString(c.param("passenger")).getAsJsonObject();
        String id = ShipServer.str(sent, "passengerId");
        if (id == null || s.bookingOf(id) != c.booking) throw new ShipServer.ApiError("404", "Not a passenger of this booking");
        JsonObject document = sent.has("document") ? sent.getAsJsonObject("document") : null;
        if (document != null && (ShipServer.str(document, "type") == null || ShipServer.str(document, "number") == null || ShipServer.str(document, "number").isEmpty()))
            throw new ShipServer.ApiError("400", "A travel document needs its type and number");
        JsonObject saved = s.passenger(id).has("webCheckin") ? s.passenger(id).getAsJsonObject("webCheckin") : new JsonObject();
        for (String key : new String[] {"document", "contacts", "authInfo"})
            if (sent.has(key)) saved.add(key, sent.get(key));
        s.passenger(id).add("webCheckin", saved);
        return null;
    }

    private JsonElement travelMates(ShipServer.Call c) {
        JsonArray passengers = new JsonArray();
        for (JsonElement p : c.booking.getAsJsonArray("passengers")) {
            JsonObject mate = s.passengerJson(p.getAsJsonObject(), c.booking);
            mate.addProperty("leadPax", mate.get("passengerId").getAsString().equals(c.passengerId()));
            if (p.getAsJsonObject().has("webCheckin"))
                for (java.util.Map.Entry<String, JsonElement> e : p.getAsJsonObject().getAsJsonObject("webCheckin").entrySet()) mate.add(e.getKey(), e.getValue());
            JsonObject status = new JsonObject();
            status.addProperty("securityPictureAndTravelDocumentIsCompleted", mate.has("document"));
            status.addProperty("personalInformationIsCompleted", mate.has("contacts"));
            status.addProperty("ccRegistrationIsCompleted", false);
            status.addProperty("arrivalTimeAndTravelWithIsCompleted", false);
            mate.add("actionStatus", status);
            passengers.add(mate);
        }
        JsonObject data = new JsonObject();
        data.add("passengers", passengers);
        data.addProperty("leadPaxId", c.passengerId());
        return data;
    }

    private static JsonArray list(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }
}
