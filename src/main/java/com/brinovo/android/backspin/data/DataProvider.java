/*
 * Central factory for the data layer: one shared instance whose provide methods each wrap the
 * given repository in a new use-case object, plus a preconfigured OkHttp builder. Nothing is
 * cached, so every call returns a distinct object and the caller owns it. Several methods build
 * the same type over the same repository type, for example three return VenuesUseCase, so they
 * behave alike, but editing one leaves the others unchanged. Log lines from the HTTP builder's
 * interceptor reach Logger.Network through the nested NetworkLogger.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.config.DataConfig;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.network.Tls12SocketFactory;
import com.brinovo.android.backspin.data.arthas.RegisterAppUseCase;
import com.brinovo.android.backspin.data.usecase.VenuesUseCase;
import com.brinovo.android.backspin.data.usecase.GetAssetsUseCase;
import com.brinovo.android.backspin.data.arthas.FetchVenueByRefUseCase;
import com.brinovo.android.backspin.data.usecase.GetAccountProfileUseCase;
import com.brinovo.android.backspin.data.usecase.GetCryptoV2KeyContainerUseCase;
import com.brinovo.android.backspin.data.arthas.FetchLikesUseCase;
import com.brinovo.android.backspin.data.arthas.FetchLeafletUseCase;
import com.brinovo.android.backspin.data.arthas.FetchRootScopeDataUseCase;
import com.brinovo.android.backspin.data.usecase.RootVenuesUseCase;
import com.brinovo.android.backspin.data.arthas.IgnoreRootVenueMembersUseCase;
import com.brinovo.android.backspin.data.arthas.UpdateAssetPositionUseCase;
import com.brinovo.android.backspin.data.source.repository.DefaultAccountProfileRepository;
import com.brinovo.android.backspin.data.source.repository.DefaultAppRegistrationRepository;
import com.brinovo.android.backspin.data.source.repository.AssetRepository;
import com.brinovo.android.backspin.data.source.repository.DefaultCryptoKeyRepository;
import com.brinovo.android.backspin.data.source.repository.LikeRepository;
import com.brinovo.android.backspin.data.source.repository.OfferLeafletRepository;
import com.brinovo.android.backspin.data.source.VenueRepository;
import com.brinovo.android.backspin.data.source.repository.RootVenueRepository;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

public final class DataProvider {
    /**
     * Created eagerly; the private constructor keeps it the only instance, and the DataModule
     * tasks reach the factories through it.
     */
    public static final DataProvider INSTANCE = new DataProvider();

    private DataProvider() {}

    /**
     * A new interceptor per call, writing to NetworkLogger; OkHttp's BASIC level logs request and
     * response lines but not headers or bodies.
     */
    private final HttpLoggingInterceptor createLoggingInterceptor() {
        return new HttpLoggingInterceptor(NetworkLogger.INSTANCE).setLevel(HttpLoggingInterceptor.Level.BASIC);
    }

    /**
     * DataModule's find task calls this with the repository from
     * DataModule.getRootScopeDataRepository and a username-only request.
     */
    public final FetchVenueByRefUseCase provideFindRootScopeItemUseCase(VenueRepository rootScopeDataRepository) {
        return new FetchVenueByRefUseCase(rootScopeDataRepository);
    }

    /**
     * Builds the same thing as provideLoadRootScopeItemsUseCase and
     * provideLoadRootScopeEntriesUseCase; DataModule's fetch task pairs it with an id and a
     * forceRefresh flag.
     */
    public final VenuesUseCase provideFetchRootScopeItemsUseCase(VenueRepository rootScopeDataRepository) {
        return new VenuesUseCase(rootScopeDataRepository);
    }

    public final VenuesUseCase provideLoadRootScopeItemsUseCase(VenueRepository rootScopeDataRepository) {
        return new VenuesUseCase(rootScopeDataRepository);
    }

    /**
     * DataModule's account-profile task passes its remote source here;
     * provideLoadAccountProfileUseCase returns the same type.
     */
    public final GetAccountProfileUseCase provideGetAccountProfileUseCase(DefaultAccountProfileRepository accountProfileRepository) {
        return new GetAccountProfileUseCase(accountProfileRepository);
    }

    public final GetCryptoV2KeyContainerUseCase provideGetCryptoV2KeyContainerUseCase(DefaultCryptoKeyRepository cryptoV2KeyContainerRepository) {
        return new GetCryptoV2KeyContainerUseCase(cryptoV2KeyContainerRepository);
    }

    /**
     * provideGetOfferLeafletsUseCase builds the same type, a separate instance on each call.
     */
    public final FetchLeafletUseCase provideGetOfferLeafletUseCase(OfferLeafletRepository offerLeafletRepository) {
        return new FetchLeafletUseCase(offerLeafletRepository);
    }

    public final UpdateAssetPositionUseCase provideUpdateAssetPositionUseCase(AssetRepository assetRepository) {
        return new UpdateAssetPositionUseCase(assetRepository);
    }

    /**
     * provideQueryLikesUseCase builds the same type over the same repository type.
     */
    public final FetchLikesUseCase provideGetLikesUseCase(LikeRepository likeRepository) {
        return new FetchLikesUseCase(likeRepository);
    }

    /**
     * The query, read, refresh, resolve and observe providers also return
     * FetchRootScopeDataUseCase, each as a fresh instance over the given repository.
     */
    public final FetchRootScopeDataUseCase provideGetRootScopeDataUseCase(VenueRepository rootScopeDataRepository) {
        return new FetchRootScopeDataUseCase(rootScopeDataRepository);
    }

    public final RegisterAppUseCase provideAppRegistrationUseCase(DefaultAppRegistrationRepository appRegistrationRepository) {
        return new RegisterAppUseCase(appRegistrationRepository);
    }

    public final RootVenuesUseCase provideGetRootVenueUseCase(RootVenueRepository rootVenueRepository) {
        return new RootVenuesUseCase(rootVenueRepository);
    }

    /**
     * One timeout value is applied in milliseconds to connect, read and write, so a config value
     * of 15000 gives each phase 15 seconds. A builder rather than a built client is returned so
     * callers can add settings before build(), and every call yields an independent builder with
     * its own logging interceptor.
     */
    public final OkHttpClient.Builder provideHttpClientBuilder(DataConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(config.getHttpClientTimeoutMillis(), TimeUnit.MILLISECONDS).readTimeout(config.getHttpClientTimeoutMillis(), TimeUnit.MILLISECONDS).writeTimeout(config.getHttpClientTimeoutMillis(), TimeUnit.MILLISECONDS).addInterceptor(createLoggingInterceptor());
        // Runs after the timeouts and interceptor are set, so whatever it configures is applied on
        // top of them before the builder is returned.
        Tls12SocketFactory.enableTls12(builder);
        return builder;
    }

    /**
     * provideGetAssetsUseCase, provideFindAssetUseCase, provideLoadAssetsUseCase and
     * provideQueryAssetsUseCase build this same type too.
     */
    public final GetAssetsUseCase provideGetAssetUseCase(AssetRepository assetRepository) {
        return new GetAssetsUseCase(assetRepository);
    }

    public final FetchRootScopeDataUseCase provideQueryRootScopeDataUseCase(VenueRepository rootScopeDataRepository) {
        return new FetchRootScopeDataUseCase(rootScopeDataRepository);
    }

    public final FetchLeafletUseCase provideGetOfferLeafletsUseCase(OfferLeafletRepository offerLeafletRepository) {
        return new FetchLeafletUseCase(offerLeafletRepository);
    }

    public final FetchLikesUseCase provideQueryLikesUseCase(LikeRepository likeRepository) {
        return new FetchLikesUseCase(likeRepository);
    }

    public final GetAccountProfileUseCase provideLoadAccountProfileUseCase(DefaultAccountProfileRepository accountProfileRepository) {
        return new GetAccountProfileUseCase(accountProfileRepository);
    }

    public final GetAssetsUseCase provideGetAssetsUseCase(AssetRepository assetRepository) {
        return new GetAssetsUseCase(assetRepository);
    }

    /**
     * provideSyncRootScopeDataUseCase returns this same type over the same repository type.
     */
    public final IgnoreRootVenueMembersUseCase provideIgnoreRootVenueMembersUseCase(VenueRepository rootScopeDataRepository) {
        return new IgnoreRootVenueMembersUseCase(rootScopeDataRepository);
    }

    public final VenuesUseCase provideLoadRootScopeEntriesUseCase(VenueRepository rootScopeDataRepository) {
        return new VenuesUseCase(rootScopeDataRepository);
    }

    public final GetAssetsUseCase provideFindAssetUseCase(AssetRepository assetRepository) {
        return new GetAssetsUseCase(assetRepository);
    }

    public final FetchRootScopeDataUseCase provideReadRootScopeDataUseCase(VenueRepository rootScopeDataRepository) {
        return new FetchRootScopeDataUseCase(rootScopeDataRepository);
    }

    public final FetchRootScopeDataUseCase provideRefreshRootScopeDataUseCase(VenueRepository rootScopeDataRepository) {
        return new FetchRootScopeDataUseCase(rootScopeDataRepository);
    }

    public final IgnoreRootVenueMembersUseCase provideSyncRootScopeDataUseCase(VenueRepository rootScopeDataRepository) {
        return new IgnoreRootVenueMembersUseCase(rootScopeDataRepository);
    }

    public final GetAssetsUseCase provideLoadAssetsUseCase(AssetRepository assetRepository) {
        return new GetAssetsUseCase(assetRepository);
    }

    public final FetchRootScopeDataUseCase provideResolveRootScopeDataUseCase(VenueRepository rootScopeDataRepository) {
        return new FetchRootScopeDataUseCase(rootScopeDataRepository);
    }

    public final FetchRootScopeDataUseCase provideObserveRootScopeDataUseCase(VenueRepository rootScopeDataRepository) {
        return new FetchRootScopeDataUseCase(rootScopeDataRepository);
    }

    public final GetAssetsUseCase provideQueryAssetsUseCase(AssetRepository assetRepository) {
        return new GetAssetsUseCase(assetRepository);
    }

    /**
     * Adapter from OkHttp's logger interface to the app's Logger; it holds no state, so one shared
     * instance serves every interceptor.
     */
    static final class NetworkLogger implements HttpLoggingInterceptor.Logger {
        public static final NetworkLogger INSTANCE = new NetworkLogger();

        @Override
        public final void log(String message) {
            // Each line the interceptor produces goes out at debug level on the Network channel.
            Logger.Network.d(message);
        }
    }
}
