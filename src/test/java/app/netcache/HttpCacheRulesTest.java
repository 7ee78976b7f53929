package app.netcache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Cache;

import app.common.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StubWorld;

/** The app's Volley cache, with the rules of http_cache_rules.json: which answers are kept and for how long. */
@RunWith(RobolectricTestRunner.class)
public class HttpCacheRulesTest {

    @Test
    public void rulesDecideHitMissAndExpiry() throws Exception {
        StubWorld.start();
        Cache cache = BaseApplication.getComponent().getCache();
        String image = StubWorld.ship.baseUrl() + "images/deck5.jpg";
        String faq = StubWorld.ship.baseUrl() + "api/onboard_faq";

        assertNull(cache.get(image));
        // Both answers came without cache headers: already expired as the server sent them.
        cache.put(image, answer());
        cache.put(faq, answer());

        assertFalse("an image is kept for a day", cache.get(image).isExpired());
        assertTrue("an API answer follows the server's headers", cache.get(faq).isExpired());
    }

    private static Cache.Entry answer() {
        Cache.Entry entry = new Cache.Entry();
        entry.data = new byte[] {1};
        entry.ttl = entry.softTtl = System.currentTimeMillis() - 1;
        return entry;
    }
}
