/*
 * Follows the application's activity lifecycle to remember which activity is in front and whether
 * it is resumed. The constructor registers callbacks on the application. Created, started and
 * resumed events overwrite the current activity. Paused, stopped and destroyed events clear it
 * only when they concern that same activity. Subclasses override the protected hooks to react when
 * the tracked activity starts, resumes, pauses or stops.
 */
package app.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.accenture.msc.MscApplication;

public class ActivityTracker {

    /**
     * Null after the tracked activity pauses, stops or is destroyed, until the next create, start
     * or resume event sets it again.
     */
    @Nullable
    private Activity currentActivity;
    private boolean resumed;

    public ActivityTracker(MscApplication application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityTracker.this.currentActivity = activity;
            }

            public void onActivityDestroyed(Activity activity) {
                if (activity.equals(ActivityTracker.this.currentActivity)) {
                    ActivityTracker.this.currentActivity = null;
                }

            }

            // Only a pause of the tracked activity runs the hook and clears both the activity and
            // the resumed flag; pauses of any other activity change nothing.
            public void onActivityPaused(Activity activity) {
                if (activity.equals(ActivityTracker.this.currentActivity)) {
                    ActivityTracker.this.onCurrentActivityPaused();
                    ActivityTracker.this.currentActivity = null;
                    ActivityTracker.this.resumed = false;
                }
            }

            // The resumed hook runs before the flag is set to true, so a subclass hook calling
            // isResumed still sees the previous value.
            public void onActivityResumed(Activity activity) {
                ActivityTracker.this.currentActivity = activity;
                ActivityTracker.this.onCurrentActivityResumed();
                ActivityTracker.this.resumed = true;
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityStarted(Activity activity) {
                ActivityTracker.this.currentActivity = activity;
                ActivityTracker.this.onCurrentActivityStarted();
            }

            public void onActivityStopped(Activity activity) {
                if (activity.equals(ActivityTracker.this.currentActivity)) {
                    ActivityTracker.this.onCurrentActivityStopped();
                    ActivityTracker.this.currentActivity = null;
                }

            }
        });
    }

    @Nullable
    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public boolean isResumed() {
        return this.resumed;
    }

    protected void onCurrentActivityPaused() {
    }

    protected void onCurrentActivityResumed() {
    }

    protected void onCurrentActivityStarted() {
    }

    protected void onCurrentActivityStopped() {
    }
}
