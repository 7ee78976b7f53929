/*
 * Stands in for the ship backend's inbox: the notices the ship sends a guest (kept per passenger),
 * listed by onboard_inbox_list and marked read through onboard_inbox_message_post ("mark-as-read");
 * each notice sent is also pushed to the guest over the chat server (ShipServer.Notices), as the
 * ship's notification sender does. Part of stubs.ship.ShipServer.
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class InboxApi {
    private final ShipServer s;
    /** Passenger id -> notices {id, title, message, category, sentDate, deepLink, read}, newest first. */
    private final Map<String, List<JsonObject>> inbox = new HashMap<>();
    private int nextId = 1;

    InboxApi(ShipServer s) { this.s = s; }

    void register() {
        s.route("onboard_inbox_list", ShipServer.Access.PASSENGER, c -> list(c.passengerId()));
        s.route("onboard_inbox_message_post", ShipServer.Access.PASSENGER, this::post);
    }

    /** Stores the notice in the passenger's inbox and pushes it to the guest; returns its id. */
    synchronized String send(String passengerId, String title, String message, String deepLink) {
        if (s.passenger(passengerId) == null) throw new IllegalArgumentException("No such passenger: " + passengerId);
        JsonObject n = new JsonObject();
        n.addProperty("id", "N" + (nextId++));
        n.addProperty("title", title);
        n.addProperty("message", message);
        n.addProperty("category", "info");
        n.addProperty("sentDate", ShipServer.dateTime(new Date()));
        n.addProperty("deepLink", deepLink);
        n.addProperty("read", false);
        inbox.computeIfAbsent(passengerId, k -> new ArrayList<>()).add(0, n);
        Map<String, String> custom = new HashMap<>();
        custom.put("m4m.msgId", n.get("id").getAsString());
        custom.put("aps.alert.title", title);
        custom.put("m4m.catId", "info");
        if (s.notices != null) s.notices.push(passengerId.toLowerCase(), message, custom);
        return n.get("id").getAsString();
    }

    synchronized int unread(String passengerId) {
        int n = 0;
        for (JsonObject o : inbox.getOrDefault(passengerId, new ArrayList<>())) if (!o.get("read").getAsBoolean()) n++;
        return n;
    }

    private synchronized JsonElement list(String passengerId) {
        JsonArray data = new JsonArray();
        for (JsonObject o : inbox.getOrDefault(passengerId, new ArrayList<>())) data.add(o.deepCopy());
        return data;
    }

    private synchronized JsonElement post(ShipServer.Call c) {
        if (!"mark-as-read".equals(c.method)) throw new ShipServer.ApiError("6", "Unsupported inbox method " + c.method);
        JsonObject found = null;
        for (JsonObject o : inbox.getOrDefault(c.passengerId(), new ArrayList<>()))
            if (o.get("id").getAsString().equals(c.param("messageId"))) found = o;
        if (found == null) throw new ShipServer.ApiError("404", "No such message");
        found.addProperty("read", true);
        JsonObject data = new JsonObject();
        data.addProperty("messageToRead", unread(c.passengerId()));
        return data;
    }
}
