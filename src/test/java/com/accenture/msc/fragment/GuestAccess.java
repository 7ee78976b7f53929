package com.accenture.msc.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.activity.MainActivity;
import com.msccruises.mscforme.R;

import start.StubWorld;

import org.robolectric.shadows.ShadowDialog;

/**
 * The screens' tests as a guest: the app launched and logged in on board (StubWorld.loginOnBoard), then the
 * screens' controls tapped by the words they show.
 */
public final class GuestAccess {
    private GuestAccess() {}

    public static MainActivity loggedIn() throws Exception {
        StubWorld.start();
        return StubWorld.loginOnBoard();
    }

    public static boolean shows(MainActivity main, String text) {
        return StubWorld.texts(main.getWindow().getDecorView()).contains(text);
    }

    /** Idles until the screen shows the text (its data comes from the network threads, slower on a loaded machine); whether it does. */
    public static boolean appears(MainActivity main, String text) throws InterruptedException {
        return StubWorld.idleUntil(() -> shows(main, text));
    }

    /** The app ignores a tap within a second of the last one (DebouncedClickListener): taps a second apart. */
    private static long lastClick;

    /** Taps the view showing the text (once it shows) as a finger does: the touch goes to what lies under its centre. */
    public static void click(MainActivity main, String text) throws Exception {
        waitOutLastTap();
        View[] shown = {null};
        StubWorld.idleUntil(() -> (shown[0] = find(main.getWindow().getDecorView(), text)) != null);
        if (shown[0] == null) throw new AssertionError("No view shows " + text + ": " + StubWorld.texts(main.getWindow().getDecorView()));
        tap(shown[0]);
        StubWorld.idle(2000);
    }

    /** Waits out the second since the last tap (tap records it) before the next is found: the app runs on while it passes (a screen about to change changes before the finger comes). */
    public static void waitOutLastTap() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (long next = lastClick + 1_100; System.currentTimeMillis() < next; Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the button showing the label on the dialog on screen (once it is laid out), by a finger's tap. */
    public static void answer(String label) throws Exception {
        View[] button = {null};
        StubWorld.idleUntil(() -> {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL})
                if (dialog.getButton(which).isShown() && dialog.getButton(which).getWidth() > 0 && label.contentEquals(dialog.getButton(which).getText())) button[0] = dialog.getButton(which);
            return button[0] != null;
        });
        if (button[0] == null) throw new AssertionError("No dialog button shows " + label + ": " + StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        tap(button[0]);
        StubWorld.idle(2000);
    }

    /** A finger's tap on the view: scrolled into sight, a touch down and up at the centre of what shows of it in its window (or x px from its left: a check box's box, not its words), once no other control lies over that point (a banner slides away in its time). */
    public static void tap(View view, float... x) throws InterruptedException {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect seen = new Rect();
        View window = view.getRootView();
        boolean[] shown = {false};
        StubWorld.idleUntil(() -> (shown[0] = view.getGlobalVisibleRect(seen) && seen.intersect(0, 0, window.getWidth(), window.getHeight())) && !covered(window, view, (int) (x.length > 0 ? seen.left + x[0] : seen.exactCenterX()), (int) seen.exactCenterY()));
        if (!shown[0]) throw new AssertionError("Not on the screen, no finger reaches it: " + view);
        lastClick = System.currentTimeMillis();
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, x.length > 0 ? seen.left + x[0] : seen.exactCenterX(), seen.exactCenterY(), 0);
            window.dispatchTouchEvent(touch);
            touch.recycle();
        }
    }

    /** Whether a control other than the view, its parents or its children lies on top at x, y under the root (a touch there would reach it first). */
    private static boolean covered(View root, View view, int x, int y) {
        Rect box = new Rect();
        for (View at = root; at instanceof ViewGroup && at != view; ) {
            View top = null;
            for (int i = ((ViewGroup) at).getChildCount() - 1; i >= 0 && top == null; i--) {
                View child = ((ViewGroup) at).getChildAt(i);
                if (child.isShown() && child.getGlobalVisibleRect(box) && box.contains(x, y)) top = child;
            }
            if (top == null) return false;
            boolean line = false;
            for (View up = view; up != null && !line; up = up.getParent() instanceof View ? (View) up.getParent() : null) line = up == top;
            if (!line && top.isClickable()) return true;
            at = top;
        }
        return false;
    }

    /** Whether the view showing the word has a size: one of 0 px can't be seen or tapped. */
    public static boolean sized(MainActivity main, String word) {
        View view = find(main.getWindow().getDecorView(), word);
        return view != null && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /** The shown text view under the view showing the text (or the icon it describes, an icon's word), or null. */
    public static View find(View view, String text) {
        if (!view.isShown() || view.getId() == R.id.clock_layout) return null; // the ship's clock over the screens (19:00 at seven) is no control
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) || !(view instanceof TextView) && text.equals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The system back until the text shows (at most three). */
    public static void back(MainActivity main, String text) throws InterruptedException {
        for (int i = 0; i < 3 && !shows(main, text); i++) {
            main.onBackPressed();
            StubWorld.idle(2000);
        }
    }

    /** A booking's guests' Add: the manual search by name, surname and cabin, then the found guest's Add. */
    public static void addGuest(MainActivity main, String name, String surname, String cabin) throws Exception {
        click(main, "Add");
        click(main, main.getString(R.string.guest_search_manually));
        StubWorld.type(main.getWindow().getDecorView(), R.id.name, name);
        StubWorld.type(main.getWindow().getDecorView(), R.id.surname, surname);
        StubWorld.type(main.getWindow().getDecorView(), R.id.cabin_number, cabin);
        click(main, "Search");
        click(main, "Add");
    }

    /** Types the spending PIN the ship asks for before a purchase, once its field shows. */
    public static void typePin(MainActivity main, String pin) throws InterruptedException {
        StubWorld.idleUntil(() -> StubWorld.shown(main, R.id.phone) != null);
        ((EditText) main.findViewById(R.id.phone)).setText(pin);
        StubWorld.idle(2000);
    }

    /** Types the entries into the passcode page's field digit by digit, a second after each, as a guest does (text set at once, as typePin does, lights only its first marker). */
    public static void typePasscode(MainActivity main, String... entries) throws InterruptedException {
        for (String entry : entries) {
            for (char digit : entry.toCharArray()) ((EditText) main.findViewById(R.id.phone)).append(String.valueOf(digit));
            StubWorld.idle(1000);
        }
    }

    /** From Profile, the on-board account's latest day of charges opened: whether charges of the title read each total there (scrolled to). */
    public static boolean billed(MainActivity main, String title, String... totals) throws Exception {
        click(main, "Profile");
        scrollTo(main, "On-board account");
        click(main, "On-board account");
        String[] day = {null};
        StubWorld.idleUntil(() -> (day[0] = StubWorld.texts(main.getWindow().getDecorView()).stream().filter(t -> t.startsWith("Spent ")).findFirst().orElse(null)) != null);
        click(main, day[0]);
        java.util.Set<String> left = new java.util.HashSet<>(java.util.List.of(totals));
        return StubWorld.idleUntil(() -> {
            java.util.List<String> texts = StubWorld.texts(main.getWindow().getDecorView());
            for (int i = 0; i + 2 < texts.size(); i++) if (texts.get(i).equals(title)) left.remove(texts.get(i + 2).replace("Total ", ""));
            scrollAccount(main);
            return left.isEmpty();
        });
    }

    /** Scrolls the on-board account until the view showing the text shows on the screen; whether it does. */
    public static boolean accountScrolledTo(MainActivity main, String text) throws InterruptedException {
        return StubWorld.idleUntil(() -> {
            View shown = find(main.getWindow().getDecorView(), text);
            if (shown != null && shown.getGlobalVisibleRect(new Rect())) return true;
            scrollAccount(main);
            return false;
        });
    }

    /** A step of a finger's drag up the on-board account: its days' list while it scrolls, then the screen around it (at once, as the finger moves). */
    private static void scrollAccount(MainActivity main) {
        RecyclerView days = main.findViewById(R.id.recycler_count);
        if (days.canScrollVertically(1)) days.scrollBy(0, 60); else ((ScrollView) main.findViewById(R.id.coordinator).getParent()).scrollBy(0, 60); // only as far as it scrolls
    }

    /** Whether the view showing the upper text stands above the view showing the lower text on the screen. */
    public static boolean above(MainActivity main, String upper, String lower) {
        int[] up = new int[2], low = new int[2];
        find(main.getWindow().getDecorView(), upper).getLocationOnScreen(up);
        find(main.getWindow().getDecorView(), lower).getLocationOnScreen(low);
        return up[1] < low[1];
    }

    /** Whether the view showing the left text ends before the view showing the right text begins on the screen (they stand apart). */
    public static boolean beside(MainActivity main, String left, String right) {
        View first = find(main.getWindow().getDecorView(), left);
        int[] start = new int[2], end = new int[2];
        first.getLocationOnScreen(start);
        find(main.getWindow().getDecorView(), right).getLocationOnScreen(end);
        return start[0] + first.getWidth() < end[0];
    }

    /** Whether the recap column showing the word stands apart from the column before it (recap columns ran together: "Tue 22 Dec1", "DINNERGuest"). */
    public static boolean apart(MainActivity main, String word) {
        View column = (View) find(main.getWindow().getDecorView(), word).getParent();
        ViewGroup recap = (ViewGroup) column.getParent();
        return column.getLeft() > recap.getChildAt(recap.indexOfChild(column) - 1).getRight();
    }

    /** The first view of the type under the view (itself included), or null. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Scrolls the screen's list until a row shows the word on screen; whether one does. */
    public static boolean scrollTo(MainActivity main, String word) throws InterruptedException {
        return StubWorld.idleUntil(() -> {
            RecyclerView list = main.findViewById(android.R.id.list);
            if (list == null) return false;
            View row = find(list, word);
            if (row != null && row.getGlobalVisibleRect(new Rect())) return true;
            // As a finger's drag: a collapsing header over the list gives way first.
            int[] header = new int[2];
            list.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
            list.dispatchNestedPreScroll(0, 60, header, null);
            list.stopNestedScroll();
            if (header[1] > 0) return false;
            if (list.canScrollVertically(1)) list.scrollBy(0, 60); else list.scrollToPosition(0);
            return false;
        });
    }

    /** Drags the screen's list down as a finger does until the view showing the word shows whole (a header collapsed over the list comes back once the list is at its top), at most 30 drags (Device.swipe); whether it does. */
    public static boolean dragDownTo(MainActivity main, String word) throws InterruptedException {
        for (int drag = 0; drag <= 30; drag++) {
            View shown = find(main.getWindow().getDecorView(), word);
            Rect seen = new Rect();
            if (shown != null && shown.getGlobalVisibleRect(seen) && seen.height() == shown.getHeight()) return true;
            main.findViewById(android.R.id.list).getGlobalVisibleRect(seen);
            app.checkin.Device.swipe(main.getWindow().getDecorView(), seen.exactCenterX(), seen.top + 1, seen.exactCenterX(), seen.top + 161);
        }
        return false;
    }

    /** Idles until the screen's picture carousel (R.id.carousel) shows a downloaded picture (wider than the 24dp placeholders) in its 200dp; whether it does. */
    public static boolean carouselPicture(MainActivity main) throws InterruptedException {
        return StubWorld.idleUntil(() -> {
            ImageView picture = first(main.findViewById(R.id.carousel), ImageView.class);
            return picture != null && picture.isShown() && picture.getHeight() > 0 && picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() > 100;
        });
    }

    /** The contrast of the view's words with what it draws on the screen's white at x, half its height (its fill beside the words). */
    public static double contrastOnWhite(TextView view, int x) {
        return contrastOnWhite(view, view.getCurrentTextColor(), x, view.getHeight() / 2);
    }

    /** The contrast of words of the colour with what the view (their fill) draws on the screen's white at x, y. */
    public static double contrastOnWhite(View fill, int color, int x, int y) {
        Bitmap drawn = Bitmap.createBitmap(fill.getWidth(), fill.getHeight(), Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.WHITE);
        fill.draw(new Canvas(drawn));
        return ColorUtils.calculateContrast(color, drawn.getPixel(x, y));
    }
}
