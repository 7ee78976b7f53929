/*
 * Counts started activities through the lifecycle callbacks it registers on the application in its
 * constructor, and treats the app as in the background exactly when that count is zero.
 * onActivityStarted and onActivityStopped feed the count into update, which calls the listener
 * only when the state flips; the other callbacks do nothing. Because the state starts as
 * background, the first started activity produces one call with false.
 */
package com.brinovo.android.backspin.common.utils.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether the app is in the background: no activity of it is started. Listeners hear of
 * each change.
 */
public class BackgroundDetector implements Application.ActivityLifecycleCallbacks {

    public interface BackgroundDetectionListener {
        void onBackgroundChanged(boolean inBackground);
    }

    private final BackgroundDetectionListener listener;
    /**
     * Activities between onStart and onStop; the decrement below keeps it from going negative.
     */
    private int startedActivities;
    private boolean inBackground = true;

    public BackgroundDetector(Application application, BackgroundDetectionListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isInBackground() {
        return inBackground;
    }

    /**
     * Two activities started in a row give one listener call, not two.
     */
    private void update(boolean background) {
        if (background != inBackground) {
            inBackground = background;
            listener.onBackgroundChanged(background);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        update(false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop with no counted start leaves the count at 0 rather than -1.
        startedActivities = Math.max(0, startedActivities - 1);
        // When activity A opens B, B starts (count 2) before A stops (count 1), so no change is
        // reported; only the last stop reports background.
        update(startedActivities == 0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
