package store;

import java.util.HashMap;

/**
 * In-memory store holding one object per class; putting null removes the held object.
 */
public class ObjectStore {
    private final HashMap<Class<?>, Object> objects = new HashMap<>();

    public synchronized Object get(Class<?> clazz) {
        return objects.get(clazz);
    }

    public synchronized void put(Class<?> clazz, Object value) {
        if (value == null) {
            objects.remove(clazz);
        } else {
            objects.put(clazz, value);
        }
    }
}
