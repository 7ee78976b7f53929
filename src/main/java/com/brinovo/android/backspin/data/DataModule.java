package com.brinovo.android.backspin.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cj.v_2;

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
import com.brinovo.android.backspin.data.source.local.AccountLocalDataSource;
import com.brinovo.android.backspin.data.source.local.AccountProfileLocalDataSource;
import com.brinovo.android.backspin.data.source.local.AccountStateLocalDataSource;
import com.brinovo.android.backspin.data.source.local.AppRegistrationLocalDataSource;
import com.brinovo.android.backspin.data.source.local.AssetLocalDataSource;
import com.brinovo.android.backspin.data.source.local.BckspnDatabase;
import com.brinovo.android.backspin.data.source.local.BeaconLocalDataSource;
import com.brinovo.android.backspin.data.source.local.CryptoKeyLocalDataSource;
import com.brinovo.android.backspin.data.source.local.LevelLocalDataSource;
import com.brinovo.android.backspin.data.source.local.NavigationGraphLocalDataSource;
import com.brinovo.android.backspin.data.source.local.NotificationConfigLocalDataSource;
import com.brinovo.android.backspin.data.source.local.OfferLeafletLocalDataSource;
import com.brinovo.android.backspin.data.source.local.ScopeLocalDataSource;
import com.brinovo.android.backspin.data.source.local.VenueCategoryLocalDataSource;
import com.brinovo.android.backspin.data.source.local.VenueLocalDataSource;
import com.brinovo.android.backspin.data.source.local.VenueOfferLocalDataSource;
import com.brinovo.android.backspin.data.source.local.dao.AppRegistrationDao;
import com.brinovo.android.backspin.data.source.local.dao.AssetDao;
import com.brinovo.android.backspin.data.source.local.dao.CryptoKeyDao;
import com.brinovo.android.backspin.data.source.local.dao.ScopeDao;
import com.brinovo.android.backspin.data.source.remote.AccountProfileRemoteDataSource;
import com.brinovo.android.backspin.data.source.remote.AccountRemoteDataSource;
import com.brinovo.android.backspin.data.source.remote.AccountStateRemoteDataSource;
import com.brinovo.android.backspin.data.source.remote.AppRegistrationRemoteDataSource;
import com.brinovo.android.backspin.data.source.remote.AssetRemoteDataSource;
import com.brinovo.android.backspin.data.source.remote.CryptoKeyRemoteDataSource;
import com.brinovo.android.backspin.data.source.remote.OfferLeafletRemoteDataSource;
import com.brinovo.android.backspin.data.source.remote.VenueRemoteDataSource;
import com.brinovo.android.backspin.data.source.repository.AccountProfileRepository;
import com.brinovo.android.backspin.data.source.repository.AccountRepository;
import com.brinovo.android.backspin.data.source.repository.AccountStateRepository;
import com.brinovo.android.backspin.data.source.repository.AppRegistrationRepository;
import com.brinovo.android.backspin.data.source.repository.AssetRepository;
import com.brinovo.android.backspin.data.source.repository.CryptoKeyRepository;
import com.brinovo.android.backspin.data.source.repository.OfferLeafletRepository;
import com.brinovo.android.backspin.data.source.repository.VenueRepository;
import com.brinovo.android.backspin.data.usecase.FetchAccountUseCase;
import com.brinovo.android.backspin.data.usecase.FetchAssetZoneAlertsUseCase;
import com.brinovo.android.backspin.data.usecase.FetchExternalIdsUseCase;
import com.brinovo.android.backspin.data.usecase.FetchOffersUseCase;
import com.brinovo.android.backspin.data.usecase.FetchUserAssetsUseCase;
import com.brinovo.android.backspin.data.usecase.RegisterAppUseCase;
import com.brinovo.android.backspin.data.usecase.SyncAccountProfileUseCase;
import com.brinovo.android.backspin.data.usecase.SyncAccountStateUseCase;
import com.brinovo.android.backspin.data.usecase.SyncCryptoKeysUseCase;
import com.brinovo.android.backspin.data.usecase.SyncOfferLeafletUseCase;
import com.brinovo.android.backspin.data.usecase.SyncRootScopeUseCase;
import com.brinovo.android.backspin.data.arthas.UpdateAssetPositionUseCase;
import com.brinovo.android.backspin.data.usecase.ZoneAlertUseCase;
import com.google.gson.Gson;

import dj.o_2;

import dk.s_2;
import dk.u_2;
import dk.x_2;
import dk.z_2;

import java.util.ArrayList;
import java.util.List;

import nj.a_2;
import nj.l;

import oj.a0_2;
import oj.g_2;
import oj.m_2;
import oj.y_2;

import vj.f;

/**
 * Gives access to the backspin data repositories.
 *
 * Use-case calls wait until the app is registered; if the registration fails,
 * the error is passed to their callbacks instead.
 */
public final class DataModule extends BaseModule {

    private final Context context;

    private final DataConfig config;

    private final u_2.b_2 okHttpClientBuilder;

    private final AppRegistrationRepository appRegistrationRepository;
    private final AssetRepository assetRepository;
    private final CryptoKeyRepository cryptoKeyRepository;
    private final AccountStateRepository accountStateRepository;
    private final OfferLeafletRepository offerLeafletRepository;
    private final VenueRepository venueRepository;

    private final AccountProfileRepository accountProfileRepository;
    private final AccountRepository accountRepository;

    private final s_2 registrationInterceptor;

    private boolean registrationStarted;

    /**
     * A use-case call waiting for the app registration to finish.
     */
    public static final class PendingCall {
        /**
         * Exactly one of these is invoked per queued call: useCaseCall on registration success, or
         * errorCall with the error on failure.
         */
        private final a_2<v_2> useCaseCall;
        private final l<DataError, v_2> errorCall;

        public PendingCall(a_2<v_2> useCaseCall, l<? super DataError, v_2> errorCall) {
            m_2.g(useCaseCall, "useCaseCall");
            m_2.g(errorCall, "errorCall");
            this.useCaseCall = useCaseCall;
            this.errorCall = (l<DataError, v_2>) errorCall;
        }

        public final a_2<v_2> getUseCaseCall() {
            return this.useCaseCall;
        }

        public final l<DataError, v_2> getErrorCall() {
            return this.errorCall;
        }
    }
    private final List<PendingCall> pendingCalls;

    public AppRegistrationEntity appRegistration;

    public DataError appRegistrationError;

    /**
     * Creates the repositories from the builder and installs the request interceptor.
     *
     * @param builder for DataModule
     * @see Builder
     */
    private DataModule(Builder builder) {
        // The interceptor below captures this reference and reads the module's fields at request
        // time, not at construction.
        final DataModule dataModule = this;
        this.context = builder.getContext();
        this.config = builder.getConfig();
        this.okHttpClientBuilder = builder.getOkHttpClientBuilder();

        AccountProfileRemoteDataSource accountProfileRemoteSource = new AccountProfileRemoteDataSource(okHttpClientBuilder, builder.getGson());
        AccountProfileLocalDataSource accountProfileLocalSource = new AccountProfileLocalDataSource(builder.getSharedPreferences());
        this.accountProfileRepository = new AccountProfileRepository(accountProfileRemoteSource, accountProfileLocalSource);

        AppRegistrationRemoteDataSource appRegistrationRemoteSource = new AppRegistrationRemoteDataSource(okHttpClientBuilder, builder.getGson());
        AppRegistrationDao appRegistrationDao = builder.getDatabase().appRegistrationDao();
        AppRegistrationLocalDataSource appRegistrationLocalSource = new AppRegistrationLocalDataSource(appRegistrationDao);
        this.appRegistrationRepository = new AppRegistrationRepository(appRegistrationRemoteSource, appRegistrationLocalSource);

        AssetRemoteDataSource assetRemoteSource = new AssetRemoteDataSource(okHttpClientBuilder, builder.getGson());
        AssetDao assetDao = builder.getDatabase().assetDao();
        AssetLocalDataSource assetLocalSource = new AssetLocalDataSource(assetDao, builder.getSharedPreferences());
        this.assetRepository = new AssetRepository(assetRemoteSource, assetLocalSource);

        CryptoKeyRemoteDataSource cryptoKeyRemoteSource = new CryptoKeyRemoteDataSource(okHttpClientBuilder, builder.getGson());
        CryptoKeyDao cryptoKeyDao = builder.getDatabase().cryptoKeyDao();
        this.cryptoKeyRepository = new CryptoKeyRepository(cryptoKeyRemoteSource, new CryptoKeyLocalDataSource(cryptoKeyDao));

        AccountStateRemoteDataSource accountStateRemoteSource = new AccountStateRemoteDataSource(okHttpClientBuilder, builder.getGson());
        // The account state and offer leaflet local sources are both built with the config's
        // connection identifier and the shared preferences.
        String connectionIdentifier = builder.getConfig().getConnectionIdentifier();
        m_2.b(connectionIdentifier, "builder.config.connectionIdentifier");
        this.accountStateRepository = new AccountStateRepository(accountStateRemoteSource, new AccountStateLocalDataSource(connectionIdentifier, builder.getSharedPreferences()));

        OfferLeafletRemoteDataSource offerLeafletRemoteSource = new OfferLeafletRemoteDataSource(okHttpClientBuilder, builder.getGson());
        String leafletConnectionIdentifier = builder.getConfig().getConnectionIdentifier();
        m_2.b(leafletConnectionIdentifier, "builder.config.connectionIdentifier");
        this.offerLeafletRepository = new OfferLeafletRepository(offerLeafletRemoteSource, new OfferLeafletLocalDataSource(leafletConnectionIdentifier, builder.getSharedPreferences()));
        this.accountRepository = new AccountRepository(new AccountRemoteDataSource(okHttpClientBuilder, builder.getGson()), new AccountLocalDataSource(builder.getDatabase().accountDao(), builder.getSharedPreferences()));

        VenueRemoteDataSource venueRemoteSource = new VenueRemoteDataSource(okHttpClientBuilder, builder.getGson());
        ScopeDao scopeDao = builder.getDatabase().scopeDao();
        ScopeLocalDataSource scopeLocalSource = new ScopeLocalDataSource(scopeDao);
        // Every venue-related local source gets the scope DAO next to its own DAO.
        BeaconLocalDataSource beaconLocalSource = new BeaconLocalDataSource(builder.getDatabase().beaconDao(), builder.getDatabase().scopeDao());
        LevelLocalDataSource levelLocalSource = new LevelLocalDataSource(builder.getDatabase().levelDao(), builder.getDatabase().scopeDao());
        NavigationGraphLocalDataSource navigationGraphLocalSource = new NavigationGraphLocalDataSource(builder.getDatabase().navigationGraphDao(), builder.getDatabase().scopeDao());
        NotificationConfigLocalDataSource notificationConfigLocalSource = new NotificationConfigLocalDataSource(builder.getDatabase().notificationConfigDao(), builder.getDatabase().scopeDao());
        VenueCategoryLocalDataSource venueCategoryLocalSource = new VenueCategoryLocalDataSource(builder.getDatabase().venueCategoryDao(), builder.getDatabase().scopeDao());
        VenueOfferLocalDataSource venueOfferLocalSource = new VenueOfferLocalDataSource(builder.getDatabase().venueOfferDao(), builder.getDatabase().scopeDao());
        VenueLocalDataSource venueLocalSource = new VenueLocalDataSource(builder.getDatabase().venueDao(), builder.getDatabase().scopeDao());
        this.venueRepository = new VenueRepository(venueRemoteSource, scopeLocalSource, beaconLocalSource, levelLocalSource, navigationGraphLocalSource, notificationConfigLocalSource, venueCategoryLocalSource, venueOfferLocalSource, venueLocalSource);

        // Fills the REST URL, language and registration ids into each request and adds the auth and client headers
        this.registrationInterceptor = new s_2() {
            @Override
            public final z_2 a(s_2.a_2 chain) {
                // Config, registration and context are read on every request, so a registration
                // stored later changes the URL and header of every request that follows.
                x_2 request = chain.b();
                String oldUrl = request.h().toString();
                m_2.b(oldUrl, "request.url().toString()");
                String resultUrl = f.p(f.Q(oldUrl, "v2/", dataModule.getConfig().getBackspinRestUrl(), null, 4, null), NetworkHelpersKt.getLanguagePlaceholder(), dataModule.getConfig().getLanguage(), false, 4, null);
                String newString;
                // Until a registration is stored, the app and account id placeholders stay in the
                // URL and the client header has no client part. After registration the header
                // reads "p:android/<release>,v:4.1.4,client:<deviceId>,app:<package name>"; before
                // it, "p:android/<release>,v:4.1.4,app:<package name>".
                if (dataModule.appRegistration != null) {
                    resultUrl = f.p(resultUrl, NetworkHelpersKt.getAppIdPlaceholder(), String.valueOf(dataModule.getAppRegistration().result.appId), false, 4, null);
                    resultUrl = f.p(resultUrl, NetworkHelpersKt.getAppAccountIdPlaceholder(), String.valueOf(dataModule.getAppRegistration().result.accountId), false, 4, null);
                    newString = "p:android/" + Build.VERSION.RELEASE + ",v:4.1.4,client:" + dataModule.getAppRegistration().deviceId + ",app:" + dataModule.getContext().getApplicationInfo().packageName;
                } else {
                    newString = "p:android/" + Build.VERSION.RELEASE + ",v:4.1.4,app:" + dataModule.getContext().getApplicationInfo().packageName;
                }
                // Authorization carries the configured auth key on every request, registered or
                // not.
                return chain.c(request.g()
                        .a("Authorization", dataModule.getConfig().getAuthKey())
                        .a("X-Brinovo-Client", newString)
                        .k(resultUrl)
                        .b());
            }
        };
        this.pendingCalls = new ArrayList<>();
        this.okHttpClientBuilder.f().add(this.registrationInterceptor);
    }

    public DataModule(Builder builder, g_2 marker) {
        this(builder);
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
            // Empty
        }

        public Companion(g_2 marker) {
            this();
        }
    }

    /**
     * Holds everything the DataModule needs to create its data sources.
     */
    public static final class Builder {

        private final Context context;

        private final DataConfig config;

        private final u_2.b_2 okHttpClientBuilder;

        private final Gson gson;

        private final BckspnDatabase database;

        private final SharedPreferences sharedPreferences;

        /**
         * The same instances are shared by every data source the module builds. The database
         * supplies all DAOs, and the shared preferences back the profile, asset, account state,
         * leaflet and account local sources.
         */
        public Builder(Context context, DataConfig config, u_2.b_2 okHttpClientBuilder, Gson gson, BckspnDatabase database, SharedPreferences sharedPreferences) {
            m_2.g(context, "context");
            m_2.g(config, "config");
            m_2.g(okHttpClientBuilder, "okHttpClientBuilder");
            m_2.g(gson, "gson");
            m_2.g(database, "database");
            m_2.g(sharedPreferences, "sharedPreferences");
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
            // The second argument is ignored by that constructor.
            return new DataModule(this, null);
        }

        public final Context getContext() {
            return this.context;
        }

        public final DataConfig getConfig() {
            return this.config;
        }

        public final u_2.b_2 getOkHttpClientBuilder() {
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

    public final CryptoV2KeyContainerEntity getCryptoV2KeyContainer() {
        // The fetch result is read right after fetchCryptoV2Keys returns, so it counts only if the
        // callback has run by then. Otherwise, and on error, the freshly built empty container is
        // returned and the error is only logged.
        final a0_2<CryptoV2KeyContainerEntity> container = new a0_2<>();
        container.d = new CryptoV2KeyContainerEntity(null, 0L, 0L, null, 15, null);
        this.cryptoKeyRepository.fetchCryptoV2Keys(new DataCallback<CryptoV2KeyContainerEntity>() {
            @Override
            public void onSuccess(CryptoV2KeyContainerEntity data) {
                m_2.g(data, "data");
                container.d = data;
            }

            @Override
            public void onError(DataError error) {
                m_2.g(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return (CryptoV2KeyContainerEntity) container.d;
    }

    public final Levels getLevels(int scopeId) {
        // This follows the same pattern as getCryptoV2KeyContainer. On error, or if the callback
        // has not run by return, the empty Levels default comes back.
        final a0_2<Levels> levels = new a0_2<>();
        levels.d = new Levels(null, null, 3, null);
        this.venueRepository.fetchLevels(scopeId, new DataCallback<Levels>() {
            @Override
            public void onSuccess(Levels data) {
                m_2.g(data, "data");
                levels.d = data;
            }

            @Override
            public void onError(DataError error) {
                m_2.g(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return (Levels) levels.d;
    }

    public final NavigationGraphs getNavigationGraphs(int scopeId) {
        // On error, or if the callback has not run by return, the empty NavigationGraphs default
        // comes back.
        final a0_2<NavigationGraphs> graphs = new a0_2<>();
        graphs.d = new NavigationGraphs(null, null, 3, null);
        this.venueRepository.fetchNavigationGraphs(scopeId, new DataCallback<NavigationGraphs>() {
            @Override
            public void onSuccess(NavigationGraphs data) {
                m_2.g(data, "data");
                graphs.d = data;
            }

            @Override
            public void onError(DataError error) {
                m_2.g(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return (NavigationGraphs) graphs.d;
    }

    public final NotificationConfigs getNotificationConfigs(int scopeId) {
        final a0_2<NotificationConfigs> configs = new a0_2<>();
        configs.d = new NotificationConfigs(null, null, 3, null);
        this.venueRepository.fetchNotificationConfigs(scopeId, new DataCallback<NotificationConfigs>() {
            @Override
            public void onSuccess(NotificationConfigs data) {
                m_2.g(data, "data");
                configs.d = data;
            }

            @Override
            public void onError(DataError error) {
                m_2.g(error, "error");
                // The error is logged at info level, unlike the warnings the other getters use.
                Logger.Database.i(error.formatMessage(getContext()));
            }
        });
        return (NotificationConfigs) configs.d;
    }

    public final void fetchAccountData(final boolean readCache, final UseCase.UseCaseCallback<FetchAccountUseCase.Response> callback) {
        m_2.g(callback, "callback");
        // The use case runs only after registration. If registration fails, the callback's onError
        // gets the registration error, not a fetch error.
        this.runWhenReady(forwardError(callback), new a_2<v_2>() {
            @Override
            public v_2 invoke() {
                UseCaseHandler.Companion.getInstance().execute(UseCaseFactory.INSTANCE.provideFetchAccount(DataModule.access$getAccountRepository$p(DataModule.this)), new FetchAccountUseCase.Request(readCache), callback);
                return v_2.a;
            }
        });
    }

    public final VenueEntity getVenueEntity(String ref) {
        m_2.g(ref, "ref");
        final a0_2<VenueEntity> venueEntity = new a0_2<>();
        // The result is null when the venue has not been delivered by the time fetchVenueByRef
        // returns, or on error, so callers must handle null.
        venueEntity.d = null;
        this.venueRepository.fetchVenueByRef(ref, new DataCallback<VenueEntity>() {
            @Override
            public void onSuccess(VenueEntity data) {
                m_2.g(data, "data");
                venueEntity.d = data;
            }

            @Override
            public void onError(DataError error) {
                m_2.g(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return (VenueEntity) venueEntity.d;
    }

    public final VenueCategories getVenueCategories(int scopeId) {
        final a0_2<VenueCategories> categories = new a0_2<>();
        categories.d = new VenueCategories(null, null, 3, null);
        this.venueRepository.fetchVenueCategories(scopeId, new DataCallback<VenueCategories>() {
            @Override
            public void onSuccess(VenueCategories data) {
                m_2.g(data, "data");
                categories.d = data;
            }

            @Override
            public void onError(DataError error) {
                m_2.g(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return (VenueCategories) categories.d;
    }

    public final VenueOfferEntity getVenueOffer(int offerId) {
        final a0_2<VenueOfferEntity> venueOffer = new a0_2<>();
        // The result is null when the offer has not been delivered by the time fetchVenueOffer
        // returns, or on error.
        venueOffer.d = null;
        this.venueRepository.fetchVenueOffer(offerId, new DataCallback<VenueOfferEntity>() {
            @Override
            public void onSuccess(VenueOfferEntity data) {
                m_2.g(data, "data");
                venueOffer.d = data;
            }

            @Override
            public void onError(DataError error) {
                m_2.g(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return (VenueOfferEntity) venueOffer.d;
    }

    public final VenueOffers getVenueOffers(int scopeId) {
        final a0_2<VenueOffers> offers = new a0_2<>();
        offers.d = new VenueOffers(null, null, 3, null);
        this.venueRepository.fetchVenueOffers(scopeId, new DataCallback<VenueOffers>() {
            @Override
            public void onSuccess(VenueOffers data) {
                m_2.g(data, "data");
                offers.d = data;
            }

            @Override
            public void onError(DataError error) {
                m_2.g(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return (VenueOffers) offers.d;
    }

    public final Venues getVenues(int scopeId) {
        final a0_2<Venues> venues = new a0_2<>();
        venues.d = new Venues(null, null, 3, null);
        this.venueRepository.fetchVenues(scopeId, new DataCallback<Venues>() {
            @Override
            public void onSuccess(Venues data) {
                m_2.g(data, "data");
                venues.d = data;
            }

            @Override
            public void onError(DataError error) {
                m_2.g(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return (Venues) venues.d;
    }

    public final void fetchOffers(final int scopeId, final boolean readCache, final UseCase.UseCaseCallback<FetchOffersUseCase.Response> callback) {
        m_2.g(callback, "callback");
        this.runWhenReady(forwardError(callback), new a_2<v_2>() {
            @Override
            public v_2 invoke() {
                UseCaseHandler.Companion.getInstance().execute(UseCaseFactory.INSTANCE.provideFetchOffers(DataModule.access$getVenueRepository$p(DataModule.this)), new FetchOffersUseCase.Request(scopeId, readCache), callback);
                return v_2.a;
            }
        });
    }

    public final void fetchUserAssets(final boolean readCache, final String userToken, final int scopeId, final List<String> assetIds, final UseCase.UseCaseCallback<FetchUserAssetsUseCase.Response> callback) {
        m_2.g(userToken, "userToken");
        m_2.g(assetIds, "assetIds");
        m_2.g(callback, "callback");
        this.runWhenReady(forwardError(callback), new a_2<v_2>() {
            @Override
            public v_2 invoke() {
                UseCaseHandler.Companion.getInstance().execute(UseCaseFactory.INSTANCE.provideFetchUserAssets(DataModule.access$getAssetRepository$p(DataModule.this)), new FetchUserAssetsUseCase.Request(readCache, userToken, scopeId, assetIds), callback);
                return v_2.a;
            }
        });
    }

    public final boolean canAccessScope(final int scopeId) {
        final y_2 registered = new y_2();
        registered.d = false;
        // The repository is asked only when no registration is held in memory. A registration it
        // delivers is also stored on the module for the interceptor and runWhenReady.
        if (this.appRegistration == null) {
            this.appRegistrationRepository.getAppRegistration(new AppRegistrationDataSource.Callbacks.GetRegistrationCallback() {
                @Override
                public void onRegistered(AppRegistrationEntity result) {
                    m_2.g(result, "result");
                    DataModule.this.setAppRegistration(result);
                    registered.d = true;
                }

                @Override
                public void onError(DataError error) {
                    m_2.g(error, "error");
                    registered.d = false;
                }
            });
        }

        // The expression short-circuits, so the account and venue checks run only once registered
        // is true.
        return registered.d && this.accountRepository.hasVenue(scopeId) && this.venueRepository.hasLocalModifiedAt(scopeId);
    }

    public final void fetchExternalIds(boolean readCache, String userToken, int scopeId, UseCase.UseCaseCallback<FetchExternalIdsUseCase.Response> callback) {
        // Mask 8 makes the defaults helper replace the null list with o_2.g().
        DataModule.fetchExternalIdsForUserDefaults(this, readCache, userToken, scopeId, null, callback, 8, null);
    }

    public static void fetchExternalIdsForUserDefaults(DataModule dataModule, boolean readCache, String userToken, int scopeId, List externalIds, UseCase.UseCaseCallback callback, int mask, Object marker) {
        // Only bit 8 of mask matters. When it is set, externalIds is ignored and o_2.g() is passed
        // instead.
        dataModule.fetchExternalIdsForUser(readCache, userToken, scopeId, (mask & 8) != 0 ? o_2.g() : externalIds, callback);
    }

    public final void fetchExternalIdsForUser(final boolean readCache, final String userToken, final int scopeId, final List<String> externalIds, final UseCase.UseCaseCallback<FetchExternalIdsUseCase.Response> callback) {
        m_2.g(userToken, "userToken");
        m_2.g(externalIds, "externalIds");
        m_2.g(callback, "callback");
        this.runWhenReady(forwardError(callback), new a_2<v_2>() {
            @Override
            public v_2 invoke() {
                UseCaseHandler.Companion.getInstance().execute(UseCaseFactory.INSTANCE.provideFetchExternalIds(DataModule.access$getAssetRepository$p(DataModule.this)), new FetchExternalIdsUseCase.Request(readCache, userToken, scopeId, externalIds), callback);
                return v_2.a;
            }
        });
    }

    public final Beacons getBeacons(int scopeId) {
        final a0_2<Beacons> beacons = new a0_2<>();
        beacons.d = new Beacons(null, null, 3, null);
        this.venueRepository.fetchBeacons(scopeId, new DataCallback<Beacons>() {
            @Override
            public void onSuccess(Beacons data) {
                m_2.g(data, "data");
                beacons.d = data;
            }

            @Override
            public void onError(DataError error) {
                m_2.g(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return (Beacons) beacons.d;
    }

    public final void fetchZoneAlert(final AssetZoneAlertEntity zoneAlert, final UseCase.UseCaseCallback<ZoneAlertUseCase.Response> callback) {
        m_2.g(zoneAlert, "zoneAlert");
        m_2.g(callback, "callback");
        this.runWhenReady(forwardError(callback), new a_2<v_2>() {
            @Override
            public v_2 invoke() {
                UseCaseHandler.Companion.getInstance()
                        .execute(UseCaseFactory.INSTANCE.provideZoneAlert(DataModule.access$getAssetRepository$p(DataModule.this)), new ZoneAlertUseCase.Request(zoneAlert), callback);
                return v_2.a;
            }
        });
    }

    // Passes an error on to the use-case callback
    private static l<DataError, v_2> forwardError(final UseCase.UseCaseCallback<?> callback) {
        return new l<DataError, v_2>() {
            @Override
            public v_2 invoke(DataError error) {
                callback.onError(error);
                return v_2.a;
            }
        };
    }

    /**
     * Runs the call at once when the app is registered, reports a known registration error on the main thread,
     * otherwise starts the registration and queues the call until it finishes.
     */
    private final void runWhenReady(final l<? super DataError, v_2> onError, a_2<v_2> onReady) {
        // The checks run in a fixed order under the module lock, and a stored registration error
        // wins over everything. Once registration has failed, every later call reports that same
        // error. Registration is not started again, because registrationStarted stays true.
        synchronized (this) {
            if (this.appRegistrationError != null) {
                // The error is posted to the main thread rather than called inline, so a caller
                // never gets onError from inside the method it just called.
                ThreadUtilKt.postToMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        onError.invoke(DataModule.this.getAppRegistrationError());
                    }
                });
            } else if (this.appRegistration != null) {
                // This runs on the caller's thread while the module's lock is held.
                onReady.invoke();
            } else {
                // Only the first call made while unregistered starts registration. Later calls in
                // that window just join the queue, so one registration request goes out however
                // many calls arrive.
                if (!this.registrationStarted) {
                    this.registrationStarted = true;
                    this.registerApp();
                }

                // The call is queued after registerApp returns, still under the lock. Each queued
                // pair later gets exactly one of its two callbacks, when registration finishes.
                this.pendingCalls.add(new PendingCall(onReady, onError));
            }
        }
    }

    private final void registerApp() {
        // The registration request holds a hash of the device id together with the configured
        // registration id. The deviceId of the stored entity later appears in the client header.
        String deviceId = NetworkHelpers.instance.getDeviceIdHash(this.context);
        AppRegistrationEntity appRegistrationEntity = new AppRegistrationEntity(this.config.getRegId(), deviceId, null, 4, null);
        UseCaseHandler.Companion.getInstance().execute(UseCaseFactory.INSTANCE.provideRegisterApp(this.appRegistrationRepository), new RegisterAppUseCase.Request(appRegistrationEntity), new UseCase.UseCaseCallback<RegisterAppUseCase.Response>() {
            @Override
            public void onError(DataError error) {
                m_2.g(error, "error");
                Logger.Database.e("app registration failed: " + error.formatMessage(DataModule.this.getContext()));
                // The error is stored before the queue is drained, so calls arriving from now on
                // take the error path in runWhenReady instead of joining a queue that is about to
                // be cleared.
                DataModule.this.setAppRegistrationError(error);
                synchronized (this) {
                    for (PendingCall pendingCall : (List<PendingCall>) DataModule.access$getPendingCalls$p(DataModule.this)) {
                        // Unlike the error path in runWhenReady, queued calls get the error on
                        // whatever thread delivers this callback; it is not posted to the main
                        // thread.
                        pendingCall.getErrorCall().invoke(error);
                    }

                    // The list is cleared after draining, so each queued call runs once.
                    DataModule.access$getPendingCalls$p(DataModule.this).clear();
                }
            }

            @Override
            public void onSuccess(RegisterAppUseCase.Response response) {
                m_2.g(response, "response");
                Logger.Database.d("app registration successful appId: " + response.getAppRegistration().result.appId + " accountId: " + response.getAppRegistration().result.accountId);
                // The registration is stored before the queue is drained, so new calls run at once
                // in runWhenReady and requests from here on carry the app and account ids.
                DataModule.this.setAppRegistration(response.getAppRegistration());
                synchronized (this) {
                    for (PendingCall pendingCall : (List<PendingCall>) DataModule.access$getPendingCalls$p(DataModule.this)) {
                        // Queued use cases run in the order they were queued.
                        pendingCall.getUseCaseCall().invoke();
                    }

                    DataModule.access$getPendingCalls$p(DataModule.this).clear();
                }
            }
        });
        this.registrationStarted = true;
    }

    public final AppRegistrationEntity getAppRegistration() {
        // Call this only once a registration is stored. The interceptor and runWhenReady test the
        // field itself before calling it.
        AppRegistrationEntity registration = this.appRegistration;
        if (registration == null) {
            m_2.s("appRegistration");
        }
        return registration;
    }

    public final void setAppRegistration(AppRegistrationEntity appRegistration) {
        m_2.g(appRegistration, "<set-?>");
        this.appRegistration = appRegistration;
    }

    public final DataError getAppRegistrationError() {
        // runWhenReady calls this only after it has found appRegistrationError non-null.
        DataError error = this.appRegistrationError;
        if (error == null) {
            m_2.s("appRegistrationError");
        }
        return error;
    }

    public final void setAppRegistrationError(DataError appRegistrationError) {
        m_2.g(appRegistrationError, "<set-?>");
        this.appRegistrationError = appRegistrationError;
    }

    public final List<AssetZoneEntity> getAssetZones(int scopeId) {
        final a0_2<List<AssetZoneEntity>> assetZones = new a0_2<>();
        // The empty default is returned on error or when no zones are delivered before loadZones
        // returns.
        assetZones.d = o_2.g();
        this.assetRepository.loadZones(scopeId, new DataCallback<List<AssetZoneEntity>>() {
            @Override
            public void onSuccess(List<AssetZoneEntity> data) {
                m_2.g(data, "data");
                assetZones.d = data;
            }

            @Override
            public void onError(DataError error) {
                m_2.g(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return (List) assetZones.d;
    }

    public final void fetchAssetZoneAlerts(final boolean readCache, final int assetZoneId, final UseCase.UseCaseCallback<FetchAssetZoneAlertsUseCase.Response> callback) {
        m_2.g(callback, "callback");
        this.runWhenReady(forwardError(callback), new a_2<v_2>() {
            @Override
            public v_2 invoke() {
                UseCaseHandler.Companion.getInstance()
                        .execute(UseCaseFactory.INSTANCE.provideFetchAssetZoneAlerts(DataModule.access$getAssetRepository$p(DataModule.this)), new FetchAssetZoneAlertsUseCase.Request(readCache, assetZoneId), callback);
                return v_2.a;
            }
        });
    }

    public final List<AssetEntity> getAssets(int scopeId) {
        final a0_2<List<AssetEntity>> assets = new a0_2<>();
        assets.d = o_2.g();
        // Assets are loaded for the scope with o_2.g() as the second argument.
        this.assetRepository.loadAssets(scopeId, o_2.g(), new DataCallback<List<AssetEntity>>() {
            @Override
            public void onSuccess(List<AssetEntity> data) {
                m_2.g(data, "data");
                assets.d = data;
            }

            @Override
            public void onError(DataError error) {
                m_2.g(error, "error");
                Logger.Database.w(error.formatMessage(getContext()));
            }
        });
        return (List) assets.d;
    }

    public final void updateAssetPosition(final String assetId, final AssetPositionEntity position, final UseCase.UseCaseCallback<UpdateAssetPositionUseCase.Response> callback) {
        m_2.g(assetId, "assetId");
        m_2.g(position, "position");
        m_2.g(callback, "callback");
        this.runWhenReady(forwardError(callback), new a_2<v_2>() {
            @Override
            public v_2 invoke() {
                UseCaseHandler.Companion.getInstance()
                        .execute(UseCaseFactory.INSTANCE.provideUpdateAssetPosition(DataModule.access$getAssetRepository$p(DataModule.this)), new UpdateAssetPositionUseCase.Request(assetId, position), callback);
                return v_2.a;
            }
        });
    }

    // Records the outcome of one sync step and lets the check decide whether all steps are done
    private static UseCase.UseCaseCallback syncStepCallback(final a0_2<Boolean> stepResult, final a0_2<DataError> stepError, final a_2<v_2> onStepDone) {
        return new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The flag is set before the check runs, so the check already sees this step as
                // finished.
                stepResult.d = Boolean.TRUE;
                onStepDone.invoke();
            }

            @Override
            public void onError(DataError error) {
                // Steps whose errors are not reported pass null here, and their failure shows only
                // as FALSE.
                if (stepError != null) {
                    stepError.d = error;
                }
                stepResult.d = Boolean.FALSE;
                onStepDone.invoke();
            }
        };
    }

    public final void syncVenue(final RootVenue rootVenue, final List<? extends RootVenueMembers> membersToIgnore, final UseCase.UseCaseCallback<Boolean> callback) {
        m_2.g(rootVenue, "rootVenue");
        m_2.g(membersToIgnore, "membersToIgnore");
        m_2.g(callback, "callback");
        this.runWhenReady(forwardError(callback), new a_2<v_2>() {
            @Override
            public v_2 invoke() {
                // There is one result flag per sync step, and null means the step has not
                // finished. Only root scope and crypto keys keep their error, because only their
                // failure turns into onError.
                final a0_2<Boolean> rootScopeLoaded = new a0_2<>();
                rootScopeLoaded.d = null;
                final a0_2<DataError> rootScopeError = new a0_2<>();
                rootScopeError.d = null;
                final a0_2<Boolean> cryptoKeysLoaded = new a0_2<>();
                cryptoKeysLoaded.d = null;
                final a0_2<DataError> cryptoV2KeysError = new a0_2<>();
                cryptoV2KeysError.d = null;
                final a0_2<Boolean> profileSaved = new a0_2<>();
                profileSaved.d = null;
                final a0_2<Boolean> accountStateSaved = new a0_2<>();
                accountStateSaved.d = null;
                final a0_2<Boolean> leafletSaved = new a0_2<>();
                leafletSaved.d = null;

                // Reports the result once every sync step has finished
                final a_2<v_2> syncVenueCheck = new a_2<v_2>() {
                    @Override
                    public v_2 invoke() {
                        // The check runs after every finished step but reports only once all five
                        // flags are set, so the callback fires after the last step.
                        if (rootScopeLoaded.d != null && cryptoKeysLoaded.d != null && profileSaved.d != null && accountStateSaved.d != null && leafletSaved.d != null) {
                            // A root scope failure is reported before a crypto key failure. If
                            // both fail, the crypto error is dropped.
                            if (m_2.a(rootScopeLoaded.d, Boolean.FALSE)) {
                                DataError rootScopeDataError = rootScopeError.d;
                                if (rootScopeDataError == null) {
                                    m_2.s("rootScopeDataError");
                                }

                                callback.onError(rootScopeDataError);
                            } else if (m_2.a(cryptoKeysLoaded.d, Boolean.FALSE)) {
                                DataError cryptoError = cryptoV2KeysError.d;
                                if (cryptoError == null) {
                                    m_2.s("cryptoV2KeysError");
                                }

                                callback.onError(cryptoError);
                            } else {
                                // Profile, account state and leaflet failures do not fail the
                                // sync; they only make the success value false. Example: root
                                // scope and keys succeed and the leaflet fails, giving
                                // onSuccess(false).
                                callback.onSuccess(m_2.a(profileSaved.d, Boolean.TRUE) && m_2.a(accountStateSaved.d, Boolean.TRUE) && m_2.a(leafletSaved.d, Boolean.TRUE));
                            }
                        }
                        return v_2.a;
                    }
                };

                Integer ownScopeId = rootVenue.getOwnScopeId();
                m_2.b(ownScopeId, "rootVenue.ownScopeId");
                // Root scope sync leaves out the members listed in membersToIgnore.
                UseCaseHandler.Companion.getInstance().execute(UseCaseFactory.INSTANCE.provideSyncRootScope(DataModule.access$getVenueRepository$p(DataModule.this)), new SyncRootScopeUseCase.Request(ownScopeId, membersToIgnore), syncStepCallback(rootScopeLoaded, rootScopeError, syncVenueCheck));
                // Crypto key sync runs whatever the config says, always with true in its request.
                UseCaseHandler.Companion.getInstance().execute(UseCaseFactory.INSTANCE.provideSyncCryptoKeys(DataModule.access$getCryptoKeyRepository$p(DataModule.this)), new SyncCryptoKeysUseCase.Request(true), syncStepCallback(cryptoKeysLoaded, cryptoV2KeysError, syncVenueCheck));
                if (DataModule.this.getConfig().getSynchronizeAccountProfile()) {
                    Integer profileScopeId = rootVenue.getOwnScopeId();
                    m_2.b(profileScopeId, "rootVenue.ownScopeId");
                    UseCaseHandler.Companion.getInstance().execute(UseCaseFactory.INSTANCE.provideSyncAccountProfile(DataModule.access$getAccountProfileRepository$p(DataModule.this)), new SyncAccountProfileUseCase.Request(profileScopeId), syncStepCallback(profileSaved, null, syncVenueCheck));
                } else {
                    // A step turned off in the config counts as saved, so the check does not wait
                    // for it and it cannot make the result false.
                    profileSaved.d = Boolean.TRUE;
                }

                if (DataModule.this.getConfig().getSynchronizeAccountProfile()) {
                    Integer accountStateScopeId = rootVenue.getOwnScopeId();
                    m_2.b(accountStateScopeId, "rootVenue.ownScopeId");
                    UseCaseHandler.Companion.getInstance().execute(UseCaseFactory.INSTANCE.provideSyncAccountState(DataModule.access$getAccountStateRepository$p(DataModule.this)), new SyncAccountStateUseCase.Request(accountStateScopeId), syncStepCallback(accountStateSaved, null, syncVenueCheck));
                } else {
                    accountStateSaved.d = Boolean.TRUE;
                }

                if (DataModule.this.getConfig().getSynchronizeOfferLeaflet()) {
                    Integer leafletScopeId = rootVenue.getOwnScopeId();
                    m_2.b(leafletScopeId, "rootVenue.ownScopeId");
                    UseCaseHandler.Companion.getInstance().execute(UseCaseFactory.INSTANCE.provideSyncOfferLeaflet(DataModule.access$getOfferLeafletRepository$p(DataModule.this)), new SyncOfferLeafletUseCase.Request(leafletScopeId), syncStepCallback(leafletSaved, null, syncVenueCheck));
                } else {
                    leafletSaved.d = Boolean.TRUE;
                }

                return v_2.a;
            }
        });
    }

    public final void clearScopes(int... scopeIds) {
        m_2.g(scopeIds, "scopeIds");
        // No ids means everything: all venue members, account state, leaflets and account data are
        // cleared instead of being removed per scope.
        if (scopeIds.length == 0) {
            this.venueRepository.clearLocalMembers(o_2.g());
            this.accountStateRepository.clear();
            this.offerLeafletRepository.clear();
            this.accountRepository.clear();
        } else {
            for (int scopeId : scopeIds) {
                this.venueRepository.deleteLocalMembers(scopeId, o_2.g());
                this.accountStateRepository.remove(scopeId);
                this.accountRepository.deleteVenue(scopeId);
                this.offerLeafletRepository.remove(scopeId);
            }
        }

        // These four repositories are cleared whole in both branches, even when only some scope
        // ids are given.
        this.accountProfileRepository.clear();
        this.appRegistrationRepository.clear();
        this.assetRepository.clear();
        this.cryptoKeyRepository.clear();
    }

    public final void clearCache() {
        // Only assets are cleared here; scopes, keys and registration stay.
        this.assetRepository.clear();
    }

    public static final AccountProfileRepository access$getAccountProfileRepository$p(DataModule module) {
        return module.accountProfileRepository;
    }

    public static final AssetRepository access$getAssetRepository$p(DataModule module) {
        return module.assetRepository;
    }

    public static final CryptoKeyRepository access$getCryptoKeyRepository$p(DataModule module) {
        return module.cryptoKeyRepository;
    }

    public static final AccountStateRepository access$getAccountStateRepository$p(DataModule module) {
        return module.accountStateRepository;
    }

    public static final OfferLeafletRepository access$getOfferLeafletRepository$p(DataModule module) {
        return module.offerLeafletRepository;
    }

    public static final List access$getPendingCalls$p(DataModule module) {
        return module.pendingCalls;
    }

    public static final VenueRepository access$getVenueRepository$p(DataModule module) {
        return module.venueRepository;
    }

    public static final AccountRepository access$getAccountRepository$p(DataModule module) {
        return module.accountRepository;
    }
}
