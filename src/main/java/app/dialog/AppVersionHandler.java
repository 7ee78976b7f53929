/*
 * Parses a response into AppVersionInfo and stores it on the tracking manager, then asks
 * AppVersionTracker to show its update alert on the UI thread.
 */
package app.dialog;

import android.app.Activity;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.config.AppVersionInfo;

import app.session.AppVersionTracker;

import dialog.ResponseParser;

public class AppVersionHandler extends ResponseParser<AppVersionInfo> {
   private static void onUpdateChecked(Boolean result) {
   }

   private static void showUpdateCheck(Activity activity) {
      AppVersionTracker.showUpdateAlert(activity, result -> onUpdateChecked(result));
   }

   protected AppVersionHandler() {
      super(AppVersionInfo.class);
   }

   public static AppVersionHandler create() {
      return new AppVersionHandler();
   }

   @Override
   protected void onParsed(AppVersionInfo info, Activity activity) {
      MscApplication.getTrackingManager().setAppVersionInfo(info);
      // With no activity the info is still stored, but no alert is shown; runOnUiThread puts the
      // alert on the UI thread whichever thread calls onParsed.
      if (activity != null) {
         activity.runOnUiThread(() -> showUpdateCheck(activity));
      }

      Logger2.warn("result = " + info);
   }
}
