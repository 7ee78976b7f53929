package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

/** The booking screens' tests: a screen saved to target/NAME.png (with @GraphicsMode(NATIVE)), and a tap on a list's row by the word it shows. */
public final class BookingShots {
    private BookingShots() {}

    public static void save(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the row of the shown list that shows the word (the word may show elsewhere on the screen too). */
    public static void tapRow(Activity screen, int list, String word) throws Exception {
        RecyclerView rows = screen.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (StubWorld.texts(rows.getChildAt(i)).contains(word)) {
                Thread.sleep(1_100); // the app ignores a tap within a second of the last one
                rows.getChildAt(i).performClick();
                StubWorld.idle(2_000);
                return;
            }
        throw new AssertionError("No row shows " + word + ": " + StubWorld.texts(rows));
    }

    /** Swipes the shown list or carousel to the item (-1: its last); answers the last word the item shows. */
    public static String rowWord(Activity screen, int list, int position) throws Exception {
        java.util.List<String> words = rowWords(screen, list, position);
        return words.get(words.size() - 1);
    }

    /** Swipes the shown list or carousel to the item (-1: its last); answers the words the item shows. */
    public static java.util.List<String> rowWords(Activity screen, int list, int position) throws Exception {
        RecyclerView rows = screen.findViewById(list);
        int item = position < 0 ? rows.getAdapter().getItemCount() - 1 : position;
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
