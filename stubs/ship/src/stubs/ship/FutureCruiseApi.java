/*
 * Stands in for the ship backend's future cruise consultant area and its foundation section: their menus,
 * the lists they link and each entry (with its pictures, files of data/media), read from stubs/ship/data/futurecruises.json. Part of stubs.ship.ShipServer.
 */
package stubs.ship;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class FutureCruiseApi {
    private final ShipServer s;
    private final JsonObject data;

    FutureCruiseApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("futurecruises.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    void register() {
        s.route("onboard_futurecruise_menu", ShipServer.Access.SYSTEM, c -> get("menu"));
        s.route("onboard_futurecruise_destinations", ShipServer.Access.SYSTEM, c -> get("destinations"));
        s.route("onboard_futurecruise_destinations_by_id", ShipServer.Access.SYSTEM, c -> item("destinations", c.param("id")));
        s.route("onboard_futurecruise_ships", ShipServer.Access.SYSTEM, c -> get("ships"));
        s.route("onboard_futurecruise_ships_by_id", ShipServer.Access.SYSTEM, c -> item("ships", c.param("id")));
        s.route("onboard_futurecruise_our_offer", ShipServer.Access.SYSTEM, c -> get("ourOffer"));
        s.route("onboard_futurecruise_our_fcc", ShipServer.Access.SYSTEM, c -> get("ourFcc"));
        s.route("onboard_msc_foundation_menu", ShipServer.Access.SYSTEM, c -> get("foundationMenu"));
        s.route("onboard_msc_foundation_projects", ShipServer.Access.SYSTEM, c -> get("projects"));
        s.route("onboard_msc_foundation_project_by_id", ShipServer.Access.SYSTEM, c -> item("projects", c.param("id")));
        s.route("onboard_msc_foundation_how_we_work", ShipServer.Access.SYSTEM, c -> get("howWeWork"));
        s.route("onboard_msc_foundation_statute", ShipServer.Access.SYSTEM, c -> get("statute"));
        s.route("onboard_msc_foundation_missions", ShipServer.Access.SYSTEM, c -> get("missions"));
    }

    /** A part of the data, its pictures at their address on this server. */
    private JsonObject get(String part) {
        return s.pictures(data.getAsJsonObject(part).deepCopy());
    }

    /** One entry of a list by its id; an id the list doesn't hold is not found. */
    private JsonObject item(String list, String id) {
        for (com.google.gson.JsonElement e : get(list).getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new ShipServer.ApiError("404", "No entry " + id, 404);
    }
}
