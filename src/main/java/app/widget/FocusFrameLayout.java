/*
 * A frame layout that takes focus back when the soft keyboard closes and lets its key listener
 * consume Back and Enter before normal dispatch; an Enter the listener consumes also returns focus
 * to this layout.
 */
package app.widget;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.accenture.base.util.KeyboardObserver;

public class FocusFrameLayout extends FrameLayout implements KeyboardObserver.KeyboardListener {
    private OnKeyListener onKeyListener;

    public FocusFrameLayout(Context context) {
        super(context);
        // setDefaultFocusHighlightEnabled exists only from API 26, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            setDefaultFocusHighlightEnabled(false);
    }

    @Override
    public void onKeyboardOpen() {

    }

    @Override
    public void onKeyboardClose() {
        requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The listener sees both down and up events for these keys; returning false passes the
        // event on to super.
        if (onKeyListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && onKeyListener.onKey(this, event.getKeyCode(), event)) {
            return true;
        }
        if (onKeyListener != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && onKeyListener.onKey(this, event.getKeyCode(), event)) {
            requestFocus();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        // Keeps its own reference for dispatchKeyEvent, since View exposes no getter, and also
        // registers with super for normal dispatch.
        this.onKeyListener = onKeyListener;
        super.setOnKeyListener(onKeyListener);
    }

    public interface BackHandler {
        boolean onBack();
    }

}
