/*
 * Stands in for the ship's web pages that the app shows in its web views (the captive portal of the
 * ship's Wi-Fi and the like): plain HTML pages served from stubs/ship/data/pages/<name>.html at
 * /api/pages/<name>. Part of stubs.ship.ShipServer.
 */
package stubs.ship;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

final class PagesApi {
    private final ShipServer s;

    PagesApi(ShipServer s) { this.s = s; }

    void register() {
        s.route("pages", ShipServer.Access.PUBLIC, this::page);
    }

    private JsonElement page(ShipServer.Call c) {
        String name = c.query.get("id");
        Path file = name == null || !name.matches("[a-z0-9-]+") ? null : s.dataDir.resolve("pages").resolve(name + ".html");
        if (file == null || !Files.isRegularFile(file)) throw new ShipServer.ApiError("404", "No such page: " + name, 404);
        try {
            c.answer = Files.readAllBytes(file);
        } catch (IOException e) {
            throw new ShipServer.ApiError("500", "Page unreadable: " + name, 500);
        }
        c.answerType = "text/html; charset=utf-8";
        return null;
    }
}
