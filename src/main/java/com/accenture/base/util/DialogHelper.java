/*
 * Creates ConfirmDialog instances from string resource ids; isCancelable always returns false and
 * handleError does nothing with its arguments.
 */
package com.accenture.base.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import dialog.ConfirmDialog;

public class DialogHelper {
    public boolean isCancelable() {
        return false;
    }

    public ConfirmDialog createDialog(@StringRes int textRes) {
        return new ConfirmDialog(textRes);
    }

    public ConfirmDialog createDialogWithTitleAndMessage(@StringRes int titleRes, @StringRes int messageRes) {
        // The message id goes first and the title id second in the ConfirmDialog constructor, the
        // reverse of this method's parameter order.
        return new ConfirmDialog(messageRes, titleRes);
    }

    public ConfirmDialog createDialogWithButton(@StringRes int textRes, DialogInterface.OnClickListener listener) {
        return new ConfirmDialog(textRes, listener);
    }

    public void handleError(@Nullable Context context, String error_message) {

    }
}
