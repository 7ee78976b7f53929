package app.checkin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import com.accenture.msc.fragment.GuestAccess;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import start.StubWorld;

/** A guest filling in a form: typing into the field a label names, picking an item from the dropdown a label names. */
public final class Form {
    private Form() {}

    /** Types the text into the edit field of the form row whose label shows the given words (its last: a phone number's, after its prefix). */
    public static void type(Activity activity, String label, String text) throws InterruptedException {
        List<EditText> fields = new ArrayList<>();
        editFields(row(activity, label), fields);
        fields.get(fields.size() - 1).setText(text);
        StubWorld.idle(250);
    }

    /** Taps the dropdown of the form row whose label shows the given words, then the item showing the item's words in the list it opens. */
    public static void choose(Activity activity, String label, String item) throws Exception {
        Device.tap(GuestAccess.first(row(activity, label), EditText.class));
        View[] found = {null};
        StubWorld.idleUntil(() -> (found[0] = inWindows(item)) != null);
        if (found[0] == null) throw new AssertionError("No dropdown item " + item + " for " + label + ": " + windowTexts());
        View itemRow = found[0];
        while (!(itemRow.getParent() instanceof AbsListView)) itemRow = (View) itemRow.getParent();
        AbsListView list = (AbsListView) itemRow.getParent();
        int position = list.getPositionForView(itemRow);
        list.performItemClick(itemRow, position, list.getItemIdAtPosition(position));
        StubWorld.idle(500);
    }

    /** The shown view of the activity showing the words (once it shows). */
    public static View shown(Activity activity, String words) throws InterruptedException {
        View[] found = {null};
        StubWorld.idleUntil(() -> (found[0] = GuestAccess.find(activity.getWindow().getDecorView(), words)) != null);
        if (found[0] == null) throw new AssertionError("No view shows " + words + ": " + StubWorld.texts(activity.getWindow().getDecorView()));
        return found[0];
    }

    /** The shown view (a form row holding an edit field) whose label shows the words. */
    private static View row(Activity activity, String label) throws InterruptedException {
        View row = shown(activity, label);
        while (GuestAccess.first(row, EditText.class) == null) row = (View) row.getParent();
        return row;
    }

    /** The view showing the text in any window on screen other than the activity's own (a dropdown's popup). */
    private static void editFields(View view, List<EditText> fields) {
        if (view instanceof EditText) fields.add((EditText) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) editFields(((ViewGroup) view).getChildAt(i), fields);
    }

    private static View inWindows(String text) {
        List<View> roots = new ArrayList<>(ReflectionHelpers.<List<View>>getField(ReflectionHelpers.callStaticMethod(
                android.view.WindowManagerGlobal.class, "getInstance"), "mViews"));
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = GuestAccess.find(roots.get(i), text);
            if (found != null && found.getParent() != null && !(found instanceof EditText)) return found;
        }
        return null;
    }

    private static String windowTexts() {
        StringBuilder b = new StringBuilder();
        for (View root : ReflectionHelpers.<List<View>>getField(ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance"), "mViews"))
            b.append(root.getClass().getSimpleName()).append(StubWorld.texts(root)).append(' ');
        return b.toString();
    }
}
