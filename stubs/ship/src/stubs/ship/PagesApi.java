/*
 * Stands in for the ship's web pages that the app shows in its web views (the captive portal of the
 * ship's Wi-Fi and the like): plain HTML pages served from stubs/ship/data/pages/<name>.html at
 * /api/pages/<name> (the cruise procedure's pages, such as the luggage's, at their content keys, /api/luggageInfo); and the videos those pages play, stubs/ship/data/media/<name>.mp4 at /media/<name>.mp4
 * (placeholders: an MP4 header of one second with no tracks), and the pictures of the ship's media galleries,
 * <name>.png there (plain solid pictures), among them the ship's home background, background-<name>.png at
 * smart-ship-app/<ship code>/<name> (the bootstrap names none, so the app asks for "default"; its "//en-gb/" after
 * the base URL reaches the server as the URI's authority, not its path). Part of stubs.ship.ShipServer.
 */
package stubs.ship;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class PagesApi {
    private final ShipServer s;

    PagesApi(ShipServer s) { this.s = s; }

    void register() {
        s.route("pages", ShipServer.Access.PUBLIC, c -> file(c, "pages", "[a-z0-9-]+", ".html", "text/html; charset=utf-8"));
        // The cruise procedure's pages the app's links open (urlValretia.properties: luggageInfo, ...): pages/<key in lower case>.html.
        for (String page : new String[] {"luggageInfo", "paymentMethods", "travelDocAndVisa", "gettingOnboard", "personalSecurity"})
            s.route(page, ShipServer.Access.PUBLIC, c -> { c.query.put("id", page.toLowerCase()); return file(c, "pages", "[a-z]+", ".html", "text/html; charset=utf-8"); });
        s.route("media", ShipServer.Access.PUBLIC, c -> file(c, "media", "[a-z0-9-]+\\.(mp4|png)", "", String.valueOf(c.query.get("id")).endsWith(".png") ? "image/png" : "video/mp4"));
        s.route("smart-ship-app", ShipServer.Access.PUBLIC, c -> {
            String[] p = String.valueOf(c.query.get("id")).split("/");
            if (p.length != 2 || !p[0].equals(ShipServer.str(s.ship.getAsJsonObject("ship"), "code")))
                throw new ShipServer.ApiError("404", "No such background: " + c.query.get("id"), 404);
            c.query.put("id", "background-" + p[1]);
            return file(c, "media", "[a-z0-9-]+", ".png", "image/png");
        });
    }

    /** The file the path's tail names (matching names, suffix added) in the data folder dir, answered as type. */
    private JsonElement file(ShipServer.Call c, String dir, String names, String suffix, String type) {
        String name = c.query.get("id");
        Path file = name == null || !name.matches(names) ? null : s.dataDir.resolve(dir).resolve(name + suffix);
        if (file == null || !Files.isRegularFile(file)) throw new ShipServer.ApiError("404", "No such page: " + name, 404);
        try {
            c.answer = Files.readAllBytes(file);
        } catch (IOException e) {
            throw new ShipServer.ApiError("500", "Page unreadable: " + name, 500);
        }
        c.answerType = type;
        return null;
    }

    /** The page stubs/ship/data/pages/<name>.html with its $KEY$ placeholder filled with value, answered as HTML. */
    static void template(ShipServer s, ShipServer.Call c, String name, String key, String value) {
        try {
            c.answer = new String(Files.readAllBytes(s.dataDir.resolve("pages").resolve(name + ".html")), StandardCharsets.UTF_8)
                    .replace("$" + key + "$", value).getBytes(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ShipServer.ApiError("500", "Page unreadable: " + name, 500);
        }
        c.answerType = "text/html; charset=utf-8";
    }
}
