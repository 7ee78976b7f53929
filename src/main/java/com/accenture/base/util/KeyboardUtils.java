/*
 * Hides, shows and checks the soft keyboard for an activity or a view. showKeyboard first calls
 * isKeyboardHidden, which estimates keyboard visibility from how much of the root view the visible
 * window frame leaves uncovered, so it does not open the keyboard twice. dismissKeyboard hides the
 * keyboard and then sends a Back key press from a background thread, through the activity from
 * TIRAMISU on and through Instrumentation on older releases.
 */
package com.accenture.base.util;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * This is an utility class which containt the common Android keyboard functions.
 *
 */
public final class KeyboardUtils {
    /**
     * Hide keyboard above the EditText
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            Logger2.debug("Context is null");
            return;
        }

        // Only a focused view supplies the window token the input method needs; with no focus,
        // nothing is hidden.
        final View currentFocus = activity.getCurrentFocus();

        if (currentFocus != null) {
            final InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    /**
     * Hide keyboard above the EditText
     *
     * @param view
     */
    public static void hideKeyboardForView(View view) {
        // A null view is ignored without logging, unlike the null activity case in hideKeyboard.
        if (view != null) {
            final InputMethodManager inputMethodManager =
                    (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    //Heuristic keyboard check based on the screen ratio.
    //Keyboard have a big height value compared to the total screen height.
    public static boolean isKeyboardHidden(Activity activity) {
        Rect r = new Rect();
        final boolean result;
        try {
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            View mainView = contentView.getChildAt(0);

            mainView.getWindowVisibleDisplayFrame(r);
            int top = r.top;
            // The frame top is subtracted so both heights cover the same area. Example: root
            // height 2000, top 100 and a visible frame 1100 tall give screenHeight 1900 and
            // keyboardHeight 800, which exceeds 475 (25 percent), so the keyboard counts as shown.
            int screenHeight = mainView.getRootView().getHeight() - top;
            int keyboardHeight = screenHeight - r.height();
            result = keyboardHeight > screenHeight * 0.25f;
        }catch (Exception e){
            Logger2.logException(e);
            return true;
        }

        // result is true when the keyboard is shown, so it is inverted to answer whether it is
        // hidden.
        return !result;
    }

    public static void showKeyboard(Activity activity, View v) {
        if (isKeyboardHidden(activity)) { //prevent opening twice
            try{
                // The service lookup and call are guarded so a failure is logged instead of thrown
                // to the caller.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
                Logger2.errorWithTag("KidsPassCode", "Error in keyboard open", e);
            }
        }
    }

    public static void dismissKeyboard(View view) {
        hideKeyboardForView(view);
        // The Back events are sent off the calling thread because
        // Instrumentation.sendKeyDownUpSync cannot run on the main thread.
        new Thread() {
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // The view's context must be an Activity; otherwise the cast throws and
                        // the outer catch falls back to Instrumentation.
                        final Activity activity = (Activity) view.getContext();
                        // dispatchKeyEvent runs on the UI thread, and the down and up pair makes
                        // one complete Back press.
                        activity.runOnUiThread(() -> {
                            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                        });
                    } else {
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {
                            Logger2.errorWithTag("AndroidUtils", "Exception", e);
                        }
                    }
                } catch (Exception e) {
                    Logger2.errorWithTag("AndroidUtils", "Exception", e);
                    try {
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                    } catch (Exception e1) {
                        Logger2.errorWithTag("AndroidUtils", "Exception", e1);
                    }
                }
            }
        }.start();
    }
}
