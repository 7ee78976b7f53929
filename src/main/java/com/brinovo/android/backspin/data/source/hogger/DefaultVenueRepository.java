/*
 * Serves venue data for a venue id from seven member stores plus a store of modification dates,
 * and keeps the member stores in step with a remote source. A full fetch runs in one of two
 * orders. It can load the stores first and refresh only what came back missing. Or it can sync
 * first, reading the stored dates, asking the remote for data, replacing each member whose date
 * differs, and then reloading everything locally. Lists of members to ignore name the parts each
 * pass skips. Single-member reads go straight to one store through pass-through callbacks, and
 * static bridge methods let this package's callback classes call back into the private steps.
 */
package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.parallel.ParallelExecuteableFunctionsKt;
import com.brinovo.android.backspin.data.entities.Beacons;
import com.brinovo.android.backspin.data.entities.Levels;
import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;
import com.brinovo.android.backspin.data.entities.NavigationGraphs;
import com.brinovo.android.backspin.data.entities.NotificationConfigs;
import com.brinovo.android.backspin.data.entities.RootScopeData;
import com.brinovo.android.backspin.data.entities.VenueCategories;
import com.brinovo.android.backspin.data.entities.VenueEntity;
import com.brinovo.android.backspin.data.entities.VenueOfferEntity;
import com.brinovo.android.backspin.data.entities.VenueOffers;
import com.brinovo.android.backspin.data.entities.Venues;
import com.brinovo.android.backspin.data.source.BeaconsDataSource;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.LevelsDataSource;
import com.brinovo.android.backspin.data.source.ModifiedAtDataSource;
import com.brinovo.android.backspin.data.source.NavigationGraphsDataSource;
import com.brinovo.android.backspin.data.source.NotificationConfigsDataSource;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.VenueCategoriesDataSource;
import com.brinovo.android.backspin.data.source.VenuesDataSource;
import com.brinovo.android.backspin.data.source.VenueOffersDataSource;
import com.brinovo.android.backspin.data.source.RootScopeDataSource;
import com.brinovo.android.backspin.data.source.VenueRepository;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DefaultVenueRepository implements VenueRepository {
    /**
     * Only fetchChangedMembers uses it. It calls onLoaded with the stored dates and the members to
     * skip and gets a RootScopeData back.
     */
    private final RootScopeDataSource.RemoteRootScopeSource remoteDataSource;

    /**
     * Per-member last-modified dates for a venue. syncModifiedAt reads it through a callback and
     * hasLocalModifiedAt reads it directly; no method in this class writes to it.
     */
    private final ModifiedAtDataSource.Local modifiedAtLocalDataSource;
    /**
     * Each member store below is read by loadLocalMembers, emptied by clearLocalMembers, trimmed
     * per venue by deleteLocalMembers and rewritten by fetchChangedMembers; the single-member
     * fetch methods read from them as well.
     */
    private final BeaconsDataSource.Local beaconLocalDataSource;
    private final LevelsDataSource.Local levelLocalDataSource;
    private final VenuesDataSource.Local venueLocalDataSource;
    private final VenueOffersDataSource.Local venueOfferLocalDataSource;
    private final VenueCategoriesDataSource.Local venueCategoryLocalDataSource;
    private final NotificationConfigsDataSource.Local notificationConfigLocalDataSource;
    private final NavigationGraphsDataSource.Local navigationGraphLocalDataSource;

    /**
     * Only stores the sources; no loading starts until a fetch or sync method is called.
     */
    public DefaultVenueRepository(RootScopeDataSource.RemoteRootScopeSource remoteDataSource,
                          ModifiedAtDataSource.Local modifiedAtLocalDataSource,
                          BeaconsDataSource.Local beaconLocalDataSource,
                          LevelsDataSource.Local levelLocalDataSource,
                          VenuesDataSource.Local venueLocalDataSource,
                          VenueOffersDataSource.Local venueOfferLocalDataSource,
                          VenueCategoriesDataSource.Local venueCategoryLocalDataSource,
                          NotificationConfigsDataSource.Local notificationConfigLocalDataSource,
                          NavigationGraphsDataSource.Local navigationGraphLocalDataSource) {
        this.remoteDataSource = remoteDataSource;

        this.modifiedAtLocalDataSource = modifiedAtLocalDataSource;
        this.beaconLocalDataSource = beaconLocalDataSource;
        this.levelLocalDataSource = levelLocalDataSource;
        this.venueLocalDataSource = venueLocalDataSource;
        this.venueOfferLocalDataSource = venueOfferLocalDataSource;
        this.venueCategoryLocalDataSource = venueCategoryLocalDataSource;
        this.notificationConfigLocalDataSource = notificationConfigLocalDataSource;
        this.navigationGraphLocalDataSource = navigationGraphLocalDataSource;
    }

    /**
     * Static bridge so callback classes in this package can reach the private fillDefaults;
     * MembersCollector, MembersCollectorResult and the result callback of a refresh call it.
     */
    public static RootScopeData fillDefaultsOf(DefaultVenueRepository repository, RootScopeData data) {
        return repository.fillDefaults(data);
    }

    /**
     * Bridge used by MembersCollector to start a sync-then-reload pass that skips the members it
     * already has.
     */
    public static void refreshMembersFor(DefaultVenueRepository repository, int venueId,
                                         List<? extends RootVenueMembers> membersToIgnore, RootScopeData data,
                                         DataCallback<? super RootScopeData> callback) {
        repository.refreshMembers(venueId, membersToIgnore, data, callback);
    }

    /**
     * Bridge used by RootScopeFetchCallback to reload the stores once a sync has completed.
     */
    public static void loadLocalMembersFor(DefaultVenueRepository repository, int venueId,
                                           List<? extends RootVenueMembers> membersToIgnore,
                                           DataCallback<? super RootScopeData> callback) {
        repository.loadLocalMembers(venueId, membersToIgnore, callback);
    }

    // Returns a copy in which every missing member is replaced by an empty one
    private RootScopeData fillDefaults(RootScopeData data) {
        // A new object is built so the input is never changed, while present members are shared by
        // reference, not copied. For example, input with beacons set and everything else null
        // comes back holding the same beacons object and six fresh empty holders.
        RootScopeData filled = new RootScopeData();
        Beacons beacons = data.beacons;
        filled.beacons = beacons == null ? new Beacons() : beacons;
        Levels levels = data.levels;
        filled.levels = levels == null ? new Levels() : levels;
        NavigationGraphs navigationGraphDTOs = data.navigationGraphDTOs;
        filled.navigationGraphDTOs = navigationGraphDTOs == null ? new NavigationGraphs() : navigationGraphDTOs;
        NotificationConfigs notificationConfigs = data.notificationConfigs;
        filled.notificationConfigs = notificationConfigs == null ? new NotificationConfigs() : notificationConfigs;
        VenueCategories venueCategories = data.venueCategories;
        filled.venueCategories = venueCategories == null ? new VenueCategories() : venueCategories;
        VenueOffers venueOffers = data.venueOffers;
        filled.venueOffers = venueOffers == null ? new VenueOffers() : venueOffers;
        Venues venues = data.venues;
        filled.venues = venues == null ? new Venues() : venues;
        return filled;
    }

    /**
     * Picks between two orders of work. With refresh, the stores are synced against the remote
     * first and then read. Without it, the stores are read first and MembersCollector refreshes
     * only what came back null, delivering straight away when nothing is missing. On both paths a
     * failed sync still reaches the caller through onSuccess, carrying whatever fallback data the
     * chain holds.
     */
    @Override
    public void fetchRootScope(
            boolean refresh,
            final int venueId,
            final @NotNull List<? extends RootVenueMembers> membersToIgnore,
            DataCallback<? super RootScopeData> callback) {
        // Stays empty. It reaches the caller only if the sync reports an error, when
        // RootScopeFetchCallback delivers it as the result.
        final RootScopeData data = new RootScopeData();

        // A mutable copy, so MembersCollector can add the members it finds locally without
        // changing the caller's list; only the non-refresh path uses it.
        final List<RootVenueMembers> collectedMembers = CollectionsKt.toMutableList(membersToIgnore);

        if (refresh) {
            refreshMembers(venueId, membersToIgnore, data, callback);
        } else {
            loadLocalMembers(
                    venueId,
                    membersToIgnore,
                    new MembersCollector(this, collectedMembers, venueId, callback)
            );
        }
    }

    /**
     * Like the other single-member fetches below, this reads only the local store and never the
     * remote one; the wrapper callback forwards success and error to the caller's callback
     * unchanged.
     */
    @Override
    public void fetchVenueByRef(@NotNull String ref, @NotNull final DataCallback<? super VenueEntity> callback) {
        this.venueLocalDataSource.fetchVenue(ref, new VenueEntityCallback(callback));
    }

    /**
     * The type string goes to fetchVenuesByQuery as given, scoped to the venue id.
     */
    @Override
    public void fetchVenuesByType(int venueId, @NotNull String type, @NotNull final DataCallback<? super Venues> callback) {
        this.venueLocalDataSource.fetchVenuesByQuery(venueId, type, new VenuesDelegate(callback));
    }

    /**
     * Returns the whole Venues holder for the id through fetchVenues, the same call the venues
     * load step uses.
     */
    @Override
    public void fetchVenue(int venueId, @NotNull final DataCallback<? super Venues> callback) {
        this.venueLocalDataSource.fetchVenues(venueId, new VenuesCallback(callback));
    }

    /**
     * Single offer entity for the venue id, through fetchOffer rather than the list call.
     */
    @Override
    public void fetchVenueOffer(int venueId, @NotNull final DataCallback<? super VenueOfferEntity> callback) {
        this.venueOfferLocalDataSource.fetchOffer(venueId, new VenueOfferEntityCallback(callback));
    }

    @Override
    public void fetchVenueOffers(int venueId, @NotNull final DataCallback<? super VenueOffers> callback) {
        this.venueOfferLocalDataSource.fetchOffers(venueId, new VenueOffersCallback(callback));
    }

    /**
     * The type string is passed to fetchOffersByCategory as the category.
     */
    @Override
    public void fetchVenueOffersByType(int venueId, @NotNull String type, @NotNull final DataCallback<? super VenueOffers> callback) {
        this.venueOfferLocalDataSource.fetchOffersByCategory(venueId, type, new VenueOffersDelegate(callback));
    }

    @Override
    public void fetchVenueCategories(int venueId, @NotNull final DataCallback<? super VenueCategories> callback) {
        this.venueCategoryLocalDataSource.fetchCategories(venueId, new VenueCategoriesCallback(callback));
    }

    @Override
    public void fetchLevels(int venueId, @NotNull final DataCallback<? super Levels> callback) {
        this.levelLocalDataSource.fetchLevels(venueId, new LevelsCallback(callback));
    }

    @Override
    public void fetchBeacons(int venueId, @NotNull final DataCallback<? super Beacons> callback) {
        this.beaconLocalDataSource.fetchBeacons(venueId, new BeaconsCallback(callback));
    }

    @Override
    public void fetchNotificationConfigs(int venueId, @NotNull final DataCallback<? super NotificationConfigs> callback) {
        this.notificationConfigLocalDataSource.fetchConfigs(venueId, new NotificationConfigsCallback(callback));
    }

    @Override
    public void fetchNavigationGraphs(int venueId, @NotNull final DataCallback<? super NavigationGraphs> callback) {
        this.navigationGraphLocalDataSource.fetchGraphs(venueId, new NavigationGraphsCallback(callback));
    }

    /**
     * Compares and refreshes the stored data against the remote source. A failed read of the
     * stored dates is not reported; the sync goes on as if no dates were stored, so the callback
     * hears only about remote or save failures and about completion.
     */
    @Override
    public void syncModifiedAt(int venueId, final @NotNull List<? extends RootVenueMembers> membersToIgnore, final @NotNull CompletionCallback callback) {
        this.modifiedAtLocalDataSource.fetchModifiedAt(
                venueId,
                new DataCallback<ModifiedAtEntity>() {
                    // The stored dates decide which remote members count as changed.
                    @Override
                    public void onSuccess(@NotNull ModifiedAtEntity modifiedAtLocal) {
                        fetchChangedMembers(
                                venueId,
                                modifiedAtLocal,
                                membersToIgnore,
                                callback
                        );
                    }

                    // An entity with only the venue id set stands for no stored dates. Because
                    // null differs from any non-null remote date, every remote member carrying a
                    // date is then replaced; one whose date is also null is left as it is.
                    @Override
                    public void onError(@NotNull DataError error) {
                        fetchChangedMembers(
                                venueId,
                                new ModifiedAtEntity(venueId,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null
                                ),
                                membersToIgnore,
                                callback
                        );
                    }
                }
        );
    }

    /**
     * Synchronous check on the stored dates; it returns true only when Intrinsics.areEqual, which
     * calls equals on the stored entity, finds it different from an entity holding only the venue
     * id.
     */
    @Override
    public boolean hasLocalModifiedAt(int venueId) {
        ModifiedAtEntity selectedModAt = this.modifiedAtLocalDataSource.getModifiedAt(venueId);

        // A missing record is treated as one with no dates, so the comparison below returns false
        // for it.
        if (selectedModAt == null) {
            selectedModAt = new ModifiedAtEntity(venueId, null, null, null, null, null, null, null);
        }

        return !Intrinsics.areEqual(selectedModAt, new ModifiedAtEntity(venueId, null, null, null, null, null, null, null));
    }

    /**
     * Empties each store not named in the list, and an empty list clears all seven. clear() takes
     * no venue id, unlike remove in deleteLocalMembers, and the store of modification dates is not
     * touched.
     */
    @Override
    public void clearLocalMembers(@NotNull List<? extends RootVenueMembers> membersToIgnore) {
        if (!membersToIgnore.contains(RootVenueMembers.BEACONS)) {
            this.beaconLocalDataSource.clear();
        }
        if (!membersToIgnore.contains(RootVenueMembers.LEVELS)) {
            this.levelLocalDataSource.clear();
        }
        if (!membersToIgnore.contains(RootVenueMembers.NAVIGATION_GRAPH)) {
            this.navigationGraphLocalDataSource.clear();
        }
        if (!membersToIgnore.contains(RootVenueMembers.NOTIFICATIONS)) {
            this.notificationConfigLocalDataSource.clear();
        }
        if (!membersToIgnore.contains(RootVenueMembers.OFFERS)) {
            this.venueOfferLocalDataSource.clear();
        }
        if (!membersToIgnore.contains(RootVenueMembers.VENUES)) {
            this.venueLocalDataSource.clear();
        }
        if (!membersToIgnore.contains(RootVenueMembers.VENUE_CATEGORIES)) {
            this.venueCategoryLocalDataSource.clear();
        }
    }

    /**
     * Removes one venue's entries from each store not named in the list; an empty list removes
     * from all seven. The modification-date store is not touched here.
     */
    @Override
    public void deleteLocalMembers(int venueId, @NotNull List<? extends RootVenueMembers> rootVenueMembersToIgnore) {
        if(!rootVenueMembersToIgnore.contains(RootVenueMembers.BEACONS)) {
            this.beaconLocalDataSource.remove(venueId);
        }
        if(!rootVenueMembersToIgnore.contains(RootVenueMembers.LEVELS)) {
            this.levelLocalDataSource.remove(venueId);
        }
        if(!rootVenueMembersToIgnore.contains(RootVenueMembers.NAVIGATION_GRAPH)) {
            this.navigationGraphLocalDataSource.remove(venueId);
        }
        if(!rootVenueMembersToIgnore.contains(RootVenueMembers.NOTIFICATIONS)) {
            this.notificationConfigLocalDataSource.remove(venueId);
        }
        if(!rootVenueMembersToIgnore.contains(RootVenueMembers.OFFERS)) {
            this.venueOfferLocalDataSource.remove(venueId);
        }
        if(!rootVenueMembersToIgnore.contains(RootVenueMembers.VENUES)) {
            this.venueLocalDataSource.remove(venueId);
        }
        if(!rootVenueMembersToIgnore.contains(RootVenueMembers.VENUE_CATEGORIES)) {
            this.venueCategoryLocalDataSource.remove(venueId);
        }
    }

    // Loads all non-ignored members from the local sources in parallel; members that fail to load stay null
    private void loadLocalMembers(int venueId, final List<? extends RootVenueMembers> membersToIgnore, final DataCallback<? super RootScopeData> callback) {
        // Shared by all seven steps. Each step writes only its own field, and DeliverRootScope is
        // given this same object to pass to the callback.
        final RootScopeData rootScopeData = new RootScopeData();

        // Each step is a one-argument function that takes the finish signal; runAllThenNotify
        // receives the whole list.
        List<Function1<Function0<Unit>, Unit>> loadSteps = new ArrayList<>();

        // Kotlin function object for the beacons step: invoke delegates to run and returns Unit,
        // as Function1 requires. Each branch of run calls finish exactly once.
        class FetchBeaconsStep extends Lambda<Unit> implements Function1<Function0<Unit>, Unit> {

            FetchBeaconsStep() {
                // Arity 1 for Kotlin's Lambda, matching Function1.
                super(1);
            }

            public void run(@NotNull final Function0<Unit> finish) {
                // An ignored member gets an empty holder rather than staying null, which is how
                // MembersCollector can later count it as present.
                if (!membersToIgnore.contains(RootVenueMembers.BEACONS)) {

                    // Reads beacons for the venue id and stores them in the shared object before
                    // signalling finish.
                    beaconLocalDataSource.fetchBeacons(venueId, new DataCallback<Beacons>() {
                        @Override
                        public void onSuccess(@NotNull Beacons data) {
                            rootScopeData.beacons = data;
                            finish.invoke();
                        }

                        // A failed read still calls finish, so the step is done without a value.
                        @Override
                        public void onError(@NotNull DataError error) {
                            finish.invoke();
                        }
                    });

                } else {
                    rootScopeData.beacons = new Beacons();
                    finish.invoke();
                }
            }

            /**
             * Entry point for Kotlin callers such as runAllThenNotify; run does the work and Unit
             * is the function result.
             */
            @Override
            public Unit invoke(Function0<Unit> finish) {
                run(finish);
                return Unit.INSTANCE;
            }
        }

        FetchBeaconsStep fetchBeaconsStep = new FetchBeaconsStep();

        // Same pattern for levels: read from the store unless ignored, an empty holder when
        // ignored, and finish on every outcome.
        class FetchLevelsStep extends Lambda<Unit> implements Function1<Function0<Unit>, Unit> {

            FetchLevelsStep() {
                super(1);
            }

            public void run(@NotNull final Function0<Unit> finish) {
                if (!membersToIgnore.contains(RootVenueMembers.LEVELS)) {

                    levelLocalDataSource.fetchLevels(venueId, new DataCallback<Levels>() {
                        @Override
                        public void onSuccess(@NotNull Levels data) {
                            rootScopeData.levels = data;
                            finish.invoke();
                        }

                        @Override
                        public void onError(@NotNull DataError error) {
                            finish.invoke();
                        }
                    });

                } else {
                    rootScopeData.levels = new Levels();
                    finish.invoke();
                }
            }

            @Override
            public Unit invoke(Function0<Unit> finish) {
                run(finish);
                return Unit.INSTANCE;
            }
        }

        FetchLevelsStep fetchLevelsStep = new FetchLevelsStep();

        // Same pattern for navigation graphs, written into navigationGraphDTOs.
        class FetchNavigationGraphsStep extends Lambda<Unit> implements Function1<Function0<Unit>, Unit> {

            FetchNavigationGraphsStep() {
                super(1);
            }

            public void run(@NotNull final Function0<Unit> finish) {
                if (!membersToIgnore.contains(RootVenueMembers.NAVIGATION_GRAPH)) {

                    navigationGraphLocalDataSource.fetchGraphs(venueId, new DataCallback<NavigationGraphs>() {
                        @Override
                        public void onSuccess(@NotNull NavigationGraphs data) {
                            rootScopeData.navigationGraphDTOs = data;
                            finish.invoke();
                        }

                        @Override
                        public void onError(@NotNull DataError error) {
                            finish.invoke();
                        }
                    });

                } else {
                    rootScopeData.navigationGraphDTOs = new NavigationGraphs();
                    finish.invoke();
                }
            }

            @Override
            public Unit invoke(Function0<Unit> finish) {
                run(finish);
                return Unit.INSTANCE;
            }
        }

        FetchNavigationGraphsStep fetchNavigationGraphsStep = new FetchNavigationGraphsStep();

        // Same pattern for notification configs.
        class FetchNotificationConfigsStep extends Lambda<Unit> implements Function1<Function0<Unit>, Unit> {

            FetchNotificationConfigsStep() {
                super(1);
            }

            public void run(@NotNull final Function0<Unit> finish) {
                if (!membersToIgnore.contains(RootVenueMembers.NOTIFICATIONS)) {

                    notificationConfigLocalDataSource.fetchConfigs(venueId, new DataCallback<NotificationConfigs>() {
                        @Override
                        public void onSuccess(@NotNull NotificationConfigs data) {
                            rootScopeData.notificationConfigs = data;
                            finish.invoke();
                        }

                        @Override
                        public void onError(@NotNull DataError error) {
                            finish.invoke();
                        }
                    });

                } else {
                    rootScopeData.notificationConfigs = new NotificationConfigs();
                    finish.invoke();
                }
            }

            @Override
            public Unit invoke(Function0<Unit> finish) {
                run(finish);
                return Unit.INSTANCE;
            }
        }

        FetchNotificationConfigsStep fetchNotificationConfigsStep = new FetchNotificationConfigsStep();

        // Same pattern for venue categories.
        class FetchVenueCategoriesStep extends Lambda<Unit> implements Function1<Function0<Unit>, Unit> {

            FetchVenueCategoriesStep() {
                super(1);
            }

            public void run(@NotNull final Function0<Unit> finish) {
                if (!membersToIgnore.contains(RootVenueMembers.VENUE_CATEGORIES)) {

                    venueCategoryLocalDataSource.fetchCategories(venueId, new DataCallback<VenueCategories>() {
                        @Override
                        public void onSuccess(@NotNull VenueCategories data) {
                            rootScopeData.venueCategories = data;
                            finish.invoke();
                        }

                        @Override
                        public void onError(@NotNull DataError error) {
                            finish.invoke();
                        }
                    });

                } else {
                    rootScopeData.venueCategories = new VenueCategories();
                    finish.invoke();
                }
            }

            @Override
            public Unit invoke(Function0<Unit> finish) {
                run(finish);
                return Unit.INSTANCE;
            }
        }

        FetchVenueCategoriesStep fetchVenueCategoriesStep = new FetchVenueCategoriesStep();

        // Same pattern for offers, using fetchOffers, the same call fetchVenueOffers makes, not
        // the per-category query.
        class FetchVenueOffersStep extends Lambda<Unit> implements Function1<Function0<Unit>, Unit> {

            FetchVenueOffersStep() {
                super(1);
            }

            public void run(@NotNull final Function0<Unit> finish) {
                if (!membersToIgnore.contains(RootVenueMembers.OFFERS)) {

                    venueOfferLocalDataSource.fetchOffers(venueId, new DataCallback<VenueOffers>() {
                        @Override
                        public void onSuccess(@NotNull VenueOffers data) {
                            rootScopeData.venueOffers = data;
                            finish.invoke();
                        }

                        @Override
                        public void onError(@NotNull DataError error) {
                            finish.invoke();
                        }
                    });

                } else {
                    rootScopeData.venueOffers = new VenueOffers();
                    finish.invoke();
                }
            }

            @Override
            public Unit invoke(Function0<Unit> finish) {
                run(finish);
                return Unit.INSTANCE;
            }
        }

        FetchVenueOffersStep fetchVenueOffersStep = new FetchVenueOffersStep();

        // Same pattern for venues, using fetchVenues for the venue id.
        class FetchVenuesStep extends Lambda<Unit> implements Function1<Function0<Unit>, Unit> {

            FetchVenuesStep() {
                super(1);
            }

            public void run(@NotNull final Function0<Unit> finish) {
                if (!membersToIgnore.contains(RootVenueMembers.VENUES)) {

                    venueLocalDataSource.fetchVenues(venueId, new DataCallback<Venues>() {
                        @Override
                        public void onSuccess(@NotNull Venues data) {
                            rootScopeData.venues = data;
                            finish.invoke();
                        }

                        @Override
                        public void onError(@NotNull DataError error) {
                            finish.invoke();
                        }
                    });

                } else {
                    rootScopeData.venues = new Venues();
                    finish.invoke();
                }
            }

            @Override
            public Unit invoke(Function0<Unit> finish) {
                run(finish);
                return Unit.INSTANCE;
            }
        }

        FetchVenuesStep fetchVenuesStep = new FetchVenuesStep();

        // The raw Collection cast bridges the element type listOf infers to the list's Function1
        // element type.
        loadSteps.addAll((Collection) CollectionsKt.listOf(fetchBeaconsStep,
                fetchLevelsStep,
                fetchNavigationGraphsStep,
                fetchNotificationConfigsStep,
                fetchVenueCategoriesStep,
                fetchVenueOffersStep,
                fetchVenuesStep)
        );

        // DeliverRootScope is the notify function: it passes rootScopeData to callback.onSuccess.
        // No path in this method calls callback.onError.
        ParallelExecuteableFunctionsKt.runAllThenNotify(loadSteps, new DeliverRootScope(callback,
                rootScopeData)
        );

    }

    // Replaces each local member whose remote modification date differs from the stored one
    private void fetchChangedMembers(final int venueId, ModifiedAtEntity modifiedAtLocal, final List<? extends RootVenueMembers> membersToIgnore, final CompletionCallback callback) {

        // The remote is given the stored dates and the members to skip. Its answer drives the
        // steps below, and a remote failure goes straight to callback.onError with nothing local
        // changed.
        this.remoteDataSource.onLoaded(venueId, modifiedAtLocal, membersToIgnore, new DataCallback<RootScopeData>() {
            @Override
            public void onSuccess(@NotNull final RootScopeData rootScopeDataRemote) {
                // Holds save steps only. Removals happen right away while this list is built,
                // before any save runs.
                List<Function1<Function0<Unit>, Unit>> steps = new ArrayList<>();

                // Ignored members are left untouched even if the remote returned them.
                if (!membersToIgnore.contains(RootVenueMembers.BEACONS)) {
                    Beacons beacons = rootScopeDataRemote.beacons;

                    // With no remote member, the local store is kept as it is.
                    if (beacons != null) {
                        // Dates are compared with Intrinsics.areEqual, so two nulls match.
                        // Example: a stored date A and a remote date B differ, so the beacons are
                        // removed and, if the remote list has 3 entries, a step saving those 3 is
                        // queued; with A on both sides nothing happens.
                        if (!Intrinsics.areEqual(beacons.modifiedAt, modifiedAtLocal.beaconsLastModified)) {
                            // The old entries go even when nothing will replace them.
                            beaconLocalDataSource.remove(venueId);

                            // An empty remote list queues no save step; the removal above still
                            // stands.
                            if (!rootScopeDataRemote.beacons.beacons.isEmpty()) {
                                // Saves the remote beacons when run. A successful save calls
                                // finish, and a failed save is passed to callback.onError.
                                class SyncBeacons extends Lambda<Unit> implements Function1<Function0<Unit>, Unit> {

                                    SyncBeacons() {
                                        super(1);
                                    }

                                    public void run(@NotNull final Function0<Unit> finish) {
                                        // Saves under the same venue id that was just removed.
                                        beaconLocalDataSource.saveBeacons(venueId, rootScopeDataRemote.beacons, new CompletionCallback() {
                                            @Override
                                            public void onComplete() {
                                                finish.invoke();
                                            }

                                            @Override
                                            public void onError(@NotNull DataError error) {
                                                callback.onError(error);
                                            }
                                        });
                                    }

                                    @Override
                                    public Unit invoke(Function0<Unit> finish) {
                                        run(finish);
                                        return Unit.INSTANCE;
                                    }
                                }

                                SyncBeacons syncBeacons = new SyncBeacons();

                                steps.add(syncBeacons);
                            }

                        }
                    }
                }

                // Same check for levels, against levelsLastModified.
                if (!membersToIgnore.contains(RootVenueMembers.LEVELS)) {
                    Levels levels = rootScopeDataRemote.levels;

                    if (levels != null) {
                        if (!Intrinsics.areEqual(levels.modifiedAt, modifiedAtLocal.levelsLastModified)) {
                            levelLocalDataSource.remove(venueId);

                            if (!rootScopeDataRemote.levels.levels.isEmpty()) {

                                class SyncLevels extends Lambda<Unit> implements Function1<Function0<Unit>, Unit> {

                                    SyncLevels() {
                                        super(1);
                                    }

                                    public void run(@NotNull final Function0<Unit> finish) {
                                        levelLocalDataSource.saveLevels(venueId, rootScopeDataRemote.levels, new CompletionCallback() {
                                            @Override
                                            public void onComplete() {
                                                finish.invoke();
                                            }

                                            @Override
                                            public void onError(@NotNull DataError error) {
                                                callback.onError(error);
                                            }
                                        });

                                    }

                                    @Override
                                    public Unit invoke(Function0<Unit> finish) {
                                        run(finish);
                                        return Unit.INSTANCE;
                                    }
                                }

                                SyncLevels syncLevels = new SyncLevels();

                                steps.add(syncLevels);
                            }
                        }
                    }
                }

                // Same check for navigation graphs, against navigationGraphsLastModified.
                if (!membersToIgnore.contains(RootVenueMembers.NAVIGATION_GRAPH)) {
                    final NavigationGraphs navigationGraphDTOs = rootScopeDataRemote.navigationGraphDTOs;

                    if (navigationGraphDTOs != null) {
                        if (!Intrinsics.areEqual(navigationGraphDTOs.modifiedAt, modifiedAtLocal.navigationGraphsLastModified)) {
                            navigationGraphLocalDataSource.remove(venueId);

                            if (!rootScopeDataRemote.navigationGraphDTOs.navigationGraphs.isEmpty()) {

                                class SyncNavigationGraphs extends Lambda<Unit> implements Function1<Function0<Unit>, Unit> {

                                    SyncNavigationGraphs() {
                                        super(1);
                                    }

                                    public void run(@NotNull final Function0<Unit> finish) {
                                        navigationGraphLocalDataSource.saveGraphs(venueId, rootScopeDataRemote.navigationGraphDTOs, new CompletionCallback() {
                                            @Override
                                            public void onComplete() {
                                                finish.invoke();
                                            }

                                            @Override
                                            public void onError(@NotNull DataError error) {
                                                callback.onError(error);
                                            }
                                        });
                                    }

                                    @Override
                                    public Unit invoke(Function0<Unit> finish) {
                                        run(finish);
                                        return Unit.INSTANCE;
                                    }
                                }

                                SyncNavigationGraphs syncNavigationGraphs = new SyncNavigationGraphs();

                                steps.add(syncNavigationGraphs);
                            }
                        }
                    }

                }

                // Same check for notification configs, against notificationConfigsLastModified.
                if (!membersToIgnore.contains(RootVenueMembers.NOTIFICATIONS)) {
                    final NotificationConfigs notificationConfigs = rootScopeDataRemote.notificationConfigs;

                    if (notificationConfigs != null) {
                        if (!Intrinsics.areEqual(notificationConfigs.modifiedAt, modifiedAtLocal.notificationConfigsLastModified)) {
                            notificationConfigLocalDataSource.remove(venueId);

                            if (!rootScopeDataRemote.notificationConfigs.notificationConfigs.isEmpty()) {

                                class SyncNotificationConfigs extends Lambda<Unit> implements Function1<Function0<Unit>, Unit> {

                                    SyncNotificationConfigs() {
                                        super(1);
                                    }

                                    public void run(@NotNull final Function0<Unit> finish) {
                                        notificationConfigLocalDataSource.saveConfigs(venueId, rootScopeDataRemote.notificationConfigs, new CompletionCallback() {
                                            @Override
                                            public void onComplete() {
                                                finish.invoke();
                                            }

                                            @Override
                                            public void onError(@NotNull DataError error) {
                                                callback.onError(error);
                                            }
                                        });
                                    }

                                    @Override
                                    public Unit invoke(Function0<Unit> finish) {
                                        run(finish);
                                        return Unit.INSTANCE;
                                    }
                                }

                                SyncNotificationConfigs syncNotificationConfigs = new SyncNotificationConfigs();

                                steps.add(syncNotificationConfigs);
                            }
                        }
                    }


                }

                // Same check for venue categories, against venueCategoriesLastModified.
                if (!membersToIgnore.contains(RootVenueMembers.VENUE_CATEGORIES)) {
                    final VenueCategories venueCategories = rootScopeDataRemote.venueCategories;

                    if (venueCategories != null) {
                        if (!Intrinsics.areEqual(venueCategories.modifiedAt, modifiedAtLocal.venueCategoriesLastModified)) {
                            venueCategoryLocalDataSource.remove(venueId);

                            if (!rootScopeDataRemote.venueCategories.venueCategories.isEmpty()) {

                                class SyncVenueCategories extends Lambda<Unit> implements Function1<Function0<Unit>, Unit> {

                                    SyncVenueCategories() {
                                        super(1);
                                    }

                                    public void run(@NotNull final Function0<Unit> finish) {
                                        venueCategoryLocalDataSource.saveCategories(venueId, rootScopeDataRemote.venueCategories, new CompletionCallback() {
                                            @Override
                                            public void onComplete() {
                                                finish.invoke();
                                            }

                                            @Override
                                            public void onError(@NotNull DataError error) {
                                                callback.onError(error);
                                            }
                                        });
                                    }

                                    @Override
                                    public Unit invoke(Function0<Unit> finish) {
                                        run(finish);
                                        return Unit.INSTANCE;
                                    }
                                }

                                SyncVenueCategories syncVenueCategories = new SyncVenueCategories();

                                steps.add(syncVenueCategories);
                            }
                        }
                    }
                }

                // Same check for venues, against venuesLastModified.
                if (!membersToIgnore.contains(RootVenueMembers.VENUES)) {
                    final Venues venues = rootScopeDataRemote.venues;

                    if (venues != null) {
                        if (!Intrinsics.areEqual(venues.modifiedAt, modifiedAtLocal.venuesLastModified)) {
                            venueLocalDataSource.remove(venueId);

                            if (!rootScopeDataRemote.venues.venues.isEmpty()) {

                                class SyncVenues extends Lambda<Unit> implements Function1<Function0<Unit>, Unit> {

                                    SyncVenues() {
                                        super(1);
                                    }

                                    public void run(@NotNull final Function0<Unit> finish) {
                                        venueLocalDataSource.saveVenues(venueId, rootScopeDataRemote.venues, new CompletionCallback() {
                                            @Override
                                            public void onComplete() {
                                                finish.invoke();
                                            }

                                            @Override
                                            public void onError(@NotNull DataError error) {
                                                callback.onError(error);
                                            }
                                        });
                                    }

                                    @Override
                                    public Unit invoke(Function0<Unit> finish) {
                                        run(finish);
                                        return Unit.INSTANCE;
                                    }
                                }

                                SyncVenues syncVenues = new SyncVenues();

                                steps.add(syncVenues);
                            }
                        }
                    }
                }

                // Same check for offers, against venueOffersLastModified.
                if (!membersToIgnore.contains(RootVenueMembers.OFFERS)) {
                    final VenueOffers venueOffers = rootScopeDataRemote.venueOffers;

                    if (venueOffers != null) {
                        if (!Intrinsics.areEqual(venueOffers.modifiedAt, modifiedAtLocal.venueOffersLastModified)) {
                            venueOfferLocalDataSource.remove(venueId);

                            if (!rootScopeDataRemote.venueOffers.venueOffers.isEmpty()) {

                                class SyncVenueOffers extends Lambda<Unit> implements Function1<Function0<Unit>, Unit> {

                                    SyncVenueOffers() {
                                        super(1);
                                    }

                                    public void run(@NotNull final Function0<Unit> finish) {
                                        venueOfferLocalDataSource.saveOffers(venueId, rootScopeDataRemote.venueOffers, new CompletionCallback() {
                                            @Override
                                            public void onComplete() {
                                                finish.invoke();
                                            }

                                            @Override
                                            public void onError(@NotNull DataError error) {
                                                callback.onError(error);
                                            }
                                        });
                                    }

                                    @Override
                                    public Unit invoke(Function0<Unit> finish) {
                                        run(finish);
                                        return Unit.INSTANCE;
                                    }
                                }

                                SyncVenueOffers syncVenueOffers = new SyncVenueOffers();

                                steps.add(syncVenueOffers);
                            }
                        }
                    }
                }

                // With no save queued, completion is reported at once. Otherwise CompletionStep is
                // handed to runAllThenNotify as the function that calls callback.onComplete.
                if (!steps.isEmpty()) {
                    // Arity 0 Kotlin function whose invoke calls callback.onComplete.
                    class CompletionStep extends Lambda<Unit> implements Function0<Unit> {
                        CompletionStep() {
                            super(0);
                        }

                        public void run() {
                            callback.onComplete();
                        }

                        @Override
                        public Unit invoke() {
                            run();
                            return Unit.INSTANCE;
                        }
                    }

                    CompletionStep completionStep = new CompletionStep();

                    ParallelExecuteableFunctionsKt.runAllThenNotify(steps,
                            completionStep
                    );
                } else callback.onComplete();
            }

            @Override
            public void onError(@NotNull DataError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Starts the sync-then-reload chain: syncModifiedAt updates the stores, then
     * RootScopeFetchCallback reloads them with the same members skipped. data serves only as the
     * fallback RootScopeFetchCallback delivers if the sync reports an error.
     */
    private void refreshMembers(final int venueId, final List<? extends RootVenueMembers> membersToIgnore, final RootScopeData data, final DataCallback<? super RootScopeData> callback) {

        syncModifiedAt(
                venueId,
                membersToIgnore,
                new RootScopeFetchCallback(this,
                        venueId,
                        membersToIgnore,
                        callback,
                        data)
        );
    }
}
