/*
 * Loads the bootstrap configuration through the configured strategy and tells waiting code when it
 * is ready. fetchBootstrap hands the request to BootstrapResponseHandler, which stores the result,
 * asks for language settings and then menu info, and only at the end of that chain calls back into
 * notifyBootstrapLoaded. The loadingBootstrap and bootstrapLoaded flags are shared with that
 * handler. They stop reloads on activity resume and decide whether a new listener is queued or
 * called at once. Reloads go through loadBootstrapIfStale, which skips the request while the
 * stored bootstrap is younger than its own interval.
 */
package app.session;

import app.account.ShipApiClient;
import app.common.BaseApplication;
import app.navigation.DateUtils;
import app.network.PresenterOwner;
import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.SplashActivity;
import com.accenture.msc.model.config.Configuration;
import com.accenture.msc.model.config.bootstrap.BootstrapConfig;
import com.accenture.msc.model.config.bootstrap.GenericBootstrap;
import com.accenture.msc.model.thingstodo.MenuInfoResponse;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BootstrapLoader extends ActivityTracker implements PresenterOwner<ShipApiClient> {

    private ShipApiClient presenter;
    /**
     * Locale of the bootstrap language for the request's country code. BootstrapResponseHandler
     * writes it before asking for language settings, and LanguageCallback reads it for the
     * menu-info labels; it is null when the language lookup failed.
     */
    Locale locale;

    private boolean bootstrapLoaded = false;
    /**
     * True from fetchBootstrap until notifyBootstrapLoaded runs, or until the error handler finds
     * a current activity; while it is true, resuming an activity starts no reload.
     */
    boolean loadingBootstrap = false;

    public BootstrapLoader(MscApplication app) {
        super(app);
    }

    public interface BootstrapListener {
        void onBootstrap(BootstrapConfig config);

        /**
         * Asked after each delivery; returning true drops the listener so it gets no later
         * bootstraps, while false keeps it for every following load.
         */
        boolean remove();
    }

    private final List<BootstrapListener> onLoadedListeners = new ArrayList<>();
    /**
     * Holds listeners added before any load completes or outside onboard mode;
     * notifyBootstrapLoaded walks this list only in onboard mode, so queued listeners are called
     * only by a later load made in that mode.
     */
    private final List<BootstrapListener> pendingListeners = new ArrayList<>();

    /**
     * Last step of each load: delivers the result to the request's callback, marks the load
     * finished and walks the listener lists. Listeners are called synchronously and may receive
     * null. For a non-null result the callback waits until the tracking manager is ready, so
     * listeners can run before it.
     */
    final <T extends Response.Listener<BootstrapConfig> & Response.ErrorListener> void notifyBootstrapLoaded(final T callback, final BootstrapConfig response) {

        if (response == null) {
            callback.onResponse(null);
        } else {
            MscApplication.getTrackingManager().runWhenReady(initialized -> deliverBootstrap(callback, response, initialized));
        }

        bootstrapLoaded = true;
        loadingBootstrap = false;
        BootstrapListener listener;

        // The explicit iterator lets a listener whose remove() returns true be dropped mid-walk
        // without a ConcurrentModificationException.
        for (Iterator<BootstrapListener> iterator = onLoadedListeners.iterator(); iterator.hasNext(); ) {
            listener = iterator.next();
            listener.onBootstrap(response);
            if (listener.remove()) iterator.remove();
        }

        if (MscApplication.getConfiguration().getStrategy().isOnBoardMode()) {
            for (Iterator<BootstrapListener> iterator = pendingListeners.iterator(); iterator.hasNext(); ) {
                listener = iterator.next();
                listener.onBootstrap(response);
                if (listener.remove()) iterator.remove();
            }
        }
    }

    /**
     * The tracking manager's initialized flag is ignored; the bootstrap is passed on either way.
     */
    private static void deliverBootstrap(final Response.Listener<BootstrapConfig> callback, final BootstrapConfig response, Boolean initialized) {
        callback.onResponse(response);
    }

    /**
     * A valid response replaces the menu info stored in the configuration, while an invalid one is
     * passed on but not stored. A failed request hands the callback the menu info the
     * configuration already holds, so a non-null callback hears back in both cases.
     */
    public static void loadMenuInfo(ShipApiClient presenter, final Configuration configuration, final Response.Listener<MenuInfoResponse> callback, Locale labelsLocale) {

        MscApplication.getConfiguration().getStrategy().showMenuInfo(presenter, labelsLocale, new ErrorAwareListener<MenuInfoResponse>(MenuInfoResponse.class) {
            @Override
            public void onResponse(MenuInfoResponse response) {

                if (response != null && response.isValid())
                    configuration.setMenuInfo(response);

                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);

                if (callback != null) {
                    callback.onResponse(configuration.getMenuInfo());
                }
            }
        });
    }

    public <T extends Response.Listener<BootstrapConfig> & Response.ErrorListener> void fetchBootstrap(final Configuration configuration, final T callback, final String countryCode) {
        bootstrapLoaded = false;
        loadingBootstrap = true;

        BaseApplication.getComponent().inject(this);
        MscApplication.getConfiguration().getStrategy().loadBootstrapConfig(getPresenter(), new BootstrapResponseHandler<>(this, BootstrapConfig.class, callback, configuration, countryCode));
    }

    public void reloadBootstrap() {
        reloadBootstrap(MscApplication.getConfiguration());
    }

    /**
     * Uses a no-op callback, so a fresh result reaches other code only through the listener lists
     * in notifyBootstrapLoaded; nothing is requested while the stored bootstrap is unexpired.
     */
    public void reloadBootstrap(Configuration configuration) {
        loadBootstrapIfStale(configuration, new ErrorAwareListener<BootstrapConfig>(BootstrapConfig.class) {
            @Override
            public void onResponse(BootstrapConfig bootstrap) {
            }
        });
    }

    public <T extends Response.Listener<BootstrapConfig> & Response.ErrorListener> void loadBootstrapIfStale(Configuration configuration, T callback) {
        if (isBootstrapExpired()) {
            loadBootstrapConfig(configuration, callback);
        } else {
            callback.onResponse(MscApplication.getConfiguration().getBootstrap());
        }
    }

    @Override
    public void onCurrentActivityPaused() {
    }

    @Override
    public void onCurrentActivityResumed() {
        // Leaves out the splash screen and does not start a second load while one is in flight;
        // otherwise each resume reloads if the bootstrap has expired.
        if (!loadingBootstrap && !(getCurrentActivity() instanceof SplashActivity)) {
            reloadBootstrap();
        }
    }

    public void addOnLoadedListener(BootstrapListener listener) {
        if (!bootstrapLoaded || !MscApplication.getConfiguration().getStrategy().isOnBoardMode()) {
            pendingListeners.add(listener);
        } else {
            listener.onBootstrap(MscApplication.getConfiguration().getBootstrap());
        }
    }

    public void getBootstrapOrFetch(GenericBootstrap bootstrap, final Response.Listener<GenericBootstrap> callback) {
        if (bootstrap == null) {
            getPresenter().getMenuInfo().getGenericBootstrap(new ErrorAwareListener<GenericBootstrap>(GenericBootstrap.class) {
                @Override
                public void onResponse(GenericBootstrap bootstrap) {
                    callback.onResponse(bootstrap);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    callback.onResponse(null);
                }
            });
        } else {
            callback.onResponse(bootstrap);
        }
    }

    public boolean ensureBootstrap(GenericBootstrap bootstrap) {
        if (bootstrap == null) {
            getPresenter().getMenuInfo().getGenericBootstrap(new ErrorAwareListener<GenericBootstrap>(GenericBootstrap.class) {
                @Override
                public void onResponse(GenericBootstrap bootstrap) {
                }
            });
            return false;
        }
        return true;
    }

    public final ShipApiClient getPresenter() {
        if (presenter == null) presenter = (ShipApiClient) BaseApplication.getPresenter(this);
        return presenter;
    }

    public boolean needsOnboarding() {
        BootstrapConfig bootstrapReal = MscApplication.getConfiguration().getBootstrapReal();
        return bootstrapReal == null || bootstrapReal.isOnboard();
    }

    public boolean isBootstrapExpired() {
        BootstrapConfig bootstrapReal = MscApplication.getConfiguration().getBootstrapReal();

        // Expired when nothing has loaded or the gap reported by millisBetween reaches the
        // bootstrap's interval; with an interval of 600000, a gap of 600000 counts as expired and
        // 599999 does not.
        return bootstrapReal == null || DateUtils.millisBetween(new Date(), bootstrapReal.getLoadingDate()) >= bootstrapReal.getIntervalTime();
    }

    /**
     * Loads bootstrap for the current configuration when onboarding is needed,
     * otherwise returns the current bootstrap.
     * @param listener receives the bootstrap
     */
    public void getBootstrapAsync(final ErrorAwareListener<BootstrapConfig> listener) {
        if (needsOnboarding()) {
            loadBootstrapConfig(listener);
        } else {
            listener.onResponse(MscApplication.getConfiguration().getBootstrap());
        }
    }

    /**
     * Loads bootstrap for the current configuration
     */
    public void loadBootstrapConfig(ErrorAwareListener<BootstrapConfig> callback) {
        loadBootstrapConfig(MscApplication.getConfiguration(), callback);
    }

    /**
     * Loads bootstrap for current country and given configuration
     *
     * @param ship configuration to load bootstrap data for
     */
    public <T extends Response.Listener<BootstrapConfig> & Response.ErrorListener> void loadBootstrapConfig(Configuration ship, T callback) {

        fetchBootstrap(ship, callback, MscApplication.getCountryCode());
    }
}
