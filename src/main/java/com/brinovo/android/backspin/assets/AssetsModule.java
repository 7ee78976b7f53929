package com.brinovo.android.backspin.assets;

import android.content.Context;

import kotlin.Unit;

import com.brinovo.android.backspin.assets.exception.MissingUserTokenError;
import com.brinovo.android.backspin.assets.arthas.AssetMappers;
import com.brinovo.android.backspin.assets.model.Asset;
import com.brinovo.android.backspin.assets.model.AssetPosition;
import com.brinovo.android.backspin.assets.model.AssetPositionZoneLink;
import com.brinovo.android.backspin.assets.model.AssetsModel;
import com.brinovo.android.backspin.assets.model.Zone;
import com.brinovo.android.backspin.assets.model.ZoneAlert;
import com.brinovo.android.backspin.assets.model.ZoneAlertZoneLink;
import com.brinovo.android.backspin.assets.watcher.AssetPositionUpdateListener;
import com.brinovo.android.backspin.assets.watcher.AssetWatcher;
import com.brinovo.android.backspin.assets.watcher.AssetsWebSocketClient;
import com.brinovo.android.backspin.assets.watcher.ConnectionListener;
import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.exception.NoRootVenueLoadedException;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.venue.RootVenue;
import com.brinovo.android.backspin.common.network.stomp.LifecycleEvent;
import com.brinovo.android.backspin.common.utils.parallel.ParallelExecuteableFunctionsKt;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.DataModule;
import com.brinovo.android.backspin.data.DataProvider;
import com.brinovo.android.backspin.data.entities.AssetPositionEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity;
import com.brinovo.android.backspin.data.arthas.FetchAssetZonesUseCase;
import com.brinovo.android.backspin.data.usecase.GetAssetsUseCase;
import com.brinovo.android.backspin.data.usecase.GetAssetZoneAlarmsUseCase;
import com.brinovo.android.backspin.data.arthas.SaveZoneAlertUseCase;
import com.brinovo.android.backspin.data.arthas.UpdateAssetPositionUseCase;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.text.Regex;

/**
 * This is the main entry-point for receiving information about moving assets over a WebSocket connection. It is designed to work with multiple
 * {@link AssetWatcher}s in a single client application at the same time. Configuration of the module is achieved through the methods {@link #addWatcher},
 * {@link #removeWatcher} and {@link #clearWatchers}.
 *
 * The module connects to the WebSocket server as soon as a user token, a root venue, and at least one watcher are set. Before connecting, the initial
 * data is loaded through the data module and an {@link AssetsWebSocketClient} is created which takes care of handling the events. This client is not
 * accessible from the outside. The module also notifies all watchers, if the WebSocket connection is opened or closed. If a watcher is removed and no
 * watchers are left, the WebSocket is disconnected.
 *
 * If a new user token is set via {@link #setUserToken}, the WebSocket connection is reset.
 *
 */
public final class AssetsModule extends BaseModule implements AssetsWebSocketClient.AssetPositionListener, AssetsWebSocketClient.LifeCycleListener, AssetsWebSocketClient.ZoneAlertListener {
    private final Context context;
    private final DataModule dataModule;

    private final long timeoutMillis;

    /**
     * The set of all registered {@link AssetWatcher}s.
     */
    private Set<AssetWatcher> watchers;
    /**
     * The current version of the WebSocket client
     */
    private AssetsWebSocketClient webSocketClient;
    /**
     * All loaded zones. They are linked to asset positions and zone alerts by this module.
     */
    private final List<Zone> zones;
    /**
     * All loaded assets. Received asset positions and zone alerts are applied to them.
     */
    private final List<Asset> assets;
    /**
     * Data attribute holding the user token. Must not be empty when a watcher is added.
     */
    private String userToken;
    /**
     * Attribute indicating, if watching has been started.
     */
    private boolean watching;

    public AssetsModule(Context applicationContext, DataModule dataModule) {
        super();
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        Intrinsics.checkNotNullParameter(dataModule, "dataModule");
        this.context = applicationContext;
        this.dataModule = dataModule;
        // 10000 ms, that is 10 seconds. This value is handed to every WebSocket client this module
        // creates.
        timeoutMillis = 10000L;
        watchers = new LinkedHashSet<>();
        zones = new ArrayList<>();
        assets = new ArrayList<>();
        // Assigned before setUserToken so that setUserToken compares the configured token with
        // itself and construction skips its stop, clear and restart path.
        userToken = dataModule.getConfig().getUserToken();
        this.setUserToken(dataModule.getConfig().getUserToken());
    }

    /**
     * Ensures that the module is connected, if all requirements are met.
     */
    private final void ensureConnected() {
        // A client that exists and is started means there is nothing to do. A stopped client is
        // replaced by a new one below.
        AssetsWebSocketClient current = this.webSocketClient;
        if (current != null) {
            if (current == null) {
                Intrinsics.throwNpe();
            }

            if (current.isStarted()) {
                return;
            }
        }

        // All three are required: a root venue, a non-empty token and at least one watcher. The
        // field is read directly because getRootVenue fails when it is unset.
        if (this.rootVenue != null && this.userToken.length() > 0 && !this.watchers.isEmpty()) {
            // The initial data is requested before the client is created and started.
            this.loadInitialData();
            AssetsWebSocketClient newClient = this.createClient(this.userToken);
            this.webSocketClient = newClient;
            this.webSocketClient.start();
        }
    }

    /**
     * Creates an {@link AssetsWebSocketClient} based on the given user token.
     */
    private final AssetsWebSocketClient createClient(String userToken){
        String httpURL = dataModule.getConfig().getServerUrl();
        String wsURL = new Regex("https://").replace(httpURL, "wss://");
        wsURL = new Regex("http://").replace(wsURL, "ws://");
        AssetsWebSocketClient client = new AssetsWebSocketClient(wsURL, userToken, this.timeoutMillis, DataProvider.INSTANCE.provideHttpClientBuilder(dataModule
                .getConfig()).build());
        // The module registers for all three event kinds. stopWatching detaches them again before
        // stopping the client.
        client.setAssetPositionListener(this);
        client.setZoneAlertListener(this);
        client.setLifeCycleListener(this);
        return client;
    }

    /**
     * Loads the initial data for all assets.
     */
    private final void loadInitialData() {
        // Each loader wraps one data-module fetch. onError maps to the failure callback and
        // onSuccess to the success callback; the response itself is ignored.
        class ZoneAlertsLoader extends Lambda implements Function2 {
            ZoneAlertsLoader() {
                super(2);
            }

            public final void load(Function0 failure, final Function0 success)  {
                Intrinsics.checkNotNullParameter(failure, "error");
                Intrinsics.checkNotNullParameter(success, "success");
                AssetsModule.getDataModule(AssetsModule.this).fetchAssetZoneAlerts(true, AssetsModule.this.getRootVenue().getId(), new UseCase.UseCaseCallback() {
                    @Override
                    public void onError(DataError error) {
                        Intrinsics.checkNotNullParameter(error, "error");
                        failure.invoke();
                    }

                    public void handleResponse(FetchAssetZonesUseCase.Response response) {
                        Intrinsics.checkNotNullParameter(response, "response");
                        success.invoke();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        this.handleResponse((FetchAssetZonesUseCase.Response) response);
                    }
                });
            }

            @Override
            public Object invoke(Object failure, Object success) {
                this.load((Function0) failure, (Function0) success);
                return Unit.INSTANCE;
            }
        }

        class ExternalIdsLoader extends Lambda implements Function2 {
            ExternalIdsLoader() {
                super(2);
            }

            public final void load(Function0 failure, final Function0 success) {
                Intrinsics.checkNotNullParameter(failure, "error");
                Intrinsics.checkNotNullParameter(success, "success");
                // This fetch, like the user-assets fetch, is keyed by both the user token and the
                // root venue id.
                AssetsModule.getDataModule(AssetsModule.this).fetchExternalIdsForUser(true, AssetsModule.this.getUserToken(), AssetsModule.this.getRootVenue().getId(), CollectionsKt.emptyList(), new UseCase.UseCaseCallback() {
                    @Override
                    public void onError(DataError error) {
                        Intrinsics.checkNotNullParameter(error, "error");
                        failure.invoke();
                    }

                    public void handleResponse(GetAssetsUseCase.Response response) {
                        Intrinsics.checkNotNullParameter(response, "response");
                        success.invoke();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        this.handleResponse((GetAssetsUseCase.Response) response);
                    }
                });
            }

            @Override
            public Object invoke(Object failure, Object success) {
                this.load((Function0) failure, (Function0) success);
                return Unit.INSTANCE;
            }
        }

        class UserAssetsLoader extends Lambda implements Function2 {
            UserAssetsLoader() {
                super(2);
            }

            public final void load(Function0 failure, final Function0 success) {
                Intrinsics.checkNotNullParameter(failure, "error");
                Intrinsics.checkNotNullParameter(success, "success");
                AssetsModule.getDataModule(AssetsModule.this).fetchUserAssets(true, AssetsModule.this.getUserToken(), AssetsModule.this.getRootVenue().getId(), CollectionsKt.emptyList(), new UseCase.UseCaseCallback() {
                    @Override
                    public void onError(DataError error) {
                        Intrinsics.checkNotNullParameter(error, "error");
                        failure.invoke();
                    }

                    public void handleResponse(GetAssetZoneAlarmsUseCase.Response response) {
                        Intrinsics.checkNotNullParameter(response, "response");
                        success.invoke();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        this.handleResponse((GetAssetZoneAlarmsUseCase.Response) response);
                    }
                });
            }

            @Override
            public Object invoke(Object failure, Object success) {
                this.load((Function0) failure, (Function0) success);
                return Unit.INSTANCE;
            }
        }


        class ZonesAndAssetsLoader extends Lambda implements Function0 {
            ZonesAndAssetsLoader() {
                super(0);
            }

            public final void load() {
                // The lists are emptied before refilling, so a reload after a token change does
                // not keep entries from the previous load.
                // Clearing and refilling happen while holding the module's monitor.
                synchronized (AssetsModule.this) {
                    AssetsModule.getZones(AssetsModule.this).clear();
                    AssetsModule.getAssets(AssetsModule.this).clear();
                    List zoneList = AssetsModule.getZones(AssetsModule.this);
                    // Zones and assets are read back from the data module by the id of the current
                    // root venue.
                    List zoneModels = AssetMappers.toZoneModels(AssetsModule.getDataModule(AssetsModule.this).getAssetZones(AssetsModule.this.getRootVenue().getId()));
                    zoneList.addAll((Collection) zoneModels);
                    List assetList = AssetsModule.getAssets(AssetsModule.this);
                    List assetModels = AssetMappers.toAssetModels(AssetsModule.getDataModule(AssetsModule.this).getAssets(AssetsModule.this.getRootVenue().getId()));
                    assetList.addAll((Collection) assetModels);
                }
            }

            @Override
            public Object invoke() {
                this.load();
                return Unit.INSTANCE;
            }
        }

        // The three fetchers are passed together with the warning and the zone/asset loader.
        // LoadInitialDataWarning only logs, and this module reacts to a failed fetch in no other
        // way.
        ParallelExecuteableFunctionsKt.runAllWithOutcome((List) CollectionsKt.listOf(new Function2[]{new ZoneAlertsLoader(),
                new ExternalIdsLoader(),
                new UserAssetsLoader()}), LoadInitialDataWarning.INSTANCE, new ZonesAndAssetsLoader());
    }

    /**
     * Notifies all positions listeners of a created asset position.
     */
    private final void notifyPositionListeners(AssetPosition position) {
        // A position without an asset is dropped, because matching against watchers needs the
        // asset id.
        if (position.getAsset() == null) {
            return;
        }

        boolean matches;

        for (AssetWatcher watcher : CollectionsKt.toList(this.watchers)) {
            // A watcher with an empty asset id set receives positions for every asset.
            if (watcher.getAssetIds().size() != 0) {
                Set<String> assetIds = watcher.getAssetIds();
                AssetsModel model = position.getAsset();

                if(model == null){
                    Intrinsics.throwNpe();
                }

                matches = assetIds.contains(model.getId());
            } else {
                matches = true;
            }

            if (matches) {
                AssetPositionUpdateListener listener = watcher.getPositionUpdateListener();
                // Watchers that have no position listener are skipped.
                if (listener != null) {
                    listener.onPositionUpdate(position);
                }
            }
        }

    }

    /**
     * Notifies all alert listeners of a created zone alert.
     */
    private final void notifyZoneAlertListeners(ZoneAlert zoneAlert) {
        // Alerts without an asset are dropped for the same reason as positions: matching needs the
        // asset id.
        if (zoneAlert.getAsset() == null) {
            return;
        }

        boolean matches;
        boolean hasListener;

        for (AssetWatcher watcher : CollectionsKt.toList(this.watchers)) {
            // An empty asset id set means the watcher accepts alerts for all assets.
            if (watcher.getAssetIds().size() != 0) {
                Set<String> assetIds = watcher.getAssetIds();
                AssetsModel model = zoneAlert.getAsset();
                Intrinsics.checkNotNullExpressionValue(model, "zoneAlert.asset");
                matches = assetIds.contains(model.getId());
            } else {
                matches = true;
            }

            if (watcher.getAlertListener() != null) {
                hasListener = true;
            } else {
                hasListener = false;
            }

            // An alert is delivered only when its asset matches and the watcher has an alert
            // listener.
            if (matches && hasListener) {
                watcher.getAlertListener().onZoneAlert(zoneAlert);
            }
        }

    }

    /**
     * Notifies single watcher about current connection state.
     *
     * @param watcher
     *            the receiving watcher
     * @param connected
     *            {@code true} if connected, {@code false} otherwise
     */
    private final void notifyConnectionState(AssetWatcher watcher, boolean connected) {
        // Watchers without a connection listener are silently skipped.
        if (watcher.getConnectionListener() == null) {
            return;
        }

        ConnectionListener listener = watcher.getConnectionListener();
        if (connected) {
            listener.onConnected();
        } else {
            listener.onDisconnected();
        }

    }

    /**
     * Notifies all watchers about current connection state.
     *
     * @param connected
     *            {@code true} if connected, {@code false} otherwise
     */
    private final void notifyAllConnectionState(boolean connected) {
        for (AssetWatcher watcher : CollectionsKt.toList(this.watchers)) {
            this.notifyConnectionState(watcher, connected);
        }

    }

    /**
     * Stops watching, if the webSocket is started but no watchers are left.
     */
    private final void disconnectIfUnused() {
        AssetsWebSocketClient client = this.webSocketClient;
        // Stops only when a started client exists and the last watcher is gone. Otherwise this
        // does nothing.
        if (client != null && client.isStarted() && this.watchers.isEmpty()) {
            this.stopWatching();
        }

    }

    /**
     * Throws exception, when {@link #userToken} is empty.
     */
    private final void checkUserToken() {
        // Only an empty string fails this check.
        if (this.userToken.length() == 0) {
            throw new MissingUserTokenError("Asset User Token must be set before using AssetWatchers");
        }
    }

    /**
     * Removes the given watcher from the watchers.
     *
     * @return {@code true} if this collection changed as a result of the call
     */
    public final boolean removeWatcher(AssetWatcher watcher) {
        Intrinsics.checkNotNullParameter(watcher, "watcher");
        // disconnectIfUnused runs even when the watcher was not registered. It has no effect
        // unless the set is now empty.
        boolean removed = this.watchers.remove(watcher);
        this.disconnectIfUnused();
        return removed;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Data attribute indicating the {@link RootVenue} which is used for get the current assets, connect to the WebSocket server and so on.
     */
    public RootVenue rootVenue;
    /**
     * Setting the venue does not connect or reconnect. It takes effect at the next
     * ensureConnected.
     */
    public final void setRootVenue(RootVenue rootVenue) {
        Intrinsics.checkNotNullParameter(rootVenue, "<set-?>");
        this.rootVenue = rootVenue;
    }

    /**
     * Returns the root venue, failing if it has not been set yet.
     */
    public final RootVenue getRootVenue() {
        RootVenue venue = this.rootVenue;
        if (venue == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootVenue");
        }
        return venue;
    }

    /**
     * Returns the user token.
     */
    public final String getUserToken() {
        return this.userToken;
    }

    /**
     * Sets the user token. If it changed, watching is stopped, all data is cleared and watching is started again when a root venue is set.
     */
    public final void setUserToken(String newValue) {
        Intrinsics.checkNotNullParameter(newValue, "newValue");
        // The order matters. The old client is stopped and detached before the cache is cleared,
        // so it cannot feed more events into data for the new token.
        if (!Intrinsics.areEqual(this.userToken, newValue)) {
            this.stopWatching();
            this.clearAllData();
            this.userToken = newValue;
            // Guarded because startWatching throws without a root venue. An empty new token leaves
            // the module stopped, since ensureConnected requires a non-empty token.
            if (this.rootVenue != null) {
                this.startWatching();
            }
        }
    }

    /**
     * Connects through {@link #ensureConnected()} if all requirements are met, which creates a new {@link AssetsWebSocketClient} and loads all
     * initial data ({@link #loadInitialData()}). Afterwards the {@link #watching} value is set to true.
     *
     * @throws NoRootVenueLoadedException
     *             if no rootVenue is set.
     */
    public final void startWatching() {
        if (rootVenue == null) {
            throw new NoRootVenueLoadedException();
        }
        ensureConnected();
        // The flag is set even when ensureConnected made no connection, for example when no
        // watcher is registered yet.
        watching = true;
    }

    /**
     * Removes all listeners of the webSocket client and stops it. After this call, {@link #webSocketClient} is set to NULL.
     */
    public final void stopWatching() {
        // The listeners are cleared before stop(), so this module gets no events from the client
        // once stopping begins. Repeated calls are harmless because each step checks for null.
        AssetsWebSocketClient client = this.webSocketClient;
        if (client != null) {
            client.setAssetPositionListener(null);
        }

        client = this.webSocketClient;
        if (client != null) {
            client.setZoneAlertListener(null);
        }

        client = this.webSocketClient;
        if (client != null) {
            client.setLifeCycleListener(null);
        }

        client = this.webSocketClient;
        if (client != null) {
            client.stop();
        }

        this.webSocketClient = null;
        this.watching = false;
    }

    /**
     * Called when a lifecycle event with 'ERROR' status is caught.
     *
     * @param lifecycleEvent
     *            caught {@link LifecycleEvent}
     */
    @Override
    public void onError(LifecycleEvent lifecycleEvent) {
        // Error events are not passed on. Watchers only hear about connection state through
        // onOpened and onClosed.
        Intrinsics.checkNotNullParameter(lifecycleEvent, "lifecycleEvent");
    }

    /**
     * Called when a lifecycle event with 'CLOSED' status is caught.
     *
     * @param lifecycleEvent
     *            caught {@link LifecycleEvent}
     */
    @Override
    public void onClosed(LifecycleEvent lifecycleEvent) {
        Intrinsics.checkNotNullParameter(lifecycleEvent, "lifecycleEvent");
        this.notifyAllConnectionState(false);
    }

    /**
     * Called when a lifecycle event with 'OPENED' status is caught.
     *
     * @param lifecycleEvent
     *            caught {@link LifecycleEvent}
     */
    @Override
    public void onOpened(LifecycleEvent lifecycleEvent) {
        Intrinsics.checkNotNullParameter(lifecycleEvent, "lifecycleEvent");
        this.notifyAllConnectionState(true);
    }

    /**
     * Called when a new {@link AssetPositionEntity} is received.
     *
     * @param assetPosition
     *            The received {@link AssetPositionEntity}
     */
    @Override
    public void onAssetPosition(final AssetPositionEntity assetPosition) {
        Intrinsics.checkNotNullParameter(assetPosition, "assetPosition");
        // The position is first stored through the data module. Watchers are notified only after
        // that update succeeds.
        this.dataModule.updateAssetPosition(assetPosition.objectId, assetPosition, new UseCase.UseCaseCallback() {
            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                Logger.Assets.e(error.formatMessage(AssetsModule.this.getContext()));
            }

            public void handleResponse(UpdateAssetPositionUseCase.Response response) {
                Intrinsics.checkNotNullParameter(response, "response");
                Logger.Assets.i("successfully updated position of asset " + assetPosition.objectId + " to : " + assetPosition.latitude + ", "
                        + assetPosition.longitude);
                Asset asset;
                synchronized(AssetsModule.this) {
                    Iterator iterator = ((Iterable) AssetsModule.getAssets(AssetsModule.this)).iterator();
                    Object found = null;

                    while (iterator.hasNext()) {
                        Object candidate = iterator.next();
                        // The position is matched to a loaded asset by comparing objectId with the
                        // asset id.
                        if (Intrinsics.areEqual(((Asset) candidate).getId(), assetPosition.objectId)) {
                            found = candidate;
                            break;
                        }
                    }

                    asset = (Asset) found;
                }

                // A position for an asset missing from the loaded list is stored but never
                // dispatched.
                if (asset != null) {
                    // The root venue's own scope id is part of the mapping. Because getRootVenue
                    // is called here, the root venue must still be set when this callback runs.
                    Integer ownScopeId = AssetsModule.this.getRootVenue().getOwnScopeId();
                    Intrinsics.checkNotNullExpressionValue(ownScopeId, "rootVenue.ownScopeId");
                    asset.setPosition(AssetMappers.toAssetPosition(assetPosition, ownScopeId));
                    AssetPosition position = asset.getPosition();
                    Intrinsics.checkNotNullExpressionValue(position, "asset.position");
                    // The back-link is required. notifyPositionListeners returns early for a
                    // position without an asset.
                    position.setAsset(asset);
                    // Only this one asset is linked, but it is linked against all loaded zones.
                    AssetsModule.this.linkPositionZones(CollectionsKt.listOf(asset), AssetsModule.getZones(AssetsModule.this));
                    AssetsModule module = AssetsModule.this;
                    AssetPosition updatedPosition = asset.getPosition();
                    Intrinsics.checkNotNullExpressionValue(updatedPosition, "asset.position");
                    AssetsModule.dispatchPosition(module, updatedPosition);
                }
            }

            @Override
            public void onSuccess(Object response) {
                this.handleResponse((UpdateAssetPositionUseCase.Response) response);
            }
        });
    }

    /**
     * Called when a new {@link AssetZoneAlertEntity} is received.
     *
     * @param zoneAlert
     *            The received {@link AssetZoneAlertEntity}
     */
    @Override
    public void onZoneAlert(final AssetZoneAlertEntity zoneAlert) {
        Intrinsics.checkNotNullParameter(zoneAlert, "zoneAlert");
        // The alert is inserted through the data module first. Dispatch happens only after the
        // insert succeeds.
        this.dataModule.fetchZoneAlert(zoneAlert, new UseCase.UseCaseCallback() {
            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                Logger.Assets.e(error.formatMessage(AssetsModule.this.getContext()));
            }

            public void handleResponse(SaveZoneAlertUseCase.Response response) {
                Intrinsics.checkNotNullParameter(response, "response");
                Logger.Assets.i("successfully inserted zone alert for asset " + zoneAlert.assetId);
                Asset asset;
                synchronized(AssetsModule.this) {
                    Iterator iterator = ((Iterable) AssetsModule.getAssets(AssetsModule.this)).iterator();
                    Object found = null;

                    while (iterator.hasNext()) {
                        Object candidate = iterator.next();
                        if (Intrinsics.areEqual(((Asset) candidate).getId(), zoneAlert.assetId)) {
                            found = candidate;
                            break;
                        }
                    }

                    asset = (Asset) found;
                }

                // Only alerts for assets in the loaded list are dispatched.
                if (asset != null) {
                    ZoneAlert alert = AssetMappers.toZoneAlert(zoneAlert);
                    // linkAlertZones sets the alert's asset. Without that,
                    // notifyZoneAlertListeners would drop the alert.
                    AssetsModule.this.linkAlertZones(CollectionsKt.listOf(alert), AssetsModule.getAssets(AssetsModule.this), AssetsModule.getZones(AssetsModule.this));
                    AssetsModule.dispatchZoneAlert(AssetsModule.this, alert);
                }

            }

            @Override
            public void onSuccess(Object response) {
                this.handleResponse((SaveZoneAlertUseCase.Response) response);
            }
        });
    }

    /**
     * Accepts a watcher into the list.
     *
     * If the module is not connected yet, it connects when all requirements are met.
     *
     * @param watcher the watcher to add
     * @return {@code true} when the watcher has been added for the first time, or {@code false} otherwise
     */
    public final boolean addWatcher(AssetWatcher watcher) {
        Intrinsics.checkNotNullParameter(watcher, "watcher");
        // Checked before adding, so a missing token throws and leaves the watcher set unchanged.
        this.checkUserToken();
        boolean added = this.watchers.add(watcher);
        boolean result = false;
        if (added) {
            RootVenue venue = watcher.getVenue();
            Intrinsics.checkNotNullExpressionValue(venue, "watcher.rootVenue");
            // The newest watcher's venue becomes the root venue for the whole module and for all
            // existing watchers.
            this.rootVenue = venue;
            AssetsWebSocketClient client = this.webSocketClient;
            boolean connected;
            if (client != null) {
                connected = client.isConnected();
            } else {
                connected = false;
            }

            // A new watcher learns the current state right away. When no client exists yet, this
            // reports disconnected.
            this.notifyConnectionState(watcher, connected);
            // A duplicate add returns false and triggers neither a notification nor a connect
            // attempt.
            this.ensureConnected();
            result = true;
        }

        return result;
    }

    /**
     * Clears all asset data held by the data module ({@link DataModule#clearCache()}).
     */
    public final void clearAllData() {
        // Only the data module cache is cleared. The in-memory zones and assets lists are emptied
        // when initial data is next loaded.
        this.dataModule.clearCache();
        Logger.Assets.i("all asset data was successfully removed");
    }

    /**
     * Removes all watchers from the list.
     */
    public void clearWatchers() {
        // Unlike removeWatcher, this does not call disconnectIfUnused, so a started client stays
        // connected.
        this.watchers.clear();
    }

    /**
     * Returns the loaded assets of the given module.
     */
    public static final List getAssets(AssetsModule module) {
        // Returns the live list. The loaders clear and refill it through this accessor.
        return module.assets;
    }

    /**
     * Returns the data module of the given module.
     */
    public static final DataModule getDataModule(AssetsModule module) {
        return module.dataModule;
    }

    /**
     * Returns the loaded zones of the given module.
     */
    public static final List getZones(AssetsModule module) {
        return module.zones;
    }

    /**
     * Notifies all listeners if a new position event is created.
     */
    public static final void dispatchPosition(AssetsModule module, AssetPosition position) {
        module.notifyPositionListeners(position);
    }

    /**
     * Notifies all listeners if a new alert event is created.
     */
    public static final void dispatchZoneAlert(AssetsModule module, ZoneAlert alert) {
        module.notifyZoneAlertListeners(alert);
    }

    /**
     * Adds the relevant {@link Zone}s to the {@link AssetPosition}s of the provided assets.
     */
    public final void linkPositionZones(List<? extends Asset> assets, List<? extends Zone> zones) {
        Intrinsics.checkNotNullParameter(assets, "assets");
        Intrinsics.checkNotNullParameter(zones, "zones");

        // Assets without a position are skipped.
        for (Asset asset : assets) {
            if (asset.getPosition() != null) {
                AssetPosition position = asset.getPosition();
                Intrinsics.checkNotNullExpressionValue(position, "asset.position");

                for (AssetPositionZoneLink zoneLink : position.getZoneLinks()) {
                    Iterator zoneIterator = ((Iterable) zones).iterator();

                    while (zoneIterator.hasNext()) {
                        Zone zone = (Zone) zoneIterator.next();
                        String zoneId = zone.getId();
                        Intrinsics.checkNotNullExpressionValue(zoneLink, "zoneLink");
                        // Zones are appended, not replaced, so linking the same position twice
                        // adds each zone twice. If several zones share an id, each is appended and
                        // the child ends up as the last one.
                        if (Intrinsics.areEqual(zoneId, zoneLink.getChildId())) {
                            zoneLink.setChild(zone);
                            AssetPosition position1 = asset.getPosition();
                            Intrinsics.checkNotNullExpressionValue(position1, "asset.position");
                            List zoneList = (List) position1.getZones();
                            zoneList.add(zone);
                        }
                    }
                }
            }
        }

    }

    /**
     * Adds the relevant {@link Zone}s and {@link Asset} to the provided {@link ZoneAlert}s
     */
    public final void linkAlertZones(List<? extends ZoneAlert> alerts, List<? extends Asset> assets, List<? extends Zone> zones) {
        Intrinsics.checkNotNullParameter(alerts, "alerts");
        Intrinsics.checkNotNullParameter(assets, "assets");
        Intrinsics.checkNotNullParameter(zones, "zones");

        for (ZoneAlert alert : alerts) {
            // The first asset with a matching id wins. If none matches, the alert keeps whatever
            // asset it already had.
            for (Asset asset : assets) {
                if (!Intrinsics.areEqual(alert.getAssetId(), asset.getId())) {
                    continue;
                }

                alert.setAsset(asset);
                AssetPosition alertPosition = alert.getPosition();
                Intrinsics.checkNotNullExpressionValue(alertPosition, "alert.position");
                alertPosition.setAsset(asset);
                break;
            }

            // The alert's own zone links are resolved separately from those of its position below.
            for (ZoneAlertZoneLink zoneLink : alert.getZoneLinks()) {
                Iterator zoneIterator  = ((Iterable) zones).iterator();

                while (zoneIterator.hasNext()) {
                    Zone zone = (Zone) zoneIterator.next();
                    String zoneId = zone.getId();
                    Intrinsics.checkNotNullExpressionValue(zoneLink, "zoneLink");
                    if (Intrinsics.areEqual(zoneId, zoneLink.getChildId())) {
                        zoneLink.setChild(zone);
                        ((List) alert.getZones()).add(zone);
                    }
                }
            }

            AssetPosition position = alert.getPosition();
            Intrinsics.checkNotNullExpressionValue(position, "alert.position");

            // The position's links resolve against the same zone list. Matching zones are appended
            // to the position's zones, not the alert's.
            for (AssetPositionZoneLink positionZoneLink : position.getZoneLinks()) {
                Iterator zoneIterator = ((Iterable) zones).iterator();

                while (zoneIterator.hasNext()) {
                    Zone zone = (Zone) zoneIterator.next();
                    String zoneId = zone.getId();
                    Intrinsics.checkNotNullExpressionValue(positionZoneLink, "zoneLink");
                    if (Intrinsics.areEqual(zoneId, positionZoneLink.getChildId())) {
                        positionZoneLink.setChild(zone);
                        AssetPosition currentPosition = alert.getPosition();
                        Intrinsics.checkNotNullExpressionValue(currentPosition, "alert.position");
                        ((List) currentPosition.getZones()).add(zone);
                    }
                }
            }
        }

    }

}
