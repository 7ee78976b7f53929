/*
 * Builds every repository of the data layer from one shared OkHttp builder, Gson instance,
 * database and SharedPreferences, and exposes them through two kinds of entry points. Synchronous
 * getters hand a DataCallback to a repository and return whatever that callback stored before the
 * repository call returned, falling back to an empty object, an empty list or null. Use-case
 * methods go through runWhenReady, which runs them at once when the registration is known, fails
 * them with a stored registration error, or queues them as PendingCall entries and starts
 * registerApp the first time one is needed. The registration result is shared state: the OkHttp
 * interceptor reads it to fill ids into URLs and headers, and registerApp drains the queue when
 * the result or error arrives.
 */
package com.brinovo.android.backspin.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import kotlin.Unit;

import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.config.DataConfig;
import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.venue.RootVenue;
import com.brinovo.android.backspin.common.network.NetworkHelpers;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.common.utils.android.ThreadUtilKt;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler;
import com.brinovo.android.backspin.data.entities.AppRegistrationEntity;
import com.brinovo.android.backspin.data.entities.AppRegistrationResultEntity;
import com.brinovo.android.backspin.data.entities.AssetEntity;
import com.brinovo.android.backspin.data.entities.AssetPositionEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneEntity;
import com.brinovo.android.backspin.data.entities.Beacons;
import com.brinovo.android.backspin.data.entities.CryptoV2KeyContainerEntity;
import com.brinovo.android.backspin.data.entities.Levels;
import com.brinovo.android.backspin.data.entities.NavigationGraphs;
import com.brinovo.android.backspin.data.entities.NotificationConfigs;
import com.brinovo.android.backspin.data.entities.VenueCategories;
import com.brinovo.android.backspin.data.entities.VenueEntity;
import com.brinovo.android.backspin.data.entities.VenueOfferEntity;
import com.brinovo.android.backspin.data.entities.VenueOffers;
import com.brinovo.android.backspin.data.entities.Venues;
import com.brinovo.android.backspin.data.source.AppRegistrationDataSource;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.local.RootVenueLocalDataSource;
import com.brinovo.android.backspin.data.source.local.AccountProfileLocalDataSource;
import com.brinovo.android.backspin.data.source.local.LikesLocalDataSource;
import com.brinovo.android.backspin.data.source.local.AppRegistrationLocalDataSource;
import com.brinovo.android.backspin.data.source.local.AssetLocalDataSource;
import com.brinovo.android.backspin.data.source.local.BckspnDatabase;
import com.brinovo.android.backspin.data.source.local.BeaconLocalDataSource;
import com.brinovo.android.backspin.data.source.local.CryptoKeyLocalDataSource;
import com.brinovo.android.backspin.data.source.local.LevelLocalDataSource;
import com.brinovo.android.backspin.data.source.local.NavigationGraphLocalDataSource;
import com.brinovo.android.backspin.data.source.local.NotificationConfigLocalDataSource;
import com.brinovo.android.backspin.data.source.local.OfferLeafletLocalDataSource;
import com.brinovo.android.backspin.data.source.local.ModifiedAtLocalDataSource;
import com.brinovo.android.backspin.data.source.local.VenueCategoryLocalDataSource;
import com.brinovo.android.backspin.data.source.local.VenueLocalDataSource;
import com.brinovo.android.backspin.data.source.local.VenueOfferLocalDataSource;
import com.brinovo.android.backspin.data.source.local.dao.AppRegistrationDao;
import com.brinovo.android.backspin.data.source.local.dao.AssetDao;
import com.brinovo.android.backspin.data.source.local.dao.CryptoV2KeyContainerDao;
import com.brinovo.android.backspin.data.source.local.dao.ModifiedAtDao;
import com.brinovo.android.backspin.data.source.remote.RemoteAccountProfileDataSource;
import com.brinovo.android.backspin.data.source.remote.NetworkRootVenuesSource;
import com.brinovo.android.backspin.data.source.remote.LikeRemoteDataSource;
import com.brinovo.android.backspin.data.source.remote.NetworkAppRegistrationSource;
import com.brinovo.android.backspin.data.source.remote.RemoteAssetDataSource;
import com.brinovo.android.backspin.data.source.remote.RemoteCryptoV2KeysDataSource;
import com.brinovo.android.backspin.data.source.remote.NetworkLeafletSource;
import com.brinovo.android.backspin.data.source.remote.NetworkRootScopeSource;
import com.brinovo.android.backspin.data.source.repository.DefaultAccountProfileRepository;
import com.brinovo.android.backspin.data.source.repository.RootVenueRepository;
import com.brinovo.android.backspin.data.source.repository.LikeRepository;
import com.brinovo.android.backspin.data.source.repository.DefaultAppRegistrationRepository;
import com.brinovo.android.backspin.data.source.repository.AssetRepository;
import com.brinovo.android.backspin.data.source.repository.DefaultCryptoKeyRepository;
import com.brinovo.android.backspin.data.source.repository.OfferLeafletRepository;
import com.brinovo.android.backspin.data.source.hogger.DefaultVenueRepository;
import com.brinovo.android.backspin.data.usecase.RootVenuesUseCase;
import com.brinovo.android.backspin.data.usecase.VenuesUseCase;
import com.brinovo.android.backspin.data.arthas.FetchAssetZonesUseCase;
import com.brinovo.android.backspin.data.usecase.GetAssetsUseCase;
import com.brinovo.android.backspin.data.usecase.GetVenueOffersUseCase;
import com.brinovo.android.backspin.data.usecase.GetAssetZoneAlarmsUseCase;
import com.brinovo.android.backspin.data.arthas.RegisterAppUseCase;
import com.brinovo.android.backspin.data.usecase.GetAccountProfileUseCase;
import com.brinovo.android.backspin.data.arthas.FetchLikesUseCase;
import com.brinovo.android.backspin.data.usecase.GetCryptoV2KeyContainerUseCase;
import com.brinovo.android.backspin.data.arthas.FetchLeafletUseCase;
import com.brinovo.android.backspin.data.arthas.FetchRootScopeDataUseCase;
import com.brinovo.android.backspin.data.arthas.UpdateAssetPositionUseCase;
import com.brinovo.android.backspin.data.arthas.SaveZoneAlertUseCase;
import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * Gives access to the backspin data repositories.
 *
 * Use-case calls wait until the app is registered; if the registration fails,
 * the error is passed to their callbacks instead.
 */
public final class DataModule extends BaseModule {

    /**
     * Used for the package name in the client header, for the device id hash in registerApp and
     * for formatting every logged or reported error message.
     */
    private final Context context;

    /**
     * Supplies the REST base URL, language, auth key, registration id and connection identifier,
     * plus the two switches syncVenue reads to decide which optional steps run.
     */
    private final DataConfig config;

    /**
     * The same builder instance is handed to every remote data source below; the constructor
     * appends registrationInterceptor to its interceptor list as its last step.
     */
    private final OkHttpClient.Builder okHttpClientBuilder;

    /**
     * Used by registerApp to register and by canAccessScope to look up an existing registration;
     * clearScopes clears it on every call.
     */
    private final DefaultAppRegistrationRepository appRegistrationRepository;
    /**
     * Serves assets, zones, zone alerts and position updates; both clearCache and clearScopes call
     * its clear.
     */
    private final AssetRepository assetRepository;
    /**
     * Read synchronously by getCryptoV2KeyContainer and refreshed as a required step of syncVenue;
     * a failure there makes syncVenue report an error.
     */
    private final DefaultCryptoKeyRepository cryptoKeyRepository;
    /**
     * Built over LikeRemoteDataSource and a LikesLocalDataSource keyed by the config's connection
     * identifier; syncVenue fills it through FetchLikesUseCase and clearScopes removes its data
     * per scope or entirely.
     */
    private final LikeRepository accountStateRepository;
    /**
     * Filled by syncVenue only when the config enables leaflet sync; its local store is keyed by
     * the connection identifier like the likes store.
     */
    private final OfferLeafletRepository offerLeafletRepository;
    /**
     * Handles all per-scope data (levels, beacons, venues, offers, categories, navigation graphs,
     * notification configs) and the root scope sync; its local sources share one ModifiedAtDao.
     */
    private final DefaultVenueRepository venueRepository;

    /**
     * Filled by syncVenue only when account profile sync is enabled; clearScopes clears it
     * whatever scope ids are passed.
     */
    private final DefaultAccountProfileRepository accountProfileRepository;
    /**
     * Holds root venues; canAccessScope asks it whether a scope's venue is stored,
     * fetchAccountData loads through it, and clearScopes deletes from it.
     */
    private final RootVenueRepository accountRepository;

    /**
     * Kept as a field so the same instance is the one added to the OkHttp builder at the end of
     * the constructor.
     */
    private final Interceptor registrationInterceptor;

    /**
     * Set to true by the first runWhenReady call that finds neither a registration nor an error,
     * so only that call starts registerApp; later calls only enqueue. Nothing in this class sets
     * it back to false, so runWhenReady does not start registerApp again.
     */
    private boolean registrationStarted;

    /**
     * A use-case call waiting for the app registration to finish.
     */
    public static final class PendingCall {
        /**
         * Invoked by the success path of registerApp, in queue order, while the module lock is
         * held.
         */
        private final Function0<Unit> useCaseCall;
        /**
         * Invoked by the error path of registerApp with the registration error, in queue order,
         * while the module lock is held.
         */
        private final Function1<DataError, Unit> errorCall;

        /**
         * Both functions are required; checkNotNullParameter throws before any field is set. The
         * cast of errorCall narrows the wildcard, which holds because a function accepting any
         * supertype of DataError also accepts a DataError.
         */
        public PendingCall(Function0<Unit> useCaseCall, Function1<? super DataError, Unit> errorCall) {
            Intrinsics.checkNotNullParameter(useCaseCall, "useCaseCall");
            Intrinsics.checkNotNullParameter(errorCall, "errorCall");
            this.useCaseCall = useCaseCall;
            this.errorCall = (Function1<DataError, Unit>) errorCall;
        }

        public final Function0<Unit> getUseCaseCall() {
            return this.useCaseCall;
        }

        public final Function1<DataError, Unit> getErrorCall() {
            return this.errorCall;
        }
    }
    /**
     * Calls waiting for the registration outcome; entries are added by runWhenReady and drained by
     * registerApp's callbacks, both only while holding the DataModule lock, so order of insertion
     * is order of execution.
     */
    private final List<PendingCall> pendingCalls;

    /**
     * Null until a registration succeeds, either through registerApp or through canAccessScope;
     * the interceptor and runWhenReady test the field directly, whereas getAppRegistration throws
     * when it is null.
     */
    public AppRegistrationEntity appRegistration;

    /**
     * Non-null only after registerApp's error callback; runWhenReady checks it before
     * appRegistration, so once it is set every later use-case call fails with this error even if a
     * registration is stored later.
     */
    public DataError appRegistrationError;

    /**
     * Creates the repositories from the builder and installs the request interceptor.
     *
     * @param builder for DataModule
     * @see Builder
     */
    private DataModule(Builder builder) {
        // Captured for the anonymous interceptor below, which reads config, context and the
        // registration through it on every request.
        final DataModule dataModule = this;
        this.context = builder.getContext();
        this.config = builder.getConfig();
        this.okHttpClientBuilder = builder.getOkHttpClientBuilder();

        RemoteAccountProfileDataSource accountProfileRemoteSource = new RemoteAccountProfileDataSource(okHttpClientBuilder, builder.getGson());
        // Profile data is kept in SharedPreferences only; unlike most sources below it gets no
        // DAO.
        AccountProfileLocalDataSource accountProfileLocalSource = new AccountProfileLocalDataSource(builder.getSharedPreferences());
        this.accountProfileRepository = new DefaultAccountProfileRepository(accountProfileRemoteSource, accountProfileLocalSource);

        NetworkAppRegistrationSource appRegistrationRemoteSource = new NetworkAppRegistrationSource(okHttpClientBuilder, builder.getGson());
        // Registration is persisted in the database, so DefaultAppRegistrationRepository can find
        // an earlier registration locally.
        AppRegistrationDao appRegistrationDao = builder.getDatabase().getAppRegistrationDao();
        AppRegistrationLocalDataSource appRegistrationLocalSource = new AppRegistrationLocalDataSource(appRegistrationDao);
        this.appRegistrationRepository = new DefaultAppRegistrationRepository(appRegistrationRemoteSource, appRegistrationLocalSource);

        RemoteAssetDataSource assetRemoteSource = new RemoteAssetDataSource(okHttpClientBuilder, builder.getGson());
        AssetDao assetDao = builder.getDatabase().getAssetDao();
        AssetLocalDataSource assetLocalSource = new AssetLocalDataSource(assetDao, builder.getSharedPreferences());
        this.assetRepository = new AssetRepository(assetRemoteSource, assetLocalSource);

        RemoteCryptoV2KeysDataSource cryptoKeyRemoteSource = new RemoteCryptoV2KeysDataSource(okHttpClientBuilder, builder.getGson());
        CryptoV2KeyContainerDao cryptoKeyDao = builder.getDatabase().getCryptoV2KeyContainerDao();
        this.cryptoKeyRepository = new DefaultCryptoKeyRepository(cryptoKeyRemoteSource, new CryptoKeyLocalDataSource(cryptoKeyDao));

        LikeRemoteDataSource accountStateRemoteSource = new LikeRemoteDataSource(okHttpClientBuilder, builder.getGson());
        // checkNotNullExpressionValue throws if the config returns a null connection identifier,
        // before the likes repository is created.
        String connectionIdentifier = builder.getConfig().getConnectionIdentifier();
        Intrinsics.checkNotNullExpressionValue(connectionIdentifier, "builder.config.connectionIdentifier");
        this.accountStateRepository = new LikeRepository(accountStateRemoteSource, new LikesLocalDataSource(connectionIdentifier, builder.getSharedPreferences()));

        NetworkLeafletSource offerLeafletRemoteSource = new NetworkLeafletSource(okHttpClientBuilder, builder.getGson());
        // Read again for the leaflet store; both stores are keyed by the same identifier, so
        // switching connection identifiers separates their stored data.
        String leafletConnectionIdentifier = builder.getConfig().getConnectionIdentifier();
        Intrinsics.checkNotNullExpressionValue(leafletConnectionIdentifier, "builder.config.connectionIdentifier");
        this.offerLeafletRepository = new OfferLeafletRepository(offerLeafletRemoteSource, new OfferLeafletLocalDataSource(leafletConnectionIdentifier, builder.getSharedPreferences()));
        // Root venues use both a DAO and SharedPreferences, unlike the other sources that take one
        // or the other.
        this.accountRepository = new RootVenueRepository(new NetworkRootVenuesSource(okHttpClientBuilder, builder.getGson()), new RootVenueLocalDataSource(builder.getDatabase().getRootVenueDao(), builder.getSharedPreferences()));

        NetworkRootScopeSource venueRemoteSource = new NetworkRootScopeSource(okHttpClientBuilder, builder.getGson());
        // This one ModifiedAtDao is passed to ModifiedAtLocalDataSource and to every scope member
        // source below, so all of them work on the same modified-at records.
        ModifiedAtDao scopeDao = builder.getDatabase().getModifiedAtDao();
        ModifiedAtLocalDataSource scopeLocalSource = new ModifiedAtLocalDataSource(scopeDao);
        BeaconLocalDataSource beaconLocalSource = new BeaconLocalDataSource(builder.getDatabase().getBeaconDao(), scopeDao);
        LevelLocalDataSource levelLocalSource = new LevelLocalDataSource(builder.getDatabase().getLevelDao(), scopeDao);
        NavigationGraphLocalDataSource navigationGraphLocalSource = new NavigationGraphLocalDataSource(builder.getDatabase().getNavigationGraphDao(), scopeDao);
        NotificationConfigLocalDataSource notificationConfigLocalSource = new NotificationConfigLocalDataSource(builder.getDatabase().getNotificationConfigDao(), scopeDao);
        VenueCategoryLocalDataSource venueCategoryLocalSource = new VenueCategoryLocalDataSource(builder.getDatabase().getVenueCategoryDao(), scopeDao);
        VenueOfferLocalDataSource venueOfferLocalSource = new VenueOfferLocalDataSource(builder.getDatabase().getVenueOfferDao(), scopeDao);
        VenueLocalDataSource venueLocalSource = new VenueLocalDataSource(builder.getDatabase().getVenueDao(), scopeDao);
        // The argument order matters because the constructor takes nine sources of different types
        // in a fixed position list; swapping two of the same shape would still compile.
        this.venueRepository = new DefaultVenueRepository(venueRemoteSource, scopeLocalSource, beaconLocalSource, levelLocalSource, venueLocalSource, venueOfferLocalSource, venueCategoryLocalSource, notificationConfigLocalSource, navigationGraphLocalSource);

        // Fills the REST URL, language and registration ids into each request and adds the auth and client headers
        this.registrationInterceptor = new Interceptor() {
            @Override
            public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
                // Each request is rewritten from scratch; the original request object is only
                // read, and a new one is built for chain.proceed.
                Request request = chain.request();
                String oldUrl = request.url().toString();
                Intrinsics.checkNotNullExpressionValue(oldUrl, "request.url().toString()");
                // replaceBefore swaps everything before the first "v2/" for the configured REST
                // URL, keeping the original URL when "v2/" is absent. Example: a URL of the form A
                // + "v2/" + B becomes restUrl + "v2/" + B. Then every case-sensitive occurrence of
                // the language placeholder is replaced with the configured language.
                String resultUrl = StringsKt.replace(StringsKt.replaceBefore(oldUrl, "v2/", dataModule.getConfig().getBackspinRestUrl(), oldUrl), NetworkHelpersKt.getLanguagePlaceholder(), dataModule.getConfig().getLanguage(), false);
                String newString;
                // Requests sent before a registration exists take the else branch: their app id
                // and account id placeholders stay in the URL and the client header carries no
                // client field.
                if (dataModule.appRegistration != null) {
                    // Both ids are written with String.valueOf, so whatever numeric or object
                    // value the result holds is inserted in its string form, and every occurrence
                    // of the placeholder is replaced.
                    resultUrl = StringsKt.replace(resultUrl, NetworkHelpersKt.getAppIdPlaceholder(), String.valueOf(dataModule.getAppRegistration().result.appId), false);
                    resultUrl = StringsKt.replace(resultUrl, NetworkHelpersKt.getAppAccountIdPlaceholder(), String.valueOf(dataModule.getAppRegistration().result.accountId), false);
                    // Header layout is platform and Android release, a fixed client version, the
                    // registered device id, and the application package name, joined by commas.
                    newString = "p:android/" + Build.VERSION.RELEASE + ",v:4.1.4,client:" + dataModule.getAppRegistration().deviceId + ",app:" + dataModule.getContext().getApplicationInfo().packageName;
                } else {
                    newString = "p:android/" + Build.VERSION.RELEASE + ",v:4.1.4,app:" + dataModule.getContext().getApplicationInfo().packageName;
                }
                // addHeader appends rather than replaces, so an Authorization or client header
                // already on the request is sent alongside these ones.
                return chain.proceed(request.newBuilder()
                        .addHeader("Authorization", dataModule.getConfig().getAuthKey())
                        .addHeader("X-Brinovo-Client", newString)
                        .url(resultUrl)
                        .build());
            }
        };
        // Empty at construction; the first entry arrives with the first use-case call made before
        // registration completes.
        this.pendingCalls = new ArrayList<>();
        // It takes effect for every OkHttpClient built from this builder after this line, because
        // OkHttpClient.Builder.build copies the interceptor list at build time.
        this.okHttpClientBuilder.interceptors().add(this.registrationInterceptor);
    }

    /**
     * Only reached from Builder.build; the marker argument is ignored and construction is
     * delegated to the private constructor.
     */
    public DataModule(Builder builder, DefaultConstructorMarker marker) {
        this(builder);
    }

    /**
     * Shared, stateless instance; the companion defines no members.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
            // Empty
        }

        /**
         * The marker argument is ignored; it only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Holds everything the DataModule needs to create its data sources.
     */
    public static final class Builder {

        private final Context context;

        private final DataConfig config;

        private final OkHttpClient.Builder okHttpClientBuilder;

        private final Gson gson;

        private final BckspnDatabase database;

        private final SharedPreferences sharedPreferences;

        /**
         * All six arguments are required; checkNotNullParameter throws for the first null one
         * before any field is assigned.
         */
        public Builder(Context context, DataConfig config, OkHttpClient.Builder okHttpClientBuilder, Gson gson, BckspnDatabase database, SharedPreferences sharedPreferences) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(config, "config");
            Intrinsics.checkNotNullParameter(okHttpClientBuilder, "okHttpClientBuilder");
            Intrinsics.checkNotNullParameter(gson, "gson");
            Intrinsics.checkNotNullParameter(database, "database");
            Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
            this.context = context;
            this.config = config;
            this.okHttpClientBuilder = okHttpClientBuilder;
            this.gson = gson;
            this.database = database;
            this.sharedPreferences = sharedPreferences;
        }

        /**
         * Returns a new DataModule.
         */
        public final DataModule build() {
            // Each call builds a new module with new repositories and appends one more interceptor
            // to the shared OkHttp builder, so building twice from the same builder stacks two
            // interceptors.
            return new DataModule(this, null);
        }

        public final Context getContext() {
            return this.context;
        }

        public final DataConfig getConfig() {
            return this.config;
        }

        public final OkHttpClient.Builder getOkHttpClientBuilder() {
            return this.okHttpClientBuilder;
        }

        public final Gson getGson() {
            return this.gson;
        }

        public final BckspnDatabase getDatabase() {
            return this.database;
        }

        public final SharedPreferences getSharedPreferences() {
            return this.sharedPreferences;
        }
    }

    public final DataConfig getConfig() {
        return this.config;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Does not wait for registration. Returns the container stored by onSuccess if fetchCryptoKey
     * ran the callback before returning; otherwise, including on error, it returns the empty
     * CryptoV2KeyContainerEntity created below.
     */
    public final CryptoV2KeyContainerEntity getCryptoV2KeyContainer() {
        // A Ref.ObjectRef lets the anonymous callback write a value that this method reads after
        // fetchCryptoKey returns.
        final Ref.ObjectRef<CryptoV2KeyContainerEntity> container = new Ref.ObjectRef<>();
        container.element = new CryptoV2KeyContainerEntity();
        this.cryptoKeyRepository.fetchCryptoKey(new DataCallback<CryptoV2KeyContainerEntity>() {
            @Override
            public void onSuccess(CryptoV2KeyContainerEntity data) {
                Intrinsics.checkNotNullParameter(data, "data");
                container.element = data;
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                // Errors are only logged as warnings; the caller cannot tell a failure from an
                // empty container.
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return container.element;
    }

    /**
     * Same pattern as getCryptoV2KeyContainer: a new empty Levels is returned unless the
     * repository's onSuccess ran before fetchLevels returned.
     */
    public final Levels getLevels(int scopeId) {
        final Ref.ObjectRef<Levels> levels = new Ref.ObjectRef<>();
        levels.element = new Levels();
        this.venueRepository.fetchLevels(scopeId, new DataCallback<Levels>() {
            @Override
            public void onSuccess(Levels data) {
                Intrinsics.checkNotNullParameter(data, "data");
                levels.element = data;
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return levels.element;
    }

    /**
     * Returns a new empty NavigationGraphs when the repository reports an error or has not called
     * back by the time fetchNavigationGraphs returns.
     */
    public final NavigationGraphs getNavigationGraphs(int scopeId) {
        final Ref.ObjectRef<NavigationGraphs> graphs = new Ref.ObjectRef<>();
        graphs.element = new NavigationGraphs();
        this.venueRepository.fetchNavigationGraphs(scopeId, new DataCallback<NavigationGraphs>() {
            @Override
            public void onSuccess(NavigationGraphs data) {
                Intrinsics.checkNotNullParameter(data, "data");
                graphs.element = data;
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return graphs.element;
    }

    /**
     * Same pattern as the other synchronous getters, with a new empty NotificationConfigs as
     * fallback.
     */
    public final NotificationConfigs getNotificationConfigs(int scopeId) {
        final Ref.ObjectRef<NotificationConfigs> configs = new Ref.ObjectRef<>();
        configs.element = new NotificationConfigs();
        this.venueRepository.fetchNotificationConfigs(scopeId, new DataCallback<NotificationConfigs>() {
            @Override
            public void onSuccess(NotificationConfigs data) {
                Intrinsics.checkNotNullParameter(data, "data");
                configs.element = data;
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                // Logged at info level rather than warning, unlike the other getters' errors.
                Logger.Database.i(error.formatMessage(getContext()));
            }
        });
        return configs.element;
    }

    /**
     * Waits for registration through runWhenReady; a registration error goes to callback.onError
     * through forwardError, otherwise RootVenuesUseCase runs with readCache.
     */
    public final void fetchAccountData(final boolean readCache, final UseCase.UseCaseCallback<RootVenuesUseCase.Response> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.runWhenReady(forwardError(callback), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // When registration is already known this executes on the caller's thread while
                // the module lock is held; when queued, it executes during registerApp's drain.
                UseCaseHandler.Companion.getInstance().execute(new RootVenuesUseCase(DataModule.getAccountRepository(DataModule.this)), new RootVenuesUseCase.Request(readCache), callback);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Unlike most getters the fallback is null, so callers get null for an unknown ref, an error,
     * or a callback that has not run by the time fetchVenueByRef returns.
     */
    public final VenueEntity getVenueEntity(String ref) {
        Intrinsics.checkNotNullParameter(ref, "ref");
        final Ref.ObjectRef<VenueEntity> venueEntity = new Ref.ObjectRef<>();
        venueEntity.element = null;
        this.venueRepository.fetchVenueByRef(ref, new DataCallback<VenueEntity>() {
            @Override
            public void onSuccess(VenueEntity data) {
                Intrinsics.checkNotNullParameter(data, "data");
                venueEntity.element = data;
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return venueEntity.element;
    }

    /**
     * Returns a new empty VenueCategories unless fetchVenueCategories delivered data before
     * returning.
     */
    public final VenueCategories getVenueCategories(int scopeId) {
        final Ref.ObjectRef<VenueCategories> categories = new Ref.ObjectRef<>();
        categories.element = new VenueCategories();
        this.venueRepository.fetchVenueCategories(scopeId, new DataCallback<VenueCategories>() {
            @Override
            public void onSuccess(VenueCategories data) {
                Intrinsics.checkNotNullParameter(data, "data");
                categories.element = data;
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return categories.element;
    }

    /**
     * Fallback is null, as in getVenueEntity, so callers must handle a missing offer.
     */
    public final VenueOfferEntity getVenueOffer(int offerId) {
        final Ref.ObjectRef<VenueOfferEntity> venueOffer = new Ref.ObjectRef<>();
        venueOffer.element = null;
        this.venueRepository.fetchVenueOffer(offerId, new DataCallback<VenueOfferEntity>() {
            @Override
            public void onSuccess(VenueOfferEntity data) {
                Intrinsics.checkNotNullParameter(data, "data");
                venueOffer.element = data;
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return venueOffer.element;
    }

    /**
     * Returns a new empty VenueOffers unless fetchVenueOffers delivered data before returning; for
     * the use-case path with registration and cache choice, see fetchOffers.
     */
    public final VenueOffers getVenueOffers(int scopeId) {
        final Ref.ObjectRef<VenueOffers> offers = new Ref.ObjectRef<>();
        offers.element = new VenueOffers();
        this.venueRepository.fetchVenueOffers(scopeId, new DataCallback<VenueOffers>() {
            @Override
            public void onSuccess(VenueOffers data) {
                Intrinsics.checkNotNullParameter(data, "data");
                offers.element = data;
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return offers.element;
    }

    /**
     * Calls fetchVenue with the scope id and falls back to a new empty Venues.
     */
    public final Venues getVenues(int scopeId) {
        final Ref.ObjectRef<Venues> venues = new Ref.ObjectRef<>();
        venues.element = new Venues();
        this.venueRepository.fetchVenue(scopeId, new DataCallback<Venues>() {
            @Override
            public void onSuccess(Venues data) {
                Intrinsics.checkNotNullParameter(data, "data");
                venues.element = data;
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return venues.element;
    }

    /**
     * Queued behind registration; scopeId and readCache are passed unchanged to
     * GetVenueOffersUseCase.Request.
     */
    public final void fetchOffers(final int scopeId, final boolean readCache, final UseCase.UseCaseCallback<GetVenueOffersUseCase.Response> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.runWhenReady(forwardError(callback), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                UseCaseHandler.Companion.getInstance().execute(new GetVenueOffersUseCase(DataModule.getVenueRepository(DataModule.this)), new GetVenueOffersUseCase.Request(scopeId, readCache), callback);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Loads the venues of a scope through VenuesUseCase, from local storage or, with forceRefresh,
     * synced from the server first.
     */
    public final void loadVenues(final int scopeId, final boolean forceRefresh, final UseCase.UseCaseCallback<VenuesUseCase.Response> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.runWhenReady(forwardError(callback), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // forceRefresh is passed as the second field of VenuesUseCase.Request; the use
                // case decides between local data and a server sync.
                UseCaseHandler.Companion.getInstance().execute(new VenuesUseCase(DataModule.getVenueRepository(DataModule.this)), new VenuesUseCase.Request(scopeId, forceRefresh), callback);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Runs GetAssetZoneAlarmsUseCase with the user token, scope and asset ids once registered;
     * null token, id list or callback throw before anything is queued.
     */
    public final void fetchUserAssets(final boolean readCache, final String userToken, final int scopeId, final List<String> assetIds, final UseCase.UseCaseCallback<GetAssetZoneAlarmsUseCase.Response> callback) {
        Intrinsics.checkNotNullParameter(userToken, "userToken");
        Intrinsics.checkNotNullParameter(assetIds, "assetIds");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.runWhenReady(forwardError(callback), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                UseCaseHandler.Companion.getInstance().execute(new GetAssetZoneAlarmsUseCase(DataModule.getAssetRepository(DataModule.this)), new GetAssetZoneAlarmsUseCase.Request(readCache, userToken, scopeId, assetIds), callback);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Returns true only if a registration exists, the root venue for scopeId is stored and the
     * venue repository has a local modified-at entry for it. Registration is looked up through the
     * repository, not started through registerApp.
     */
    public final boolean canAccessScope(final int scopeId) {
        final Ref.BooleanRef registered = new Ref.BooleanRef();
        // A registration already held in memory short-circuits the repository lookup below.
        registered.element = this.appRegistration != null;
        if (this.appRegistration == null) {
            // The result is read right after this call returns, so only a callback that has run by
            // then counts; a stored registration found here is also kept in appRegistration.
            this.appRegistrationRepository.getAppRegistration(new AppRegistrationDataSource.Callbacks.RegistrationCallback() {
                @Override
                public void onRegistered(AppRegistrationEntity result) {
                    Intrinsics.checkNotNullParameter(result, "result");
                    // Sets the shared field, so the interceptor and runWhenReady see this
                    // registration from now on.
                    DataModule.this.setAppRegistration(result);
                    registered.element = true;
                }

                @Override
                public void onError(DataError error) {
                    Intrinsics.checkNotNullParameter(error, "error");
                    registered.element = false;
                }
            });
        }

        // Short-circuit order: without a registration neither repository is asked. Example:
        // registered, venue stored, no modified-at entry gives false.
        return registered.element && this.accountRepository.hasVenue(scopeId) && this.venueRepository.hasLocalModifiedAt(scopeId);
    }

    /**
     * Same as fetchExternalIdsForUser with an empty id list.
     */
    public final void fetchExternalIds(boolean readCache, String userToken, int scopeId, UseCase.UseCaseCallback<GetAssetsUseCase.Response> callback) {
        // Mask 8 makes the defaults helper replace the null list with CollectionsKt.emptyList().
        DataModule.fetchExternalIdsForUserDefaults(this, readCache, userToken, scopeId, null, callback, 8, null);
    }

    /**
     * The marker argument is ignored. Any mask without bit 8 passes externalIds through, and a
     * null list then fails the null check in fetchExternalIdsForUser.
     */
    public static void fetchExternalIdsForUserDefaults(DataModule dataModule, boolean readCache, String userToken, int scopeId, List externalIds, UseCase.UseCaseCallback callback, int mask, Object marker) {
        // Only bit 8 of mask matters. When it is set, externalIds is ignored and CollectionsKt.emptyList() is passed
        // instead.
        dataModule.fetchExternalIdsForUser(readCache, userToken, scopeId, (mask & 8) != 0 ? CollectionsKt.emptyList() : externalIds, callback);
    }

    /**
     * Null checks run on the caller's thread before queuing, so a null argument throws at once
     * instead of reaching the callback.
     */
    public final void fetchExternalIdsForUser(final boolean readCache, final String userToken, final int scopeId, final List<String> externalIds, final UseCase.UseCaseCallback<GetAssetsUseCase.Response> callback) {
        Intrinsics.checkNotNullParameter(userToken, "userToken");
        Intrinsics.checkNotNullParameter(externalIds, "externalIds");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.runWhenReady(forwardError(callback), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Same repository and request shape as fetchUserAssets, but through
                // GetAssetsUseCase, whose response type differs.
                UseCaseHandler.Companion.getInstance().execute(new GetAssetsUseCase(DataModule.getAssetRepository(DataModule.this)), new GetAssetsUseCase.Request(readCache, userToken, scopeId, externalIds), callback);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Returns a new empty Beacons unless fetchBeacons delivered data before returning; errors are
     * only logged.
     */
    public final Beacons getBeacons(int scopeId) {
        final Ref.ObjectRef<Beacons> beacons = new Ref.ObjectRef<>();
        beacons.element = new Beacons();
        this.venueRepository.fetchBeacons(scopeId, new DataCallback<Beacons>() {
            @Override
            public void onSuccess(Beacons data) {
                Intrinsics.checkNotNullParameter(data, "data");
                beacons.element = data;
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return beacons.element;
    }

    /**
     * Runs SaveZoneAlertUseCase with the given alert after registration, reporting a registration
     * error through forwardError.
     */
    public final void fetchZoneAlert(final AssetZoneAlertEntity zoneAlert, final UseCase.UseCaseCallback<SaveZoneAlertUseCase.Response> callback) {
        Intrinsics.checkNotNullParameter(zoneAlert, "zoneAlert");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.runWhenReady(forwardError(callback), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                UseCaseHandler.Companion.getInstance()
                        .execute(new SaveZoneAlertUseCase(DataModule.getAssetRepository(DataModule.this)), new SaveZoneAlertUseCase.Request(zoneAlert), callback);
                return Unit.INSTANCE;
            }
        });
    }

    // Passes an error on to the use-case callback
    private static Function1<DataError, Unit> forwardError(final UseCase.UseCaseCallback<?> callback) {
        return new Function1<DataError, Unit>() {
            @Override
            public Unit invoke(DataError error) {
                // Runs on whichever thread invokes the function: the main thread when runWhenReady
                // reports a stored error, the callback's thread when registerApp drains the queue.
                callback.onError(error);
                return Unit.INSTANCE;
            }
        };
    }

    /**
     * Runs the call at once when the app is registered, reports a known registration error on the main thread,
     * otherwise starts the registration and queues the call until it finishes.
     */
    private final void runWhenReady(final Function1<? super DataError, Unit> onError, Function0<Unit> onReady) {
        // Each outcome field is set before registerApp's callback takes this lock, so a call
        // either sees the outcome here or is already queued when the queue is drained.
        synchronized (this) {
            if (this.appRegistrationError != null) {
                ThreadUtilKt.postToMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        // The error is read when the runnable executes on the main thread, not
                        // when it is posted.
                        onError.invoke(DataModule.this.getAppRegistrationError());
                    }
                });
            } else if (this.appRegistration != null) {
                // Runs on the calling thread while the lock is held, so use-case executions
                // started here are serialized with queueing and draining.
                onReady.invoke();
            } else {
                // Only the first call without a registration starts registerApp; concurrent
                // callers wait on the lock and then just enqueue.
                if (!this.registrationStarted) {
                    this.registrationStarted = true;
                    this.registerApp();
                }

                // Queued even by the call that started registration; the entry runs when
                // registerApp's callback drains the list.
                this.pendingCalls.add(new PendingCall(onReady, onError));
            }
        }
    }

    private final void registerApp() {
        // The device id is a hash derived from the context, and it also ends up in the client
        // header built by the interceptor.
        String deviceId = NetworkHelpers.instance.getDeviceIdHash(this.context);
        // The result part starts empty; the response carries the registered entity with the app
        // and account ids.
        AppRegistrationEntity appRegistrationEntity = new AppRegistrationEntity(this.config.getRegId(), deviceId, new AppRegistrationResultEntity());
        UseCaseHandler.Companion.getInstance().execute(new RegisterAppUseCase(this.appRegistrationRepository), new RegisterAppUseCase.Request(appRegistrationEntity), new UseCase.UseCaseCallback<RegisterAppUseCase.Response>() {
            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                Logger.Database.e("app registration failed: " + error.formatMessage(DataModule.this.getContext()));
                // Stored before the lock so that any runWhenReady call that acquires it afterwards
                // reports this error instead of queuing.
                DataModule.this.setAppRegistrationError(error);
                synchronized (DataModule.this) {
                    // Each queued errorCall runs in queue order on the callback's thread, not
                    // posted to the main thread as runWhenReady does for later calls.
                    for (PendingCall pendingCall : (List<PendingCall>) DataModule.getPendingCalls(DataModule.this)) {
                        pendingCall.getErrorCall().invoke(error);
                    }

                    // Cleared after all entries ran; no new entries follow because runWhenReady
                    // now finds the stored error.
                    DataModule.getPendingCalls(DataModule.this).clear();
                }
            }

            @Override
            public void onSuccess(RegisterAppUseCase.Response response) {
                Intrinsics.checkNotNullParameter(response, "response");
                Logger.Database.d("app registration successful appId: " + response.getAppRegistration().result.appId + " accountId: " + response.getAppRegistration().result.accountId);
                // Stored before the lock so later runWhenReady calls run at once, and so the
                // interceptor can fill ids for the queued calls' requests.
                DataModule.this.setAppRegistration(response.getAppRegistration());
                synchronized (DataModule.this) {
                    // Queued calls run in insertion order on the callback's thread, each starting
                    // its own use case.
                    for (PendingCall pendingCall : (List<PendingCall>) DataModule.getPendingCalls(DataModule.this)) {
                        pendingCall.getUseCaseCall().invoke();
                    }

                    DataModule.getPendingCalls(DataModule.this).clear();
                }
            }
        });
        // Repeats the flag already set by runWhenReady, the only caller of registerApp.
        this.registrationStarted = true;
    }

    /**
     * Throws UninitializedPropertyAccessException when no registration is stored; code that may
     * run earlier reads the field directly instead.
     */
    public final AppRegistrationEntity getAppRegistration() {
        AppRegistrationEntity registration = this.appRegistration;
        if (registration == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appRegistration");
        }
        return registration;
    }

    /**
     * Rejects null through checkNotNullParameter, so this setter never clears a stored
     * registration.
     */
    public final void setAppRegistration(AppRegistrationEntity appRegistration) {
        Intrinsics.checkNotNullParameter(appRegistration, "<set-?>");
        this.appRegistration = appRegistration;
    }

    /**
     * Throws UninitializedPropertyAccessException when no error was stored; runWhenReady calls it
     * only after finding the field non-null.
     */
    public final DataError getAppRegistrationError() {
        DataError error = this.appRegistrationError;
        if (error == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appRegistrationError");
        }
        return error;
    }

    /**
     * Rejects null, so once set the error cannot be cleared through this setter.
     */
    public final void setAppRegistrationError(DataError appRegistrationError) {
        Intrinsics.checkNotNullParameter(appRegistrationError, "<set-?>");
        this.appRegistrationError = appRegistrationError;
    }

    /**
     * Returns an empty list unless loadZones delivered zones before returning; errors are only
     * logged.
     */
    public final List<AssetZoneEntity> getAssetZones(int scopeId) {
        final Ref.ObjectRef<List<AssetZoneEntity>> assetZones = new Ref.ObjectRef<>();
        assetZones.element = CollectionsKt.emptyList();
        this.assetRepository.loadZones(scopeId, new DataCallback<List<AssetZoneEntity>>() {
            @Override
            public void onSuccess(List<AssetZoneEntity> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                assetZones.element = data;
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        // The raw cast only removes the element type declared on the Ref; the list itself is
        // returned as stored.
        return (List) assetZones.element;
    }

    /**
     * Runs FetchAssetZonesUseCase for one asset zone id after registration; readCache is passed
     * through unchanged.
     */
    public final void fetchAssetZoneAlerts(final boolean readCache, final int assetZoneId, final UseCase.UseCaseCallback<FetchAssetZonesUseCase.Response> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.runWhenReady(forwardError(callback), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                UseCaseHandler.Companion.getInstance()
                        .execute(new FetchAssetZonesUseCase(DataModule.getAssetRepository(DataModule.this)), new FetchAssetZonesUseCase.Request(readCache, assetZoneId), callback);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Falls back to an empty list, as getAssetZones does, when loadAssets reports an error or has
     * not called back by the time it returns.
     */
    public final List<AssetEntity> getAssets(int scopeId) {
        final Ref.ObjectRef<List<AssetEntity>> assets = new Ref.ObjectRef<>();
        assets.element = CollectionsKt.emptyList();
        // Assets are loaded for the scope with CollectionsKt.emptyList() as the second argument.
        this.assetRepository.loadAssets(scopeId, CollectionsKt.emptyList(), new DataCallback<List<AssetEntity>>() {
            @Override
            public void onSuccess(List<AssetEntity> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                assets.element = data;
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return (List) assets.element;
    }

    /**
     * Null asset id, position or callback throw before queuing; otherwise
     * UpdateAssetPositionUseCase runs once registered.
     */
    public final void updateAssetPosition(final String assetId, final AssetPositionEntity position, final UseCase.UseCaseCallback<UpdateAssetPositionUseCase.Response> callback) {
        Intrinsics.checkNotNullParameter(assetId, "assetId");
        Intrinsics.checkNotNullParameter(position, "position");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.runWhenReady(forwardError(callback), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                UseCaseHandler.Companion.getInstance()
                        .execute(new UpdateAssetPositionUseCase(DataModule.getAssetRepository(DataModule.this)), new UpdateAssetPositionUseCase.Request(assetId, position), callback);
                return Unit.INSTANCE;
            }
        });
    }

    // Records the outcome of one sync step and lets the check decide whether all steps are done
    private static UseCase.UseCaseCallback syncStepCallback(final Ref.ObjectRef<Boolean> stepResult, final Ref.ObjectRef<DataError> stepError, final Function0<Unit> onStepDone) {
        // Raw callback type so one helper serves steps with different response types; the response
        // value itself is discarded.
        return new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The flag is set before onStepDone runs so the check sees this step as finished.
                stepResult.element = Boolean.TRUE;
                onStepDone.invoke();
            }

            @Override
            public void onError(DataError error) {
                // Optional steps pass null here, so their error is dropped and only the false flag
                // remains, which turns syncVenue's success value to false instead of reporting an
                // error.
                if (stepError != null) {
                    stepError.element = error;
                }
                stepResult.element = Boolean.FALSE;
                onStepDone.invoke();
            }
        };
    }

    /**
     * Starts up to five sync steps for the root venue's own scope and reports once when all are
     * finished. Root scope data and crypto keys are required: their failure reaches
     * callback.onError. Profile, likes and leaflet only affect the Boolean passed to onSuccess.
     */
    public final void syncVenue(final RootVenue rootVenue, final List<? extends RootVenueMembers> membersToIgnore, final UseCase.UseCaseCallback<Boolean> callback) {
        Intrinsics.checkNotNullParameter(rootVenue, "rootVenue");
        Intrinsics.checkNotNullParameter(membersToIgnore, "membersToIgnore");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.runWhenReady(forwardError(callback), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Each step flag is null while running, then TRUE or FALSE; the error refs hold
                // the error of the two required steps.
                final Ref.ObjectRef<Boolean> rootScopeLoaded = new Ref.ObjectRef<>();
                rootScopeLoaded.element = null;
                final Ref.ObjectRef<DataError> rootScopeError = new Ref.ObjectRef<>();
                rootScopeError.element = null;
                final Ref.ObjectRef<Boolean> cryptoKeysLoaded = new Ref.ObjectRef<>();
                cryptoKeysLoaded.element = null;
                final Ref.ObjectRef<DataError> cryptoV2KeysError = new Ref.ObjectRef<>();
                cryptoV2KeysError.element = null;
                final Ref.ObjectRef<Boolean> profileSaved = new Ref.ObjectRef<>();
                profileSaved.element = null;
                final Ref.ObjectRef<Boolean> accountStateSaved = new Ref.ObjectRef<>();
                accountStateSaved.element = null;
                final Ref.ObjectRef<Boolean> leafletSaved = new Ref.ObjectRef<>();
                leafletSaved.element = null;

                // Serves both as the lock for the check and as the flag that stops a second
                // report.
                final Ref.BooleanRef syncReported = new Ref.BooleanRef();
                syncReported.element = false;
                // Reports the result once every sync step has finished
                final Function0<Unit> syncVenueCheck = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // The check runs after every finished step and once after all steps are
                        // started, but reports only once, when all five flags are set.
                        synchronized (syncReported) {
                        // Example: with profile sync disabled, profileSaved and accountStateSaved
                        // are already TRUE, so the report happens once root scope, crypto keys and
                        // leaflet have each set their flag.
                        if (!syncReported.element && rootScopeLoaded.element != null && cryptoKeysLoaded.element != null && profileSaved.element != null && accountStateSaved.element != null && leafletSaved.element != null) {
                            syncReported.element = true;
                            // Root scope failure wins: if both required steps fail, only the root
                            // scope error is reported.
                            if (Intrinsics.areEqual(rootScopeLoaded.element, Boolean.FALSE)) {
                                DataError rootScopeDataError = rootScopeError.element;
                                if (rootScopeDataError == null) {
                                    // Not reached through syncStepCallback, which stores the error
                                    // before setting FALSE for this step.
                                    Intrinsics.throwUninitializedPropertyAccessException("rootScopeDataError");
                                }

                                callback.onError(rootScopeDataError);
                            } else if (Intrinsics.areEqual(cryptoKeysLoaded.element, Boolean.FALSE)) {
                                DataError cryptoError = cryptoV2KeysError.element;
                                if (cryptoError == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("cryptoV2KeysError");
                                }

                                callback.onError(cryptoError);
                            } else {
                                // Example: root scope and crypto keys succeed, profile and leaflet
                                // succeed, likes fail, so onSuccess receives false rather than
                                // onError being called.
                                callback.onSuccess(Intrinsics.areEqual(profileSaved.element, Boolean.TRUE) && Intrinsics.areEqual(accountStateSaved.element, Boolean.TRUE) && Intrinsics.areEqual(leafletSaved.element, Boolean.TRUE));
                            }
                        }
                        }
                        return Unit.INSTANCE;
                    }
                };

                Integer ownScopeId = rootVenue.getOwnScopeId();
                Intrinsics.checkNotNullExpressionValue(ownScopeId, "rootVenue.ownScopeId");
                // The root scope step always runs; membersToIgnore is forwarded and the third
                // request field is passed as true.
                UseCaseHandler.Companion.getInstance().execute(new FetchRootScopeDataUseCase(DataModule.getVenueRepository(DataModule.this)), new FetchRootScopeDataUseCase.Request(ownScopeId, membersToIgnore, true), syncStepCallback(rootScopeLoaded, rootScopeError, syncVenueCheck));
                // The crypto key step always runs, with true as its only request field.
                UseCaseHandler.Companion.getInstance().execute(new GetCryptoV2KeyContainerUseCase(DataModule.getCryptoKeyRepository(DataModule.this)), new GetCryptoV2KeyContainerUseCase.Request(true), syncStepCallback(cryptoKeysLoaded, cryptoV2KeysError, syncVenueCheck));
                // Both the profile step and the likes step below depend on the same account
                // profile switch.
                if (DataModule.this.getConfig().getSynchronizeAccountProfile()) {
                    Integer profileScopeId = rootVenue.getOwnScopeId();
                    Intrinsics.checkNotNullExpressionValue(profileScopeId, "rootVenue.ownScopeId");
                    UseCaseHandler.Companion.getInstance().execute(new GetAccountProfileUseCase(DataModule.getAccountProfileRepository(DataModule.this)), new GetAccountProfileUseCase.Request(profileScopeId), syncStepCallback(profileSaved, null, syncVenueCheck));
                } else {
                    // A disabled step is treated as a successful one so it cannot turn the result
                    // false.
                    profileSaved.element = Boolean.TRUE;
                }

                if (DataModule.this.getConfig().getSynchronizeAccountProfile()) {
                    Integer accountStateScopeId = rootVenue.getOwnScopeId();
                    Intrinsics.checkNotNullExpressionValue(accountStateScopeId, "rootVenue.ownScopeId");
                    // Likes are fetched through the likes repository for the same own scope id.
                    UseCaseHandler.Companion.getInstance().execute(new FetchLikesUseCase(DataModule.getAccountStateRepository(DataModule.this)), new FetchLikesUseCase.Request(accountStateScopeId), syncStepCallback(accountStateSaved, null, syncVenueCheck));
                } else {
                    accountStateSaved.element = Boolean.TRUE;
                }

                if (DataModule.this.getConfig().getSynchronizeOfferLeaflet()) {
                    Integer leafletScopeId = rootVenue.getOwnScopeId();
                    Intrinsics.checkNotNullExpressionValue(leafletScopeId, "rootVenue.ownScopeId");
                    UseCaseHandler.Companion.getInstance().execute(new FetchLeafletUseCase(DataModule.getOfferLeafletRepository(DataModule.this)), new FetchLeafletUseCase.Request(leafletScopeId), syncStepCallback(leafletSaved, null, syncVenueCheck));
                } else {
                    // Disabled leaflet sync counts as saved, like the disabled profile steps.
                    leafletSaved.element = Boolean.TRUE;
                }
                // Needed because steps that finish before the disabled flags are set cannot
                // report; this call covers that case, and syncReported prevents a second report.
                syncVenueCheck.invoke();

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * With no arguments clears all stored venues, likes, leaflets and root venues; with ids
     * deletes those per scope. Either way it then clears profile, registration, assets and crypto
     * keys entirely.
     */
    public final void clearScopes(int... scopeIds) {
        Intrinsics.checkNotNullParameter(scopeIds, "scopeIds");
        if (scopeIds.length == 0) {
            // An empty member list is passed to clearLocalMembers as its only argument when every
            // scope is cleared.
            this.venueRepository.clearLocalMembers(CollectionsKt.emptyList());
            this.accountStateRepository.clear();
            this.offerLeafletRepository.clear();
            this.accountRepository.clear();
        } else {
            // Example: clearScopes(3, 7) deletes scope members, likes, root venue and leaflet for
            // 3 and then for 7, in that order.
            for (int scopeId : scopeIds) {
                this.venueRepository.deleteLocalMembers(scopeId, CollectionsKt.emptyList());
                this.accountStateRepository.remove(scopeId);
                this.accountRepository.deleteVenue(scopeId);
                this.offerLeafletRepository.remove(scopeId);
            }
        }

        // Runs for every call, including one with scope ids, so these four stores do not keep data
        // for other scopes; the in-memory appRegistration and appRegistrationError fields keep
        // their values.
        this.accountProfileRepository.clear();
        this.appRegistrationRepository.clear();
        this.assetRepository.clear();
        this.cryptoKeyRepository.clear();
    }

    /**
     * Only the asset repository is cleared; scope, likes, leaflet and registration data stay.
     */
    public final void clearCache() {
        this.assetRepository.clear();
    }

    /**
     * Static accessors give the anonymous use-case closures access to the private repository
     * fields.
     */
    public static final DefaultAccountProfileRepository getAccountProfileRepository(DataModule module) {
        return module.accountProfileRepository;
    }

    public static final AssetRepository getAssetRepository(DataModule module) {
        return module.assetRepository;
    }

    public static final DefaultCryptoKeyRepository getCryptoKeyRepository(DataModule module) {
        return module.cryptoKeyRepository;
    }

    public static final LikeRepository getAccountStateRepository(DataModule module) {
        return module.accountStateRepository;
    }

    public static final OfferLeafletRepository getOfferLeafletRepository(DataModule module) {
        return module.offerLeafletRepository;
    }

    /**
     * Returns the live list as a raw List; callers must hold the module lock while iterating or
     * clearing it.
     */
    public static final List getPendingCalls(DataModule module) {
        return module.pendingCalls;
    }

    public static final DefaultVenueRepository getVenueRepository(DataModule module) {
        return module.venueRepository;
    }

    public static final RootVenueRepository getAccountRepository(DataModule module) {
        return module.accountRepository;
    }
}
