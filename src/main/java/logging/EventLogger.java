/*
 * Fans every message out to the planted trees. A message is dropped if no tree has been planted
 * yet, and it is tagged by walking the current stack. The Sink methods and i all end up in
 * dispatch, which copies the tree list under its lock and then logs outside it.
 */
package logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Log front end: messages go to every planted Tree, tagged with the simple name of the calling
 * class (classes registered with EventLoggerSetup are skipped when looking for the caller).
 */
public final class EventLogger {

    /**
     * Receives each message with its priority (android.util.Log levels), tag and throwable.
     */
    public abstract static class Tree {
        /**
         * Called outside the trees lock, so an implementation may plant another tree without
         * deadlocking.
         */
        protected abstract void log(int prio, String tag, String message, Throwable t);
    }

    /**
     * The logger handed to the app's log helpers.
     */
    public static final class Sink {
        /**
         * The only instance is the shared sink field.
         */
        private Sink() {}

        public void info(String message) {
            dispatch(Log.INFO, message, null);
        }

        public void debug(String message, Object... args) {
            // Formatting runs only when at least one argument is non-null: debug("n=%s", (Object)
            // null) logs "n=%s" unchanged.
            boolean hasArgs = false;
            if (args != null) for (Object arg : args) hasArgs |= arg != null;
            dispatch(Log.DEBUG, hasArgs ? String.format(message, args) : message, null);
        }

        public void warn(String message) {
            dispatch(Log.WARN, message, null);
        }

        public void error(Throwable t, String message) {
            dispatch(Log.ERROR, message, t);
        }

        public void logException(Throwable t) {
            // The message is the throwable's toString, which is "null" when t is null.
            dispatch(Log.ERROR, String.valueOf(t), t);
        }

        public void logStackTrace(Throwable t, String message) {
            // The trace is put into the message at DEBUG, and no throwable is passed to the trees.
            dispatch(Log.DEBUG, message + "\n" + Log.getStackTraceString(t), null);
        }

        public void report(Throwable t, String message) {
            dispatch(Log.ERROR, message, t);
        }
    }

    private static final List<Tree> trees = new ArrayList<>();
    private static final Sink sink = new Sink();

    private EventLogger() {}

    public static void addTree(Tree tree) {
        synchronized (trees) {
            trees.add(tree);
        }
    }

    public static Sink getLogger() {
        return sink;
    }

    public static void i(String message) {
        dispatch(Log.INFO, message, null);
    }

    private static void dispatch(int prio, String message, Throwable t) {
        Tree[] planted;
        synchronized (trees) {
            // Returning here skips the stack walk when nothing is planted.
            if (trees.isEmpty()) return;
            // The snapshot keeps a concurrent addTree from changing the list during the loop.
            planted = trees.toArray(new Tree[0]);
        }
        String tag = callerTag();
        for (Tree tree : planted) {
            tree.log(prio, tag, message, t);
        }
    }

    private static String callerTag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            // The prefix match skips EventLogger and its nested classes, as well as any class
            // whose name starts with EventLogger's, such as EventLoggerSetup. Registered helpers
            // match only by their exact name.
            if (className.startsWith(EventLogger.class.getName()) || EventLoggerSetup.isRegistered(className)) {
                continue;
            }
            // "a.b.Foo$1" gives "Foo". A simple name that starts with '$' is kept whole.
            String simple = className.substring(className.lastIndexOf('.') + 1);
            int inner = simple.indexOf('$');
            return inner > 0 ? simple.substring(0, inner) : simple;
        }
        // This is reached only when every frame was skipped.
        return "EventLogger";
    }
}
