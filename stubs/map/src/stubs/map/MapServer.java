/*
 * Stands in for the indoor-map backend the map SDK (com.brinovo.android.backspin) reaches over OkHttp at
 * <map base URL>/backspin-backend/rest/v2/...: app registration, the account's root venues and the root
 * scope data (beacons, levels, navigation graphs, venues, venue categories, offers, notification configs)
 * filtered by the SDK's last-modified dates, the crypto keys, the analytics events and the level plan
 * images (levelplans/{n}.png: a plain placeholder drawn here, of the size asked). A small working
 * server on the JDK's com.sun.net.httpserver, seeded from stubs/map/data/venue.json, written from the
 * SDK's own requests and the model classes its Gson fills. The guest's own position is computed on the
 * device from beacon scans; the positions of the guests the app watches (kids locator, friends & family)
 * come over STOMP 1.2 on a WebSocket at /stomp-tracking-service/positions/ws/v2/websocket (the SDK's
 * Stomp: CONNECT with the locator's x-brinovo-user-token, SUBSCRIBE to /user/trackable/position/user~<id>):
 * each subscription gets the guest's position from the data file's "trackables" (a guest's position
 * set later with setPosition is sent to the subscribers at once). One port serves both: WebSocket
 * upgrades are answered here, any other connection is passed to the HTTP server.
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

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.Base64;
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
    private final ServerSocket front;
    private final JsonObject data;
    /** The watched guests' positions (internet id -> {position:[lng,lat], levelNr, zones}). */
    private final Map<String, JsonObject> positions = new LinkedHashMap<>();
    /** Open STOMP subscriptions: internet id -> (connection, subscription id). */
    private final Map<String, List<Object[]>> watchers = new LinkedHashMap<>();
    /** Registered devices (deviceId -> app id); every app id belongs to the one account. */
    private final Map<String, Integer> registrations = new LinkedHashMap<>();
    private final int accountId = 1;
    /** The analytics events the SDK posted. */
    public final List<JsonElement> events = new ArrayList<>();

    private MapServer(int port, Path dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("trackables").entrySet()) positions.put(e.getKey(), e.getValue().getAsJsonObject());
        front = new ServerSocket(port, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket c = front.accept();
                    ((java.util.concurrent.ExecutorService) http.getExecutor()).execute(() -> connection(c));
                } catch (IOException | java.util.concurrent.RejectedExecutionException e) { /* closed */ }
            }
        }, "map-server");
        accept.setDaemon(true);
        accept.start();
    }

    public static MapServer start(int port) throws IOException {
        return new MapServer(port, Paths.get(System.getProperty("map.data", "stubs/map/data/venue.json")));
    }

    public int port() { return front.getLocalPort(); }

    /** The map base URL for the bootstrap (no trailing '/': the SDK appends "/backspin-backend/"). */
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { try { front.close(); } catch (IOException ignored) { } http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }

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
        if (path.startsWith("/backspin-backend/levelplans/") && levelPlan(path.substring("/backspin-backend/".length()))) {
            levelPlanImage(x, query.get("largestDimensionInPixel"));
            return;
        }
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
        x.getResponseHeaders().set("Connection", "close"); // one request per connection: the front decides per connection between HTTP and WebSocket
        x.sendResponseHeaders(status, body.length);
        try (OutputStream out = x.getResponseBody()) { out.write(body); }
    }

    /** Whether a level of the data file has its plan at this relative image URL. */
    private boolean levelPlan(String relativeImageUrl) {
        for (Map.Entry<String, JsonElement> scope : data.getAsJsonObject("rootScopeData").entrySet())
            for (JsonElement level : scope.getValue().getAsJsonObject().getAsJsonArray("levels"))
                if (relativeImageUrl.equals(level.getAsJsonObject().getAsJsonObject("levelPlanDTO").get("relativeImageUrl").getAsString())) return true;
        return false;
    }

    /** A level's plan: a plain light square PNG of the asked size (at most 1024 pixels), drawn here. */
    private static void levelPlanImage(HttpExchange x, String size) throws IOException {
        int side = Math.max(1, Math.min(1024, size == null ? 512 : Integer.parseInt(size)));
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(side, side, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.util.Arrays.fill(((java.awt.image.DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0xEEF2F5);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        x.getResponseHeaders().set("Content-Type", "image/png");
        x.getResponseHeaders().set("Connection", "close");
        x.sendResponseHeaders(200, png.size());
        try (OutputStream out = x.getResponseBody()) { png.writeTo(out); }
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

    /** A guest moves: the new position (longitude, latitude, deck, venue ids) goes to everyone watching him. */
    public synchronized void setPosition(String internetId, double longitude, double latitude, int level, String... zones) {
        JsonObject p = new JsonObject();
        JsonArray at = new JsonArray();
        at.add(longitude);
        at.add(latitude);
        p.add("position", at);
        p.addProperty("levelNr", level);
        JsonArray z = new JsonArray();
        for (String zone : zones) z.add(zone);
        p.add("zones", z);
        positions.put(internetId, p);
        for (Object[] w : watchers.getOrDefault(internetId, new ArrayList<>())) send((OutputStream) w[0], message(internetId, (String) w[1]));
    }

    // ---------------------------------------------------------------- one port: WebSocket (STOMP) or HTTP

    private void connection(Socket c) {
        try (Socket socket = c) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                head.write(b);
                byte[] h = head.toByteArray();
                if (h.length >= 4 && h[h.length - 4] == '\r' && h[h.length - 3] == '\n' && h[h.length - 2] == '\r' && h[h.length - 1] == '\n') break;
            }
            String request = head.toString(StandardCharsets.ISO_8859_1);
            Matcher key = Pattern.compile("(?im)^Sec-WebSocket-Key:\\s*(\\S+)").matcher(request);
            if (request.startsWith("GET /stomp-tracking-service/positions/ws/v2/websocket") && key.find()) {
                String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key.group(1) + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                stomp(new DataInputStream(in), out);
                return;
            }
            try (Socket inner = new Socket("127.0.0.1", http.getAddress().getPort())) {
                inner.getOutputStream().write(head.toByteArray());
                Thread up = new Thread(() -> pump(in, inner));
                up.setDaemon(true);
                up.start();
                pump(inner.getInputStream(), socket);
            }
        } catch (Exception e) {
            // the peer went away
        }
    }

    private static void pump(InputStream from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = from.read(buf)) >= 0; ) to.getOutputStream().write(buf, 0, n);
            to.shutdownOutput();
        } catch (IOException e) {
            // closed
        }
    }

    /** STOMP frames in WebSocket text frames: CONNECT (a user token is required), SUBSCRIBE, UNSUBSCRIBE, DISCONNECT. */
    private void stomp(DataInputStream in, OutputStream out) throws IOException {
        Map<String, String> subscribed = new LinkedHashMap<>();
        try {
            while (true) {
                int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
                long length = b1 & 0x7f;
                if (length == 126) length = in.readUnsignedShort(); else if (length == 127) length = in.readLong();
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) in.readFully(mask);
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                int opcode = b0 & 0x0f;
                if (opcode == 8) { close(out); return; }
                if (opcode != 1) continue;
                String frame = new String(payload, StandardCharsets.UTF_8);
                String command = frame.substring(0, frame.indexOf('\n'));
                Map<String, String> headers = new LinkedHashMap<>();
                for (String line : frame.substring(frame.indexOf('\n') + 1).split("\n")) {
                    if (line.isEmpty() || line.startsWith("\0")) break;
                    int colon = line.indexOf(':');
                    if (colon > 0) headers.putIfAbsent(line.substring(0, colon), line.substring(colon + 1));
                }
                switch (command) {
                    case "CONNECT":
                    case "STOMP":
                        String token = headers.get("x-brinovo-user-token");
                        if (token == null || token.isEmpty()) {
                            send(out, "ERROR\nmessage:no-user-token\n\n\0");
                            return;
                        }
                        send(out, "CONNECTED\nversion:1.2\nheart-beat:0,0\n\n\0");
                        break;
                    case "SUBSCRIBE": {
                        String destination = headers.getOrDefault("destination", "");
                        String id = destination.substring(destination.lastIndexOf('~') + 1);
                        subscribed.put(headers.get("id"), id);
                        synchronized (this) {
                            watchers.computeIfAbsent(id, k -> new ArrayList<>()).add(new Object[] {out, headers.get("id")});
                            if (positions.containsKey(id)) send(out, message(id, headers.get("id")));
                        }
                        break;
                    }
                    case "UNSUBSCRIBE":
                        unwatch(out, subscribed.remove(headers.get("id")));
                        break;
                    case "DISCONNECT":
                        close(out);
                        return;
                    default:
                        break;
                }
            }
        } finally {
            for (String id : subscribed.values()) unwatch(out, id);
        }
    }

    private synchronized void unwatch(OutputStream out, String id) {
        if (id != null && watchers.containsKey(id)) watchers.get(id).removeIf(w -> w[0] == out);
    }

    /** A MESSAGE frame with the guest's position in the SDK's TrackablePositionUpdate form. */
    private String message(String internetId, String subscription) {
        JsonObject update = positions.get(internetId).deepCopy();
        update.addProperty("id", "user~" + internetId);
        update.addProperty("state", "AVAILABLE");
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        update.addProperty("timestamp", utc.format(new java.util.Date()));
        return "MESSAGE\ndestination:/user/trackable/position/user~" + internetId + "\nsubscription:" + subscription
                + "\ncontent-type:application/json\n\n" + update + "\0";
    }

    /** A WebSocket close frame: the connection ends cleanly, not as a failure. */
    private static void close(OutputStream out) {
        synchronized (out) {
            try {
                out.write(0x88);
                out.write(0);
                out.flush();
            } catch (IOException e) {
                // the peer went away
            }
        }
    }

    /** One unmasked WebSocket text frame. */
    private static void send(OutputStream out, String text) {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        synchronized (out) {
            try {
                out.write(0x81);
                if (payload.length < 126) out.write(payload.length);
                else { out.write(126); out.write(payload.length >> 8); out.write(payload.length & 0xff); }
                out.write(payload);
                out.flush();
            } catch (IOException e) {
                // the watcher went away
            }
        }
    }
}
