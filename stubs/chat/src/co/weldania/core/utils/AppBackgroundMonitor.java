/*
 * Stands in for the chat core's app background monitor (co.weldania.core, not served). j() is the shared
 * instance; g(enabled, context) starts (or stops) watching the app's activities, taking the Application
 * from the given Context, else from the chat SDK's context, else the running application; c() tells
 * whether the app is in the background (no activity of it started).
 */
package co.weldania.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import co.weldania.core.session.ChatSDK;

public class AppBackgroundMonitor implements Application.ActivityLifecycleCallbacks {
    private static final AppBackgroundMonitor instance = new AppBackgroundMonitor();

    private final Set<Activity> started = Collections.newSetFromMap(new WeakHashMap<>());
    private Application application;
    private boolean enabled;
    private boolean inBackground;

    public static AppBackgroundMonitor j() { return instance; }

    public synchronized void g(boolean enabled, Object context) {
        if (this.enabled == enabled) return;
        if (enabled) {
            Application app = application(context);
            if (app == null) return;
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        } else if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            started.clear();
            inBackground = false;
        }
        this.enabled = enabled;
    }

    public synchronized boolean c() { return enabled && inBackground; }

    private static Application application(Object context) {
        Context c = context instanceof Context ? (Context) context : ChatSDK.shared().context();
        if (c != null && c.getApplicationContext() instanceof Application) return (Application) c.getApplicationContext();
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started.add(activity);
        inBackground = false;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // An activity started before watching began is not in the set: it only counts when no other is.
        started.remove(activity);
        if (started.isEmpty()) inBackground = true;
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
