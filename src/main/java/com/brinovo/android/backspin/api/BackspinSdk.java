/*
 * Static entry point of the SDK. init builds the shared BackspinModules from a connection config
 * and reports the account's root venues; Data.loadRootVenue and its variants then sync one venue's
 * data and make it the current root venue. After loading, startServices restarts scanning,
 * positioning, notifications and asset watching against that venue. The nested groups share the
 * static fields modules and rootVenue, and most public methods first call requireInitialized or
 * requireRootVenue, so callers must init, then load a root venue, then use the data. shutdown
 * clears both fields, and init is needed again after it.
 */
package com.brinovo.android.backspin.api;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import kotlin.Unit;

import com.brinovo.android.backspin.api.navigation.NavigationConfig;
import com.brinovo.android.backspin.api.navigation.NavigationTask;
import com.brinovo.android.backspin.api.position.PositionConfig;
import com.brinovo.android.backspin.api.scan.ScanFrequency;
import com.brinovo.android.backspin.api.user.User;
import com.brinovo.android.backspin.api.user.UserImpl;
import com.brinovo.android.backspin.api.utils.EntityModelMappingKt;
import com.brinovo.android.backspin.assets.arthas.AssetMappers;
import com.brinovo.android.backspin.data.Injection;
import com.brinovo.android.backspin.assets.model.Asset;
import com.brinovo.android.backspin.assets.watcher.AssetWatcher;
import com.brinovo.android.backspin.common.config.ConfigurationManagerKt;
import com.brinovo.android.backspin.common.config.DataConfig;
import com.brinovo.android.backspin.common.config.LoadingConfigInternal;
import com.brinovo.android.backspin.common.config.PositioningConfig;
import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.common.config.RootVenueMembersKt;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.exception.NoRootVenueLoadedException;
import com.brinovo.android.backspin.common.exception.NotInitializedError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.Link;
import com.brinovo.android.backspin.common.model.ObjectReference;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.navigation.NavigationGraph;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.common.model.notification.NotificationConfig;
import com.brinovo.android.backspin.common.model.notification.NotificationConfigBeaconLink;
import com.brinovo.android.backspin.common.model.notification.NotificationConfigVenueLink;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.venue.RootVenue;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueCategory;
import com.brinovo.android.backspin.common.model.venue.VenueCategoryLink;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.model.venue.VenueOffer;
import com.brinovo.android.backspin.common.model.venue.VenueOfferLink;
import com.brinovo.android.backspin.common.utils.android.BackgroundDetector;
import com.brinovo.android.backspin.common.utils.android.BluetoothUtil;
import com.brinovo.android.backspin.common.utils.android.ThreadUtilKt;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.AppRegistrationEntity;
import com.brinovo.android.backspin.data.entities.VenueEntity;
import com.brinovo.android.backspin.data.entities.VenueOfferEntity;
import com.brinovo.android.backspin.data.usecase.GetAssetsUseCase;
import com.brinovo.android.backspin.data.usecase.RootVenuesUseCase;
import com.brinovo.android.backspin.data.usecase.VenuesUseCase;
import com.brinovo.android.backspin.notification.NotificationModule;
import com.brinovo.android.backspin.position.listener.PositionUpdateListener;
import com.brinovo.android.backspin.position.model.PositionZoneFiltering;
import com.brinovo.android.backspin.scan.listener.ScanUpdateListener;
import com.brinovo.android.backspin.sensor.abstracts.BaseSensor;
import com.brinovo.android.backspin.sensor.abstracts.SensorObserver;
import com.brinovo.android.backspin.sensor.abstracts.SensorReader;
import com.brinovo.android.backspin.subscriptions.BaseEvent;
import com.brinovo.android.backspin.subscriptions.EventListener;
import com.brinovo.android.backspin.subscriptions.EventScope;
import com.brinovo.android.backspin.subscriptions.EventScopeImpl;
import com.brinovo.android.backspin.subscriptions.EventsKt;
import com.brinovo.android.backspin.subscriptions.GsonParser;
import com.brinovo.android.backspin.subscriptions.Stomp;
import com.brinovo.android.backspin.subscriptions.Subscription;
import com.brinovo.android.backspin.subscriptions.Subscriptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class BackspinSdk
{
    /**
     * Shared module container. It is null before init and after shutdown, and isInitialized tests
     * exactly this. The load completion task and reloadNotifications re-check it because shutdown
     * can null it while they wait to run.
     */
    static BackspinModules modules;
    /**
     * Root venue whose data is available. It is set only inside loadData's completion task, after
     * a sync or a cache hit, and cleared by shutdown. The scope-based getters use its own scope
     * id.
     */
    private static RootVenue rootVenue;

    @NonNull
    private static DataConfig buildDataConfig(@NonNull final ConnectionConfig connectionConfig)
    {
        // Copies the connection settings one to one into a DataConfig. The one exception is the
        // member list, which is derived from the internal loading config as the root venue members
        // that config rejects.
        return new DataConfig(
                connectionConfig.getServerType(),
                connectionConfig.getUrl(),
                connectionConfig.getProxy(),
                connectionConfig.getConnectionIdentifier(),
                connectionConfig.getUserToken(),
                connectionConfig.getConnectionTimeout(),
                missingMembers(connectionConfig.internalConfig.getLoadingConfig()),
                connectionConfig.isSecure(),
                connectionConfig.isCompressed(),
                connectionConfig.isRetryEnabled()
        );
    }

    @NonNull
    private static List<? extends RootVenueMembers> missingMembers(final @NonNull LoadingConfigInternal config)
    {
        // Collects, in a fixed order, each root venue member whose model class the loading config
        // does not accept. For example, a config that accepts only Beacon and Level yields VENUES,
        // VENUE_CATEGORIES, OFFERS, NAVIGATION_GRAPH and NOTIFICATIONS; a config accepting all
        // seven classes yields an empty list.
        List<RootVenueMembers> loadedLists = new ArrayList<>();
        if (!config.acceptsClass(Beacon.class))
        {
            loadedLists.add(RootVenueMembers.BEACONS);
        }
        if (!config.acceptsClass(Level.class))
        {
            loadedLists.add(RootVenueMembers.LEVELS);
        }
        if (!config.acceptsClass(Venue.class))
        {
            loadedLists.add(RootVenueMembers.VENUES);
        }
        if (!config.acceptsClass(VenueCategory.class))
        {
            loadedLists.add(RootVenueMembers.VENUE_CATEGORIES);
        }
        if (!config.acceptsClass(VenueOffer.class))
        {
            loadedLists.add(RootVenueMembers.OFFERS);
        }
        if (!config.acceptsClass(NavigationGraph.class))
        {
            loadedLists.add(RootVenueMembers.NAVIGATION_GRAPH);
        }
        if (!config.acceptsClass(NotificationConfig.class))
        {
            loadedLists.add(RootVenueMembers.NOTIFICATIONS);
        }
        return loadedLists;
    }

    public static synchronized void reloadData()
    {
        requireInitialized();
        // Scopes are cleared while modules still exists. shutdown then stops and drops the modules
        // and the root venue, so after this call the SDK must be initialized again before any data
        // is used.
        modules.getDataModule().clearScopes();
        BackspinSdk.shutdown();
    }

    /**
     * Stops only the flagged services, so callers can pass in the current running state and later
     * restart exactly that set with startServices. Asset watching is stopped on every call,
     * regardless of the flags.
     */
    private static void stopServices(boolean scanning, boolean positioning, boolean notifying)
    {
        if (scanning)
        {
            Scan.stopScan();
        }
        if (positioning)
        {
            Position.stopPositioning();
        }
        if (notifying)
        {
            Notification.stopNotifications();
        }
        modules.getAssetsModule().stopWatching();
    }

    public static synchronized void shutdown()
    {
        // Calling this again, or before init, does nothing.
        if (modules == null)
        {
            return;
        }
        // Modules are stopped before the fields are nulled. A load completion task or notification
        // reload that runs afterwards finds modules null and skips its work.
        modules.stop();
        modules = null;
        rootVenue = null;
    }

    @Nullable
    public static BackspinModules getModules()
    {
        return modules;
    }

    public static synchronized void init(final @NonNull Context context, @NonNull final ConnectionConfig config,
                                         final @NonNull RootVenuesLoadedListener listener)
    {
        // Replaces any existing module container with a new one built from the config, then
        // fetches account data. No root venue is selected here; loading one is left to the
        // listener or caller, for example through Data.loadRootVenue.
        modules = new BackspinModules(context, buildDataConfig(config));
        modules.getDataModule().fetchAccountData(
                false,
                new UseCase.UseCaseCallback()
                {
                    public void handleResult(RootVenuesUseCase.Response result)
                    {
                        // Root venues are mapped with config.getServerType(), whereas the Data
                        // helpers pass the data config's server URL.
                        List<RootVenue> rootVenues =
                                EntityModelMappingKt.toRootVenues(result.getRootVenues(), config.getServerType());
                        listener.onVenuesLoaded(rootVenues);
                    }

                    @Override
                    public void onError(@NonNull DataError error)
                    {
                        listener.onError(error);
                    }

                    @Override
                    public void onSuccess(Object result)
                    {
                        handleResult((RootVenuesUseCase.Response) result);
                    }
                }
        );
    }

    public static boolean isInitialized()
    {
        return modules != null;
    }

    private static void startServices(boolean scanning, boolean positioning, boolean notifying)
    {
        // Without a loaded root venue nothing starts and only a warning is logged, so services
        // stopped by the caller stay stopped.
        if (rootVenue == null)
        {
            Logger.w("modules can not be started - no root venue loaded yet");
            return;
        }
        // Any exception while reading the app registration, such as a null registration or result,
        // is turned into an Error. That Error is not caught by the surrounding callers, so it ends
        // the restart.
        try
        {
            AppRegistrationEntity appRegistr = modules.getDataModule().appRegistration;
            modules.getAnalytics().setAccountId(appRegistr.result.accountId);
            modules.getAnalytics().setAppId(appRegistr.result.appId);
        }
        catch (Exception e)
        {
            throw new Error("app registration not yet finished - analytics module has no app/accountId yet");
        }
        // Analytics and navigation are set up from the root venue before any service starts. The
        // navigation module gets the graphs with their region level links already resolved.
        modules.getAnalytics().setScopeId(rootVenue.getOwnScopeId());
        modules.getNavigation().initialize(Data.getNavigationGraphs());
        // Scanning restarts only when fine location permission is granted. Without it, scanning is
        // skipped with no log, even if it was running before.
        if (scanning && ContextCompat.checkSelfPermission(modules.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED)
        {
            Scan.startScan();
        }
        if (positioning)
        {
            Position.startPositioning();
        }
        if (notifying)
        {
            Notification.reloadNotifications();
        }
        // Asset watching starts only when getAssetUrl returns a non-empty string, and the assets
        // module is bound to the current root venue before it starts.
        if (!Assets.getAssetUrl().isEmpty() && rootVenue != null)
        {
            modules.getAssetsModule().setRootVenue(rootVenue);
            modules.getAssetsModule().startWatching();
        }
    }

    public static void setDebugLevel(@NonNull Logger.DebugLevels level)
    {
        Logger.setDebugLevelVisibility(level);
    }

    public static void setUser(@NonNull User user)
    {
        // Only UserImpl instances are accepted, because the cast throws otherwise. The user's
        // token then reconnects the asset subscriptions.
        Assets.connectAssets(((UserImpl) user).getToken());
    }

    /**
     * Ensures that root venue is loaded and can be used. If it was not loaded, throws NoRootVenueLoadedException()
     */
    public static void requireRootVenue()
    {
        requireInitialized();
        if (rootVenue == null)
        {
            throw new NoRootVenueLoadedException();
        }
    }

    /**
     * Ensures that sdk was initialized and can be used. If not, throws NotInitializedError
     */
    public static void requireInitialized()
    {
        if (!isInitialized())
        {
            throw new NotInitializedError();
        }
    }

    /**
     * Data access for the current root venue. The synchronous getters read the data module's local
     * store by scope id, while the load methods sync from the server and then set the current root
     * venue.
     */
    public static abstract class Data
    {
        @Deprecated
        @NonNull
        public static List<Beacon> getBeacons()
        {
            requireRootVenue();
            // Reads the beacon entities stored for the root venue's own scope id and maps them to
            // models on the calling thread.
            return EntityModelMappingKt.toBeacons(modules.getDataModule().getBeacons(rootVenue.getOwnScopeId()));
        }

        @Nullable
        public static RootVenue getRootVenue()
        {
            // Unlike requireRootVenue, this returns null instead of throwing when no root venue is
            // loaded yet.
            requireInitialized();
            return rootVenue;
        }

        private static void attachNotificationDetails(
                final int scopeId,
                List<NotificationConfig> notificationConfigs)
        {
            // An empty list returns early, so venues and beacons are not read from the store.
            if (notificationConfigs.isEmpty())
            {
                return;
            }
            // Venues and beacons of the scope are read once and matched against every config's
            // links by comparing the id's string form with the link's child id. Each match sets
            // the link's child and appends the model to the config's own list.
            List<Venue> venues = EntityModelMappingKt.toVenues(
                    modules.getDataModule().getVenues(scopeId),
                    modules.getDataModule().getConfig().getServerUrl());

            List<Beacon> beacons = EntityModelMappingKt.toBeacons(modules.getDataModule().getBeacons(scopeId));

            for (NotificationConfig notificationConfig : notificationConfigs)
            {
                for (NotificationConfigVenueLink venueLink : notificationConfig.getVenueLinks())
                {
                    for (Venue venue : venues)
                    {
                        if (String.valueOf(venue.getId()).equals(venueLink.getChildId()))
                        {
                            venueLink.setChild(venue);
                            notificationConfig.getVenues().add(venue);
                        }
                    }
                }
                // The offer is looked up by number, so its child id must parse as an int or
                // Integer.parseInt throws NumberFormatException. When no offer entity is stored,
                // the link and the config stay unchanged.
                Link offerLink = notificationConfig.getOfferLink();
                if (offerLink != null)
                {
                    VenueOfferEntity offerEntity =
                            modules.getDataModule().getVenueOffer(Integer.parseInt(offerLink.getChildId()));
                    if (offerEntity != null)
                    {
                        VenueOffer venueOffer = EntityModelMappingKt.toVenueOffer(
                                offerEntity,
                                modules.getDataModule().getConfig().getServerUrl());
                        offerLink.setChild(venueOffer);
                        notificationConfig.setVenueOffer(venueOffer);
                    }
                }
                for (NotificationConfigBeaconLink beaconLink : notificationConfig.getBeaconLinks())
                {
                    for (Beacon beacon : beacons)
                    {
                        if (String.valueOf(beacon.getId()).equals(beaconLink.getChildId()))
                        {
                            beaconLink.setChild(beacon);
                            notificationConfig.getBeacons().add(beacon);
                        }
                    }
                }
            }
        }

        private static void attachLevelDetails(
                final int scopeId,
                List<NavigationGraph> navigationGraphs)
        {
            // Levels of the scope are read once. Each region's level link is resolved by comparing
            // String.valueOf of the level id with the link's child id; a region with no matching
            // level keeps its link unresolved.
            List<Level> levels = EntityModelMappingKt.toLevels(
                    modules.getDataModule().getLevels(scopeId),
                    modules.getDataModule().getConfig().getServerUrl());
            for (NavigationGraph navigationGraph : navigationGraphs)
            {
                for (Region region : navigationGraph.getRegions())
                {
                    for (Level level : levels)
                    {
                        if (String.valueOf(level.getId()).equals(region.getLevelLink().getChildId()))
                        {
                            region.getLevelLink().setChild(level);
                        }
                    }
                }
            }
        }

        @Deprecated
        @NonNull
        public static List<Level> getLevels()
        {
            requireRootVenue();
            // Reads the levels stored for the root venue's own scope id and maps them with the
            // data config's server URL.
            return EntityModelMappingKt.toLevels(
                    modules.getDataModule().getLevels(rootVenue.getOwnScopeId()),
                    modules.getDataModule().getConfig().getServerUrl());
        }

        @Deprecated
        @NonNull
        public static List<NavigationGraph> getNavigationGraphs()
        {
            requireRootVenue();
            // Graphs are mapped first, and then their regions get Level objects attached.
            // startServices hands this list to the navigation module, and startPositioning takes
            // its regions from it.
            List<NavigationGraph> graphs = EntityModelMappingKt.toNavigationGraphs(
                    modules.getDataModule().getNavigationGraphs(rootVenue.getOwnScopeId()));
            attachLevelDetails(rootVenue.getOwnScopeId(), graphs);
            return graphs;
        }

        @Deprecated
        @NonNull
        public static List<NotificationConfig> getNotificationConfigs()
        {
            requireRootVenue();
            // The configs come back with their venue, beacon and offer details attached.
            // reloadNotifications starts the notification module with this list.
            final List<NotificationConfig> notificationConfigs = EntityModelMappingKt.toNotificationConfigs(
                    modules.getDataModule().getNotificationConfigs(rootVenue.getOwnScopeId()));
            attachNotificationDetails(rootVenue.getOwnScopeId(), notificationConfigs);
            return notificationConfigs;
        }

        /**
         * @param objectReference reference to web object
         * @return the stored Venue for the reference, or null if none exists.
         */
        @Nullable
        public static Venue getVenue(ObjectReference objectReference)
        {
            requireRootVenue();
            // The lookup is by object identity, across scopes. Details are then attached using the
            // scope id stored on the venue itself, not the root venue's.
            VenueEntity venueEntity = modules.getDataModule().getVenueEntity(objectReference.getObjectIdentity());
            if (venueEntity == null)
            {
                return null;
            }
            Venue venue = EntityModelMappingKt.toVenue(venueEntity, modules.getDataModule().getConfig().getServerUrl());
            attachVenueDetails(venue.getScopeId(), Collections.singletonList(venue));
            return venue;
        }

        public static void loadVenues(int scopeId, @NonNull final DataLoadedResultListener<List<Venue>> listener)
        {
            // This method makes no initialization check, so modules must already be set. The
            // use-case result is mapped to models on AsyncTask's background executor and the list
            // is delivered on the main thread; errors go on from whatever thread the use case
            // reports them.
            modules.getDataModule().loadVenues(
                    scopeId,
                    false,
                    new UseCase.UseCaseCallback()
                    {
                        public void handleResult(final VenuesUseCase.Response result)
                        {
                            AsyncTask.execute(
                                    new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            final List<Venue> venues = EntityModelMappingKt.toVenues(
                                                    result.getVenues(),
                                                    modules.getDataModule().getConfig().getServerUrl()
                                            );
                                            ThreadUtilKt.postToMainThread(
                                                    new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            listener.onSuccess(venues);
                                                        }
                                                    }
                                            );
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onError(@NonNull DataError error)
                        {
                            listener.onError(error);
                        }

                        @Override
                        public void onSuccess(Object result)
                        {
                            handleResult((VenuesUseCase.Response) result);
                        }
                    }
            );
        }

        public static void loadOwnVenues(@NonNull DataLoadedResultListener<List<Venue>> listener)
        {
            // Uses the current root venue's own scope id, so a root venue must have been loaded
            // first.
            loadVenues(rootVenue.getOwnScopeId(), listener);
        }

        private static void attachVenueDetails(
                final int scopeId,
                List<Venue> venues)
        {
            // Categories, levels and offers of the scope are each read from the store once, before
            // the loop, rather than once per venue.
            List<VenueCategory> categories = EntityModelMappingKt.toVenueCategories(
                    modules.getDataModule().getVenueCategories(scopeId),
                    modules.getDataModule().getConfig().getServerUrl()
            );
            List<Level> levels = EntityModelMappingKt.toLevels(
                    modules.getDataModule().getLevels(scopeId),
                    modules.getDataModule().getConfig().getServerUrl());
            List<VenueOffer> offers = EntityModelMappingKt.toVenueOffers(
                    modules.getDataModule().getVenueOffers(scopeId),
                    modules.getDataModule().getConfig().getServerUrl()
            );
            // Links are matched per venue. Categories match by link child id equal to the category
            // id. Levels match by equal level number, and each matching level is set in turn, so
            // the last match wins. Offers match through their venue links by the venue id's string
            // form and are linked to the venue in both directions.
            for (Venue venue : venues)
            {
                for (VenueCategoryLink venueCategoryLink : venue.getVenueCategoryLinks())
                {
                    for (VenueCategory category : categories)
                    {
                        if (venueCategoryLink.getChildId().equals(category.getId()))
                        {
                            venue.getCategories().add(category);
                        }
                    }
                }
                for (VenueLocation venueLocation : venue.getVenueLocations())
                {
                    for (Level level : levels)
                    {
                        if (level.getLevelNumber() == venueLocation.getLevelNumber())
                        {
                            venueLocation.setLevel(level);
                        }
                    }
                }
                for (VenueOffer offer : offers)
                {
                    for (VenueOfferLink venueToOfferLink : offer.getVenueOfferLinks())
                    {
                        if (String.valueOf(venue.getId()).equals(venueToOfferLink.getChildId()))
                        {
                            venueToOfferLink.setChild(venue);
                            venue.getOffers().add(offer);
                            offer.getVenues().add(venue);
                        }
                    }
                }
            }
        }

        private static synchronized void loadData(
                List<RootVenueMembers> rootVenueMembers,
                final RootVenue rootVenue,
                long cacheMaxAgeMinutes,
                @NonNull final DataLoadedListener callback)
        {
            requireInitialized();
            // For a null argument, requireRootVenue throws NoRootVenueLoadedException if no root
            // venue is loaded. If one is loaded, the method returns without calling the callback.
            if (rootVenue == null)
            {
                requireRootVenue();
                return;
            }
            // Records which services are running and stops them for the load. The completion task
            // restarts exactly that set.
            final boolean scanning = Scan.isScanning();
            final boolean positioning = Position.isPositioning();
            final boolean notifications = Notification.isNotificationEnabled();
            stopServices(scanning, positioning, notifications);
            // Only zero forces a sync; any other age reuses local data whenever the scope is
            // already accessible. loadRootVenueCached passes 0 or 1, and loadLevels passes 0.
            boolean forceReload = cacheMaxAgeMinutes == 0;
            final Runnable afterDataLoad = new Runnable()
            {
                @Override
                public void run()
                {
                    // Takes the BackspinSdk class lock, the same one that init, shutdown and
                    // reloadData hold; the static synchronized methods of Data lock Data.class
                    // instead. If shutdown ran in the meantime, modules is null and the task
                    // returns without setting the venue or calling the callback.
                    synchronized (BackspinSdk.class)
                    {
                        if (modules == null)
                        {
                            return;
                        }
                        // The venue becomes current only here, once its scope is accessible or
                        // freshly synced, so requireRootVenue passes only from this point on.
                        BackspinSdk.rootVenue = rootVenue;
                        startServices(scanning, positioning, notifications);
                    }
                    // The callback is posted to the main thread after the lock is released.
                    ThreadUtilKt.postToMainThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onSuccess();
                        }
                    });
                }
            };
            // On a cache hit the server is skipped and the completion task runs on a background
            // thread.
            if (!forceReload && modules.getDataModule().canAccessScope(rootVenue.getOwnScopeId()))
            {
                AsyncTask.execute(afterDataLoad);
            }
            else
            {
                // Otherwise the venue is synced with the given member list. On error, the callback
                // gets the error, the stored root venue stays as it was, and the stopped services
                // are not restarted.
                modules.getDataModule().syncVenue(
                        rootVenue,
                        rootVenueMembers,
                        new UseCase.UseCaseCallback()
                        {
                            public void handleResult(Boolean result)
                            {
                                AsyncTask.execute(afterDataLoad);
                            }

                            @Override
                            public void onError(@NonNull DataError error)
                            {
                                callback.onError(error);
                            }

                            @Override
                            public void onSuccess(Object result)
                            {
                                handleResult((Boolean) result);
                            }
                        }
                );
            }
        }

        /**
         * Loads all the Root Venue metadata and stores them in local cache.
         * See {@link #loadRootVenueCached(RootVenue, boolean, LoadingConfig, DataLoadedListener) }
         * for controlling the loading and caching behaviour.
         *
         * @param rootVenue   the root venue to load
         * @param forceReload enforce reloading of data even if cached data is available.
         * @param callback    the callback to invoke after loading is done.
         */
        public static synchronized void loadRootVenue(
                @NonNull RootVenue rootVenue,
                boolean forceReload,
                @NonNull DataLoadedListener callback)
        {
            requireInitialized();
            // Passing a null loading config makes loadRootVenueWithConfig send an empty member
            // list to loadData.
            loadRootVenueCached(rootVenue, forceReload, null, callback);
        }

        /**
         * Loads the Root Venue metadata and stores them in local cache.
         *
         * @param rootVenue     the root venue to load
         * @param callback      the callback to invoke after loading is done.
         * @param forceReload   enforce reloading of data even if cached data is available.
         * @param loadingConfig Specifies which of the root venue metadata lists should be loaded.
         */
        public static synchronized void loadRootVenueCached(
                @NonNull final RootVenue rootVenue,
                boolean forceReload,
                @Nullable final LoadingConfig loadingConfig,
                @NonNull final DataLoadedListener callback)
        {
            requireInitialized();

            // forceReload maps to age 0, which loadData treats as a forced sync; false maps to 1,
            // which lets an accessible cached scope be reused.
            long cacheMaxAgeMinutes = forceReload ? 0 /* always reload */ : 1;

            loadRootVenueWithConfig(rootVenue, cacheMaxAgeMinutes, loadingConfig, callback);
        }

        public static synchronized void loadRootVenueWithConfig(
                @NonNull final RootVenue rootVenue,
                long cacheMaxAgeMinutes,
                @Nullable final LoadingConfig loadingConfig,
                @NonNull final DataLoadedListener callback)
        {
            requireInitialized();

            // With no loading config nothing is ignored, so the list is empty. Otherwise the
            // members that the config ignores are passed on to the sync.
            List<RootVenueMembers> toLoad =
                    loadingConfig != null ? RootVenueMembersKt.findIgnoredMembers(loadingConfig.internalConfig) : new ArrayList<>();

            loadData(toLoad, rootVenue, cacheMaxAgeMinutes, callback);
        }

        /**
         * Reloads the levels of a root venue from the server.
         *
         * @param rootVenue the root venue to load
         * @param callback  the callback to invoke after loading is done.
         */
        public static synchronized void loadLevels(
                @NonNull RootVenue rootVenue,
                @NonNull DataLoadedListener callback)
        {
            // Passes the members other than LEVELS with age 0, so the sync always goes to the
            // server. This list fills the same parameter that loadRootVenueWithConfig fills with
            // ignored members.
            List<RootVenueMembers> metaDataToLoad = RootVenueMembersKt.otherMembers(RootVenueMembers.LEVELS);
            loadData(metaDataToLoad, rootVenue, 0, callback);
        }
    }

    public static abstract class Navigation
    {
        /**
         * Instantiates a NavigationTask builder.
         *
         * @return {@code NavigationTask.Builder}
         */
        public static NavigationTask.Builder newNavigationTaskBuilder()
        {
            requireInitialized();
            // The builder is bound to the navigation module installed at call time.
            return new NavigationTask.Builder(modules.getNavigation());
        }

        /**
         * @return a navigation config built from the current configuration
         */
        public static NavigationConfig getNavigationConfig()
        {
            requireInitialized();
            return new NavigationConfig(modules.getConfigurationManager().getGlobalConfig());
        }

        /**
         * Change location of provided position to match navigation configuration settings.
         *
         * @param startPosition original start position
         * @return location with updated position.
         * @deprecated
         */
        @Deprecated
        public static IndoorLocation convertLocation(IndoorLocation startPosition)
        {
            requireRootVenue();
            // Snapping is done by the navigation module, which startServices initialized with the
            // root venue's graphs.
            return modules.getNavigation().snapLocation(startPosition);
        }

        /**
         * Change position to match navigation configuration settings.
         *
         * @param startPosition original start position
         * @return position with updated position. All other values are identical.
         * @deprecated
         */
        @Deprecated
        public static com.brinovo.android.backspin.position.model.Position convertPosition(
                com.brinovo.android.backspin.position.model.Position startPosition)
        {
            // Checks through getRootVenue, which throws NotInitializedError first when init has
            // not run.
            if (Data.getRootVenue() == null)
            {
                throw new NoRootVenueLoadedException();
            }
            // Only the coordinates are snapped. Tag, level, timestamp, accuracy and direction are
            // copied from the input into a new Position.
            IndoorLocation indoorLocation =
                    new IndoorLocation(startPosition.getLatLng(), startPosition.getLevel());
            indoorLocation = convertLocation(indoorLocation);
            return new com.brinovo.android.backspin.position.model.Position(
                    startPosition.getTag(),
                    indoorLocation.getLatLng(),
                    startPosition.getLevel(),
                    startPosition.getTimestamp(),
                    startPosition.getAccuracy(),
                    startPosition.getMovementDirection()
            );
        }
    }

    @Deprecated
    public static abstract class Assets
    {

        /**
         * The asset user token set by connectAssets (or taken from the connection config); empty
         * when none is set.
         */
        public static String getUserToken()
        {
            requireInitialized();
            return BackspinSdk.modules.getAssetsModule().getUserToken();
        }

        /**
         * Creates an instance of {@link AssetWatcher}.
         *
         * @return instance of {@code AssetWatcher}
         */
        public static AssetWatcher getAssetWatcher()
        {
            BackspinSdk.requireInitialized();
            // Each call creates a new watcher bound to the assets module and to the root venue
            // current at that moment, which can be null because only initialization is checked.
            return new AssetWatcher(BackspinSdk.modules.getAssetsModule(), rootVenue);
        }

        @NonNull
        public static String getAssetUrl()
        {
            requireInitialized();
            return BackspinSdk.modules.getAssetsModule().getUserToken();
        }

        public static void loadAssets(final DataLoadedResultListener<List<Asset>> listener)
        {
            requireRootVenue();
            // Requests external ids for the root venue's id, not its scope id, and maps the assets
            // with AssetMappers. Results and errors reach the listener on the thread the use case
            // reports them.
            modules.getDataModule().fetchExternalIds(
                    true,
                    getAssetUrl(),
                    rootVenue.getId(),
                    new UseCase.UseCaseCallback()
                    {
                        public void handleResult(GetAssetsUseCase.Response result)
                        {
                            listener.onSuccess(AssetMappers.toAssetModels(result.getAssets()));
                        }

                        @Override
                        public void onError(DataError error)
                        {
                            listener.onError(error);
                        }

                        @Override
                        public void onSuccess(Object result)
                        {
                            handleResult((GetAssetsUseCase.Response) result);
                        }
                    });
        }

        public static void connectAssets(@NonNull String userToken)
        {
            requireInitialized();
            // The token is stored, the old subscriptions are closed, and only then is a new
            // Subscriptions installed. Its STOMP connection uses the data config's web socket URL,
            // an OkHttp client built from the same config, and the new token, so Subscription
            // handles created before this call belong to the closed instance.
            BackspinSdk.modules.getAssetsModule().setUserToken(userToken);
            BackspinSdk.modules.getSubscriptions().closeAll();
            BackspinSdk.modules.setSubscriptions(
                    new Subscriptions(
                            new GsonParser(),
                            new Stomp(BackspinSdk.modules.getDataModule().getConfig().getWebSocketUrl(),
                                    Injection.INSTANCE
                                            .provideOkHttpClientBuilder(BackspinSdk.modules.getDataModule().getConfig())
                                            .build(),
                                    userToken),
                            2000L
                    )
            );
        }
    }

    public static abstract class Notification
    {
        public static boolean isNotificationEnabled()
        {
            requireInitialized();
            // Reports whether the notification module is started.
            return modules.getNotificationModule().isStarted();
        }

        public static void reloadNotifications()
        {
            requireInitialized();
            // The module is captured on the calling thread. The background task starts it only if
            // a root venue is loaded, the SDK is still initialized and the same module instance is
            // still installed, so a shutdown or re-init in between turns the task into a no-op.
            final NotificationModule notificationModule = modules.getNotificationModule();
            AsyncTask.execute(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (rootVenue != null)
                            {
                                if (BackspinSdk.isInitialized())
                                {
                                    if (notificationModule == modules.getNotificationModule())
                                    {
                                        List<NotificationConfig> configList = Data.getNotificationConfigs();
                                        notificationModule.start(configList);
                                    }
                                }
                            }
                        }
                    }
            );
        }

        public static void stopNotifications()
        {
            requireInitialized();
            BackspinSdk.modules.getNotificationModule().stop();
        }
    }

    public static abstract class Scan
    {

        /**
         * Read only by setFrequency. While it is null, the app is treated as being in the
         * foreground.
         */
        private static BackgroundDetector backgroundDetector;

        public static void addListener(final ScanUpdateListener listener)
        {
            requireInitialized();
            BackspinSdk.modules.getScanModule().addListener(listener);
        }

        static void updateScanning(boolean inBackground)
        {
            // Does nothing before init. In the background the power-saving config is chosen, in
            // the foreground the high-accuracy one. Running services are stopped, the config is
            // swapped, and the same set is restarted so that the restart picks up the new config.
            if (BackspinSdk.isInitialized())
            {
                final PositioningConfig config =
                        inBackground ? ConfigurationManagerKt.getPowerSavingConfig() : ConfigurationManagerKt.getHighAccuracyConfig();

                final boolean scanning = isScanning();
                final boolean positioning = Position.isPositioning();
                final boolean notifying = Notification.isNotificationEnabled();
                BackspinSdk.stopServices(scanning, positioning, notifying);

                BackspinSdk.modules.getConfigurationManager().setCurrentPositioningConfig(config);

                BackspinSdk.startServices(scanning, positioning, notifying);
            }
        }

        public static boolean isScanning()
        {
            requireInitialized();
            return BackspinSdk.modules.getScanModule().isRunning();
        }

        public static void removeListener(ScanUpdateListener listener)
        {
            requireInitialized();
            BackspinSdk.modules.getScanModule().removeListener(listener);
        }

        /**
         * Starts as HIGH. setFrequency compares against it, so setting the same value twice
         * triggers no restart.
         */
        @Deprecated
        private static ScanFrequency frequency = ScanFrequency.HIGH;

        /**
         * Sets the scan frequency and restarts the running services if it changed.
         */
        @Deprecated
        public static void setFrequency(ScanFrequency scanFrequency)
        {
            if (frequency != scanFrequency)
            {
                frequency = scanFrequency;
                // Uses the detector's background state when a detector exists and false otherwise,
                // so without a detector a change always selects the high-accuracy config.
                boolean itsOK = backgroundDetector != null && backgroundDetector.isInBackground();
                updateScanning(itsOK);
            }
        }

        /**
         * Starts scanning of beacon signals from the Venue if the device has a bluetooth adapter.
         */
        @TargetApi(18)
        @RequiresPermission
        public static void startScan()
        {
            requireRootVenue();
            // Without bluetooth only a warning is logged and no exception is thrown. Otherwise the
            // scan module gets the root venue's beacons and the data module's crypto key
            // container, mapped to its model.
            if (BluetoothUtil.isBluetoothAvailable())
            {
                BackspinSdk.modules.getScanModule().start(
                        Data.getBeacons(),
                        EntityModelMappingKt.mapCryptoV2KeyContainer(modules.getDataModule().getCryptoV2KeyContainer())
                );
            }
            else
            {
                Logger.Scan.w("scan could not be started because the device has no bluetooth adapter");
            }
        }

        /**
         * Stops scanning.
         */
        public static void stopScan()
        {
            requireInitialized();
            BackspinSdk.modules.getScanModule().stop();
        }

    }

    public static abstract class Position
    {

        private static PositionZoneFiltering zoneFiltering;

        public static void addListener(final PositionUpdateListener listener)
        {
            requireInitialized();
            BackspinSdk.modules.getPositionModule().addListener(listener);
        }

        public static PositionConfig getPositionConfig()
        {
            requireInitialized();
            // Wraps the configuration manager's current positioning config, which updateScanning
            // switches between power-saving and high-accuracy.
            return new PositionConfig(BackspinSdk.modules.getConfigurationManager().getCurrentPositioningConfig());
        }

        @Nullable
        public static com.brinovo.android.backspin.position.model.Position getLastPosition()
        {
            requireInitialized();
            // Null when the position module has no current position.
            return BackspinSdk.modules.getPositionModule().currentPosition();
        }

        public static boolean isPositioning()
        {
            requireInitialized();
            return BackspinSdk.modules.getPositionModule().isStarted();
        }

        public static boolean removeListener(PositionUpdateListener listener)
        {
            requireInitialized();
            return BackspinSdk.modules.getPositionModule().removeListener(listener);
        }

        /**
         * Starts creating position updates for the levels and regions of the loaded root venue.
         */
        public static void startPositioning()
        {
            requireInitialized();
            // Only initialization is checked here, but Data.getNavigationGraphs requires a loaded
            // root venue and throws otherwise. Regions of all graphs are flattened into one list,
            // each with its level link already resolved.
            List<Region> regions = new ArrayList<>();
            for (NavigationGraph navigationGraph : Data.getNavigationGraphs())
            {
                regions.addAll(navigationGraph.getRegions());
            }
            // zoneFiltering is passed through unchanged on every start.
            BackspinSdk.modules.getPositionModule().start(
                    Data.getLevels(),
                    regions,
                    zoneFiltering
            );
        }

        /**
         * Stops creating position updates.
         */
        public static void stopPositioning()
        {
            requireInitialized();
            BackspinSdk.modules.getPositionModule().stop();
        }
    }

    public static abstract class Proximity
    {
    }

    public static abstract class Analytics
    {
    }

    public static abstract class Sensor
    {
        public static <T extends BaseSensor> T addReader(SensorReader<T> reader)
        {
            // The Sensor methods run no require check and use modules directly, so init must have
            // run before they are called.
            return BackspinSdk.modules.getSensorModule().attachReader(reader);
        }

        public static <T extends BaseSensor> T addObserver(SensorObserver<T> observer)
        {
            return BackspinSdk.modules.getSensorModule().attachObserver(observer);
        }

        @SuppressWarnings("unused")
        public static void removeReader(SensorReader reader)
        {
            BackspinSdk.modules.getSensorModule().detachReader(reader);
        }

        @SuppressWarnings("unused")
        public static void removeObserver(SensorObserver observer)
        {
            BackspinSdk.modules.getSensorModule().detachObserver(observer);
        }
    }

    public static abstract class Zone
    {
    }

    public static class Events
    {
        public static void clearSubscriptions()
        {
            // getModules is nullable, so this also needs init to have run.
            BackspinSdk.getModules().getSubscriptions().closeAll();
        }

        public static <T extends BaseEvent> Subscription subscribe(
                Class<T> type,
                EventScope scope,
                final EventListener<T> listener
        )
        {
            // Maps the public event class to the type the subscriptions layer decodes into, using
            // EventsKt.getEventTypes.
            Class stompType = (Class) EventsKt.getEventTypes().get(type);

            // Adapts the typed listener to a Kotlin Function1. The decoded object is cast to T
            // unchecked, and null is returned where Kotlin expects Unit.
            Function1<Object, Unit> eventListener = new Function1<Object, Unit>()
            {
                @Override
                public Unit invoke(Object object)
                {
                    listener.onEvent((T) object);
                    return null;
                }
            };

            // The scope must be an EventScopeImpl, since its name is what gets passed on. The
            // returned Subscription comes from the currently installed Subscriptions, which
            // connectAssets replaces.
            return BackspinSdk.getModules().getSubscriptions().subscribe(
                    stompType,
                    ((EventScopeImpl) scope).getName(),
                    eventListener
            );
        }
    }
}
