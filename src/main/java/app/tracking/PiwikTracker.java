package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the app's events to the Piwik (Matomo) server of the bootstrap ("piwik": phpUrl, siteId)
 * over its HTTP tracking API: one GET on phpUrl per event, with the site id, this install's
 * visitor id and the event. Hits are sent in order on a background thread; those the server does
 * not take stay queued and go out before the next one.
 */
public class PiwikTracker {
    private static final String PREFERENCES = "piwik_tracker";
    private static final String VISITOR_ID_KEY = "visitor_id";
    private static final int TIMEOUT_MS = 10 * 1000;

    private final String baseUrl;
    private final int siteId;
    private final String visitorId;
    private final String category;
    private final String resolution;
    private final Deque<String> pending = new ArrayDeque<>();
    private final ExecutorService dispatcher = Executors.newSingleThreadExecutor();

    /**
     * @throws IllegalStateException when the bootstrap has no Piwik base URL
     */
    public PiwikTracker(MscApplication application) {
        baseUrl = MscApplication.getConfiguration().getBootstrap().getPiwikBaseUrl();
        siteId = MscApplication.getConfiguration().getBootstrap().getSiteId();
        if (baseUrl == null) {
            throw new IllegalStateException("No Piwik base URL");
        }
        visitorId = loadVisitorId(application);
        category = application.getPackageName();
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        resolution = metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * The visitor id is 16 hex digits, made once per install and kept in the tracker's preferences.
     */
    private static String loadVisitorId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(VISITOR_ID_KEY, null);
        if (id == null) {
            byte[] bytes = new byte[8];
            new SecureRandom().nextBytes(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b));
            }
            id = builder.toString();
            preferences.edit().putString(VISITOR_ID_KEY, id).apply();
        }
        return id;
    }

    /**
     * Queues an event whose action is the given name (category: the app's package) and sends the
     * queue.
     */
    public void trackEvent(String eventName) {
        String hit = Uri.parse(baseUrl).buildUpon()
                .appendQueryParameter("idsite", String.valueOf(siteId))
                .appendQueryParameter("rec", "1")
                .appendQueryParameter("apiv", "1")
                .appendQueryParameter("_id", visitorId)
                .appendQueryParameter("res", resolution)
                .appendQueryParameter("e_c", category)
                .appendQueryParameter("e_a", String.valueOf(eventName))
                .appendQueryParameter("rand", String.valueOf(System.nanoTime()))
                .build().toString();
        synchronized (pending) {
            pending.add(hit);
        }
        if (!dispatcher.isShutdown()) {
            dispatcher.execute(this::dispatch);
        }
    }

    private void dispatch() {
        while (true) {
            String hit;
            synchronized (pending) {
                hit = pending.peek();
            }
            if (hit == null || !send(hit)) {
                return;
            }
            synchronized (pending) {
                pending.poll();
            }
        }
    }

    private boolean send(String hit) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(hit).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            Logger2.errorWithTag("Piwik", "tracking failed: ", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Sends what is still queued in the background and stops the tracker; later events are
     * dropped.
     */
    public void stop() {
        if (dispatcher.isShutdown()) {
            return;
        }
        dispatcher.execute(this::dispatch);
        dispatcher.shutdown();
    }

    /**
     * The bootstrap's Piwik settings: the tracking endpoint (piwik.php) and the site id.
     */
    public static class PiwikConfig {
        private final String baseUrl;
        private final int siteId;

        public PiwikConfig(String baseUrl, int siteId) {
            this.baseUrl = baseUrl;
            this.siteId = siteId;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public int getSiteId() {
            return siteId;
        }
    }
}
