package app.netcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Cache;
import com.android.volley.toolbox.StringRequest;

import app.common.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import start.StubWorld;

/** Job 38: the app's Volley cache and network, with the rules of http_cache_rules.json: which answers are kept, for how long, and which serve when offline. */
@RunWith(RobolectricTestRunner.class)
public class HttpCacheRulesTest {

    @Test
    public void rulesDecideHitMissAndExpiry() throws Exception {
        StubWorld.start();
        Cache cache = cache();
        String image = StubWorld.ship.baseUrl() + "images/deck5.jpg";
        String faq = StubWorld.ship.baseUrl() + "api/onboard_faq";

        assertNull(cache.get(image));
        // Both answers came without cache headers: already expired as the server sent them.
        cache.put(image, answer("jpg"));
        cache.put(faq, answer("faq"));

        assertFalse("an image is kept for a day", cache.get(image).isExpired());
        assertTrue("an API answer follows the server's headers", cache.get(faq).isExpired());
    }

    @Test
    public void bootstrapIsServedFromTheCacheOnlyWhenTheServerIsUnreachable() throws Exception {
        StubWorld.start();
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        String bootstrap = "http://127.0.0.1:" + closed + "/api/onboard_bootstrap";
        Cache cache = cache();
        cache.put(bootstrap, answer("{\"stored\":true}"));
        assertNull("never a plain cache hit", cache.get(bootstrap));

        AtomicReference<Object> got = new AtomicReference<>();
        BaseApplication.getComponent().getRequestQueue().add(new StringRequest(bootstrap, got::set, got::set));
        assertTrue(StubWorld.idleUntil(() -> got.get() != null));
        assertEquals("{\"stored\":true}", got.get());
    }

    /** The cache once its folder is made: the queue's cache thread makes it, and a put before that is dropped. */
    private static Cache cache() {
        Cache cache = BaseApplication.getComponent().getCache();
        cache.initialize();
        return cache;
    }

    private static Cache.Entry answer(String body) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = body.getBytes(StandardCharsets.UTF_8);
        entry.ttl = entry.softTtl = System.currentTimeMillis() - 1;
        return entry;
    }
}
