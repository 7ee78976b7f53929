/*
 * Shows a warning dialog for service codes 503 and 502, but only when the app runs on board; off
 * board, show does nothing. A logged-in user gets a logout button that logs out and opens the
 * settings menu of a BaseMainActivity. A guest gets an OK button with the optional listener.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.msccruises.mscforme.R;

import com.accenture.msc.MscApplication;

import app.navigation.DialogHelper;

import app.onboard2.LoginService;

import app.main.BaseMainActivity;

import dialog.ActivityHandler;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class ServiceUnavailableDialog implements ActivityHandler {
   private final int code;
   private DialogInterface.OnClickListener listener;

   public ServiceUnavailableDialog(int code) {
      this.code = code;
   }

   public ServiceUnavailableDialog(int code, DialogInterface.OnClickListener listener) {
      this.code = code;
      this.listener = listener;
   }

   /**
    * Cancels the dialog before logging out; the settings menu opens only when the activity is a
    * BaseMainActivity.
    */
   private static void onLogoutClicked(Activity activity, DialogInterface dialog, int which) {
      dialog.cancel();
      LoginService.logout();
      if (activity instanceof BaseMainActivity) {
         ((BaseMainActivity) activity).onSettingsMenuClicked(null);
      }

   }

   public static ServiceUnavailableDialog withCode(int code) {
      return new ServiceUnavailableDialog(code);
   }

   public static ServiceUnavailableDialog withCodeAndListener(int code, DialogInterface.OnClickListener listener) {
      return new ServiceUnavailableDialog(code, listener);
   }

   @Override
   public void show(Activity activity, VolleyError response, Response.ErrorListener callback) {
      if (MscApplication.getConfiguration().getStrategy().isOnBoard()) {
         DialogHelper.DialogBuilder builder = DialogHelper.createBuilder(activity);
         builder.setTitle(R.string.alert_warning_title);
         int code = this.code;
         // Codes 503 and 502 select different messages; any other code leaves the message unset,
         // so the dialog shows only the title and the button.
         if (code == 503) {
            builder.setIcon(R.string.error_msg_service_unavailable);
         } else if (code == 502) {
            builder.setIcon(R.string.M4M_Unavailable);
         }

         if (MscApplication.getLoggedAccount() != null) {
            // The logout lambda captures the activity passed to this call of show, not a stored
            // field.
            builder.setLogoutButton((dialog, which) -> onLogoutClicked(activity, dialog, which));
         } else {
            builder.setOkButton(this.listener);
         }

         builder.showDialog();
      }

   }
}
