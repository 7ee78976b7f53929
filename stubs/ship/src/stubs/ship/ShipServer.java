/*
 * Stands in for the ship's onboard backend (the REST/JSON-RPC server the app reaches over Volley at
 * the URLs of assets environments/*.properties). A small working server on the JDK's
 * com.sun.net.httpserver: it keeps its own state seeded from stubs/ship/data/*.json and answers the
 * endpoints by doing the work. Written from the app's own requests and deserializers.
 *
 * Paths: every URL key K of the environment profiles is served at /api/K (see base.properties).
 * Envelope: {"result":{"success":true,"systemDate":"yyyyMMddHHmmss","data":...}}; business errors
 * answer 200 with success:false and messages[{code,message}]; a missing/unknown/expired token
 * answers HTTP 401 with top-level errors[{code:"401"}]. On board the app sends its system token
 * (onboard_login_system) on every call: a passenger login made under it logs that session in, and
 * a passenger call under a session nobody logged in answers code 432 (the app's session-expired).
 *
 * The bootstrap names the chat server (stubs.chat.XmppServer) and the tracking endpoint
 * (stubs.tracking.TrackingServer), each started on its own free port: tell the server their
 * addresses with setChat(host, port, domain) / setPiwik(phpUrl, siteId) (or the -Dship.chat.host,
 * -Dship.chat.port, -Dship.chat.domain, -Dship.piwik.url properties of the start command), and hand
 * it setChatRooms(...) so that chat groups created through onboard_chat exist on the XMPP server.
 *
 * setOutOfService(true) makes it answer every call HTTP 503, as the ship's backend out of service.
 *
 * Start in-process: ShipServer s = ShipServer.start(0); s.setChat(...); s.baseUrl(); ... s.stop();
 * Start command:    java -cp <classes>:gson-2.10.1.jar stubs.ship.ShipServer [port] [dataDir]
 */
package stubs.ship;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class ShipServer {

    /** Who may call a route. */
    enum Access { PUBLIC, SYSTEM, PASSENGER }

    interface Handler { JsonElement handle(Call call); }

    static final class Route {
        final Access access; final Handler handler;
        Route(Access access, Handler handler) { this.access = access; this.handler = handler; }
    }

    /** A business error: answered as success:false with the code the app routes to its dialogs. */
    static final class ApiError extends RuntimeException {
        final String code; final int http; JsonElement data; final JsonObject result = new JsonObject();
        ApiError(String code, String message) { this(code, message, 200); }
        ApiError(String code, String message, int http) { super(message); this.code = code; this.http = http; }
        /** Data sent along with the failure (result.data), e.g. the login type after a wrong password. */
        ApiError with(JsonElement data) { this.data = data; return this; }
        /** A field sent beside the failure's messages (result.key), e.g. the guests already booked. */
        ApiError with(String key, JsonElement value) { result.add(key, value); return this; }
    }

    /** The chat server's rooms, as the chat groups created through onboard_chat need them. */
    public interface ChatRooms {
        /** Creates the room (its local name) named as the group, with the owner and members (user names, lower case). */
        void createRoom(String room, String name, String owner, java.util.List<String> members);
        /** Sets the affiliation (owner, admin, member, none) of a user (user name) in a room. */
        void setAffiliation(String room, String user, String affiliation);
    }

    /** The chat server's side of the ship's notification sender: pushes a notice (body, p1:push:custom keys) to a user. */
    public interface Notices {
        void push(String user, String body, Map<String, String> custom);
    }

    /** An issued token. passengerId is null for system tokens. */
    static final class Token {
        final String value; final String passengerId; final long expiresAt; final boolean refresh;
        Token(String value, String passengerId, long expiresAt, boolean refresh) {
            this.value = value; this.passengerId = passengerId; this.expiresAt = expiresAt; this.refresh = refresh;
        }
    }

    /** One request: its route key, query parameters, JSON-RPC method and params. */
    final class Call {
        final String key; final Map<String, String> query; final JsonObject params; final String method;
        Token token; JsonObject passenger; JsonObject booking;
        /** The request body as sent, and a binary answer a route may give instead of JSON. */
        byte[] raw, answer;
        /** The caller's PIN, sent beside "data" (result.requirePinCode) where a purchase needs it. */
        String requirePinCode;
        /** The content type of a binary answer (a page the app shows in a web view answers text/html). */
        String answerType = "application/octet-stream";
        /** Where a route sends the browser instead of answering (a form posted from a page). */
        String redirect;
        com.sun.net.httpserver.Headers headers;
        Call(String key, Map<String, String> query, JsonObject params, String method) {
            this.key = key; this.query = query; this.params = params; this.method = method;
        }
        /** A parameter from the body's params, else the query string; null when absent. */
        String param(String name) {
            JsonElement e = params.get(name);
            if (e != null && e.isJsonPrimitive()) return unquote(e.getAsString());
            return query.get(name);
        }
        String passengerId() { return passenger == null ? null : passenger.get("passengerId").getAsString(); }
        ShipServer server() { return ShipServer.this; }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    final Path dataDir;
    final JsonObject ship, guests, program, restaurants, excursions, wellness, places;
    /** Routes whose answer the app reads at the top level ("data" beside "result"): the bootstrap. */
    private final java.util.Set<String> topLevelData = new java.util.HashSet<>();
    /** Chat server address and domain, piwik endpoint (set by whoever started those stubs). */
    volatile String chatHost = System.getProperty("ship.chat.host", "127.0.0.1"), chatDomain = System.getProperty("ship.chat.domain", "ship.local");
    volatile int chatPort = Integer.getInteger("ship.chat.port", -1);
    volatile String piwikUrl = System.getProperty("ship.piwik.url");
    volatile String mapUrl = System.getProperty("ship.map.url");
    volatile String marketingUrl = System.getProperty("ship.marketing.url");
    volatile int piwikSiteId = 1;
    volatile ChatRooms chatRooms;
    volatile Notices notices;
    final InboxApi inbox = new InboxApi(this);
    /** Passenger id -> ids of the daily activities in that passenger's personal agenda. */
    final Map<String, java.util.LinkedHashSet<String>> agenda = new HashMap<>();
    /** Restaurant reservations: reservationId, restaurantCode, date, product, guestIds[], bookedBy. */
    final java.util.List<JsonObject> reservations = new java.util.ArrayList<>();
    /** The show-and-dinner venue, whose bookings the personal agenda lists. */
    ShowDinnerApi showDinner;
    RestaurantApi restaurant;
    VoyageApi voyage;
    WellnessApi spa;
    TheatreApi theatre;
    /** What the guests bought, which purchases made here add to. */
    PurchaseApi purchases;
    /** The drink packages, with the guests' spending PINs that purchases ask for. */
    DrinksApi drinks;
    /** The guests' on-board accounts, which deposits paid on the payment page add to. */
    ProfileApi profile;
    /** The system tokens of the on-board system login (onboard_login_system): calls under them come from the app aboard. */
    final java.util.Set<String> aboard = ConcurrentHashMap.newKeySet();
    /** Passenger ids of the guests whose cards the gangway read going ashore (and not yet back aboard). */
    final java.util.Set<String> ashore = ConcurrentHashMap.newKeySet();
    /** Embarkation day (00:00 UTC) so that "now" falls on the seed's currentDay. */
    volatile long embarkation;
    /** Seconds an access token lives; tests may shorten it to see the refresh path run. */
    volatile int tokenExpiresIn;
    final int refreshTokenExpiresIn;

    private ShipServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.ship = read("ship.json");
        this.guests = read("guests.json");
        this.program = read("program.json");
        this.restaurants = read("restaurants.json");
        this.excursions = read("excursions.json");
        this.wellness = read("wellness.json");
        this.places = read("places.json");
        JsonObject cruise = ship.getAsJsonObject("cruise");
        this.tokenExpiresIn = cruise.get("tokenExpiresIn").getAsInt();
        this.refreshTokenExpiresIn = cruise.get("refreshTokenExpiresIn").getAsInt();
        long day = 86_400_000L;
        long today = System.currentTimeMillis() / day * day;
        this.embarkation = today - (cruise.get("currentDay").getAsInt() - 1) * day;

        new AuthApi(this).register();
        new ProgramApi(this).register();
        (restaurant = new RestaurantApi(this)).register();
        new InfoApi(this).register();
        (voyage = new VoyageApi(this)).register();
        (spa = new WellnessApi(this)).register();
        new PlacesApi(this).register();
        new ChatApi(this).register();
        new FaceApi(this).register();
        new WebCheckinApi(this).register();
        new FutureCruiseApi(this).register();
        (theatre = new TheatreApi(this)).register();
        new MapApi(this).register();
        new AccountApi(this).register();
        new InternetApi(this).register();
        new HomeApi(this).register();
        new ValdatroApi(this).register();
        (drinks = new DrinksApi(this)).register();
        new CasinoApi(this).register();
        new TranslationApi(this).register();
        new WelcomeApi(this).register();
        (profile = new ProfileApi(this)).register();
        inbox.register();
        new DrillApi(this).register();
        new PagesApi(this).register();
        new CardApi(this).register();
        (showDinner = new ShowDinnerApi(this)).register();
        new AshoreApi(this).register();
        new B2CApi(this).register();
        new LocatorApi(this).register();
        (purchases = new PurchaseApi(this)).register();
        new GuestInfoApi(this).register();

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. Seed data from stubs/ship/data or -Dship.data. */
    public static ShipServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("ship.data", "stubs/ship/data")));
    }

    public static ShipServer start(int port, Path dataDir) throws IOException {
        return new ShipServer(port, dataDir);
    }

    public int port() { return http.getAddress().getPort(); }

    /** The base URL to hand the app (ends with '/'). */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }

    /** Where the chat server (stubs.chat.XmppServer) listens; the bootstrap's chat block names it. */
    public void setChat(String host, int port, String domain) { chatHost = host; chatPort = port; chatDomain = domain; }

    /** The tracking endpoint (stubs.tracking.TrackingServer.phpUrl()) the bootstrap's piwik block names. */
    public void setPiwik(String phpUrl, int siteId) { piwikUrl = phpUrl; piwikSiteId = siteId; }

    /** Where the indoor-map backend (stubs.map.MapServer.baseUrl()) listens; the bootstrap's brinovo block names it. */
    public void setMap(String baseUrl) { mapUrl = baseUrl; }

    /** Where the in-app marketing backend (stubs.marketing.MarketingServer) listens; the bootstrap's dorderia block names it, enabled. */
    public void setMarketing(String endpoint) { marketingUrl = endpoint; }

    private volatile boolean outOfService;
    /** While set, every call answers HTTP 503 (the backend out of service). */
    public void setOutOfService(boolean out) { outOfService = out; }

    /** The chat server's rooms, so that chat groups created here exist there. */
    public void setChatRooms(ChatRooms rooms) { chatRooms = rooms; }

    /** The chat server that pushes the ship's notices to the guests. */
    public void setNotices(Notices notices) { this.notices = notices; }

    /** The ship (its crew) sends a passenger a notice: kept in the inbox and pushed to the guest; returns its id. */
    public String sendNotice(String passengerId, String title, String message, String deepLink) {
        return inbox.send(passengerId, title, message, deepLink);
    }

    /** How many of the passenger's notices are still unread. */
    public int unreadNotices(String passengerId) { return inbox.unread(passengerId); }

    /** Lets a test make every access token issued from now on expire after the given seconds. */
    public void setTokenExpiresIn(int seconds) { this.tokenExpiresIn = seconds; }

    /** Moves the ship's clock to a cruise day ("now" falls on it, as on the seed's currentDay); returns the day it was on. */
    public synchronized int setCurrentDay(int day) {
        int was = currentDay();
        embarkation -= (day - was) * 86_400_000L;
        ship.getAsJsonObject("cruise").addProperty("currentDay", day);
        return was;
    }

    /** The guest's cruise card read at the gangway: going ashore, or back aboard. */
    public void gangway(String passengerId, boolean ashore) { if (ashore) this.ashore.add(passengerId); else this.ashore.remove(passengerId); }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = args.length > 1 ? Paths.get(args[1]) : Paths.get(System.getProperty("ship.data", "stubs/ship/data"));
        ShipServer server = start(port, data);
        System.out.println("ship server listening at " + server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    void route(String key, Access access, Handler handler) { routes.put(key, new Route(access, handler)); }

    /** The handler registered for a key (a route served under a second key answers as the first). */
    Handler handler(String key) { return routes.get(key).handler; }

    /** A booking route: a completed booking's answer asks the app to propose its rating (appRating); the app's own rules decide whether it shows. */
    Handler booking(Handler book) {
        return c -> {
            JsonElement data = book.handle(c);
            data.getAsJsonObject().addProperty("appRating", true);
            return data;
        };
    }

    /** A route whose data the app reads at the top level of the body (and under result as usual). */
    void routeTopLevel(String key, Access access, Handler handler) { route(key, access, handler); topLevelData.add(key); }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String key = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
            int slash = key.indexOf('/');
            String tail = null;
            if (slash >= 0) { tail = key.substring(slash + 1); key = key.substring(0, slash); }
            Route route = routes.get(key);
            if (outOfService) { send(ex, 503, error("503", "Service unavailable")); return; }
            if (route == null) { send(ex, 404, error("404", "No such endpoint: " + path)); return; }

            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (tail != null && !tail.isEmpty()) query.put("id", decode(tail));
            byte[] raw = ex.getRequestBody().readAllBytes();
            JsonObject body = readBody(new java.io.ByteArrayInputStream(raw));
            JsonObject params = body.has("params") && body.get("params").isJsonObject() ? body.getAsJsonObject("params") : body;
            String method = body.has("method") && body.get("method").isJsonPrimitive() ? body.get("method").getAsString() : null;
            Call call = new Call(key, query, params, method);
            call.raw = raw;
            call.headers = ex.getRequestHeaders();

            if (route.access != Access.PUBLIC) {
                Token t = bearer(ex, query);
                if (t == null || t.refresh || t.expiresAt < System.currentTimeMillis()) {
                    send(ex, 401, error("401", t == null ? "Missing or unknown token" : "Token expired"));
                    return;
                }
                if (route.access == Access.PASSENGER && t.passengerId == null) {
                    send(ex, 200, failure("432", "A passenger login is required"));
                    return;
                }
                call.token = t;
                if (t.passengerId != null) {
                    call.passenger = passenger(t.passengerId);
                    call.booking = bookingOf(t.passengerId);
                }
            }
            JsonElement data;
            synchronized (this) { data = route.handler.handle(call); }
            if (call.redirect != null) {
                ex.getResponseHeaders().set("Location", call.redirect);
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            }
            if (call.answer != null) {
                ex.getResponseHeaders().set("Content-Type", call.answerType);
                // An empty answer is "no content" (the internet check's 204).
                ex.sendResponseHeaders(call.answer.length == 0 ? 204 : 200, call.answer.length == 0 ? -1 : call.answer.length);
                try (OutputStream out = ex.getResponseBody()) { out.write(call.answer); }
                return;
            }
            JsonObject body200 = ok(data);
            if (call.requirePinCode != null) body200.getAsJsonObject("result").addProperty("requirePinCode", call.requirePinCode);
            if (topLevelData.contains(key)) body200.add("data", data == null ? JsonNull.INSTANCE : data.deepCopy());
            send(ex, 200, body200);
        } catch (ApiError e) {
            JsonObject body = e.http == 200 ? failure(e.code, e.getMessage()) : error(e.code, e.getMessage());
            if (e.http == 200 && e.data != null) body.getAsJsonObject("result").add("data", e.data);
            if (e.http == 200) e.result.entrySet().forEach(x -> body.getAsJsonObject("result").add(x.getKey(), x.getValue()));
            send(ex, e.http, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, error("500", String.valueOf(e)));
        }
    }

    private Token bearer(HttpExchange ex, Map<String, String> query) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        String value = null;
        if (h != null && h.startsWith("Bearer ")) value = h.substring(7).trim();
        if ((value == null || value.isEmpty() || "null".equals(value)) && query.get("token") != null) value = query.get("token");
        return value == null ? null : tokens.get(value);
    }

    // ---------------------------------------------------------------- tokens

    Token issue(String passengerId, int seconds, boolean refresh) {
        Token t = new Token(UUID.randomUUID().toString().replace("-", ""), passengerId,
                System.currentTimeMillis() + seconds * 1000L, refresh);
        tokens.put(t.value, t);
        return t;
    }

    /** A passenger login made under a system token logs that session in: the token acts for the passenger (the last one signed in). */
    void bind(Token t, String passengerId) {
        if (t != null && !t.refresh) tokens.put(t.value, new Token(t.value, passengerId, t.expiresAt, false));
    }

    Token refreshToken(String value) {
        Token t = value == null ? null : tokens.get(value);
        if (t == null || !t.refresh || t.expiresAt < System.currentTimeMillis()) return null;
        tokens.remove(value);
        return t;
    }

    // ---------------------------------------------------------------- envelope

    String systemDate() { return dateTime(new Date()); }

    JsonObject ok(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("systemDate", systemDate());
        result.add("data", data == null ? JsonNull.INSTANCE : data);
        JsonObject root = new JsonObject();
        root.add("result", result);
        return root;
    }

    JsonObject failure(String code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("success", false);
        result.addProperty("systemDate", systemDate());
        JsonArray messages = new JsonArray();
        JsonObject m = new JsonObject();
        m.addProperty("code", code);
        m.addProperty("message", message);
        messages.add(m);
        result.add("messages", messages);
        JsonObject root = new JsonObject();
        root.add("result", result);
        return root;
    }

    static JsonObject error(String code, String message) {
        JsonObject root = new JsonObject();
        JsonArray errors = new JsonArray();
        JsonObject m = new JsonObject();
        m.addProperty("code", code);
        m.addProperty("message", message);
        errors.add(m);
        root.add("errors", errors);
        return root;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    // ---------------------------------------------------------------- ship clock

    static String dateTime(Date d) { return fmt("yyyyMMddHHmmss").format(d); }

    static SimpleDateFormat fmt(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** The date of a cruise day (1-based) at HH:mm, as the app's yyyyMMddHHmmss. */
    String at(int day, String hhmm) {
        long t = embarkation + (day - 1) * 86_400_000L;
        if (hhmm != null) {
            String[] p = hhmm.split(":");
            t += (Integer.parseInt(p[0]) * 60L + Integer.parseInt(p[1])) * 60_000L;
        }
        return dateTime(new Date(t));
    }

    /** The cruise day (1-based) of a yyyyMMddHHmmss or yyyyMMdd date. */
    int dayOf(String date) {
        try {
            Date d = (date.length() >= 14 ? fmt("yyyyMMddHHmmss") : fmt("yyyyMMdd")).parse(date);
            return (int) Math.floorDiv(d.getTime() - embarkation, 86_400_000L) + 1;
        } catch (Exception e) {
            throw new ApiError("400", "Bad date: " + date);
        }
    }

    int currentDay() { return ship.getAsJsonObject("cruise").get("currentDay").getAsInt(); }

    int lastDay() { return ship.getAsJsonArray("ports").size(); }

    /** The first day a booking can take: today, or embarkation day before the cruise. */
    int firstOpenDay() { return Math.max(1, currentDay()); }

    // ---------------------------------------------------------------- guests

    JsonObject passenger(String passengerId) {
        for (JsonElement b : guests.getAsJsonArray("bookings"))
            for (JsonElement p : b.getAsJsonObject().getAsJsonArray("passengers"))
                if (passengerId.equals(p.getAsJsonObject().get("passengerId").getAsString())) return p.getAsJsonObject();
        return null;
    }

    JsonObject bookingOf(String passengerId) {
        for (JsonElement b : guests.getAsJsonArray("bookings"))
            for (JsonElement p : b.getAsJsonObject().getAsJsonArray("passengers"))
                if (passengerId.equals(p.getAsJsonObject().get("passengerId").getAsString())) return b.getAsJsonObject();
        return null;
    }

    /** A guest a booking may be made for: one of the caller's booking, or of another booking aboard, whom the booking flows' Add finds (search-passenger). */
    void checkGuest(String passengerId) {
        if (bookingOf(passengerId) == null) throw new ApiError("420", "No such guest aboard: " + passengerId);
    }

    JsonObject booking(String bookingNumber) {
        for (JsonElement b : guests.getAsJsonArray("bookings"))
            if (b.getAsJsonObject().get("bookingNumber").getAsString().equals(bookingNumber)) return b.getAsJsonObject();
        return null;
    }

    /** A passenger as the app's Passenger.parsePassenger and login deserializers read it. */
    JsonObject passengerJson(JsonObject p, JsonObject booking) {
        JsonObject o = new JsonObject();
        o.addProperty("passengerId", str(p, "passengerId"));
        o.addProperty("firstName", str(p, "firstName"));
        o.addProperty("lastName", str(p, "lastName"));
        o.addProperty("cabin", str(booking, "cabin"));
        o.addProperty("dateOfBirth", str(p, "dateOfBirth") + "000000");
        o.addProperty("languageCode", str(p, "languageCode"));
        o.addProperty("internetID", str(p, "internetId"));
        o.addProperty("isAdult", p.get("isAdult").getAsBoolean());
        o.addProperty("age", p.get("age").getAsInt());
        o.add("picture", JsonNull.INSTANCE);
        // booking fields (read by the app's Booking.parseBooking)
        JsonObject cruise = ship.getAsJsonObject("cruise");
        o.addProperty("bookingNumber", str(booking, "bookingNumber"));
        o.addProperty("cruiseId", str(cruise, "cruiseId"));
        o.addProperty("shipCode", str(ship.getAsJsonObject("ship"), "code"));
        o.addProperty("embarkationDate", at(1, "12:00"));
        o.addProperty("valdatroDate", at(lastDay(), "09:00"));
        o.addProperty("startCheckInDate", at(-59, "00:00"));
        o.addProperty("endCheckInDate", at(0, "00:00"));
        o.addProperty("experience", str(booking, "experience"));
        o.addProperty("dinnerCode", str(booking, "dinnerCode"));
        return o;
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Answers the image, drawn by the server, as a PNG. */
    static JsonElement png(Call c, java.awt.image.RenderedImage image) {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try { javax.imageio.ImageIO.write(image, "png", png); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        c.answer = png.toByteArray();
        c.answerType = "image/png";
        return null;
    }

    /** The media galleries in o (a copy of seed data, at any depth) with their pictures at their address on this server (the seed data names them by their path: files of data/media). */
    <T extends JsonElement> T pictures(T o) {
        if (o.isJsonArray()) for (JsonElement e : o.getAsJsonArray()) pictures(e);
        if (o.isJsonObject()) for (Map.Entry<String, JsonElement> e : o.getAsJsonObject().entrySet())
            if (!e.getKey().equals("mediaGallery")) pictures(e.getValue());
            else for (JsonElement m : e.getValue().getAsJsonArray()) m.getAsJsonObject().addProperty("url", baseUrl() + str(m.getAsJsonObject(), "url"));
        return o;
    }

    /** The app sends ids in arrays as quoted strings ("\"1001\""): strip the quotes. */
    static String unquote(String s) {
        if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) return s.substring(1, s.length() - 1);
        return s;
    }

    static java.util.List<String> strings(JsonElement e) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(unquote(x.getAsString()));
        } else if (e != null && e.isJsonPrimitive()) {
            out.add(unquote(e.getAsString()));
        }
        return out;
    }

    private JsonObject read(String name) throws IOException {
        try (Reader r = Files.newBufferedReader(dataDir.resolve(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        byte[] bytes = in.readAllBytes();
        if (bytes.length == 0) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Query pairs; a name starting with '-' is a parameter the app left out and is dropped. */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (k.isEmpty() || k.startsWith("-")) continue;
            out.put(k, v);
        }
        return out;
    }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
}
