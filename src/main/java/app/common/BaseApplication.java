/*
 * Application subclass that acts as a process-wide service locator. Static getters reach the
 * single instance stored in onCreate and build each service on first use through a protected
 * create or configure hook, so a subclass changes a service by overriding that hook. Most services
 * are cached once built, while presenters and shared preferences are fetched fresh on every call.
 * onTerminate disposes the component, tracker and storage.
 */
package app.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.accenture.base.connectivity.GsonHelper;
import com.accenture.base.connectivity.cache.PersistentStore;
import com.accenture.base.util.DialogHelper;
import com.accenture.base.util.Disposer;
import database.DatabaseAccess;
import dialog.DialogRouter;
import logging.EventLogger;
import app.network.Component;
import app.network.ComponentBuilder;
import app.network.Loader;
import app.network.Presenter;

public class BaseApplication extends Application
{
    /**
     * Installed in onCreate. Its log method ignores every entry, so messages that EventLogger
     * sends to this tree are dropped.
     */
    public static class ReleaseLogTree extends EventLogger.Tree {
        @Override protected void log(int prio, String tag, @NonNull String message, Throwable t) {}
    }

    private DatabaseAccess storage;
    private PersistentStore persistentStore;

    private Presenter defaultPresenter;
    private ForegroundTracker foregroundTracker;
    private DialogRouter bus;
    private DialogHelper utils;
    private Loader router;
    private GsonHelper gsonHelper;

    protected Component component;

    /**
     * Set in onCreate. Every static getter dereferences it, so a call made before
     * Application.onCreate throws NullPointerException.
     */
    private static BaseApplication instance;

    /**
     * Returns null in this class because createStorage returns null. A null result is not cached,
     * so each call asks createStorage again.
     */
    public static DatabaseAccess getStorage() {
        if (instance.storage == null) {
            instance.storage = instance.createStorage(instance);
        }
        return instance.storage;
    }

    public static ForegroundTracker getForegroundTracker() {
        if (instance.foregroundTracker == null) {
            instance.foregroundTracker = instance.createForegroundTracker(instance);
        }
        return instance.foregroundTracker;
    }

    public static DialogHelper getUtils() {
        if (instance.utils == null) {
            instance.utils = instance.getInstance().createUtils();
        }
        return instance.utils;
    }

    /**
     * Built once with a null argument and cached, unlike getPresenter, which makes a new presenter
     * on each call.
     */
    @Deprecated
    public static Presenter getDefaultPresenter() {
        if (instance.defaultPresenter == null) {
            instance.defaultPresenter = instance.getPresenter(null);
        }
        return instance.defaultPresenter;
    }

    /**
     * Not cached: each call builds a presenter from the shared component, with bundle as its
     * second argument. Activities and fragments pass themselves here.
     */
    public static Presenter getPresenter(Object bundle) {
        return instance.createPresenter(instance.getComponent(), bundle);
    }

    public static Loader getRouter() {
        if (instance.router == null) {
            instance.router = instance.createRouter();
        }
        return instance.router;
    }

    /**
     * Opens the same private preferences file by name on every call; nothing is cached.
     */
    public static SharedPreferences getPreferences() {
        return instance.getSharedPreferences("APPLICATION_SHARED_PREFERENCES", Context.MODE_PRIVATE);
    }

    public static GsonHelper getGsonHelper() {
        if (instance.gsonHelper == null) {
            instance.gsonHelper = instance.createGsonHelper();
        }
        return instance.gsonHelper;
    }

    /**
     * Built once, then handed to configureBus so a subclass can set it up before its first use.
     */
    public static DialogRouter getBus() {
        if (instance.bus == null) {
            instance.bus = new DialogRouter();
            instance.configureBus(instance.bus = new DialogRouter());
        }
        return instance.bus;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static PersistentStore getPersistentStore() {
        if (instance.persistentStore == null) {
            instance.persistentStore = instance.createPersistentStore();
        }
        return instance.persistentStore;
    }

    /**
     * Built on the first call: a fresh ComponentBuilder goes through configureComponent, which
     * does nothing here, and the result is cached. createPersistentStore takes its persistence
     * from this component.
     */
    public static Component getComponent() {
        if (instance.component == null) {
            ComponentBuilder componentBuilder = new ComponentBuilder();
            instance.configureComponent(componentBuilder);
            instance.component = componentBuilder.build();
        }
        return instance.component;
    }

    /**
     * Each call returns a copy of the shared router for target. BaseFragment.getBus calls this
     * with the fragment.
     */
    public static DialogRouter getBusFor(Object target) {
        return getBus().copyFor(target);
    }

    protected void configureBus(DialogRouter bus) {
    }

    protected PersistentStore createPersistentStore() {
        return new PersistentStore(getComponent().getPersistence());
    }

    protected GsonHelper createGsonHelper() {
        return new GsonHelper();
    }

    protected Presenter createPresenter(Component component, Object bundle) {
        return new Presenter(component, bundle);
    }

    protected Loader createRouter() {
        return new Loader();
    }

    protected DatabaseAccess createStorage(Context context) {
        return null;
    }

    protected ForegroundTracker createForegroundTracker(Application application) {
        return new ForegroundTracker(application);
    }

    protected DialogHelper createUtils() {
        return new DialogHelper();
    }

    protected void configureComponent(ComponentBuilder builder) {}

    @Override
    public void onCreate() {
        // Stored before super.onCreate so code run from there can already reach the static
        // getters.
        instance = this;
        super.onCreate();
        EventLogger.addTree(new ReleaseLogTree());
    }

    @Override
    public void onTerminate() {
        // Releases the component, tracker and storage. A service whose getter was never called is
        // still null here.
        Disposer.dispose(component);
        Disposer.dispose(foregroundTracker);
        Disposer.dispose(storage);
        super.onTerminate();
    }
}
