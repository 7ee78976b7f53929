/*
 * Routes a checkbox's error either to an external ErrorTextView, once one has been attached, or to
 * the checkbox's built-in error when none is attached. The activated state mirrors whether an
 * error is set, so selectors can style the box.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A {@link AppCompatCheckBox} implementation, that allow to set error messages
 * in a separate {@link ErrorTextView}.
 *
 * @see #setErrorField(ErrorTextView)
 */
public class CheckBoxWithErrorField extends AppCompatCheckBox {

    private ErrorTextView errorField;

    public CheckBoxWithErrorField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getError() {
        return errorField == null ? super.getError() : errorField.getError();
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        // Activation is set before routing, so an empty or null error deactivates the box
        // whichever target receives it.
        setActivated(!TextUtils.isEmpty(error));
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
     * Clears the error first, which deactivates the box, then writes plain text into the error
     * field. setErrorField must have been called before this.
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
