package app.navigation;

import android.view.View;
import android.widget.EditText;

/**
 * <p>
 * Onfocuschangelistener implementation that trims the text of the
 * view when it loses focus, in order to remove leading and trailing spaces.
 * <p>
 * In order to work, this listener requires the view which it is applied
 * on to be an instance of {@link EditText}, so that its text can be
 * trimmed when focus is lost.
 * <p>
 * If needed, an optional wrapping listener can be specified, which is
 * executed after the text trimming operation has been completed.
 */
public class FocusTrimListener implements View.OnFocusChangeListener {

    private final View.OnFocusChangeListener delegate;

    public FocusTrimListener(final View.OnFocusChangeListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFocusChange(final View v,
                              final boolean hasFocus) {
        if (!hasFocus) {
            final EditText inputText = (EditText) v;
            inputText.setText(inputText.getText().toString().trim());
        }

        if (this.delegate != null) {
            this.delegate.onFocusChange(v,
                    hasFocus);
        }
    }
}
