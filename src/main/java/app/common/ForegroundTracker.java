/*
 * Tracks whether the app is in the foreground and passes lifecycle events to registered listeners.
 * The constructor registers the tracker with the Application for activity lifecycle and component
 * callbacks. An activity resume switches to foreground, and a trim-memory signal at UI_HIDDEN or
 * above switches back to background; each switch is announced once. Activity pause and resume come
 * from the platform, while fragment pause and resume arrive through fragmentPaused and
 * fragmentResumed, which BaseFragment calls.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Closeable;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ForegroundTracker implements
    ComponentCallbacks2,
    Application.ActivityLifecycleCallbacks,
    Closeable
{
    /**
     * Copy-on-write set: notifications iterate a snapshot, so a listener may add listeners during
     * a callback. Adding the same listener twice has no effect.
     */
    private CopyOnWriteArraySet<Listener> listeners;
    /**
     * Starts false, so the first activity resume always announces onForeground.
     */
    private boolean foreground = false;

    private void notifyForeground() {
        for (Listener listener : listeners) {
            listener.onForeground();
        }
    }

    private void notifyBackground() {
        for (Listener listener : listeners) {
            listener.onBackground();
        }
    }

    public void fragmentPaused(Fragment f) {
        for (Listener listener : listeners) {
            listener.onFragmentPaused(f);
        }
    }

    public void fragmentResumed(Fragment f) {
        for (Listener listener : listeners) {
            listener.onFragmentResumed(f);
        }
    }

    @Override public final void onConfigurationChanged(Configuration c) { }

    @Override public final void onActivityResumed(Activity activity) {
        // Announced only on the switch. For example, with two activities resumed in a row,
        // listeners get one onForeground and two onActivityResumed, with onForeground first.
        if (!foreground) {
            foreground = true;
            notifyForeground();
        }
        for (Listener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }


    @Override public final void onLowMemory() { }

    @Override public final void onActivityCreated(Activity activity, Bundle state) { }

    @Override public final void onActivityDestroyed(Activity activity) { }

    @Override public final void onActivitySaveInstanceState(Activity activity, Bundle state) { }

    @Override public final void onActivityStarted(Activity activity) { }

    @Override public final void onActivityStopped(Activity activity) { }

    @Override public final void onTrimMemory(int level) {
        // RUNNING_ levels are below UI_HIDDEN and change nothing. UI_HIDDEN and higher, such as
        // TRIM_MEMORY_BACKGROUND, switch to background once, until the next activity resume.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && foreground) {
            foreground = false;
            notifyBackground();
        }
    }

    @Override public final void onActivityPaused(Activity activity) {
        for (Listener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    public interface Listener {
        void onForeground();
        void onBackground();
        void onFragmentPaused(Fragment f);
        void onFragmentResumed(Fragment f);
        void onActivityPaused(Activity activity);
        void onActivityResumed(Activity activity);
    }

    /**
     * Gives no-op bodies so a listener overrides only the events it needs.
     */
    public static class ListenerAdapter implements Listener {
        @Override public void onForeground() { }
        @Override public void onBackground() { }
        @Override public void onFragmentPaused(Fragment f) {}
        @Override public void onFragmentResumed(Fragment f) {}
        @Override public void onActivityResumed(Activity activity) {}
        @Override public void onActivityPaused(Activity activity) {}
    }

    public ForegroundTracker(Application app) {
        listeners = new CopyOnWriteArraySet<>();

        app.registerActivityLifecycleCallbacks(this);
        app.registerComponentCallbacks(this);
    }

    /**
     * Only empties the listener set; the tracker stays registered with the application.
     */
    @Override public void close() {
        listeners.clear();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }
}
