/*
 * Reports a missing connection. An on-board cabin device hands the report to the cabin manager;
 * otherwise a cancelable dialog is shown, with a message that depends on whether the app is on
 * board or on the ship network. The optional click listener is set at construction and wired to
 * the OK button; the no-argument factory leaves it null.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.accenture.base.util.Logger2;
import com.msccruises.mscforme.R;

import com.accenture.msc.MscApplication;

import app.navigation.DialogHelper;

import dialog.ActivityHandler;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class NoInternetDialog implements ActivityHandler {
   private DialogInterface.OnClickListener listener;

   public NoInternetDialog() {
   }

   public NoInternetDialog(DialogInterface.OnClickListener listener) {
      this.listener = listener;
   }

   public static NoInternetDialog create() {
      return new NoInternetDialog();
   }

   public static NoInternetDialog withListener(DialogInterface.OnClickListener listener) {
      return new NoInternetDialog(listener);
   }

   @Override
   public void show(Activity activity, VolleyError response, Response.ErrorListener callback) {
      // The current stack is logged on every report, so the caller of each no-internet report can
      // be traced.
      Logger2.logStackTrace("NoInternetDialog stack:");
      if (MscApplication.getConfiguration().getStrategy().isOnBoard() && MscApplication.getConfiguration().getStrategy().isCabinDevice()) {
         MscApplication.getCabinManager().showNoInternet();
      } else if (activity != null && !activity.isFinishing()) {
         DialogHelper.DialogBuilder builder = DialogHelper.createBuilder(activity);
         int messageRes;
         // The valretia message applies only when the app is neither on board nor on the ship
         // network.
         if (!MscApplication.getConfiguration().getStrategy().isOnBoard() && !MscApplication.getConfiguration().getStrategy().isOnShipNetwork()) {
            messageRes = R.string.no_internet_connection_valretia;
         } else {
            messageRes = R.string.no_internet_connection;
         }

         builder.setIcon(messageRes);
         builder.setCancelable(true);
         builder.setOkButton(this.listener);

         try {
            builder.showDialog();
         } catch (IllegalStateException e) {
            Logger2.debugWithTag("NoInternetDialog", e.getLocalizedMessage());
         }
      }

   }
}
