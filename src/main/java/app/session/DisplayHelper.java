/*
 * Answers screen questions about whichever activity ActivityTracker reports as current, giving a
 * fallback answer when no activity is tracked.
 */
package app.session;

import android.view.Display;

import com.accenture.base.util.KeyboardUtils;
import com.accenture.msc.MscApplication;

public class DisplayHelper extends ActivityTracker {

    public DisplayHelper(MscApplication app) {
        super(app);
    }

    public Display getDisplay() {
        // Stays null when no activity is tracked, so callers must handle a missing display.
        Display display = null;
        if (getCurrentActivity() != null) {
            display = getCurrentActivity().getWindowManager().getDefaultDisplay();
        }
        return display;
    }

    public boolean isLargeScreen() {
        // Defaults to true with no current activity; otherwise it is whatever KeyboardUtils
        // reports about the keyboard being hidden.
        boolean isLargeScreen = true;
        if (getCurrentActivity() != null) {
            isLargeScreen = KeyboardUtils.isKeyboardHidden(getCurrentActivity());
        }
        return isLargeScreen;
    }
}
