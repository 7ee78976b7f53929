package com.accenture.msc.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A {@link TextView} implementation, that is appended to an
 * {@link android.widget.EditText} to show its error message.
 * <p> An empty text is replaced by a single space.
 */
public class ErrorTextView extends AppCompatTextView {


    public ErrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Text field is activated when error is set.
     * <p>The method return <code>null</code> if text field is not activated
     * (i.e. there is no error).
     *
     * @return Last entered error in <code>trim</code>-ed state.
     */
    @Override
    public CharSequence getError() {
        // Trimming turns the placeholder space back into an empty string.
        return isActivated() ? getText().toString().trim() : null;
    }

    /**
     * Activate/deactivate field. Text field is activated whether
     * <code>error</code> is not blank ({@link TextUtils#isEmpty(CharSequence)}).
     *
     * @param error Error message.
     */
    @Override
    public void setError(CharSequence error) {
        // An empty or null error shows the placeholder space and deactivates the field.
        setText(error);
        setActivated(!TextUtils.isEmpty(error));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // This covers every setText path, including setError(null), so the displayed text is never
        // empty.
        if (TextUtils.isEmpty(text)) {
            text = " ";
        }
        super.setText(text, type);
    }
}
