/*
 * Decides when to ask the user to rate the app and runs the dialogs that follow, keeping its
 * counters and flags in the application's SharedPreferences. Foreground activations raise an
 * access counter through updateSecondAccessCount. shouldShowRating then requires that counter to
 * reach the configured trigger, fewer dismissals than the configured limit, the rating features to
 * be enabled and no earlier store or survey visit. showRatingDialog opens the first question or,
 * after a dismissal, goes straight to the rate or feedback dialog. Each dialog's answers update
 * the stored state that the next check reads.
 */
package app.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;

import androidx.annotation.NonNull;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.config.AppVersionInfo;
import com.msccruises.mscforme.R;

import app.common.BaseApplication;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;

public class AppRatingManager {
    /**
     * These strings are the stored preference keys; changing one makes previously saved values
     * read as their defaults.
     */
    private static final String REMIND_ME_LATER_KEY = "com.accenture.msc.business.AppRatingManager.REMIND_ME_LATER5.1.4";
    private static final String HAS_OPEN_STORE_KEY = "com.accenture.msc.business.AppRatingManager.HAS_OPEN_STORE5.1.4";
    private static final String SELECT_RATE_KEY = "com.accenture.msc.business.AppRatingManager.SELECT_RATE5.1.4";
    private static final String IS_SECOND_ACCESS_INT_KEY = "com.accenture.msc.business.AppRatingManager.IS_SECOND_ACCESS_INT";

    public static void incrementRemindLaterCount() {
        int remindMeLaterCount = getRemindMeLaterCount();

        // Counts one more dismissal; shouldShowRating stops offering the prompt once this count
        // reaches getRatingProposalTentative.
        BaseApplication.getPreferences().edit().putInt(REMIND_ME_LATER_KEY, ++remindMeLaterCount).apply();

        final int secondAccessCount = MscApplication.getConfiguration().getBootstrap().getTriggerForegroundActivationNumber();
        // Sets the access counter one below the trigger so that the next activation reaches it
        // again. With a trigger of 3 the counter becomes 2, and one updateSecondAccessCount(true)
        // brings it to 3. A trigger of 0 or less stores 0.
        BaseApplication.getPreferences().edit().putInt(IS_SECOND_ACCESS_INT_KEY, secondAccessCount > 0 ? secondAccessCount - 1 : 0).apply();
    }

    public static void updateSecondAccessCount(boolean applicationBecomeActive) {
        int secondAccessSize = getSecondAccessCount();
        Logger2.warn("On Access Number: " + secondAccessSize);
        // Becoming active adds one access; a call with false resets the counter to 0, so the
        // threshold must be reached again from the start.
        BaseApplication.getPreferences().edit().putInt(IS_SECOND_ACCESS_INT_KEY, applicationBecomeActive ? ++secondAccessSize : 0).apply();
    }

    public static void setRateSelected(boolean hasOpenedStore) {
        BaseApplication.getPreferences().edit().putBoolean(SELECT_RATE_KEY, hasOpenedStore).apply();
    }

    public static void showFeedbackDialog(final Context context) {
        DialogHelper.createBuilder(context)
                .setTitle(R.string.app_rating_feedback)
                .setMessage(R.string.app_rating_experience)
                .setPositiveButton(MscApplication.getInstance().getString(R.string.app_rating_feedback_android), (dialog, which) -> {
                    // Marking the store as opened makes shouldShowRating return false until this
                    // flag is cleared through setHasOpenedStore(false).
                    setHasOpenedStore(true);
                    openSurveyUrl(context);
                })
                .setNegativeButton(MscApplication.getInstance().getString(R.string.app_rating_not_now), (dialog, which) -> incrementRemindLaterCount())
                .show();
    }

    public static void showRateDialog(final Context context) {
        DialogHelper.createBuilder(context)
                .setTitle(R.string.app_rating_rate)
                .setMessage(R.string.app_rating_question_android)
                .setPositiveButton(MscApplication.getInstance().getString(R.string.app_rating_rate_android), (dialog, which) -> {
                    setHasOpenedStore(true);
                    // The in-app review flow needs an Activity; any other context falls back to
                    // the store listing for the app's package id.
                    if (context instanceof Activity) {
                        requestInAppReview((Activity) context);
                    } else {
                        openStoreUrl(context, "com.msccruises.mscforme");
                    }
                })
                .setNegativeButton(MscApplication.getInstance().getString(R.string.app_rating_not_now), (dialog, which) -> {
                    // Remembering this choice means that, once a dismissal is counted,
                    // showRatingDialog skips the first question and opens this rate dialog again.
                    setRateSelected(true);
                    incrementRemindLaterCount();
                })
                .show();
    }

    public static void showRatingDialog(final Context context) {
        // Before any dismissal the user first answers the opening question: the positive answer
        // leads to the rate dialog, the negative one to the feedback dialog.
        if (AppRatingManager.getRemindMeLaterCount() == 0) {
            DialogHelper.createBuilder(context)
                    .setTitle(R.string.app_rating_question_android)
                    .setMessage(R.string.app_rating_suggestion)
                    .setPositiveListener((dialog, which) -> {
                        AppRatingManager.showRateDialog(context);
                    })
                    .setNegativeListener((dialog, which) -> {
                        AppRatingManager.showFeedbackDialog(context);
                    })
                    .show();

        } else {
            // After a dismissal, the dialog shown depends on whether the rate dialog was the one
            // dismissed.
            if (isRateSelected()) {
                AppRatingManager.showRateDialog(context);
            } else {
                AppRatingManager.showFeedbackDialog(context);
            }
        }
    }

    public static boolean shouldShowRating() {
        // Every condition must hold; for example, with a tentative limit of 2 the prompt stops
        // after the second dismissal.
        return isAccessThresholdReached()
                && getRemindMeLaterCount() < MscApplication.getConfiguration().getBootstrap().getRatingProposalTentative()
                && MscApplication.getConfiguration().getStrategy().isAppRatingSupported()
                && MscApplication.getConfiguration().getStrategy().isAppRatingEnabled()
                && !hasOpenedStore()
                && MscApplication.getConfiguration().isAppRatingAbilitate();
    }

    public static int getSecondAccessCount() {
        return BaseApplication.getPreferences().getInt(IS_SECOND_ACCESS_INT_KEY, 0);
    }

    public static int getRemindMeLaterCount() {
        return BaseApplication.getPreferences().getInt(REMIND_ME_LATER_KEY, 0);
    }

    public static boolean hasOpenedStore() {
        return BaseApplication.getPreferences().getBoolean(HAS_OPEN_STORE_KEY, false);
    }

    public static boolean isAccessThresholdReached() {
        int bootstrap = MscApplication.getConfiguration().getBootstrap().getTriggerForegroundActivationNumber();
        // Counter and trigger are compared with >=, so a trigger of 0 is always reached.
        return getSecondAccessCount() >= bootstrap;
    }

    public static boolean isRateSelected() {
        return BaseApplication.getPreferences().getBoolean(SELECT_RATE_KEY, false);
    }

    public static void openSurveyUrl(final Context context) {
        // Nothing opens when the rating configuration or its survey URL is missing.
        if (MscApplication.getConfiguration().getBootstrap().getAppRatingConfig() != null) {
            final String surveyUrl = MscApplication.getConfiguration().getBootstrap().getAppRatingConfig().getSurveyUrl();
            if (surveyUrl != null) {
                WebViewUtils.openUrl(context, surveyUrl);
            }
        }
    }

    public static void openStoreUrl(Context context, String appPackageId) {
        // A package id opens the store app, falling back to the web store page; a URL is opened as is
        if (!appPackageId.startsWith("http")) {
            // The http test also matches https, so only full web addresses skip the market scheme.
            try {
                String storeUrl = "market://details?id=" + appPackageId;
                Logger2.warnWithTag("AppRating", storeUrl);
                WebViewUtils.openUrl(context, storeUrl);
                return;
            } catch (ActivityNotFoundException ex) {
                // The web page itself is opened by the shared call after the if block.
                appPackageId = "https://play.google.com/store/apps/details?id=" + appPackageId;
                Logger2.warnWithTag("AppRating", appPackageId);
            } catch (Exception e) {
                Logger2.error("AppRating exception", e);
                return;
            }
        }
        WebViewUtils.openUrl(context, appPackageId);
    }

    public static void openStoreForApp(Context context, AppVersionInfo appVersionInfo) {
        openStoreUrl(context, appVersionInfo.getAppPackageId());
    }

    public static void requestInAppReview(@NonNull Activity activity) {
        com.google.android.play.core.review.ReviewManager manager = ReviewManagerFactory.create(activity);
        com.google.android.gms.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();
        // Both steps complete asynchronously; a failed request is only logged and nothing else is
        // shown to the user.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // Launch the review flow with the obtained review info
                manager.launchReviewFlow(activity, task.getResult()).addOnCompleteListener(result -> {
                    onResultIgnored(result);
                });
            } else {
                Logger2.logException(task.getException());
            }
        });
    }

    private static void onResultIgnored(com.google.android.gms.tasks.Task result) {
    }

    public static void setHasOpenedStore(boolean hasOpenedStore) {
        BaseApplication.getPreferences().edit().putBoolean(HAS_OPEN_STORE_KEY, hasOpenedStore).apply();
    }

}
