package start;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;


/** The booking screens' tests: a tap on a list's row by the word it shows, and the word of a carousel's item. */
public final class BookingShots {
    private BookingShots() {}

    /** Taps the row of the shown list that shows the word (the word may show elsewhere on the screen too). */
    public static void tapRow(Activity screen, int list, String word) throws Exception {
        com.accenture.msc.fragment.GuestAccess.waitOutLastTap(); // the app ignores a tap within a second of the last one
        RecyclerView rows = screen.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (StubWorld.texts(rows.getChildAt(i)).contains(word)) {
                com.accenture.msc.fragment.GuestAccess.tap(rows.getChildAt(i));
                StubWorld.idle(2_000);
                return;
            }
        throw new AssertionError("No row shows " + word + ": " + StubWorld.texts(rows));
    }

    /** Swipes the shown list or carousel to the item (-1: its last, -2: the one before); answers the last word the item shows. */
    public static String rowWord(Activity screen, int list, int position) throws Exception {
        java.util.List<String> words = rowWords(screen, list, position);
        return words.get(words.size() - 1);
    }

    /** Swipes the shown list or carousel to the item (-1: its last, -2: the one before); answers the words the item shows. */
    public static java.util.List<String> rowWords(Activity screen, int list, int position) throws Exception {
        RecyclerView rows = screen.findViewById(list);
        int item = position < 0 ? rows.getAdapter().getItemCount() + position : position;
        rows.smoothScrollToPosition(item);
        StubWorld.idle(1_000);
        return StubWorld.texts(rows.findViewHolderForAdapterPosition(item).itemView);
    }

    /** The shown screen of the type, searched through the activity's fragments and their children. */
    public static <T> T screen(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        return type.cast(find(activity.getSupportFragmentManager(), type));
    }

    private static androidx.fragment.app.Fragment find(androidx.fragment.app.FragmentManager fragments, Class<?> type) {
        for (androidx.fragment.app.Fragment f : fragments.getFragments()) {
            androidx.fragment.app.Fragment found = type.isInstance(f) ? f : find(f.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }
}
