/*
 * Spinner that can show a validation error in a separately attached ErrorTextView, and marks
 * itself activated while a non-empty error is set. The error field is optional: without one,
 * setError still toggles the activated state and getError returns null.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatSpinner;

public class SpinnerWithErrorField extends AppCompatSpinner {

    private ErrorTextView errorField;

    public SpinnerWithErrorField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getError() {
        return errorField == null ? null : errorField.getError();
    }

    public void setError(@StringRes int resId) {
        setError(getContext().getString(resId));
    }

    public void setError(CharSequence msg) {
        setActivated(!TextUtils.isEmpty(msg));
        if (errorField != null) {
            errorField.setError(msg);
        }
    }

    public void setErrorField(ErrorTextView errorField) {
        this.errorField = errorField;
    }

}
