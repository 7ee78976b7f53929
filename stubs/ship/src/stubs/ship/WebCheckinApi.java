/*
 * Stands in for the ship backend's generic bootstrap (genericBootstrap), as far as web check-in
 * reads it: the document types, genders and nationalities its forms offer, and the security
 * picture's settings for the face-verification client (the upload limit of the photo; its
 * thresholds left to the app's own defaults). Part of stubs.ship.ShipServer.
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class WebCheckinApi {
    private final ShipServer s;

    WebCheckinApi(ShipServer s) { this.s = s; }

    void register() {
        s.routeTopLevel("genericBootstrap", ShipServer.Access.PUBLIC, c -> genericBootstrap());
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

    private static JsonArray list(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }
}
