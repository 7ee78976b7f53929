/*
 * Stands in for the ship backend's future cruise consultant area: its menu (the entries the app
 * lists), read from stubs/ship/data/futurecruises.json. Part of stubs.ship.ShipServer.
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
        s.route("onboard_futurecruise_menu", ShipServer.Access.SYSTEM, c -> data.get("menu"));
    }
}
