/*
 * Persists a search history list, a history level string, the last search query and a destination
 * venue map id in the application's shared preferences. The list is stored flat: HistoryIndex
 * holds the count, and HistoryValue.0 up to HistoryValue.(count-1) hold the entries. So
 * addToHistory reads the whole list, appends, and rewrites every key. Writes use apply, which
 * updates memory at once and writes to disk in the background, so later reads see them
 * immediately.
 */
package app.navigation;

import android.content.SharedPreferences;

import app.common.BaseApplication;
import marker.PoiVenueMarker;

import java.util.ArrayList;
import java.util.List;

public class HistoryStore {

    public static List<String> getHistory() {
        SharedPreferences prefs = BaseApplication.getPreferences();
        // The default of -1 applies when nothing was saved and makes the loop run zero times. Null
        // slots are skipped, so the result can be shorter than the count.
        int len = prefs.getInt("HistoryIndex", -1);
        List<String> results = new ArrayList<String>();
        for (int i = 0; i < len; i++) {
            String currentValue = prefs.getString("HistoryValue." + i, null);
            if (currentValue != null) {
                results.add(currentValue);
            }
        }
        return results;
    }

    public static String getHistoryLevel() {
        SharedPreferences prefs = BaseApplication.getPreferences();
        return prefs.getString("HistoryLevel", null);
    }

    public static void clearDestinationVenue() {
        SharedPreferences.Editor editor = BaseApplication.getPreferences().edit();
        // Storing null through putString removes the key, so later reads get their default.
        editor.putString("destinationVenueMarker", null);
        editor.apply();
    }

    public static void clearHistory() {
        saveHistory(new ArrayList<String>());
    }

    public static void clearHistoryLevel() {
        SharedPreferences.Editor editor = BaseApplication.getPreferences().edit();
        // Stores an empty string instead of removing the key, so getHistoryLevel returns that
        // empty string rather than null.
        editor.putString("HistoryLevel", "");
        editor.apply();
    }

    /**
     * destinationMarker and its venue must be non-null; only the venue's map id is stored.
     */
    public static void saveDestinationVenue(PoiVenueMarker destinationMarker) {
        SharedPreferences.Editor editor = BaseApplication.getPreferences().edit();
        editor.putString("destinationVenueMarker", destinationMarker.getVenue().getMapId());
        editor.apply();
    }

    /**
     * No duplicate check is made, so an item already present is appended again at the end.
     */
    public static void addToHistory(String item) {
        List<String> history = getHistory();
        history.add(item);
        saveHistory(history);
    }

    private static void saveHistory(List<String> results) {
        SharedPreferences.Editor editor = BaseApplication.getPreferences().edit();

        // Keys at or past the new count are not removed, but getHistory never reads them because
        // it stops at HistoryIndex. Example: after 3 entries, clearHistory writes a count of 0 and
        // HistoryValue.0 to .2 stay unread.
        int len = results.size();

        editor.putInt("HistoryIndex", len);
        for (int i = 0; i < len; i++) {
            editor.putString("HistoryValue." + i, results.get(i));
        }

        editor.apply();
    }

    public static void saveHistoryLevel(String level) {
        SharedPreferences.Editor editor = BaseApplication.getPreferences().edit();
        editor.putString("HistoryLevel", level);
        editor.apply();
    }

    public static void saveLastSearch(String query) {
        SharedPreferences.Editor editor = BaseApplication.getPreferences().edit();
        editor.putString("LastSearch", query);
        editor.apply();
    }
}
