/*
 * Provides static, category-tagged logging for Android: each call is checked against a global
 * on/off switch and a minimum level, recorded in an in-memory list, handed to an optional
 * listener, and then forwarded to the matching android.util.Log method found by reflection. init()
 * must run before tags look formatted: it gathers the raw category name of the base class and of
 * every nested Logger subclass via reflection, pads each to the longest length, and caches the
 * formatted tag per category. Until then, getTagForCategory returns raw category names, so
 * messages logged early carry e.g. "gps" rather than the formatted tag. Each nested subclass
 * repeats the five level methods under its own category; Stopwatch adds timing, DebugVisualizer
 * fans out headline/message pairs to listeners, and LogEntry holds one recorded message.
 */
package com.brinovo.android.backspin.common.log;

import android.util.Log;

import com.brinovo.android.backspin.common.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Reusable static class for debugging purposes.
 *
 */
public abstract class Logger {

    /**
     * The tag base string used throughout the sdk.
     */
    private static final String LOG_TAG_PREFIX = "BCKSPN";

    /**
     * The tag formatter.
     */
    private static final String LOG_TAG_FORMAT = LOG_TAG_PREFIX + " [%s]";

    // parameter types of the android.util.Log methods taking (String, String)
    private static final Class PARAM_STRING_STRING[] = new Class[]{String.class, String.class};
    // parameter types of the android.util.Log methods taking (String, String, Throwable)
    private static final Class PARAM_STRING_STRING_THROWABLE[] = new Class[]{String.class, String.class, Throwable.class};
    /**
     * Every accepted message is appended here and only init() empties it, so the list grows with
     * each logged call. It also serves as the lock guarding both the list and the listener
     * callback.
     */
    private static final List<LogEntry> sLogEntries = new ArrayList<>();
    /**
     * Only one listener is held at a time; setting a new one replaces the previous one, and null
     * turns notifications off.
     */
    private static LogEntryListener sLogEntryListener;
    /**
     * When false, logInAndroid returns before recording, so messages are neither stored, passed to
     * the listener nor sent to android.util.Log.
     */
    private static boolean sActive = true;
    /**
     * With the default INFO, VERBOSE (0) and DEBUG (1) calls are dropped until
     * setDebugLevelVisibility lowers the threshold.
     */
    private static Logger.DebugLevels sDebugLevelVisibility = Logger.DebugLevels.INFO;
    /**
     * The stored categories with the appropriate formatted tags to use.
     */
    private static java.util.Map<String, String> sCategoriesFormatted = new HashMap<>();

    /**
     * Logs under the "general" category; the category subclasses declare their own static
     * d/e/i/v/w, which hide these, so a subclass missing one of them would silently log under
     * "general".
     */
    public static void d(String message) {
        logTagMessage(Logger.DebugLevels.DEBUG, Logger.getTag(), message);
    }

    public static void d(String message, Throwable throwable) {
        logMessageThrowable(Logger.DebugLevels.DEBUG, Logger.getTag(), message, throwable);
    }

    public static void e(String message) {
        logTagMessage(Logger.DebugLevels.ERROR, Logger.getTag(), message);
    }

    public static void e(String message, Throwable throwable) {
        logMessageThrowable(Logger.DebugLevels.ERROR, Logger.getTag(), message, throwable);
    }

    /**
     * Fills the map with the formatted tag of every category. Each tag is of the form LOG_TAG_FORMAT,
     * the category being padded by the difference between its length and the length of the longest category.
     *
     * @param allTags a list with all tags to be printed
     */
    private static void fillMapWithFormattedTags(final List<String> allTags) {
        // The value returned here is treated as the longest category length; every tag is padded
        // relative to it.
        final int maxStringLength = StringUtil.maxLength(allTags);
        for (int i = 0; i < allTags.size(); i++) {
            // With the categories declared below, the longest raw names ("analytics", "proximity",
            // "stopwatch") have 9 characters, so "gps" gets a padding of 9 - 3 = 6 and "general"
            // gets 2.
            final int padding = maxStringLength - allTags.get(i).length();
            // Keys are the raw category names and values the LOG_TAG_FORMAT result around the
            // padded name; a duplicate category name simply overwrites the same key.
            sCategoriesFormatted.put(allTags.get(i), String.format(LOG_TAG_FORMAT, StringUtil.padAlternating(allTags.get(i), padding)));
        }
    }

    public static Collection<String> getCategories() {
        // Returns the map's live key set rather than a copy; it is empty before init() and its
        // iteration order follows HashMap, not declaration order.
        return sCategoriesFormatted.keySet();
    }

    /**
     * Extract a raw category string from a tag.
     *
     * @param tag the tag to be analyzed
     * @return the String representing the category; if none exists, return null
     */
    public static String getCategoryFromTag(final String tag) {
        // Reverse lookup by linear scan over the formatted tags; java.util.Map is written out in
        // full because the nested class Map below hides the imported name inside Logger.
        for (java.util.Map.Entry<String, String> entry : sCategoriesFormatted.entrySet()) {
            if (entry.getValue().equals(tag)) {
                return entry.getKey();
            }
        }
        // Reached for any tag that is not an exact formatted tag, including every call made before
        // init() because the map is still empty then.
        return null;
    }

    /**
     * Retrieves a string representation for all categories that can be logged.
     *
     * @return the list with all tags from every category plus the general one
     */
    public static List<String> getListOfAllTags() {
        final List<String> tags = new ArrayList<>();
        // When called from init() the map is still empty, so getTag() yields the raw name
        // "general"; called after init() this list would contain formatted tags instead of
        // category names.
        tags.add(getTag());
        // getClasses returns the public member classes; their order is not guaranteed, which is
        // harmless because the results end up keyed in a map.
        for (final Class clazz : Logger.class.getClasses()) {
            // Keeps only direct Logger subclasses, so DebugVisualizer, LogEntry, the listener
            // interface and the DebugLevels enum are skipped.
            if (clazz.getSuperclass() == Logger.class) {
                try {
                    // getMethod also finds public static methods inherited from Logger, so a
                    // category subclass that does not declare its own getTag would contribute
                    // "general" a second time instead of its category.
                    final Method method = clazz.getMethod("getTag");
                    // The receiver is null because getTag is static; the cast assumes it returns a
                    // String as every subclass shown does.
                    final String tag = (String) method.invoke(null);
                    tags.add(tag);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    // A subclass whose lookup or call fails is left out of the list, and its tag
                    // then stays the raw category name forever.
                    e.printStackTrace();
                }
            }
        }
        return tags;
    }

    /**
     * Returns a list of all log entries.
     *
     * @return a List of all log entries
     */
    public static List<LogEntry> getLogEntries() {
        synchronized (sLogEntries) {
            // Copying under the lock lets callers iterate the snapshot while other threads keep
            // logging into the live list.
            return new ArrayList<>(sLogEntries);
        }
    }

    public static String getTag() {
        // The base class's own category; getListOfAllTags puts it first so it gets padded like the
        // others.
        return getTagForCategory("general");
    }

    /**
     * Returns the formatted tag for a given category.
     *
     * @param category the category to decode
     * @return the formatted tag string for the category, or the category itself if none exists
     */
    public static String getTagForCategory(final String category) {
        final String tag = sCategoriesFormatted.get(category);
        // Falls back to the raw category name when no formatted tag exists, e.g. "zone" before
        // init() has run.
        return (tag == null) ? category : tag;
    }

    /**
     * INFO is the default visibility threshold, so these calls are the lowest level shown without
     * changing the setting.
     */
    public static void i(String message) {
        logTagMessage(Logger.DebugLevels.INFO, Logger.getTag(), message);
    }

    public static void i(String message, Throwable throwable) {
        logMessageThrowable(Logger.DebugLevels.INFO, getTag(), message, throwable);
    }

    /**
     * Clears the log entries and initializes the category tags.
     */
    public static void init() {
        // Entries are cleared on every call, even when the category tags were already initialized
        // and are kept.
        synchronized (sLogEntries) {
            sLogEntries.clear();
        }
        // Must run after the lock is released: a repeated init() logs a warning through
        // logInAndroid, which takes the same lock (harmless anyway, since Java monitors are
        // reentrant).
        initCategoryStrings();
    }

    /**
     * Initializes the category strings.
     */
    private static void initCategoryStrings() {
        if (isAlreadyInitialized()) {
            // This warning passes through the normal filter, so it is recorded as the first entry
            // after the clear unless logging is inactive or the threshold is ERROR.
            Logger.w("Logger categories already initialized");
            return;
        }
        // Runs only once the map is empty, which is what makes getListOfAllTags return raw names
        // here.
        fillMapWithFormattedTags(getListOfAllTags());
    }

    /**
     * Checks if the logger is already initialized.
     *
     * @return true, iff the logger has already been initialized
     */
    public static boolean isAlreadyInitialized() {
        // Initialization is inferred from the cache being non-empty; no separate flag exists.
        return !sCategoriesFormatted.isEmpty();
    }

    /**
     * Records the log entry and passes it to the android.util.Log method of the given level, looked up by reflection.
     *
     * @param logLevel   the log level to be used
     * @param parameters the parameter classes to be passed
     * @param arguments  the arguments, matching the parameter classes
     */
    private static void logInAndroid(final Logger.DebugLevels logLevel, final Class[] parameters, final Object... arguments) {
        // Checked before anything else, so an inactive logger leaves no trace in the entry list
        // either.
        if (!sActive) {
            return; // quit logging if thats what they want to do
        }
        // Levels at or above the threshold pass: with INFO (2), WARN (3) is logged, INFO (2) is
        // logged, DEBUG (1) is dropped.
        if (logLevel.getValue() < sDebugLevelVisibility.getValue()) {
            return; // not to log
        }
        synchronized (sLogEntries) {
            // arguments[0] is the tag and arguments[1] the message for both parameter layouts;
            // both must be non-null because toString is called on them. The throwable, if any, is
            // not kept in the entry.
            final LogEntry entry = new LogEntry(System.currentTimeMillis(), arguments[0].toString(), arguments[1].toString(), logLevel);
            sLogEntries.add(entry);
            // Read once into a local so the null check and the call use the same listener even if
            // setLogEntryListener runs concurrently.
            final LogEntryListener listener = sLogEntryListener;
            if (listener != null) {
                // The listener runs synchronously on the logging thread while the entry lock is
                // held, so other threads' logging waits until it returns; a slow listener slows
                // every log call.
                listener.onNewEntry(entry);
            }
        }
        try {
            // The method name comes from the level, e.g. ERROR gives "e", and with
            // PARAM_STRING_STRING this resolves to Log.e(String, String).
            final java.lang.reflect.Method androidLog = android.util.Log.class.getMethod(logLevel.getString(), parameters);
            androidLog.invoke(null, arguments);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // If reflection fails, nothing reaches android.util.Log, but the entry was already
            // recorded and the listener already notified.
            e.printStackTrace();
        }
    }

    /**
     * Logs a message with a tag and its associated throwable.
     * <p>
     * Use {@code getTag()} to retrieve a valid tag.
     *
     * @param logLevel  the log level to use
     * @param tag       the tag associated with the message
     * @param message   the associated message
     * @param throwable the {@link Throwable} to log
     */
    private static void logMessageThrowable(final Logger.DebugLevels logLevel, final String tag, final String message, final Throwable throwable) {
        // The argument order (tag, message, throwable) must match PARAM_STRING_STRING_THROWABLE
        // for the reflective invoke.
        logInAndroid(logLevel, PARAM_STRING_STRING_THROWABLE, tag, message, throwable);
    }

    /**
     * Logs a message with an associated tag.
     * <p>
     * Use {@code getTag()} to retrieve a valid tag.
     *
     * @param logLevel the log level to use
     * @param tag      the tag associated with the message
     * @param message  the message to log
     */
    private static void logTagMessage(final Logger.DebugLevels logLevel, final String tag, final String message) {
        // The argument order (tag, message) must match PARAM_STRING_STRING.
        logInAndroid(logLevel, PARAM_STRING_STRING, tag, message);
    }

    /**
     * Activates (or deactivates) the logging.
     *
     * @param active if set to true, the logging will take place; if set to false, no Android Logs will be produced anymore.
     */
    public static void setActive(final boolean active) {
        // Takes effect on the next log call; entries recorded so far are kept.
        sActive = active;
    }

    /**
     * Sets the log level from which on messages are shown.
     *
     * @param visibility the specified level of the log entries to be shown
     */
    public static void setDebugLevelVisibility(final DebugLevels visibility) {
        // The threshold is compared by level value, so passing VERBOSE lets all five levels
        // through and ERROR lets only errors through; a null value would make every later log call
        // fail at the comparison.
        sDebugLevelVisibility = visibility;
    }

    /**
     * Installs the only log entry listener that is currently supported.
     *
     * @param listener whether null (which turns off the listener update option) or an actual listener
     */
    public static void setLogEntryListener(final LogEntryListener listener) {
        // Replaces any earlier listener; only calls logged after this point are delivered, since
        // past entries are not replayed.
        sLogEntryListener = listener;
    }

    /**
     * VERBOSE is the lowest level, so these calls are dropped unless the threshold is set to
     * VERBOSE.
     */
    public static void v(String message) {
        logTagMessage(Logger.DebugLevels.VERBOSE, Logger.getTag(), message);
    }

    public static void v(String message, Throwable throwable) {
        logMessageThrowable(Logger.DebugLevels.VERBOSE, getTag(), message, throwable);
    }

    /**
     * WARN passes the default INFO threshold, so these calls are recorded unless logging is
     * inactive or the threshold is ERROR.
     */
    public static void w(String message) {
        logTagMessage(Logger.DebugLevels.WARN, Logger.getTag(), message);
    }

    public static void w(String message, Throwable throwable) {
        logMessageThrowable(Logger.DebugLevels.WARN, getTag(), message, throwable);
    }

    /**
     * The interface that acts as callback for new log entries.
     */
    public interface LogEntryListener {

        /**
         * Called when a new log entry is produced.
         *
         * @param entry the new entry
         */
        void onNewEntry(final LogEntry entry);

    }

    /**
     * The enum sporting all possible debug levels.
     * <p>
     * Each level has a value in ascending order starting at 0 and the name of the matching android.util.Log method.
     */
    public enum DebugLevels {
        /**
         * The values must stay in ascending order because logInAndroid filters with a numeric
         * less-than; the strings must name existing android.util.Log methods or the reflective
         * lookup fails.
         */
        VERBOSE(0, "v"), DEBUG(1, "d"), INFO(2, "i"), WARN(3, "w"), ERROR(4, "e");

        private int levelValue;
        private String levelString;

        DebugLevels(int value, String text) {
            this.levelValue = value;
            this.levelString = text;
        }

        /**
         * Returns the enum debug level that corresponds to the given integer value.
         *
         * @param value the value
         * @return the enum debug level
         */
        public static DebugLevels byValue(int value) {
            // Linear scan over the five constants, matching on the numeric value rather than on
            // ordinal().
            for (DebugLevels category : values()) {
                if (category.getValue() == value) {
                    return category;
                }
            }
            // Any value outside 0 to 4, e.g. 5 or -1, yields null.
            return null;
        }

        /**
         * Used as the reflective method name in logInAndroid.
         */
        public String getString() {
            return levelString;
        }

        public int getValue() {
            return levelValue;
        }

    }

    /**
     * Logs under the "analytics" category.
     */
    public static class Analytics extends Logger {
        /**
         * Static methods hide rather than override, so calling Analytics.d binds here at compile
         * time and the tag must be fetched through Analytics.getTag() explicitly.
         */
        public static void d(String message) {
            logTagMessage(Logger.DebugLevels.DEBUG, Analytics.getTag(), message);
        }

        public static void d(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.DEBUG, Analytics.getTag(), message, throwable);
        }

        public static void e(String message) {
            logTagMessage(Logger.DebugLevels.ERROR, Analytics.getTag(), message);
        }

        public static void e(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.ERROR, Analytics.getTag(), message, throwable);
        }

        /**
         * Declared in this class so the reflective lookup in getListOfAllTags finds the
         * "analytics" category rather than the inherited general one.
         */
        public static String getTag() {
            return Logger.getTagForCategory("analytics");
        }

        public static void i(String message) {
            logTagMessage(Logger.DebugLevels.INFO, Analytics.getTag(), message);
        }

        public static void i(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.INFO, Analytics.getTag(), message, throwable);
        }

        public static void v(String message) {
            logTagMessage(Logger.DebugLevels.VERBOSE, Analytics.getTag(), message);
        }

        public static void v(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.VERBOSE, Analytics.getTag(), message, throwable);
        }

        public static void w(String message) {
            logTagMessage(Logger.DebugLevels.WARN, Analytics.getTag(), message);
        }

        public static void w(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.WARN, Analytics.getTag(), message, throwable);
        }
    }

    /**
     * Logs under the "assets" category.
     */
    public static class Assets extends Logger {
        /**
         * Same pattern as Analytics: each level method passes this class's own tag to the shared
         * helpers in Logger.
         */
        public static void d(String message) {
            logTagMessage(Logger.DebugLevels.DEBUG, Assets.getTag(), message);
        }

        public static void d(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.DEBUG, Assets.getTag(), message, throwable);
        }

        public static void e(String message) {
            logTagMessage(Logger.DebugLevels.ERROR, Assets.getTag(), message);
        }

        public static void e(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.ERROR, Assets.getTag(), message, throwable);
        }

        /**
         * Supplies the "assets" category; before init() this returns the raw name.
         */
        public static String getTag() {
            return Logger.getTagForCategory("assets");
        }

        public static void i(String message) {
            logTagMessage(Logger.DebugLevels.INFO, Assets.getTag(), message);
        }

        public static void i(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.INFO, Assets.getTag(), message, throwable);
        }

        public static void v(String message) {
            logTagMessage(Logger.DebugLevels.VERBOSE, Assets.getTag(), message);
        }

        public static void v(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.VERBOSE, Assets.getTag(), message, throwable);
        }

        public static void w(String message) {
            logTagMessage(Logger.DebugLevels.WARN, Assets.getTag(), message);
        }

        public static void w(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.WARN, Assets.getTag(), message, throwable);
        }
    }

    /**
     * Logs under the "database" category.
     */
    public static class Database extends Logger {
        /**
         * Routes through logTagMessage, so the same active switch and level threshold apply as for
         * every other category.
         */
        public static void d(String message) {
            logTagMessage(Logger.DebugLevels.DEBUG, Database.getTag(), message);
        }

        public static void d(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.DEBUG, Database.getTag(), message, throwable);
        }

        public static void e(String message) {
            logTagMessage(Logger.DebugLevels.ERROR, Database.getTag(), message);
        }

        public static void e(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.ERROR, Database.getTag(), message, throwable);
        }

        /**
         * Supplies the "database" category to both the log calls and getListOfAllTags.
         */
        public static String getTag() {
            return Logger.getTagForCategory("database");
        }

        public static void i(String message) {
            logTagMessage(Logger.DebugLevels.INFO, Database.getTag(), message);
        }

        public static void i(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.INFO, Database.getTag(), message, throwable);
        }

        public static void v(String message) {
            logTagMessage(Logger.DebugLevels.VERBOSE, Database.getTag(), message);
        }

        public static void v(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.VERBOSE, Database.getTag(), message, throwable);
        }

        public static void w(String message) {
            logTagMessage(Logger.DebugLevels.WARN, Database.getTag(), message);
        }

        public static void w(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.WARN, Database.getTag(), message, throwable);
        }
    }

    /**
     * Logs under the "gps" category.
     */
    public static class Gps extends Logger {
        /**
         * Passes Gps.getTag() explicitly; calling the unqualified inherited getTag here would
         * still resolve to this class's own static method.
         */
        public static void d(String message) {
            logTagMessage(Logger.DebugLevels.DEBUG, Gps.getTag(), message);
        }

        public static void d(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.DEBUG, Gps.getTag(), message, throwable);
        }

        public static void e(String message) {
            logTagMessage(Logger.DebugLevels.ERROR, Gps.getTag(), message);
        }

        public static void e(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.ERROR, Gps.getTag(), message, throwable);
        }

        /**
         * "gps" is among the shortest categories and receives the most padding in
         * fillMapWithFormattedTags.
         */
        public static String getTag() {
            return Logger.getTagForCategory("gps");
        }

        public static void i(String message) {
            logTagMessage(Logger.DebugLevels.INFO, Gps.getTag(), message);
        }

        public static void i(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.INFO, Gps.getTag(), message, throwable);
        }

        public static void v(String message) {
            logTagMessage(Logger.DebugLevels.VERBOSE, Gps.getTag(), message);
        }

        public static void v(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.VERBOSE, Gps.getTag(), message, throwable);
        }

        public static void w(String message) {
            logTagMessage(Logger.DebugLevels.WARN, Gps.getTag(), message);
        }

        public static void w(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.WARN, Gps.getTag(), message, throwable);
        }
    }

    /**
     * Logs under the "map" category.
     */
    public static class Map extends Logger {
        /**
         * Inside Logger, this class's name hides java.util.Map, which is why the maps in this file
         * are declared with the fully qualified type.
         */
        public static void d(String message) {
            logTagMessage(Logger.DebugLevels.DEBUG, Map.getTag(), message);
        }

        public static void d(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.DEBUG, Map.getTag(), message, throwable);
        }

        public static void e(String message) {
            logTagMessage(Logger.DebugLevels.ERROR, Map.getTag(), message);
        }

        public static void e(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.ERROR, Map.getTag(), message, throwable);
        }

        /**
         * Supplies the "map" category.
         */
        public static String getTag() {
            return Logger.getTagForCategory("map");
        }

        public static void i(String message) {
            logTagMessage(Logger.DebugLevels.INFO, Map.getTag(), message);
        }

        public static void i(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.INFO, Map.getTag(), message, throwable);
        }

        public static void v(String message) {
            logTagMessage(Logger.DebugLevels.VERBOSE, Map.getTag(), message);
        }

        public static void v(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.VERBOSE, Map.getTag(), message, throwable);
        }

        public static void w(String message) {
            logTagMessage(Logger.DebugLevels.WARN, Map.getTag(), message);
        }

        public static void w(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.WARN, Map.getTag(), message, throwable);
        }
    }

    /**
     * Logs under the "nav" category.
     */
    public static class Navigation extends Logger {
        /**
         * Logs under the "nav" category, which differs from the class name; getCategoryFromTag
         * therefore returns "nav" for these entries.
         */
        public static void d(String message) {
            logTagMessage(Logger.DebugLevels.DEBUG, Navigation.getTag(), message);
        }

        public static void d(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.DEBUG, Navigation.getTag(), message, throwable);
        }

        public static void e(String message) {
            logTagMessage(Logger.DebugLevels.ERROR, Navigation.getTag(), message);
        }

        public static void e(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.ERROR, Navigation.getTag(), message, throwable);
        }

        /**
         * The raw name "nav" is the cache key, so getTagForCategory("navigation") would not find
         * it and would return "navigation" unchanged.
         */
        public static String getTag() {
            return Logger.getTagForCategory("nav");
        }

        public static void i(String message) {
            logTagMessage(Logger.DebugLevels.INFO, Navigation.getTag(), message);
        }

        public static void i(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.INFO, Navigation.getTag(), message, throwable);
        }

        public static void v(String message) {
            logTagMessage(Logger.DebugLevels.VERBOSE, Navigation.getTag(), message);
        }

        public static void v(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.VERBOSE, Navigation.getTag(), message, throwable);
        }

        public static void w(String message) {
            logTagMessage(Logger.DebugLevels.WARN, Navigation.getTag(), message);
        }

        public static void w(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.WARN, Navigation.getTag(), message, throwable);
        }
    }

    /**
     * Logs under the "network" category.
     */
    public static class Network extends Logger {
        /**
         * Same delegation pattern as the other category classes.
         */
        public static void d(String message) {
            logTagMessage(Logger.DebugLevels.DEBUG, Network.getTag(), message);
        }

        public static void d(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.DEBUG, Network.getTag(), message, throwable);
        }

        public static void e(String message) {
            logTagMessage(Logger.DebugLevels.ERROR, Network.getTag(), message);
        }

        public static void e(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.ERROR, Network.getTag(), message, throwable);
        }

        /**
         * Supplies the "network" category.
         */
        public static String getTag() {
            return Logger.getTagForCategory("network");
        }

        public static void i(String message) {
            logTagMessage(Logger.DebugLevels.INFO, Network.getTag(), message);
        }

        public static void i(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.INFO, Network.getTag(), message, throwable);
        }

        public static void v(String message) {
            logTagMessage(Logger.DebugLevels.VERBOSE, Network.getTag(), message);
        }

        public static void v(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.VERBOSE, Network.getTag(), message, throwable);
        }

        public static void w(String message) {
            logTagMessage(Logger.DebugLevels.WARN, Network.getTag(), message);
        }

        public static void w(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.WARN, Network.getTag(), message, throwable);
        }
    }

    /**
     * Logs under the "notify" category.
     */
    public static class Notification extends Logger {
        /**
         * Logs under "notify", not the class name.
         */
        public static void d(String message) {
            logTagMessage(Logger.DebugLevels.DEBUG, Notification.getTag(), message);
        }

        public static void d(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.DEBUG, Notification.getTag(), message, throwable);
        }

        public static void e(String message) {
            logTagMessage(Logger.DebugLevels.ERROR, Notification.getTag(), message);
        }

        public static void e(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.ERROR, Notification.getTag(), message, throwable);
        }

        /**
         * The raw name "notify" is the key used in the formatted tag cache.
         */
        public static String getTag() {
            return Logger.getTagForCategory("notify");
        }

        public static void i(String message) {
            logTagMessage(Logger.DebugLevels.INFO, Notification.getTag(), message);
        }

        public static void i(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.INFO, Notification.getTag(), message, throwable);
        }

        public static void v(String message) {
            logTagMessage(Logger.DebugLevels.VERBOSE, Notification.getTag(), message);
        }

        public static void v(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.VERBOSE, Notification.getTag(), message, throwable);
        }

        public static void w(String message) {
            logTagMessage(Logger.DebugLevels.WARN, Notification.getTag(), message);
        }

        public static void w(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.WARN, Notification.getTag(), message, throwable);
        }
    }

    /**
     * Logs under the "position" category.
     */
    public static class Position extends Logger {
        /**
         * Same delegation pattern as the other category classes.
         */
        public static void d(String message) {
            logTagMessage(Logger.DebugLevels.DEBUG, Position.getTag(), message);
        }

        public static void d(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.DEBUG, Position.getTag(), message, throwable);
        }

        public static void e(String message) {
            logTagMessage(Logger.DebugLevels.ERROR, Position.getTag(), message);
        }

        public static void e(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.ERROR, Position.getTag(), message, throwable);
        }

        /**
         * Supplies the "position" category.
         */
        public static String getTag() {
            return Logger.getTagForCategory("position");
        }

        public static void i(String message) {
            logTagMessage(Logger.DebugLevels.INFO, Position.getTag(), message);
        }

        public static void i(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.INFO, Position.getTag(), message, throwable);
        }

        public static void v(String message) {
            logTagMessage(Logger.DebugLevels.VERBOSE, Position.getTag(), message);
        }

        public static void v(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.VERBOSE, Position.getTag(), message, throwable);
        }

        public static void w(String message) {
            logTagMessage(Logger.DebugLevels.WARN, Position.getTag(), message);
        }

        public static void w(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.WARN, Position.getTag(), message, throwable);
        }
    }

    /**
     * Logs under the "proximity" category.
     */
    public static class Proximity extends Logger {
        /**
         * Same delegation pattern as the other category classes.
         */
        public static void d(String message) {
            logTagMessage(Logger.DebugLevels.DEBUG, Proximity.getTag(), message);
        }

        public static void d(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.DEBUG, Proximity.getTag(), message, throwable);
        }

        public static void e(String message) {
            logTagMessage(Logger.DebugLevels.ERROR, Proximity.getTag(), message);
        }

        public static void e(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.ERROR, Proximity.getTag(), message, throwable);
        }

        /**
         * "proximity" is one of the longest categories, so it receives zero padding.
         */
        public static String getTag() {
            return Logger.getTagForCategory("proximity");
        }

        public static void i(String message) {
            logTagMessage(Logger.DebugLevels.INFO, Proximity.getTag(), message);
        }

        public static void i(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.INFO, Proximity.getTag(), message, throwable);
        }

        public static void v(String message) {
            logTagMessage(Logger.DebugLevels.VERBOSE, Proximity.getTag(), message);
        }

        public static void v(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.VERBOSE, Proximity.getTag(), message, throwable);
        }

        public static void w(String message) {
            logTagMessage(Logger.DebugLevels.WARN, Proximity.getTag(), message);
        }

        public static void w(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.WARN, Proximity.getTag(), message, throwable);
        }
    }

    /**
     * Logs under the "scan" category.
     */
    public static class Scan extends Logger {
        /**
         * Same delegation pattern as the other category classes.
         */
        public static void d(String message) {
            logTagMessage(Logger.DebugLevels.DEBUG, Scan.getTag(), message);
        }

        public static void d(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.DEBUG, Scan.getTag(), message, throwable);
        }

        public static void e(String message) {
            logTagMessage(Logger.DebugLevels.ERROR, Scan.getTag(), message);
        }

        public static void e(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.ERROR, Scan.getTag(), message, throwable);
        }

        /**
         * Supplies the "scan" category.
         */
        public static String getTag() {
            return Logger.getTagForCategory("scan");
        }

        public static void i(String message) {
            logTagMessage(Logger.DebugLevels.INFO, Scan.getTag(), message);
        }

        public static void i(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.INFO, Scan.getTag(), message, throwable);
        }

        public static void v(String message) {
            logTagMessage(Logger.DebugLevels.VERBOSE, Scan.getTag(), message);
        }

        public static void v(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.VERBOSE, Scan.getTag(), message, throwable);
        }

        public static void w(String message) {
            logTagMessage(Logger.DebugLevels.WARN, Scan.getTag(), message);
        }

        public static void w(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.WARN, Scan.getTag(), message, throwable);
        }
    }

    /**
     * Logs under the "sensor" category.
     */
    public static class Sensor extends Logger {
        /**
         * Same delegation pattern as the other category classes.
         */
        public static void d(String message) {
            logTagMessage(Logger.DebugLevels.DEBUG, Sensor.getTag(), message);
        }

        public static void d(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.DEBUG, Sensor.getTag(), message, throwable);
        }

        public static void e(String message) {
            logTagMessage(Logger.DebugLevels.ERROR, Sensor.getTag(), message);
        }

        public static void e(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.ERROR, Sensor.getTag(), message, throwable);
        }

        /**
         * Supplies the "sensor" category.
         */
        public static String getTag() {
            return Logger.getTagForCategory("sensor");
        }

        public static void i(String message) {
            logTagMessage(Logger.DebugLevels.INFO, Sensor.getTag(), message);
        }

        public static void i(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.INFO, Sensor.getTag(), message, throwable);
        }

        public static void v(String message) {
            logTagMessage(Logger.DebugLevels.VERBOSE, Sensor.getTag(), message);
        }

        public static void v(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.VERBOSE, Sensor.getTag(), message, throwable);
        }

        public static void w(String message) {
            logTagMessage(Logger.DebugLevels.WARN, Sensor.getTag(), message);
        }

        public static void w(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.WARN, Sensor.getTag(), message, throwable);
        }
    }

    /**
     * Measures durations and logs them under the "stopwatch" category.
     */
    public static class Stopwatch extends Logger {
        // data structures to hold the time points
        private static java.util.Map<String, Long> mStopwatchTimestamps = new HashMap<>();
        /**
         * Holds the total milliseconds accumulated per key across add calls. For example, start at
         * 1000 and add at 1250 stores 250; a second start at 2000 and add at 2100 makes it 350.
         */
        private static java.util.Map<String, Long> mStopwatchTimes = new HashMap<>();

        /**
         * Stops a stopwatch and adds its duration to the time accumulated for its key.
         *
         * @param stopwatchKey the key of the stopwatch to add to the currently set up stopwatch, if it exists
         */
        public static void add(final String stopwatchKey) {
            // if we don't have a stopwatch to add to - show an error message
            if (!mStopwatchTimestamps.containsKey(stopwatchKey)) {
                // Without a running stopwatch nothing is accumulated; the warning uses this
                // class's tag and is subject to the normal level filter.
                logTagMessage(Logger.DebugLevels.WARN, getTag(), "no stopwatch to stop for key: " + stopwatchKey);
                return;
            }
            // otherwise, determine the difference from start to now
            long duration = getDifferenceToNow(stopwatchKey);
            long currentTime;
            // The first add for a key starts the total at this duration, and later adds sum onto
            // it; start and stop never reset the total.
            if (mStopwatchTimes.containsKey(stopwatchKey)) {
                currentTime = mStopwatchTimes.get(stopwatchKey);
                currentTime += duration;
            } else {
                currentTime = duration;
            }
            // Stored before stop() so the total is updated even though stop removes the start
            // time.
            mStopwatchTimes.put(stopwatchKey, currentTime);
            // stop() logs the time since the last start, not the accumulated total, and then
            // removes the start time, so the next add for this key needs a fresh start.
            stop(stopwatchKey);
        }

        private static long getDifferenceToNow(String stopwatchKey) {
            // Returns 0 for an unknown key instead of failing, which is why lap on a never-started
            // key logs "took: 0ms".
            if (!mStopwatchTimestamps.containsKey(stopwatchKey)) {
                return 0;
            }
            long startTime = mStopwatchTimestamps.get(stopwatchKey);
            long endTime = System.currentTimeMillis();
            // Wall-clock milliseconds, so a change of the system clock while a stopwatch runs
            // shifts the result and can make it negative.
            return endTime - startTime;
        }

        /**
         * Supplies the "stopwatch" category used for all timing messages.
         */
        public static String getTag() {
            return Logger.getTagForCategory("stopwatch");
        }

        /**
         * Creates an intermediate result for the stopwatch - does not kill it.
         *
         * @param stopwatchKey the label of the stopwatch activity
         */
        public static void lap(final String stopwatchKey) {
            // Logged at INFO, so lap output appears under the default threshold; e.g. started at
            // 1000 and lapped at 1420, it logs "<key> took: 420ms", and the stopwatch keeps
            // running.
            logTagMessage(Logger.DebugLevels.INFO, getTag(), stopwatchKey + " took: " + getDifferenceToNow(stopwatchKey) + "ms");
        }

        /**
         * Starts a new stopwatch.
         *
         * @param stopwatchKey the label to start and associate all references to
         */
        public static void start(final String stopwatchKey) {
            // Starting a key that is already running replaces its start time, so the earlier
            // interval is lost.
            mStopwatchTimestamps.put(stopwatchKey, System.currentTimeMillis());
        }

        /**
         * Stops an existing stopwatch and logs its elapsed time.
         *
         * @param stopwatchKey the label of the stopwatch to stop
         */
        public static void stop(final String stopwatchKey) {
            // Stopping an unknown or already stopped key only logs a warning.
            if (!mStopwatchTimestamps.containsKey(stopwatchKey)) {
                logTagMessage(Logger.DebugLevels.WARN, getTag(), "no stopwatch to stop for key: " + stopwatchKey);
                return;
            }
            // The lap is logged before removal, because getDifferenceToNow needs the start time
            // still present.
            lap(stopwatchKey);
            // After removal, lap reports 0ms and add or stop warn for this key until it is started
            // again.
            mStopwatchTimestamps.remove(stopwatchKey);
        }

    }

    /**
     * Logs under the "utils" category.
     */
    public static class Utils extends Logger {
        /**
         * Same delegation pattern as the other category classes.
         */
        public static void d(String message) {
            logTagMessage(Logger.DebugLevels.DEBUG, Utils.getTag(), message);
        }

        public static void d(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.DEBUG, Utils.getTag(), message, throwable);
        }

        public static void e(String message) {
            logTagMessage(Logger.DebugLevels.ERROR, Utils.getTag(), message);
        }

        public static void e(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.ERROR, Utils.getTag(), message, throwable);
        }

        /**
         * Supplies the "utils" category.
         */
        public static String getTag() {
            return Logger.getTagForCategory("utils");
        }

        public static void i(String message) {
            logTagMessage(Logger.DebugLevels.INFO, Utils.getTag(), message);
        }

        public static void i(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.INFO, Utils.getTag(), message, throwable);
        }

        public static void v(String message) {
            logTagMessage(Logger.DebugLevels.VERBOSE, Utils.getTag(), message);
        }

        public static void v(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.VERBOSE, Utils.getTag(), message, throwable);
        }

        public static void w(String message) {
            logTagMessage(Logger.DebugLevels.WARN, Utils.getTag(), message);
        }

        public static void w(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.WARN, Utils.getTag(), message, throwable);
        }
    }

    /**
     * Logs under the "zone" category.
     */
    public static class Zone extends Logger {
        /**
         * Same delegation pattern as the other category classes.
         */
        public static void d(String message) {
            logTagMessage(Logger.DebugLevels.DEBUG, Zone.getTag(), message);
        }

        public static void d(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.DEBUG, Zone.getTag(), message, throwable);
        }

        public static void e(String message) {
            logTagMessage(Logger.DebugLevels.ERROR, Zone.getTag(), message);
        }

        public static void e(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.ERROR, Zone.getTag(), message, throwable);
        }

        /**
         * Supplies the "zone" category.
         */
        public static String getTag() {
            return Logger.getTagForCategory("zone");
        }

        public static void i(String message) {
            logTagMessage(Logger.DebugLevels.INFO, Zone.getTag(), message);
        }

        public static void i(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.INFO, Zone.getTag(), message, throwable);
        }

        public static void v(String message) {
            logTagMessage(Logger.DebugLevels.VERBOSE, Zone.getTag(), message);
        }

        public static void v(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.VERBOSE, Zone.getTag(), message, throwable);
        }

        public static void w(String message) {
            logTagMessage(Logger.DebugLevels.WARN, Zone.getTag(), message);
        }

        public static void w(String message, Throwable throwable) {
            logMessageThrowable(Logger.DebugLevels.WARN, Zone.getTag(), message, throwable);
        }
    }

    /**
     * Forwards posted debug visualizations to the registered listeners.
     */
    public static class DebugVisualizer {

        /**
         * Not a Logger subclass, so it has no category tag; registered listeners stay here until
         * removed.
         */
        private static List<DebugVisualizerListener> sDebugVisualizerListeners = new ArrayList<>();

        public static void addListener(DebugVisualizerListener debugVisualizerListener) {
            // Adding the same listener twice registers it twice, and it will then receive each
            // post twice.
            sDebugVisualizerListeners.add(debugVisualizerListener);
        }

        private static void notifyListeners(final String headline, final String message) {
            // Listeners run synchronously in registration order; adding or removing a listener
            // from inside a callback would make this for-each over the ArrayList throw
            // ConcurrentModificationException.
            for (DebugVisualizerListener listener : sDebugVisualizerListeners) {
                listener.onNewDebugVisualization(headline, message);
            }
        }

        public static void post(String headline, String message) {
            // Does not go through the active switch, the level threshold or the entry list; only
            // registered listeners see these posts.
            notifyListeners(headline, message);
        }

        public static void removeListener(DebugVisualizerListener debugVisualizerListener) {
            // ArrayList.remove(Object) removes only the first matching registration.
            sDebugVisualizerListeners.remove(debugVisualizerListener);
        }

        // visualization interface
        public interface DebugVisualizerListener {
            /**
             * Receives the headline and message exactly as passed to post.
             */
            void onNewDebugVisualization(final String headline, final String message);

        }

    }

    /**
     * Information for a log event.
     *
     */
    public static class LogEntry {
        /**
         * Milliseconds from System.currentTimeMillis at the time the entry was recorded.
         */
        public long mTimestamp;
        public String mModule;
        public String mMessage;
        public DebugLevels mLevel;

        /**
         * Private, so only logInAndroid in the enclosing Logger creates entries.
         */
        private LogEntry(final long timestamp, final String module, final String message, final DebugLevels level) {
            mTimestamp = timestamp;
            mModule = module;
            mMessage = message;
            mLevel = level;
        }

        public DebugLevels getLevel() {
            return mLevel;
        }

        public String getMessage() {
            return mMessage;
        }

        /**
         * Holds the tag string as passed, i.e. the formatted tag after init() or the raw category
         * name before it; getCategoryFromTag maps a formatted tag back to its category.
         */
        public String getModule() {
            return mModule;
        }

        /**
         * Recorded before the android.util.Log call, so it marks when the entry was accepted.
         */
        public long getTimestamp() {
            return mTimestamp;
        }

    }
}
