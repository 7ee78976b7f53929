/*
 * Builds and shows an AlertDialog for a routed error. The dialog has a message from a string
 * resource or an overriding string, an optional title and one positive button whose text defaults
 * to OK. Pressing the button dismisses the dialog first and then passes the click to the optional
 * listener. The setters return the same instance so they can be chained, and show reads the fields
 * each time it is called.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import app.common.BaseApplication;

import com.accenture.base.util.Logger2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ConfirmDialog implements ActivityHandler{
    @StringRes
    protected final int                          messageRes;
    @StringRes
    protected       int                          positiveButton = -1;
    @StringRes
    protected       int                          titleRes;
    protected       DialogInterface.OnClickListener listener;
    protected       String                       message;

    /**
     * Dismisses before forwarding, so the listener sees a dialog that is already dismissed. With a
     * null listener the click only dismisses.
     */
    protected final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        }
    };


    public ConfirmDialog(@StringRes int message) {
        // The null literal resolves to the listener overload, so the title becomes -1 and no title
        // is shown.
        this(message, null);
    }

    /**
     * The first argument is the message and the second is the title; they are swapped when passed
     * on.
     */
    public ConfirmDialog(@StringRes int message, @StringRes int title) {
        this(title, message, null);
    }

    public ConfirmDialog(@StringRes int title, @StringRes int message,
                         DialogInterface.OnClickListener listener) {
        titleRes = title;
        messageRes = message;
        this.listener = listener;
    }

    public ConfirmDialog(@StringRes int message, DialogInterface.OnClickListener listener) {
        this(-1, message, listener);
    }


    /**
     * Any exception thrown while building or showing the dialog is logged through Logger2 and not
     * rethrown to the caller.
     */
    @Override
    public void show(Activity activity, VolleyError response, Response.ErrorListener callback) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (titleRes != -1) {
                builder.setTitle(titleRes);
            }
            if (null == message) {
                builder.setMessage(messageRes);
            } else {
                builder.setMessage(message);
            }
            builder.setCancelable(true);

            if (positiveButton == -1) {
                builder.setPositiveButton(BaseApplication.getInstance().getString(android.R.string.ok), dismissListener);
            } else {
                builder.setPositiveButton(positiveButton, dismissListener);
            }

            builder.show();

        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public ConfirmDialog setPositiveButton(@StringRes int positiveButton) {
        this.positiveButton = positiveButton;
        return this;
    }

    /**
     * Same effect as setPositiveButton.
     */
    public ConfirmDialog setButtonText(@StringRes int positiveButton) {
        return setPositiveButton(positiveButton);
    }

    /**
     * A non-null string replaces messageRes in show; setting null brings back the resource
     * message.
     */
    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }


}
