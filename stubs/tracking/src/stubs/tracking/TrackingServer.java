/*
 * Stands in for the Piwik (Matomo) tracking server the app's app/tracking/PiwikTracker sends its
 * events to: the "piwik" block of the ship's bootstrap gives its endpoint (phpUrl) and site id.
 * Written from the tracker's requests: each GET (or POST) on /piwik.php with rec=1 and an idsite
 * is one hit; it is recorded with its parameters and answered 204, as the tracking API does.
 *
 * Start in-process: TrackingServer s = TrackingServer.start(0); s.phpUrl(); s.hits(); s.stop();
 * Start command:    java -cp <classes> stubs.tracking.TrackingServer [port]
 */
package stubs.tracking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class TrackingServer {
    private final HttpServer server;
    private final List<Map<String, String>> hits = new ArrayList<>();

    private TrackingServer(HttpServer server) {
        this.server = server;
    }

    public static TrackingServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        TrackingServer stub = new TrackingServer(server);
        server.createContext("/piwik.php", stub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        TrackingServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Tracking stand-in at " + stub.phpUrl());
    }

    /** The endpoint to put in the bootstrap's piwik.phpUrl. */
    public String phpUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/piwik.php";
    }

    public void stop() {
        server.stop(0);
    }

    /** The hits recorded so far, each as its decoded parameters (idsite, _id, e_c, e_a ...). */
    public synchronized List<Map<String, String>> hits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            query = query == null || query.isEmpty() ? body : query + "&" + body;
        }
        Map<String, String> parameters = parse(query);
        int status;
        if (!"1".equals(parameters.get("rec")) || !parameters.containsKey("idsite")) {
            status = 400;
        } else {
            synchronized (this) {
                hits.add(parameters);
            }
            status = 204;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> parameters = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return parameters;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            parameters.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return parameters;
    }
}
