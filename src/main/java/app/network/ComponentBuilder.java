package app.network;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;

import com.accenture.msc.model.config.Configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.BaseApplication;
import app.net2.NetworkClientBuilder;
import app.netcache.BitmapLruCache;
import app.netcache.CacheControlNetwork;
import app.netcache.ExpiryRuleCache;

/**
 * Builds the network component: a disk cache of the given size (in MB) under the given name,
 * governed by the cache rules asset, and an HTTP stack pinned to the added host keys.
 */
public class ComponentBuilder {
    private boolean debug;
    private String name = "volley";
    private String cacheRules;
    private int cacheSize = 5;
    private final List<String[]> pins = new ArrayList<>();

    public ComponentBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public ComponentBuilder setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * @param asset asset file with the cache rules (see ExpiryRuleCache.parseRules)
     */
    public ComponentBuilder setCacheRules(String asset) {
        this.cacheRules = asset;
        return this;
    }

    /**
     * @param megabytes the disk cache size in MB
     */
    public ComponentBuilder setCacheSize(int megabytes) {
        this.cacheSize = megabytes;
        return this;
    }

    /**
     * Adds the pins of the app's bundled certificates.
     */
    public ComponentBuilder addPinningKeys() {
        Configuration.populatePinning(null, this);
        return this;
    }

    public ComponentBuilder addPin(String hostname, String publicKeyHash) {
        pins.add(new String[]{hostname, publicKeyHash});
        return this;
    }

    public Component build() {
        Context context = BaseApplication.getInstance();
        VolleyLog.DEBUG = debug;

        ExpiryRuleCache cache = new ExpiryRuleCache(
                new DiskBasedCache(new File(context.getCacheDir(), name), cacheSize * 1024 * 1024));
        if (cacheRules != null) {
            cache.loadRulesFromAssets(cacheRules);
        }

        NetworkClientBuilder client = NetworkClientBuilder.create();
        for (String[] pin : pins) {
            client.addPin(pin[0], pin[1]);
        }
        Network network = new CacheControlNetwork(new BasicNetwork(client.build()), cache);

        RequestQueue queue = new RequestQueue(cache, network);
        queue.start();
        return new Component(queue, cache, new ImageLoader(queue, BitmapLruCache.create(context)));
    }
}
