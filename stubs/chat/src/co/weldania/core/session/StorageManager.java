/*
 * Stands in for the chat core's storage (co.weldania.core, not served): the users, threads and
 * messages of the chat session, kept in memory by entity id (bare JIDs). i() is the shared instance,
 * e(id) a thread, b(id, class) a user or a thread.
 */
package co.weldania.core.session;

import co.weldania.core.dao.Message;
import co.weldania.core.dao.Thread;
import co.weldania.core.dao.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class StorageManager {
    private static final StorageManager instance = new StorageManager();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Thread> threads = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong();

    public static StorageManager i() {
        return instance;
    }

    private static String key(String entityID) {
        return entityID == null ? null : entityID.toLowerCase();
    }

    public synchronized Thread e(String entityID) {
        return threads.get(key(entityID));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T b(String entityID, Class<T> c) {
        if (c == User.class) return (T) users.get(key(entityID));
        if (c == Thread.class) return (T) threads.get(key(entityID));
        return null;
    }

    public synchronized User fetchOrCreateUser(String entityID) {
        User user = users.get(key(entityID));
        if (user == null) {
            user = new User();
            user.setEntityID(key(entityID));
            store(user);
        }
        return user;
    }

    public synchronized Thread fetchOrCreateThread(String entityID, int type) {
        Thread thread = threads.get(key(entityID));
        if (thread == null) {
            thread = new Thread();
            thread.setEntityID(key(entityID));
            thread.setType(type);
            store(thread);
        }
        return thread;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Threads that share a bit with the type and are not deleted. */
    public synchronized List<Thread> threads(int type) {
        List<Thread> list = new ArrayList<>();
        for (Thread t : threads.values()) if (t.typeIs(type) && !t.isDeleted()) list.add(t);
        return list;
    }

    public synchronized void store(User user) {
        if (user.getId() == null) user.setId(ids.incrementAndGet());
        users.put(key(user.getEntityID()), user);
    }

    public synchronized void store(Thread thread) {
        if (thread.getId() == null) thread.setId(ids.incrementAndGet());
        threads.put(key(thread.getEntityID()), thread);
    }

    public synchronized void store(Message message) {
        if (message.getId() == null) message.setId(ids.incrementAndGet());
    }

    public synchronized void remove(Thread thread) {
        threads.remove(key(thread.getEntityID()));
    }

    /** Forgets every thread and user. */
    public synchronized void clear() {
        users.clear();
        threads.clear();
    }
}
