/*
 * Extends the activity tracker to show update or incompatibility dialogs whenever a non-splash
 * activity resumes. Version info is stored through setAppVersionInfo. From that info, the last
 * reminder date and the current activity, runWhenReady decides which dialog, if any, to show, and
 * it reports through the callback. The static alert methods share one currentDialog, so only one
 * of these dialogs is shown at a time. The store and remind-later actions read version info back
 * through the application's tracking manager.
 */
package app.session;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.SplashActivity;
import com.accenture.msc.model.config.AppVersionInfo;
import com.msccruises.mscforme.R;

import com.android.volley.Response;
import app.navigation.AppRatingManager;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;

import java.util.Date;

public class AppVersionTracker extends ActivityTracker {
    /**
     * Static so that both alert methods, whatever activity they are given, see the last dialog
     * either of them created.
     */
    private static AlertDialog currentDialog;
    private AppVersionInfo versionInfo;

    public AppVersionTracker(MscApplication application) {
        super(application);
    }

    private static DialogInterface.OnClickListener createOpenStoreListener(Activity activity) {
        return (dialogInterface, i) -> {
            openStore(activity, dialogInterface, i);
        };
    }

    private static void openStore(Activity activity, DialogInterface dialogInterface, int i) {
        if (activity != null) {
            AppRatingManager.openStoreForApp(activity, MscApplication.getTrackingManager().getVersionInfo());
        }
    }

    private static void onDialogAcknowledged(Boolean ignored) {
    }

    private static void onLaterClicked(Response.Listener<Boolean> callback, DialogInterface dialogInterface, int i) {
        // Recording the current date makes shouldShowUpdate return false until DateUtils counts at
        // least one day since this moment.
        MscApplication.getTrackingManager().getVersionInfo().setNewVersionShowDate(new Date());
        callback.onResponse(Boolean.TRUE);
    }

    public static void showNotCompatibleAlert(Activity activity, Response.Listener<Boolean> callback) {
        if (currentDialog != null && currentDialog.isShowing()) {
            Logger2.debug("Don't show NotCompatibleAlarm because dialog in showing");
        } else if (activity != null && !(activity instanceof SplashActivity)) {
            currentDialog = DialogHelper.createBuilder(activity).setTitle(R.string.alert_warning_title).setIcon(R.string.message_not_compatible_version).showDialog();
        }

        // The callback fires in every branch here, so callers continue without waiting for the
        // user to answer the incompatibility dialog.
        callback.onResponse(Boolean.TRUE);
    }

    public static void showUpdateAlert(Activity activity, Response.Listener<Boolean> callback) {
        // When a dialog is already showing, only a debug message is logged and this method does
        // not call the callback.
        if (currentDialog != null && currentDialog.isShowing()) {
            Logger2.debug("Don't show updateAlarm because dialog in showing");
        } else if (activity != null && !(activity instanceof SplashActivity)) {
            DialogHelper.DialogBuilder builder = DialogHelper.createBuilder(activity).setTitle(R.string.alert_warning_title).setMessage(MscApplication.getTrackingManager().getVersionInfo().getChangeLog()).setUpdateButton(createOpenStoreListener(activity)).setCancelable(false);
            // Required updates get no remind-later button, and the dialog is not cancelable. In
            // that case the callback is reached only through remind-later, which is absent, or
            // through the final branch.
            if (!MscApplication.getTrackingManager().getVersionInfo().isUpdateRequired()) {
                builder.setRemindLaterButton((dialogInterface, i) -> {
                    onLaterClicked(callback, dialogInterface, i);
                });
            }

            currentDialog = builder.showDialog();
        } else {
            callback.onResponse(Boolean.TRUE);
        }
    }

    protected void onCurrentActivityPaused() {
        super.onCurrentActivityPaused();
    }

    protected void onCurrentActivityResumed() {
        super.onCurrentActivityResumed();
        if (!(this.getCurrentActivity() instanceof SplashActivity)) {

            this.runWhenReady(acknowledged -> {

                onDialogAcknowledged(acknowledged);

            });
        }
    }

    public boolean shouldShowUpdate(AppVersionInfo versionInfo) {
        if (versionInfo == null) {
            return false;
        } else {
            if (versionInfo.getNewVersionShowDate() != null) {
                // Any difference below 1, as DateUtils.daysBetween computes it, suppresses the
                // dialog. With no stored reminder date the update is allowed.
                long diffDays = DateUtils.daysBetween(new Date(), versionInfo.getNewVersionShowDate());
                if (diffDays < 1L) {
                    return false;
                }
            }

            return true;
        }
    }

    public AppVersionInfo getVersionInfo() {
        return versionInfo;
    }

    /**
     * The first info is kept as given. Later values are merged into that same instance through
     * update rather than replacing it.
     */
    public void setAppVersionInfo(AppVersionInfo versionInfo) {
        if (this.versionInfo == null) {
            this.versionInfo = versionInfo;
        } else {
            this.versionInfo.update(versionInfo);
        }

    }

    public void runWhenReady(Response.Listener<Boolean> callback) {
        // The checks run in a fixed order: no update due or no activity, then unsupported, then
        // update available. Each branch either calls the callback directly or passes it to an
        // alert.
        if (!this.shouldShowUpdate(this.versionInfo) || this.getCurrentActivity() == null) {
            callback.onResponse(Boolean.TRUE);
        } else if (this.versionInfo.isUnsupported()) {
            showNotCompatibleAlert(this.getCurrentActivity(), callback);
        } else if (this.versionInfo.isUpdateAvailable()) {
            showUpdateAlert(this.getCurrentActivity(), callback);
        } else {
            callback.onResponse(Boolean.TRUE);
        }

    }
}
