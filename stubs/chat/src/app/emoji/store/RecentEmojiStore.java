/*
 * Stands in for the emoji keyboard library's recents manager (SuperNova-Emoji's EmojiconRecentsManager,
 * not served): the recently used emojis, newest first, kept in shared preferences with the last tab.
 */
package app.emoji.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import app.emoji.model.Emoji;

public class RecentEmojiStore extends ArrayList<Emoji> {
    private static final String PREFERENCE_NAME = "emojicon";
    private static final String PREF_RECENTS = "recent_emojis";
    private static final String PREF_PAGE = "recent_page";
    private static final String DELIMITER = "~";
    private static final int MAX_RECENTS = 40;

    private static RecentEmojiStore instance;

    private final Context context;

    private RecentEmojiStore(Context context) {
        this.context = context.getApplicationContext();
        load();
    }

    public static synchronized RecentEmojiStore getInstance(Context context) {
        if (instance == null) instance = new RecentEmojiStore(context);
        return instance;
    }

    public int getSelectedTab() {
        return getPreferences().getInt(PREF_PAGE, 0);
    }

    public void setSelectedTab(int tab) {
        getPreferences().edit().putInt(PREF_PAGE, tab).apply();
    }

    /** Puts the emoji first, dropping an earlier use of it and the oldest beyond the limit. */
    public synchronized void addRecent(Emoji emoji) {
        remove(emoji);
        add(0, emoji);
        while (size() > MAX_RECENTS) remove(size() - 1);
    }

    public synchronized void save() {
        StringBuilder text = new StringBuilder();
        for (Emoji emoji : this) {
            if (text.length() > 0) text.append(DELIMITER);
            text.append(emoji.getUnicode());
        }
        getPreferences().edit().putString(PREF_RECENTS, text.toString()).apply();
    }

    private void load() {
        String saved = getPreferences().getString(PREF_RECENTS, "");
        for (String unicode : saved.split(DELIMITER)) {
            if (!unicode.isEmpty()) add(new Emoji(unicode));
        }
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
