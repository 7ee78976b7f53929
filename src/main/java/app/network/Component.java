package app.network;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import java.io.Closeable;

import store.ObjectStore;

/**
 * The network component built by ComponentBuilder: the request queue with its rule-driven cache,
 * the image loader on that queue and the in-memory object store.
 */
public class Component implements Closeable {
    private final RequestQueue requestQueue;
    private final Cache cache;
    private final ImageLoader imageLoader;
    private final ObjectStore store = new ObjectStore();

    Component(RequestQueue requestQueue, Cache cache, ImageLoader imageLoader) {
        this.requestQueue = requestQueue;
        this.cache = cache;
        this.imageLoader = imageLoader;
    }

    /**
     * The object store, kept in memory for the life of the component.
     */
    public ObjectStore getStore() {
        return store;
    }

    /**
     * The object store backing the persistent entity store.
     */
    public ObjectStore getPersistence() {
        return store;
    }

    public Cache getCache() {
        return cache;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Binds the owner to this component before it sends requests. Requests are tagged with their
     * owner by the presenter when sent, so there is nothing to set up ahead of them.
     */
    public void inject(Object owner) {
    }

    /**
     * Cancels every request still pending for the owner; their listeners are not called.
     */
    public void release(Object owner) {
        if (owner != null) {
            requestQueue.cancelAll(owner);
        }
    }

    /**
     * Stops the request queue's dispatchers.
     */
    @Override
    public void close() {
        requestQueue.stop();
    }
}
