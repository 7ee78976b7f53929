/*
 * Hosts the main screen. It re-attaches the application's web view manager to itself on restart,
 * resume, window focus and whenever the status bar shows again. It also routes intents from
 * notifications: it records a campaign tap, then either opens an action deep link against the
 * fragment in the container or shows that fragment's loader. The consumedIntent flag survives
 * recreation through the saved state bundle, so onStart hands the launch intent to manageIntent
 * only once and skips it when the app is launched from recents. On Android P and later, the clock
 * bar grows to fit a display cutout.
 */
package com.accenture.msc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.google.android.material.navigation.NavigationView;
import com.msccruises.mscforme.R;

import java.util.List;

import app.common.BaseFragment;
import app.features.QrCodeLinkHandler;
import app.main.CrashReportingActivity;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

public class MainActivity extends CrashReportingActivity {

    /**
     * Bundle key for consumedIntent, so a recreated activity (after rotation, say) knows the
     * launch intent was already handled.
     */
    private final String savedStateKey = "SAVED_INSTANCE_STATE_CONSUMED_INTENT";
    /**
     * Tallest display cutout height in pixels, measured once and then cached; it stays 0 when
     * there is no cutout.
     */
    int statusBarHeight = 0;

    /**
     * Event on dialog click
     */
    private static void onDialogClick(DialogInterface di, int i) {
        // nothing to do on positive/negative button click
    }

    @SuppressWarnings({"UnusedDeclaration", "FieldCanBeLocal"})
    public final DialogInterface.OnClickListener dialogListener = MainActivity::onDialogClick;

    /**
     * Set once the launch intent has gone through manageIntent; restored in onCreate, saved in
     * onSaveInstanceState and checked in onStart.
     */
    private boolean consumedIntent;

    /**
     * visibility is a bitmask; a cleared FULLSCREEN bit means the status bar is showing, so the
     * manager is attached again to refresh the system UI.
     */
    private void onSystemUiVisibilityChanged(int visibility) {
        // Detect when the status bar is not hidden and refresh the system UI
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            MscApplication.getWebViewManager().attachActivity(this);
        }
    }

    // Hack needed to cope with Android P DisplayCutout feature
    // Adapts the size of the clock on Android P phones
    private void adjustClockLayout() {
        // Display cutouts are read through an API added in P, so on older versions this method
        // does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            if (getWindow().getDecorView().getRootWindowInsets() != null) {
                if (getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
                    // The rects are only scanned while the cached height is still 0; later calls
                    // reuse it. Cutouts 80px and 0px tall give 80.
                    if (statusBarHeight == 0) {
                        List<Rect> rects = getWindow().getDecorView().getRootWindowInsets()
                                .getDisplayCutout().getBoundingRects();
                        for (Rect rect : rects) {
                            if (Math.abs(rect.height()) > statusBarHeight) {
                                statusBarHeight = Math.abs(rect.height());
                            }
                        }
                    }
                }
            }
            // The height is only changed when clock_layout exists and is a LinearLayout.
            if (this.findViewById(R.id.clock_layout) != null &&
                    this.findViewById(R.id.clock_layout) instanceof LinearLayout) {
                ViewGroup.LayoutParams params = this.findViewById(R.id.clock_layout).getLayoutParams();
                // The bar never goes below the standard status bar size: a 120px cutout with a
                // 72px standard gives 120, and no cutout gives 72.
                params.height = Math.max(statusBarHeight, getResources().getDimensionPixelSize(R.dimen.standard_status_bar_size));
                this.findViewById(R.id.clock_layout).setLayoutParams(params);
                this.findViewById(R.id.clock_layout).requestLayout();
            }
        }
    }

    /**
     * Used as the listener after a focus change; unlike onSystemUiVisibilityChanged it re-attaches
     * on every visibility change, whatever the flags.
     */
    private void onWindowFocusUiChanged(int visibility) {
        MscApplication.getWebViewManager().attachActivity(this);
    }

    @Override
    protected void attachContent(View view) {
        // Only a NavigationView gets the settings menu; other content views are left as they are.
        if (view instanceof NavigationView) {
            NavigationView navigationView = (NavigationView) view;
            addSettingsMenu(navigationView.getMenu());
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onNavigationReady() {
        //override this Method
    }

    /**
     * Update the System UI (status and navigation bar) when back to this activity
     */
    @Override
    protected void onRestart() {
        MscApplication.getWebViewManager().attachActivity(this);
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data may be null when the called activity returns no intent; manageIntent then returns
        // at once. Otherwise its extras go through the same notification handling as a new intent.
        manageIntent(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null on first creation, so consumedIntent stays false and onStart handles the launch
        // intent.
        if (savedInstanceState != null) {
            consumedIntent = savedInstanceState.getBoolean(savedStateKey);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to a running activity is handled at once, without the consumedIntent
        // check.
        manageIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the badge count to 0 each time the screen returns.
        FragmentHelper.updateBadgeCount(this, 0);

        MscApplication.getWebViewManager().attachActivity(this);
        // Navigation (the drawer, with ConfigApp) is enabled only in the test build (config mode).
        setDrawerLocked(!MscApplication.isAppConfig());

        // set the System UI change listener
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this::onSystemUiVisibilityChanged);
        // Posted so the clock adjustment runs after the current resume work. If the insets are
        // still null at that point, the cached cutout height is left as it is.
        new Handler().post(this::adjustClockLayout);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(savedStateKey, consumedIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MscApplication.getWebViewManager().bind((TextView) findViewById(R.id.clock_label), findViewById(R.id.clock_layout), this);
        Intent intent = getIntent();
        // A launch from recents carries the old intent again, so that case is skipped to avoid
        // replaying an old notification action.
        boolean wasOpenedFromHistory = (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0);
        if (!wasOpenedFromHistory && !consumedIntent) {
            consumedIntent = true;
            manageIntent(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MscApplication.getWebViewManager().attachActivity(this);
        // Replaces the listener set in onResume, so after any focus change every visibility change
        // re-attaches the manager.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this::onWindowFocusUiChanged);
    }

    private void manageIntent(Intent data) {
        if (data == null) return;
        Logger2.warnWithTag("MainActivity", "On manageIntent");

        BaseBundle extras = data.getExtras();
        if (extras != null) {
            // The fragment now in the container is the target for the deep link or the loader.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            // The campaign tap is tracked whenever a non-null id is present, whether or not a deep
            // link follows.
            if (extras.containsKey("com.accenture.msc.business.NotificationPersonalAgendaWorker.CAMPAIGN_ID") && extras.getString("com.accenture.msc.business.NotificationPersonalAgendaWorker.CAMPAIGN_ID") != null) {
                MscApplication.getDorderiaTracker().trackCampaignTapped(extras.getString("com.accenture.msc.business.NotificationPersonalAgendaWorker.CAMPAIGN_ID"));
            }

            // A non-null deep link takes precedence; the inbox entity key is only checked when
            // there is none.
            if (extras.containsKey("com.accenture.msc.business.NotificationPersonalAgendaWorker.ACTION_DEEP_LINK") && extras.getString("com.accenture.msc.business.NotificationPersonalAgendaWorker.ACTION_DEEP_LINK") != null) {
                String deepLink = extras.getString("com.accenture.msc.business.NotificationPersonalAgendaWorker.ACTION_DEEP_LINK");
                TextViewUtils.showToast(this, "Action deep link from external intent: "+deepLink);
                QrCodeLink actionDeepLink = QrCodeLink.deserializeFromString(deepLink);
                ShipConfiguration.setOpenDigitalSafetyDrill(false);
                QrCodeLinkHandler.open(actionDeepLink, (BaseFragment) fragment);
            } else if (extras.containsKey("com.accenture.msc.business.NOTIFICATION_INBOX_ENTITY")) {
                // Only the presence of the inbox entity key is checked, not its value.
                FragmentHelper.showLoader(fragment);
            }
        }
    }

}
