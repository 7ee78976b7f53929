/*
 * When the user presses Back while typing, the keyboard is hidden through KeyboardUtils. Returning
 * false lets the key continue through normal Back handling.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.accenture.base.util.KeyboardUtils;

public class EditTextWithBackSupport extends AppCompatEditText {

    public EditTextWithBackSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KeyboardUtils.hideKeyboardForView(this);
        }
        return false;
    }

}
