/*
 * Stands in for the in-app marketing backend that the app's Dorderia SDK (com/dorderia,
 * app/net/MktoHttpClient) reaches at https://<munchkin id>.mktomma.com. Written from the SDK's
 * calls: it checks the account headers, hands the device the in-app messages to show (but those whose
 * tap the device reported: a campaign's display ends with its tap, so a tapped message does not come
 * back when the app starts anew and the SDK has forgotten it), and records
 * what the SDK reports (events such as a tapped in-app message, the lead the device belongs to,
 * push registrations). Every answer carries "success", as the SDK's client expects.
 *
 * Paths: GET /v1/inapp?deviceId=  -> {"success":true,"result":[in-app message...]}
 *        POST /v1/events            {deviceId, events:[{id,type,campaignId|actionName,...}]}
 *        POST /v1/leads             {deviceId, lead:{firstName,lastName,...}}
 *        POST /v1/devices/register  {deviceId, pushToken, senderId, channelId, os}
 *        POST /v1/devices/unregister {deviceId}
 * A request without the account's X-Mkto-Munchkin-Id / X-Mkto-Secret-Key headers answers 401.
 *
 * Start in-process: MarketingServer s = MarketingServer.start(0, true, "123-ABC-456", "secret");
 *                   s.port(); s.clientSslContext(); s.events(); ... s.stop();
 * Start command:    java -cp <classes>:gson.jar stubs.marketing.MarketingServer [port] [munchkinId] [secretKey]
 * The address: the SDK builds the URL from the munchkin id unless its stored value "mkto.endpoint"
 * (app.net.SdkUtils) names one: set it to https://127.0.0.1:<port>; the client trusts the certificate.
 */
package stubs.marketing;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public final class MarketingServer {
    private final HttpServer server;
    private final SSLContext clientContext;
    private final String munchkinId;
    private final String secretKey;
    private final List<JsonObject> inAppMessages = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> leads = new ArrayList<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final java.util.Set<String> tapped = new java.util.HashSet<>(); // deviceId/campaignId

    private MarketingServer(HttpServer server, SSLContext clientContext, String munchkinId, String secretKey) {
        this.server = server;
        this.clientContext = clientContext;
        this.munchkinId = munchkinId;
        this.secretKey = secretKey;
        inAppMessages.add(defaultMessage());
    }

    /**
     * @param port       0 for any free port
     * @param https      serve TLS (the SDK only speaks https) with a certificate for *.mktomma.com
     * @param munchkinId the account the SDK must name; null accepts any
     * @param secretKey  the account's key; null accepts any
     */
    public static MarketingServer start(int port, boolean https, String munchkinId, String secretKey) throws Exception {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        HttpServer server;
        SSLContext clientContext = null;
        if (https) {
            Tls tls = new Tls("*.mktomma.com", "localhost");
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls.serverContext));
            server = httpsServer;
            clientContext = tls.clientContext;
        } else {
            server = HttpServer.create(address, 0);
        }
        MarketingServer stub = new MarketingServer(server, clientContext, munchkinId, secretKey);
        server.createContext("/", stub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return stub;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        MarketingServer stub = start(port, true, args.length > 1 ? args[1] : null, args.length > 2 ? args[2] : null);
        System.out.println("Marketing stand-in on https://127.0.0.1:" + stub.port());
    }

    /** The campaign handed out unless a test sets others: a card with a text and two buttons. */
    private static JsonObject defaultMessage() {
        JsonObject message = new JsonObject();
        message.addProperty("campaignId", "1001");
        message.addProperty("layout", 3);
        JsonObject background = new JsonObject();
        background.addProperty("color", "#FFFFFF");
        background.addProperty("radius", 8);
        background.addProperty("borderWidth", 1);
        background.addProperty("borderColor", "#CCCCCC");
        message.add("background", background);
        message.add("primaryText", text("Welcome aboard!", 22, true));
        message.add("secondaryText", text("Book your spa treatment today and enjoy 20% off.", 16, false));
        JsonObject primaryButton = new JsonObject();
        primaryButton.addProperty("text", "Discover the offer");
        primaryButton.addProperty("textColor", "#FFFFFF");
        primaryButton.addProperty("color", "#002F6C");
        primaryButton.addProperty("style", "STYLE2");
        primaryButton.addProperty("action", "https://offers.ship.local/spa");
        message.add("primaryButton", primaryButton);
        JsonObject secondaryButton = new JsonObject();
        secondaryButton.addProperty("text", "Not now");
        secondaryButton.addProperty("textColor", "#002F6C");
        secondaryButton.addProperty("color", "#FFFFFF");
        secondaryButton.addProperty("border", true);
        secondaryButton.addProperty("action", "close");
        message.add("secondaryButton", secondaryButton);
        JsonObject closeButton = new JsonObject();
        closeButton.addProperty("style", "STYLE1");
        closeButton.addProperty("color", "#002F6C");
        closeButton.addProperty("layoutAlignment", "end");
        closeButton.addProperty("action", "close");
        message.add("closeButton", closeButton);
        return message;
    }

    private static JsonObject text(String value, int size, boolean bold) {
        JsonObject text = new JsonObject();
        text.addProperty("text", value);
        text.addProperty("size", size);
        text.addProperty("color", "#002F6C");
        text.addProperty("alignment", "center");
        text.addProperty("bold", bold);
        return text;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Trusts this server's certificate; null when it serves plain http. */
    public SSLContext clientSslContext() {
        return clientContext;
    }

    public void stop() {
        server.stop(0);
    }

    /** Replaces the in-app messages handed out. */
    public synchronized void setInAppMessages(List<JsonObject> messages) {
        inAppMessages.clear();
        inAppMessages.addAll(messages);
    }

    /** The events reported so far, each with the reporting deviceId added. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<JsonObject> leads() {
        return new ArrayList<>(leads);
    }

    /** Registered devices by device id. */
    public synchronized Map<String, JsonObject> devices() {
        return new LinkedHashMap<>(devices);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (!authorized(exchange)) {
                answer(exchange, 401, failure("Invalid munchkinId or secret key"));
                return;
            }
            JsonObject body = null;
            if ("POST".equals(method)) {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement parsed = JsonParser.parseString(text.isEmpty() ? "{}" : text);
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            }
            JsonObject result;
            synchronized (this) {
                result = route(method, path, body, exchange.getRequestURI().getQuery());
            }
            if (result == null) {
                answer(exchange, 404, failure("Unknown endpoint " + method + " " + path));
            } else {
                answer(exchange, 200, result);
            }
        } catch (RuntimeException e) {
            answer(exchange, 400, failure("Bad request: " + e.getMessage()));
        }
    }

    private boolean authorized(HttpExchange exchange) {
        String munchkin = exchange.getRequestHeaders().getFirst("X-Mkto-Munchkin-Id");
        String secret = exchange.getRequestHeaders().getFirst("X-Mkto-Secret-Key");
        return (munchkinId == null || munchkinId.equals(munchkin)) && (secretKey == null || secretKey.equals(secret));
    }

    private JsonObject route(String method, String path, JsonObject body, String query) {
        if ("GET".equals(method) && path.equals("/v1/inapp")) {
            JsonObject result = success();
            JsonArray list = new JsonArray();
            for (JsonObject message : inAppMessages) {
                if (!tapped.contains(String.valueOf(query).replaceFirst(".*deviceId=", "") + "/" + message.get("campaignId").getAsString()))
                    list.add(message.deepCopy());
            }
            result.add("result", list);
            return result;
        }
        if (!"POST".equals(method)) {
            return null;
        }
        String deviceId = body.has("deviceId") ? body.get("deviceId").getAsString() : null;
        switch (path) {
            case "/v1/events":
                JsonArray reported = body.has("events") ? body.getAsJsonArray("events") : new JsonArray();
                for (JsonElement each : reported) {
                    JsonObject event = each.getAsJsonObject().deepCopy();
                    event.addProperty("deviceId", deviceId);
                    events.add(event);
                    if (event.has("campaignId") && "inapp_tapped".equals(event.get("type").getAsString()))
                        tapped.add(deviceId + "/" + event.get("campaignId").getAsString());
                }
                return success();
            case "/v1/leads":
                JsonObject lead = body.has("lead") ? body.getAsJsonObject("lead").deepCopy() : new JsonObject();
                lead.addProperty("deviceId", deviceId);
                leads.add(lead);
                return success();
            case "/v1/devices/register":
                devices.put(deviceId, body.deepCopy());
                return success();
            case "/v1/devices/unregister":
                devices.remove(deviceId);
                return success();
            default:
                return null;
        }
    }

    private static JsonObject success() {
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        return result;
    }

    private static JsonObject failure(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("success", false);
        result.addProperty("error_message", message);
        return result;
    }

    private static void answer(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
