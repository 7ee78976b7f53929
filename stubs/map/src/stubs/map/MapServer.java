/*
 * Stands in for the indoor-map backend the map SDK (com.brinovo.android.backspin) reaches over OkHttp at
 * <map base URL>/backspin-backend/rest/v2/...: app registration, the account's root venues and the root
 * scope data (beacons, levels, navigation graphs, venues, venue categories, offers, notification configs)
 * filtered by the SDK's last-modified dates, the crypto keys and the analytics events. A small working
 * server on the JDK's com.sun.net.httpserver, seeded from stubs/map/data/venue.json, written from the
 * SDK's own requests and the model classes its Gson fills. Positions are computed on the device from
 * beacon scans, so the STOMP endpoints are not served.
 *
 * Start in-process: MapServer m = MapServer.start(0); m.baseUrl(); ... m.stop();
 * Start command:    java -cp <classes>:gson-2.10.1.jar stubs.map.MapServer [port] [data file]
 */
package stubs.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MapServer {

    private static final String REST = "/backspin-backend/rest/v2/";
    private static final Pattern ACCOUNT = Pattern.compile("(\\d+)/(\\d+)/android/(.*)");
    /** The filter's object type -> the member of RootScopeData that carries it. */
    private static final Map<String, String> MEMBERS = new LinkedHashMap<>();
    static {
        MEMBERS.put("Beacon", "beacons");
        MEMBERS.put("Level", "levels");
        MEMBERS.put("NavigationGraph", "navigationGraphDTOs");
        MEMBERS.put("NotificationConfig", "notificationConfigs");
        MEMBERS.put("VenueCategory", "venueCategories");
        MEMBERS.put("Venue", "venues");
        MEMBERS.put("VenueOffer", "venueOffers");
    }

    private final HttpServer http;
    private final JsonObject data;
    /** Registered devices (deviceId -> app id); every app id belongs to the one account. */
    private final Map<String, Integer> registrations = new LinkedHashMap<>();
    private final int accountId = 1;
    /** The analytics events the SDK posted. */
    public final List<JsonElement> events = new ArrayList<>();

    private MapServer(int port, Path dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
    }

    public static MapServer start(int port) throws IOException {
        return new MapServer(port, Paths.get(System.getProperty("map.data", "stubs/map/data/venue.json")));
    }

    public int port() { return http.getAddress().getPort(); }

    /** The map base URL for the bootstrap (no trailing '/': the SDK appends "/backspin-backend/"). */
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        if (args.length > 1) System.setProperty("map.data", args[1]);
        MapServer server = start(port);
        System.out.println("map server listening at " + server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getRawPath();
        Map<String, String> query = query(x.getRequestURI().getRawQuery());
        int status = 200;
        JsonElement answer;
        try {
            if (!path.startsWith(REST) || x.getRequestHeaders().getFirst("Authorization") == null) {
                status = path.startsWith(REST) ? 401 : 404;
                answer = new JsonObject();
            } else {
                answer = route(x, path.substring(REST.length()), query);
                if (answer == null) { status = 404; answer = new JsonObject(); }
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = new JsonObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        x.sendResponseHeaders(status, body.length);
        try (OutputStream out = x.getResponseBody()) { out.write(body); }
    }

    private synchronized JsonElement route(HttpExchange x, String path, Map<String, String> query) throws IOException {
        if (path.startsWith("appregistration/android/")) {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(x.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            String device = body.get("deviceId").getAsString();
            registrations.putIfAbsent(device, registrations.size() + 1);
            JsonObject result = new JsonObject();
            result.addProperty("accountId", accountId);
            result.addProperty("appId", registrations.get(device));
            return result;
        }
        Matcher m = ACCOUNT.matcher(path);
        if (!m.matches() || !registrations.containsValue(Integer.parseInt(m.group(1))) || Integer.parseInt(m.group(2)) != accountId) return null;
        String[] rest = m.group(3).split("/");
        if (rest[0].equals("rootvenues")) {
            return collection(null, data.getAsJsonArray("rootVenues"), query.get("modifiedAt"));
        }
        if (rest[0].equals("rootscopedata") && rest.length > 1) {
            JsonObject scope = data.getAsJsonObject("rootScopeData").getAsJsonObject(rest[1]);
            if (scope == null) return null;
            JsonObject out = new JsonObject();
            for (JsonElement e : JsonParser.parseString(query.getOrDefault("filter", "[]")).getAsJsonArray()) {
                JsonObject filter = e.getAsJsonObject();
                String type = filter.get("type").getAsString();
                String member = MEMBERS.get(type);
                if (member == null) continue;
                JsonElement since = filter.get("modifiedAt");
                out.add(member, collection(type, scope.getAsJsonArray(member), since == null || since.isJsonNull() ? null : since.getAsString()));
            }
            return out;
        }
        if (rest[0].equals("accounts") && rest.length > 2) {
            switch (rest[2]) {
                case "cryptov2keys": {
                    JsonObject keys = new JsonObject();
                    keys.add("keys", new JsonArray());
                    return keys;
                }
                case "analytics":
                    events.add(JsonParser.parseReader(new InputStreamReader(x.getRequestBody(), StandardCharsets.UTF_8)));
                    return new JsonObject();
                default:
                    return null;
            }
        }
        return null;
    }

    /** The items modified after the given date (all with none), in the collection shape the SDK reads. */
    private JsonObject collection(String type, JsonArray items, String since) {
        JsonObject out = new JsonObject();
        JsonArray dtos = new JsonArray();
        for (JsonElement item : items) {
            JsonElement modified = item.getAsJsonObject().get("modifiedAt");
            if (since == null || since.equals("null") || modified == null || modified.getAsString().compareTo(since) > 0) dtos.add(item.deepCopy());
        }
        if (type != null) out.addProperty("type", type);
        out.addProperty("modifiedAt", data.get("modifiedAt").getAsString());
        out.add("dtos", dtos);
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }
}
