/*
 * Wraps AlertDialog.Builder in a fluent builder that starts every dialog non-cancelable, with the
 * app's alert style and a dismiss listener. Screens chain setters for title, message and buttons,
 * then call showDialog or its alias show. showDialog adds a generic title if none was set, shows
 * the dialog, registers it with the offline manager and restyles its buttons. The dismiss listener
 * unregisters the dialog again. The short methods near the end are alternative names that forward
 * to the main setters.
 */
package app.navigation;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

public class DialogHelper {

    public static DialogBuilder createBuilder(Context context) {
        return new DialogBuilder(context);
    }

    public final static class DialogBuilder {

        private final AlertDialog.Builder builder;
        /**
         * Set by both setTitle overloads. When it is still false at showDialog time, the generic
         * title resource is used.
         */
        private boolean hasTitle;

        private DialogBuilder(Context context) {
            // A null context falls back to the application context, so a builder can still be
            // created.
            final Context ctx = (context != null) ? context : MscApplication.getInstance().getApplicationContext();
            this.builder = new AlertDialog.Builder(ctx, R.style.Custom_Alert_Dialog_Style);
            // Non-cancelable by default: back presses and outside taps don't dismiss unless
            // setCancelable(true) is chained.
            this.builder.setCancelable(false);
            // Every dialog from this builder gets the listener that removes it from the offline
            // manager on dismiss.
            this.builder.setOnDismissListener(new DialogDismissListener());
        }

        private void centerButton(Button btn) {
            // Assumes the button sits directly in a LinearLayout, since the cast throws otherwise.
            // It centers that row and hides the spacer view if the row has one.
            LinearLayout parent = (LinearLayout) btn.getParent();
            parent.setGravity(Gravity.CENTER_HORIZONTAL);

            View spacer = parent.findViewById(R.id.spacer);
            if (spacer != null) {
                spacer.setVisibility(View.GONE);
            }
        }

        private void styleButtons(AlertDialog dialogs) {
            // BUTTON1, BUTTON2 and BUTTON3 are the positive, negative and neutral buttons.
            // showDialog calls this only after show(), once the dialog's views exist.
            Button btn1 = dialogs.getButton(AlertDialog.BUTTON1);
            Button btn2 = dialogs.getButton(AlertDialog.BUTTON2);
            Button btn3 = dialogs.getButton(AlertDialog.BUTTON3);

            // A single LayoutParams object is shared by all three buttons, giving each
            // wrap_content width and weight 10. A later change to those params therefore affects
            // all three.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn1.getLayoutParams();
            params.weight = 10;
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            btn1.setLayoutParams(params);
            btn2.setLayoutParams(params);
            btn3.setLayoutParams(params);

            centerButton(btn1);
            centerButton(btn2);
            centerButton(btn3);
        }

        public DialogBuilder setAcceptButton(DialogInterface.OnClickListener listener) {
            this.builder.setPositiveButton(R.string.msgbox_accept_button, listener);
            return this;
        }

        public DialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            this.builder.setAdapter(adapter, listener);
            return this;
        }

        public DialogBuilder setCancelButton(DialogInterface.OnClickListener listener) {
            this.builder.setNegativeButton(R.string.search_bar_cancel_button, listener);
            return this;
        }

        /**
         * Overrides the non-cancelable default set in the constructor.
         */
        public DialogBuilder setCancelable(boolean cancelable) {
            this.builder.setCancelable(cancelable);
            return this;
        }

        public DialogBuilder setContinueButton(DialogInterface.OnClickListener listener) {
            this.builder.setPositiveButton(R.string.button_continue, listener);
            return this;
        }

        public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.builder.setNegativeButton(text, listener);
            return this;
        }

        public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.builder.setNeutralButton(text, listener);
            return this;
        }

        public DialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            this.builder.setPositiveButton(text, listener);
            return this;
        }

        public DialogBuilder setDeclineButton(DialogInterface.OnClickListener listener) {
            this.builder.setNegativeButton(R.string.msgbox_decline_button, listener);
            return this;
        }

        public DialogBuilder setUpdateButton(DialogInterface.OnClickListener listener) {
            this.builder.setPositiveButton(R.string.app_versioning_update_download, listener);
            return this;
        }

        public DialogBuilder setRemindLaterButton(DialogInterface.OnClickListener listener) {
            this.builder.setNegativeButton(R.string.app_versioning_update_remember_me_later, listener);
            return this;
        }

        public DialogBuilder setLogoutButton(DialogInterface.OnClickListener listener) {
            this.builder.setPositiveButton(R.string.setting_logout, listener);
            return this;
        }

        public DialogBuilder setIcon(int resId) {
            this.builder.setMessage(resId);
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            this.builder.setMessage(message);
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.builder.setMessage(message);
            return this;
        }

        public DialogBuilder setNoButton(DialogInterface.OnClickListener listener) {
            this.builder.setNegativeButton(R.string.button_no, listener);
            return this;
        }

        public DialogBuilder setDismissButton(DialogInterface.OnClickListener listener) {
            this.builder.setNegativeButton(R.string.thanks_no, listener);
            return this;
        }

        public DialogBuilder setOkButton(DialogInterface.OnClickListener listener) {
            this.builder.setPositiveButton(R.string.msgbox_ok_button, listener);
            return this;
        }

        public DialogBuilder setProgressLayout() {
            // Replaces the dialog's content area with the progress_dialog layout.
            this.builder.setView(R.layout.progress_dialog);
            return this;
        }

        public DialogBuilder setTitle(int titleId) {
            this.builder.setTitle(titleId);
            this.hasTitle = true;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.builder.setTitle(title);
            this.hasTitle = true;
            return this;
        }

        public DialogBuilder setYesButton(DialogInterface.OnClickListener listener) {
            this.builder.setPositiveButton(R.string.button_yes, listener);
            return this;
        }

        public AlertDialog showDialog() {

            try {
                // Falls back to the generic title so a dialog shown through here is never
                // untitled.
                if (!hasTitle) {
                    builder.setTitle(R.string.generic_dialog_title);
                }
                final AlertDialog dialog = this.builder.create();
                // The window stays non-focusable while it is attached and shown, then becomes
                // focusable right after show so it can take input.
                dialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                MscApplication.getWebViewManager().attachWindow(dialog.getWindow());

                dialog.show();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                // Registration happens after show, and DialogDismissListener removes the dialog on
                // dismiss. Together they keep the offline manager's list in step with the visible
                // dialogs.
                MscApplication.getOfflineManager().addDialog(dialog);
                styleButtons(dialog);

                return dialog;
            } catch (Exception e) {
                // Logs which context the failing builder held, then rethrows, so callers still see
                // the failure.
                final String msg = "Context: " + builder.getContext() + ", Error";
                Logger2.errorWithTag("DIALOGBUILDER", msg, e);
                throw e;
            }
        }

        // The names screens call these builder steps by.

        public AlertDialog show() {
            // Alias for showDialog, with the same title default, registration and button styling.
            return showDialog();
        }

        public DialogBuilder setMessage(@StringRes int messageId) {
            this.builder.setMessage(messageId);
            return this;
        }

        public DialogBuilder setMessageRes(@StringRes int messageId) {
            return setMessage(messageId);
        }

        public DialogBuilder setMessageId(@StringRes int messageId) {
            return setMessage(messageId);
        }

        public DialogBuilder message(@StringRes int messageId) {
            return setMessage(messageId);
        }

        public DialogBuilder setMessageText(String message) {
            return setMessage(message);
        }

        public DialogBuilder setTitleRes(@StringRes int titleId) {
            return setTitle(titleId);
        }

        public DialogBuilder title(@StringRes int titleId) {
            return setTitle(titleId);
        }

        public DialogBuilder setTitleText(String title) {
            return setTitle(title);
        }

        /**
         * Each of these listener aliases forwards to setOkButton, so the button text is the OK
         * string and no custom text can be passed.
         */
        public DialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
            return setOkButton(listener);
        }

        public DialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
            return setOkButton(listener);
        }

        public DialogBuilder setPositiveAction(DialogInterface.OnClickListener listener) {
            return setOkButton(listener);
        }

        public DialogBuilder positiveButton(DialogInterface.OnClickListener listener) {
            return setOkButton(listener);
        }

        public DialogBuilder setListener(DialogInterface.OnClickListener listener) {
            return setOkButton(listener);
        }

        public DialogBuilder setOkListener(DialogInterface.OnClickListener listener) {
            return setOkButton(listener);
        }

        public DialogBuilder setCallback(DialogInterface.OnClickListener listener) {
            return setOkButton(listener);
        }

        public DialogBuilder setButtonListener(DialogInterface.OnClickListener listener) {
            return setOkButton(listener);
        }

        public DialogBuilder setHandler(DialogInterface.OnClickListener listener) {
            return setOkButton(listener);
        }

        public DialogBuilder onPositive(DialogInterface.OnClickListener listener) {
            return setOkButton(listener);
        }

        public DialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
            return setNegativeButton(builder.getContext().getString(R.string.search_bar_cancel_button), listener);
        }

        public DialogBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
            return setNegativeButton(listener);
        }

        public DialogBuilder setNegativeAction(DialogInterface.OnClickListener listener) {
            return setCancelButton(listener);
        }

        public DialogBuilder setCancelListener(DialogInterface.OnClickListener listener) {
            return setNegativeButton(listener);
        }

        public DialogBuilder setCancelAction(DialogInterface.OnClickListener listener) {
            return setCancelButton(listener);
        }

        public DialogBuilder setYesListener(DialogInterface.OnClickListener listener) {
            return setYesButton(listener);
        }

        public DialogBuilder setNoListener(DialogInterface.OnClickListener listener) {
            return setNoButton(listener);
        }

        public DialogBuilder setDismissCallback(DialogInterface.OnClickListener listener) {
            return setDismissButton(listener);
        }

        public DialogBuilder hidePositiveButton() {
            // Passes null text and a null listener for the positive button, replacing whatever an
            // earlier setter put there.
            this.builder.setPositiveButton(null, null);
            return this;
        }

        public static class DialogDismissListener implements DialogInterface.OnDismissListener {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // unregister the dialog from the dialog manager
                try {
                    // A failed cast or manager error is logged instead of thrown, so the exception
                    // does not escape onDismiss.
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    MscApplication.getOfflineManager().removeDialog(alertDialog);
                } catch (Exception e) {
                    Logger2.errorWithTag("DIALOGBUILDER", "remove from dialog manager error", e);
                }
            }
        }
    }
}
