/*
 * Shows a cancelable dialog built from the settings inherited from ConfirmDialog through the
 * shared DialogHelper builder, choosing the title, the message text or message resource, and the
 * button from those fields.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;

import app.navigation.DialogHelper;

import dialog.ConfirmDialog;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class AlertDialogHandler extends ConfirmDialog {
   public AlertDialogHandler(int messageRes) {
      super(messageRes);
   }

   public AlertDialogHandler(int messageRes, int titleRes) {
      super(messageRes, titleRes);
   }

   public AlertDialogHandler(int messageRes, DialogInterface.OnClickListener listener) {
      super(messageRes, listener);
   }

   @Override
   public void show(Activity activity, VolleyError response, Response.ErrorListener callback) {
      // Any exception raised while building or showing the dialog is logged through Logger2 rather
      // than passed to the caller.
      try {
         DialogHelper.DialogBuilder builder = DialogHelper.createBuilder(activity);
         if (this.titleRes != -1) {
            builder.setTitle(this.titleRes);
         }

         // Literal message text, when set, takes precedence over messageRes, which is otherwise
         // handed to setIcon.
         if (this.message == null) {
            builder.setIcon(this.messageRes);
         } else {
            builder.setMessage(this.message);
         }

         builder.setCancelable(true);
         // A positiveButton of -1 gets the builder's default OK button; any other value is read as
         // a string resource and becomes the neutral button label. Both buttons use the inherited
         // dismissListener.
         if (this.positiveButton == -1) {
            builder.setOkButton(this.dismissListener);
         } else {
            builder.setNeutralButton(MscApplication.getInstance().getString(this.positiveButton), this.dismissListener);
         }

         builder.showDialog();
      } catch (Exception e) {
         Logger2.logException(e);
      }

   }
}
