/*
 * Stands in for the ship backend's translations of the app's texts: per bootstrap language (its
 * "url"), a strings XML (<resources><string name="key">text</string>...) built from
 * stubs/ship/data/translations.json, which the app stores in its translation database.
 * Part of stubs.ship.ShipServer.
 */
package stubs.ship;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

final class TranslationApi {
    private final ShipServer s;
    private final JsonObject data;

    TranslationApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("translations.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    void register() {
        s.route("onboard_translations", ShipServer.Access.PUBLIC, this::strings);
    }

    /** api/onboard_translations/<language code>: the language's texts as a strings XML. */
    private JsonElement strings(ShipServer.Call c) {
        String code = c.param("id");
        if (code == null || !data.has(code) || code.startsWith("_")) throw new ShipServer.ApiError("404", "No translations for " + code, 404);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<resources>\n");
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject(code).entrySet())
            xml.append("  <string name=\"").append(escape(e.getKey())).append("\">").append(escape(e.getValue().getAsString())).append("</string>\n");
        c.answer = xml.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8);
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
