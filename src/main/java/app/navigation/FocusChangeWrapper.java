/*
 * Wraps a focus listener so each focus change first updates the keyboard observer's layout state,
 * when that observer is a KeyboardObserverDelegate, and is then forwarded unchanged to the wrapped
 * listener, which may be null.
 */
package app.navigation;

import android.view.View;

import com.accenture.base.util.KeyboardObserver;

public class FocusChangeWrapper implements View.OnFocusChangeListener {
    private final View.OnFocusChangeListener delegate;
    private final boolean enabledOnFocus;
    private final KeyboardObserver focusState;

    public FocusChangeWrapper(View.OnFocusChangeListener delegate, boolean enabledOnFocus, KeyboardObserver focusState) {
        this.delegate = delegate;
        this.enabledOnFocus = enabledOnFocus;
        this.focusState = focusState;
    }

    /**
     * The layout state is true only while the view has focus and enabledOnFocus is set, so losing
     * focus always clears it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Handle the focus state
        if (focusState instanceof KeyboardObserver.KeyboardObserverDelegate) {
            ((KeyboardObserver.KeyboardObserverDelegate) focusState).setLayoutState(enabledOnFocus && hasFocus);
        }

        // Call the original callback if it exists
        if (delegate != null) {
            delegate.onFocusChange(v, hasFocus);
        }
    }
}
