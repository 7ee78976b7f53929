/*
 * Schedules an app-rating prompt that appears once a configured wait has elapsed and an internet
 * check has succeeded, whichever finishes last. The constructor reads the ship setting and the
 * request result, then starts the internet check and the timer. Both completions call
 * showRatingPrompt, which shows the dialog only while the context is still set and
 * AppRatingManager allows it. dispose drops the context and pauses the timer.
 */
package app.session;

import android.content.Context;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.PeriodicRefreshTask;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.config.ShipConfiguration;

import app.navigation.AppRatingManager;

public class RatingPrompter {
    private Context context;
    private boolean internetReachable = false;
    private boolean timerExpired;
    /**
     * The wait length comes from the bootstrap configuration and is read when the instance is
     * created.
     */
    private final PeriodicRefreshTask ratingTimer = new PeriodicRefreshTask(MscApplication.getConfiguration().getBootstrap().getAppRatingWaitingSeconds()) {
        @Override
        protected void onExpired() {
            // timerExpired is set after the attempt, so an internet reply that arrives later
            // triggers a second attempt.
            RatingPrompter.this.showRatingPrompt();
            RatingPrompter.this.timerExpired = true;
        }
    };

    public RatingPrompter(Context context, RequestResult result) {
        boolean shouldShow;
        this.context = context;
        // 1 forces the rating prompt, 2 disables it
        int ratingSettings = ShipConfiguration.isAppRatingAblitate();
        if (ratingSettings == 1) {
            shouldShow = true;
        } else {
            if (ratingSettings == 2) {
                return;
            }
            shouldShow = false;
        }

        // With setting 2 the constructor has already returned, so neither the internet check nor
        // the timer starts.
        if (result.isAppRating() || shouldShow) {
            MscApplication.getLegacyConfig().checkInternet(new ErrorAwareListener<Void>(Void.class) {
                @Override
                public void onResponse(Void response) {
                    Logger2.warnWithTag("Internet check", "Response!");
                    RatingPrompter.this.internetReachable = true;
                    if (RatingPrompter.this.timerExpired) {
                        RatingPrompter.this.showRatingPrompt();
                    }
                }
            });
            this.ratingTimer.markRefreshed();
            this.ratingTimer.start();
        }
    }

    /**
     * Called both from the timer and from the internet check. The timer is paused on every call,
     * even when no dialog is shown.
     */
    private void showRatingPrompt() {
        Logger2.warnWithTag("App rating timer and internet check", "do something");
        if (this.internetReachable && this.context != null && AppRatingManager.shouldShowRating()) {
            AppRatingManager.showRatingDialog(this.context);
        }
        this.ratingTimer.pause();
    }

    public static RatingPrompter create(Context context, RequestResult result) {
        return new RatingPrompter(context, result);
    }

    public void dispose() {
        this.context = null;
        this.ratingTimer.pause();
    }
}
