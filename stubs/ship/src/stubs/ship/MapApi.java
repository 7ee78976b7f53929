/*
 * Stands in for the ship backend's map area: the points of interest the indoor map shows, by category,
 * each naming its map venue (mapId: a venue id of stubs/map/data/venue.json). Part of stubs.ship.ShipServer;
 * seeded from stubs/ship/data/poi.json.
 */
package stubs.ship;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class MapApi {
    private final ShipServer s;
    private final JsonObject poi;

    MapApi(ShipServer s) throws IOException {
        this.s = s;
        try (Reader r = Files.newBufferedReader(s.dataDir.resolve("poi.json"), StandardCharsets.UTF_8)) {
            poi = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    void register() {
        /* PoiCategoriesDeserializer: {locationCategories:[{id, name, mapModelId, externalId, iconIndex}], locations:[{id, mapId, deck, description, locationCategory}]}.
           iconIndex: a plain solid dot, as the build's icon font (a copy of the regular font) has none of the ship's icon glyphs. */
        s.route("onboard_get_poi_categories", ShipServer.Access.SYSTEM, c -> poi.deepCopy());
    }
}
