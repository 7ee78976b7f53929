/*
 * Receives the strategy's answer to a bootstrap request started by BootstrapLoader.fetchBootstrap.
 * On success it stores the bootstrap in the given configuration and refreshes app-wide state. It
 * then starts the language-settings request, whose LanguageCallback continues the chain to
 * notifyBootstrapLoaded. On failure it falls back to the real bootstrap the configuration already
 * holds, or else shows a dialog chosen by error type, whose button retries through
 * loadBootstrapIfStale, and then reports the error to the callback. It writes the loader's
 * loadingBootstrap and locale fields directly.
 */
package app.session;

import android.app.Activity;

import app.valretia.ValretiaFragmentProvider;
import app.dialog.NoInternetDialog;
import app.dialog.ServiceUnavailableDialog;
import app.navigation.DialogHelper;
import app.resources.RemoteResources;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.model.config.AppVersionInfo;
import com.accenture.msc.model.config.Configuration;
import com.accenture.msc.model.config.bootstrap.BootstrapConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.msccruises.mscforme.R;

import dialog.DialogRouter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

import com.android.volley.toolbox.HttpHeaderParser;

class BootstrapResponseHandler<T extends Response.Listener<BootstrapConfig> & Response.ErrorListener> extends ErrorAwareListener<BootstrapConfig> {
    final BootstrapLoader loader;
    final T callback;
    final Configuration configuration;
    final String countryCode;

    BootstrapResponseHandler(BootstrapLoader loader, Class<BootstrapConfig> clazz, T callback, Configuration configuration, String countryCode) {
        super(clazz);
        this.loader = loader;
        this.callback = callback;
        this.configuration = configuration;
        this.countryCode = countryCode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);

        // A previously loaded bootstrap counts as success: the callback receives it, and no dialog
        // or error report follows.
        if (configuration.getBootstrapReal() != null) {
            callback.onResponse(configuration.getBootstrapReal());
            return;
        }

        Activity a = loader.getCurrentActivity();
        if (a != null) {
            // Cleared only when a dialog can be shown; without a current activity the flag stays
            // set.
            loader.loadingBootstrap = false;
            if (error != null) {
                // Cases are checked in order: no connection, 503, 502, 403, then any error that is
                // not an EmptyState. An EmptyState error shows no dialog but still reaches the
                // callback's error listener below.
                if (DialogRouter.matchNoConnectionError().matches(error)) {
                    NoInternetDialog.withListener((dialog, which) -> loader.loadBootstrapIfStale(configuration, callback)).show(a, error, null);
                } else if (DialogRouter.matchCodes(HttpURLConnection.HTTP_UNAVAILABLE).matches(error)) {
                    ServiceUnavailableDialog.withCodeAndListener(HttpURLConnection.HTTP_UNAVAILABLE,
                            (dialog, which) -> loader.loadBootstrapIfStale(configuration, callback)).show(a, error, null);
                } else if (DialogRouter.matchCodes(HttpURLConnection.HTTP_BAD_GATEWAY).matches(error)) {
                    ServiceUnavailableDialog.withCodeAndListener(HttpURLConnection.HTTP_BAD_GATEWAY,
                            (dialog, which) -> loader.loadBootstrapIfStale(configuration, callback)).show(a, error, null);
                } else if (DialogRouter.matchCodes(HttpURLConnection.HTTP_FORBIDDEN).matches(error)) {
                    // A 403 body carries app-version information; any failure reading or parsing
                    // it, such as a missing network response, falls back to the generic retry
                    // dialog.
                    try {
                        com.android.volley.NetworkResponse netResponse = error.networkResponse;
                        String response = new String(netResponse.data, HttpHeaderParser.parseCharset(netResponse.headers));
                        JsonElement parser = JsonParser.parseString(response);
                        // Reads the "data" element, passing the whole parsed body as the fallback
                        // argument.
                        AppVersionInfo info = AppVersionInfo.parseAppVersionManagement(JsonUtils.getElement(parser, "data", parser));
                        MscApplication.getTrackingManager().setAppVersionInfo(info);
                        // The update alert offers no retry, so the bootstrap is not requested
                        // again from this branch.
                        AppVersionTracker.showUpdateAlert(a, updated -> {
                        });
                    } catch (Exception e) {
                        Logger2.logException(e);
                        DialogHelper.createBuilder(a)
                                .setIcon(R.string.bootstrap_load_error_msg)
                                .setOkButton((dialog, which) -> loader.loadBootstrapIfStale(configuration, callback))
                                .showDialog();
                    }
                } else if (!DialogRouter.matchClass(ValretiaFragmentProvider.EmptyState.class).matches(error)) {
                    DialogHelper.createBuilder(a)
                            .setIcon(R.string.bootstrap_load_error_msg)
                            .setOkButton((dialog, which) -> loader.loadBootstrapIfStale(configuration, callback))
                            .showDialog();
                }
            } else {
                DialogHelper.createBuilder(a)
                        .setIcon(R.string.bootstrap_load_error_msg)
                        .setOkButton((dialog, which) -> loader.loadBootstrapIfStale(configuration, callback))
                        .showDialog();
            }

        }
        ((Response.ErrorListener) callback).onErrorResponse(error);
    }

    @Override
    public void onResponse(BootstrapConfig response) {

        // A null bootstrap skips storing and the language and menu steps, and finishes the load at
        // once.
        if (response == null) {
            loader.notifyBootstrapLoaded(callback, null);
        } else if (configuration != null) {

            configuration.setBootstrap(response);

            // App-version info from the bootstrap is recorded only in onboard mode.
            if (MscApplication.getConfiguration().getStrategy().isOnBoardMode()) {
                MscApplication.getTrackingManager().setAppVersionInfo(response.getAppVersion());
            }

            MscApplication.initPiwik();

            MscApplication.getAccountManager().refresh();

            if (loader.getCurrentActivity() instanceof MainActivity) {
                ((MainActivity) loader.getCurrentActivity()).onNavigationReady();
            }

            // Reset first so that a failed language lookup leaves null rather than the locale of
            // an earlier load.
            loader.locale = null;
            try {
                loader.locale = response.getLanguage(countryCode).getLocale();
            } catch (Exception e) {
                Logger2.logException(e);
            }

            // The chain continues in LanguageCallback, which reads loader.locale, so the locale
            // must be set before this call.
            MscApplication.getConfiguration().getStrategy().showLanguageSettings(loader.getPresenter(), response.getLanguage(countryCode), new LanguageCallback(this, RemoteResources.class, response));
        }
    }
}
