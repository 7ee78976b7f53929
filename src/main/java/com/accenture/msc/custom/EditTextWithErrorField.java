/*
 * An EditText that routes its error to an external ErrorTextView when one is attached, or to the
 * built-in error when none is. It also forwards every error to the owning EditTextHelp so that
 * view can update its icon. The activated state follows whether the error is non-empty.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * A {@link android.widget.EditText} implementation, that allow to set error messages
 * in a separate {@link ErrorTextView}.
 *
 * @see #setErrorField(ErrorTextView)
 */
public class EditTextWithErrorField extends AppCompatEditText {

    private ErrorTextView errorField;

    public EditTextWithErrorField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getError() {
        return errorField == null ? super.getError() : errorField.getError();
    }

    /**
     * Set by EditTextHelp when it inflates its views; a standalone field has no parent and skips
     * forwarding.
     */
    public void setParentEditText(EditTextHelp parentEditText) {
        this.parentEditText = parentEditText;
    }

    private EditTextHelp parentEditText;


    @Override
    public void setError(CharSequence error, Drawable icon) {
        // The parent is told before the error is shown here. Passing null or "" deactivates the
        // field and makes the parent restore its normal icon.
        setActivated(!TextUtils.isEmpty(error));
        if (parentEditText != null) {
            parentEditText.setError(error);
        }
        if (errorField == null) {
            super.setError(error, icon);
        } else {
            errorField.setError(error);
        }
    }

    public void setErrorField(ErrorTextView errorField) {
        this.errorField = errorField;
    }

    /**
     * Clearing the error first makes the parent restore its icon, then the text is shown in the
     * error field without activating it. setErrorField must have been called before this.
     */
    public void setWarning(@StringRes int text) {
        setError(null);
        errorField.setText(text);
    }

    public void setWarning(CharSequence text) {
        setError(null);
        errorField.setText(text);
    }
}
