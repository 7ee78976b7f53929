/*
 * Handles a tap on an element of an in-app message by acting on the element's action string.
 * "close", in any letter case, only dismisses the dialog. Any other value is opened as a URI with
 * an ACTION_VIEW intent when some activity can handle it; the message then records the action and
 * a tap is reported under its campaign id. The dialog is dismissed after any outcome.
 */
package com.dorderia.inapp.controlers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import app.net.SdkUtils;

import com.dorderia.ab.MktoDataManager;
import com.dorderia.ab.MktoEventManager;
import com.dorderia.inapp.models.InAppMessage;

public class InAppEventHandler implements View.OnClickListener {
    /**
     * Not final because performAction prefixes it in place; on a later click the stored value
     * already contains "://" and is not prefixed again.
     */
    String action;
    private final InAppMessageDialogFragment inAppMessageDialogFragment;
    private final InAppMessage inApp;

    public InAppEventHandler(String action,
                             InAppMessage inApp,
                             InAppMessageDialogFragment inAppMessageDialogFragment) {
        this.action = action;
        this.inAppMessageDialogFragment = inAppMessageDialogFragment;
        this.inApp = inApp;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void performAction(View view) {
        try {
            if (!action.equalsIgnoreCase("close")) {
                if (!action.contains("://")) {
                    action = "http://" + action;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                intent.setData(Uri.parse(action));
                // resolveActivity gives null when nothing can handle the URI, and starting the
                // intent then would throw. The start is skipped, but the state update and tap
                // report below still run.
                if (intent.resolveActivity(inAppMessageDialogFragment.getActivity().getPackageManager()) != null) {
                    inAppMessageDialogFragment.getActivity().startActivity(intent);
                }
                inApp.updateStateOnInAppAction();

                MktoEventManager.getManager(null).inAppTapped(inApp.getCampaignId());
            }
        } catch (Exception e) {

            // A failure, such as getActivity() returning null once the fragment is detached, is
            // only logged, and the steps after it are skipped.
            SdkUtils.logError("Failed to perform action received from In-App Message.");
        } finally {
            // the dialog is closed whatever the action and its outcome
            inAppMessageDialogFragment.dismissAllowingStateLoss();
        }
    }

    public static void updateInAppSession(Context context) {
        MktoDataManager.getSharedInstance(context).updateAllInAppSession();
    }
    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        if (action == null && inAppMessageDialogFragment == null) {
            SdkUtils.logError("Failed to perform Action because of null Value");
        } else {
            performAction(view);
        }
    }
}
