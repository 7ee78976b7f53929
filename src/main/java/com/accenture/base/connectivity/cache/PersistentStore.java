package com.accenture.base.connectivity.cache;

import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.accenture.base.util.Logger2;

import java.lang.reflect.Method;
import java.util.HashMap;

import app.common.BaseApplication;
import store.ObjectStore;

/**
 * Persistent store for entities.
 */
public class PersistentStore {
    /**
     * The underlying object store
     */
    private ObjectStore store;

    /**
     * Cached objects
     */
    private final HashMap<Class<?>, CacheEntry<?>> cache = new HashMap<Class<?>, CacheEntry<?>>();

    /**
     * An interface for cached objects
     *
     *
     * @param <T> the object type
     */
    public interface CacheEntry<T> {
        /**
         * Clear the cached object
         */
        void clear();
    }

    /**
     * Constructor.
     *
     * @param store persistent store
     */
    public PersistentStore(ObjectStore store) {
        this.store = store;
    }

    /**
     * Clears the cached copy of the given class: the cache entry if there is one,
     * otherwise the value held by the object store.
     *
     * @param clazz the class whose cache to clear
     */
    public final void clearCached(Class<?> clazz) {
        // When a cache entry exists, it handles the clearing and the object store is left
        // untouched.
        if (cache.get(clazz) == null) {
            this.store.put(clazz, null);
        } else {
            cache.get(clazz).clear();
        }
    }

    /**
     * Editor over the shared preferences, used to load and save entities.
     */
    public final class StoreEditor {
        private final SharedPreferences preferences = BaseApplication.getPreferences();
        private SharedPreferences.Editor editor;

        /**
         * Gets the preference editor, creating it on first use.
         *
         * @return     the editor
         */
        public SharedPreferences.Editor getEditor() {
            // There is one editor per StoreEditor, so puts accumulate in it. Nothing in this class
            // commits or applies them.
            if (editor == null) {
                editor = preferences.edit();
            }

            return editor;
        }

        /**
         * Loads an entity from the preference store, using the entity's static load(StoreEditor) method.
         *
         * @param entityClass the entity class type with static load method
         * @param <T>         the entity type
         * @return the entity loaded from persistent storage
         */
        @SuppressWarnings("unchecked")
        public <T> T loadEntity(Class<T> entityClass) {
            try {
                // Entity classes must declare a public static load(StoreEditor) method. If it is
                // missing, not static or fails, the error is logged and rethrown as
                // RuntimeException.
                Method load = entityClass.getMethod("load", StoreEditor.class);
                return (T) load.invoke(null, this);
            } catch (Exception e) {
                Logger2.logException(e);
                throw new RuntimeException(e);
            }
        }

        /**
         * Store a string value
         *
         * @param key     the key
         * @param value   the value
         */
        public void putString(final String key, final CharSequence value) {
            // Null is stored as null, and any other CharSequence is stored through its toString().
            getEditor().putString(key, value == null ? null : value.toString());
        }
    }

    /**
     * Marker interface for objects that can be saved to the preference store.
     *
     *
     * @see StoreEditor#loadEntity(Class)
     */
    @Keep
    public interface Entity {
        /**
         * Saves the entity to the preference store.
         *
         * @param store the store editor
         */
        void save(StoreEditor store);
    }

    /**
     * Returns the entity held by the object store, or loads it through its static load method if none is held.
     *
     * @param clazz the entity class
     * @param <T>   the entity type
     * @return the entity from the object store, or the one loaded from the preference store.
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T load(Class<T> clazz) {
        // The object store takes precedence. A freshly loaded entity is not put back into it, so
        // every miss loads again from the preference store.
        Entity t = (Entity) store.get(clazz);
        if (t == null) {
            return new StoreEditor().loadEntity(clazz);
        }

        return (T) t;
    }
}
