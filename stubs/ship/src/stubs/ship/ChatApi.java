/*
 * Stands in for the ship backend's chat area (the JSON-RPC methods posted to onboard_chat): chat
 * login/registration (hands out the XMPP credentials of the chat server, stubs.chat.XmppServer),
 * the contact search (the guests found by name and cabin, each with its chat account, but those who turned find-me off), find-me, chat group creation and room affiliations (done on the chat server through
 * ShipServer.ChatRooms), the group image and the disembarked-users check. Part of stubs.ship.ShipServer.
 */
package stubs.ship;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ChatApi {
    private final ShipServer s;
    private final Map<String, Boolean> findMe = new HashMap<>();
    private final Map<String, String> groupImages = new HashMap<>();
    private int nextGroup = 1;

    ChatApi(ShipServer s) { this.s = s; }

    void register() {
        s.route("onboard_chat", ShipServer.Access.PASSENGER, this::chat);
        s.route("onboard_get_chat_find_me", ShipServer.Access.PASSENGER, c -> findMeStatus(c));
    }

    private JsonElement chat(ShipServer.Call c) {
        String method = c.method == null ? "" : c.method;
        switch (method) {
            case "chat-login":
            case "chat-register": return login(c);
            case "chat-search": return search(c);
            case "find-me": {
                findMe.put(c.passengerId(), c.params.has("enabled") && c.params.get("enabled").getAsBoolean());
                return findMeStatus(c);
            }
            case "create-group": return createGroup(c);
            case "set-room-affiliation": return affiliation(c);
            case "set-room-image": {
                String group = c.param("groupId");
                if (group == null) throw new ShipServer.ApiError("400", "No group given");
                groupImages.put(group, c.param("image"));
                JsonObject data = new JsonObject();
                data.addProperty("groupId", group);
                return data;
            }
            case "get-disembarked-users": return disembarked(c);
            default: throw new ShipServer.ApiError("6", "Unsupported chat method " + method);
        }
    }

    /** LoginChatResponse: status "exists" and accessToken = Base64("user@domain:password") of the chat account. */
    private JsonElement login(ShipServer.Call c) {
        String user = c.passengerId().toLowerCase();
        String pw = ShipServer.str(c.passenger, "chatPassword");
        if (pw == null) pw = user;
        JsonObject data = new JsonObject();
        data.addProperty("status", "exists");
        data.addProperty("accessToken", Base64.getEncoder().encodeToString((user + "@" + s.chatDomain + ":" + pw).getBytes(StandardCharsets.UTF_8)));
        data.addProperty("terms", "<p>Be kind to the other guests.</p>");
        data.addProperty("minChatAge", 14);
        data.addProperty("canAddPassengers", c.passenger.get("isAdult").getAsBoolean());
        data.addProperty("findMe", findMe.getOrDefault(c.passengerId(), true));
        return data;
    }

    /** chat-search {firstName, lastName, cabinNumber}: the passenger search's guests, each with its chat account (chatId), as the contact search reads them. */
    private JsonElement search(ShipServer.Call c) {
        JsonElement found = s.handler("onboard_search_passenger").handle(c);
        found.getAsJsonArray().asList().removeIf(mate -> !findMe.getOrDefault(ShipServer.str(mate.getAsJsonObject().getAsJsonObject("passenger"), "passengerId"), true));
        for (JsonElement mate : found.getAsJsonArray()) {
            JsonObject p = mate.getAsJsonObject().getAsJsonObject("passenger");
            p.addProperty("chatId", ShipServer.str(p, "passengerId").toLowerCase() + "@" + s.chatDomain);
        }
        return found;
    }

    private JsonElement findMeStatus(ShipServer.Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("findMe", findMe.getOrDefault(c.passengerId(), true));
        data.addProperty("enabled", findMe.getOrDefault(c.passengerId(), true));
        return data;
    }

    /** create-group {name, image, members[jid]}: the room exists on the chat server with the caller as owner. */
    private JsonElement createGroup(ShipServer.Call c) {
        List<String> members = new ArrayList<>();
        for (String jid : ShipServer.strings(c.params.get("members"))) {
            String user = local(jid);
            if (s.passenger(user.toUpperCase()) == null) throw new ShipServer.ApiError("7", "Unknown chat user: " + jid);
            members.add(user);
        }
        String room = "group" + (nextGroup++) + "-" + c.passengerId().toLowerCase();
        if (s.chatRooms != null) s.chatRooms.createRoom(room, c.param("name"), c.passengerId().toLowerCase(), members);
        if (c.param("image") != null) groupImages.put(room, c.param("image"));
        JsonObject data = new JsonObject();
        data.addProperty("groupId", room + "@conference." + s.chatDomain);
        return data;
    }

    /** set-room-affiliation {name, service, jid, affiliation}. */
    private JsonElement affiliation(ShipServer.Call c) {
        String room = c.param("name"), jid = c.param("jid");
        if (room == null || jid == null) throw new ShipServer.ApiError("400", "Room and user are required");
        String aff = c.param("affiliation") == null ? "none" : c.param("affiliation");
        if (s.chatRooms != null) s.chatRooms.setAffiliation(room, local(jid), aff);
        JsonObject data = new JsonObject();
        data.addProperty("groupId", room + "@" + (c.param("service") == null ? "conference." + s.chatDomain : c.param("service")));
        return data;
    }

    /** get-disembarked-users {chatIds[]}: every guest of the seed is on board until the last cruise day. */
    private JsonElement disembarked(ShipServer.Call c) {
        boolean cruiseOver = s.currentDay() >= s.lastDay();
        JsonArray users = new JsonArray();
        for (String jid : ShipServer.strings(c.params.get("chatIds"))) {
            String pid = local(jid).toUpperCase();
            JsonObject u = new JsonObject();
            u.addProperty("passengerChatId", jid);
            u.addProperty("passengerId", s.passenger(pid) == null ? null : pid);
            u.addProperty("isDisembarked", s.passenger(pid) == null || cruiseOver);
            users.add(u);
        }
        JsonObject data = new JsonObject();
        data.add("users", users);
        return data;
    }

    private static String local(String jid) {
        int at = jid.indexOf('@');
        return (at < 0 ? jid : jid.substring(0, at)).toLowerCase();
    }
}
