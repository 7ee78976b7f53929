package logging;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers log helper classes, so that EventLogger tags a message with the class that called the
 * helper rather than with the helper itself.
 */
public final class EventLoggerSetup {
    private static final Set<String> registered = new HashSet<>();

    private EventLoggerSetup() {}

    public static synchronized void register(Class<?> helper) {
        registered.add(helper.getName());
    }

    static synchronized boolean isRegistered(String className) {
        return registered.contains(className);
    }
}
