package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.config.DataConfig;
import com.brinovo.android.backspin.common.network.Tls12SocketFactory;
import com.brinovo.android.backspin.data.usecases.AppRegistrationUseCase;
import com.brinovo.android.backspin.data.usecases.FetchRootScopeItemsUseCase;
import com.brinovo.android.backspin.data.usecases.FindAssetUseCase;
import com.brinovo.android.backspin.data.usecases.FindRootScopeItemUseCase;
import com.brinovo.android.backspin.data.usecases.GetAccountProfileUseCase;
import com.brinovo.android.backspin.data.usecases.GetAssetUseCase;
import com.brinovo.android.backspin.data.usecases.GetAssetsUseCase;
import com.brinovo.android.backspin.data.usecases.GetCryptoV2KeyContainerUseCase;
import com.brinovo.android.backspin.data.usecases.GetLikesUseCase;
import com.brinovo.android.backspin.data.usecases.GetOfferLeafletUseCase;
import com.brinovo.android.backspin.data.usecases.GetOfferLeafletsUseCase;
import com.brinovo.android.backspin.data.usecases.GetRootScopeDataUseCase;
import com.brinovo.android.backspin.data.usecases.GetRootVenueUseCase;
import com.brinovo.android.backspin.data.arthas.IgnoreRootVenueMembersUseCase;
import com.brinovo.android.backspin.data.usecases.LoadAccountProfileUseCase;
import com.brinovo.android.backspin.data.usecases.LoadAssetsUseCase;
import com.brinovo.android.backspin.data.usecases.LoadRootScopeEntriesUseCase;
import com.brinovo.android.backspin.data.usecases.LoadRootScopeItemsUseCase;
import com.brinovo.android.backspin.data.usecases.ObserveRootScopeDataUseCase;
import com.brinovo.android.backspin.data.usecases.QueryAssetsUseCase;
import com.brinovo.android.backspin.data.usecases.QueryLikesUseCase;
import com.brinovo.android.backspin.data.usecases.QueryRootScopeDataUseCase;
import com.brinovo.android.backspin.data.usecases.ReadRootScopeDataUseCase;
import com.brinovo.android.backspin.data.usecases.RefreshRootScopeDataUseCase;
import com.brinovo.android.backspin.data.usecases.ResolveRootScopeDataUseCase;
import com.brinovo.android.backspin.data.usecases.SyncRootScopeDataUseCase;
import com.brinovo.android.backspin.data.arthas.UpdateAssetPositionUseCase;
import com.brinovo.android.backspin.data.source.repository.AccountProfileRepository;
import com.brinovo.android.backspin.data.source.repository.AppRegistrationRepository;
import com.brinovo.android.backspin.data.source.repository.AssetRepository;
import com.brinovo.android.backspin.data.source.repository.CryptoV2KeyContainerRepository;
import com.brinovo.android.backspin.data.source.repository.LikeRepository;
import com.brinovo.android.backspin.data.source.repository.OfferLeafletRepository;
import com.brinovo.android.backspin.data.source.repository.RootScopeDataRepository;
import com.brinovo.android.backspin.data.source.repository.RootVenueRepository;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Stateless factory. Every provide method returns a new instance around the repository it is
 * given, so nothing is shared or cached between calls.
 */
public final class DataProvider {
    /**
     * The only instance; the private constructor prevents others.
     */
    public static final DataProvider INSTANCE = new DataProvider();

    private DataProvider() {}

    /**
     * BASIC level logs only request and response lines, not headers or bodies. The lines are sent
     * to the network debug log through NetworkLogger.
     */
    private final HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(DataProvider$NetworkLogger.INSTANCE).setLevel(HttpLoggingInterceptor.Level.BASIC);
        return loggingInterceptor;
    }

    /**
     * Each provider only wraps the given repository. Nothing here checks it for null; that is left
     * to the use case.
     */
    public final FindRootScopeItemUseCase provideFindRootScopeItemUseCase(RootScopeDataRepository rootScopeDataRepository) {
        return new FindRootScopeItemUseCase(rootScopeDataRepository);
    }

    public final FetchRootScopeItemsUseCase provideFetchRootScopeItemsUseCase(RootScopeDataRepository rootScopeDataRepository) {
        return new FetchRootScopeItemsUseCase(rootScopeDataRepository);
    }

    public final LoadRootScopeItemsUseCase provideLoadRootScopeItemsUseCase(RootScopeDataRepository rootScopeDataRepository) {
        return new LoadRootScopeItemsUseCase(rootScopeDataRepository);
    }

    public final GetAccountProfileUseCase provideGetAccountProfileUseCase(AccountProfileRepository accountProfileRepository) {
        return new GetAccountProfileUseCase(accountProfileRepository);
    }

    public final GetCryptoV2KeyContainerUseCase provideGetCryptoV2KeyContainerUseCase(CryptoV2KeyContainerRepository cryptoV2KeyContainerRepository) {
        return new GetCryptoV2KeyContainerUseCase(cryptoV2KeyContainerRepository);
    }

    public final GetOfferLeafletUseCase provideGetOfferLeafletUseCase(OfferLeafletRepository offerLeafletRepository) {
        return new GetOfferLeafletUseCase(offerLeafletRepository);
    }

    public final UpdateAssetPositionUseCase provideUpdateAssetPositionUseCase(AssetRepository assetRepository) {
        return new UpdateAssetPositionUseCase(assetRepository);
    }

    public final GetLikesUseCase provideGetLikesUseCase(LikeRepository likeRepository) {
        return new GetLikesUseCase(likeRepository);
    }

    public final GetRootScopeDataUseCase provideGetRootScopeDataUseCase(RootScopeDataRepository rootScopeDataRepository) {
        return new GetRootScopeDataUseCase(rootScopeDataRepository);
    }

    public final AppRegistrationUseCase provideAppRegistrationUseCase(AppRegistrationRepository appRegistrationRepository) {
        return new AppRegistrationUseCase(appRegistrationRepository);
    }

    public final GetRootVenueUseCase provideGetRootVenueUseCase(RootVenueRepository rootVenueRepository) {
        return new GetRootVenueUseCase(rootVenueRepository);
    }

    /**
     * One configured value in milliseconds sets all three timeouts. For example, 15000 gives 15 s
     * each for connect, read and write. In OkHttp, 0 means no timeout and a negative value throws
     * IllegalArgumentException.
     */
    public final OkHttpClient.Builder provideHttpClientBuilder(DataConfig config) {
        // Added as an application interceptor, so each call is logged once, outside retries and
        // redirects.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(config.getHttpClientTimeoutMillis(), TimeUnit.MILLISECONDS).readTimeout(config.getHttpClientTimeoutMillis(), TimeUnit.MILLISECONDS).writeTimeout(config.getHttpClientTimeoutMillis(), TimeUnit.MILLISECONDS).addInterceptor(createLoggingInterceptor());
        // The return value is ignored, so this must act on the builder passed in. The builder is
        // returned unbuilt so callers can add settings before build().
        Tls12SocketFactory.enableTls12(builder);
        return builder;
    }

    public final GetAssetUseCase provideGetAssetUseCase(AssetRepository assetRepository) {
        return new GetAssetUseCase(assetRepository);
    }

    public final QueryRootScopeDataUseCase provideQueryRootScopeDataUseCase(RootScopeDataRepository rootScopeDataRepository) {
        return new QueryRootScopeDataUseCase(rootScopeDataRepository);
    }

    public final GetOfferLeafletsUseCase provideGetOfferLeafletsUseCase(OfferLeafletRepository offerLeafletRepository) {
        return new GetOfferLeafletsUseCase(offerLeafletRepository);
    }

    public final QueryLikesUseCase provideQueryLikesUseCase(LikeRepository likeRepository) {
        return new QueryLikesUseCase(likeRepository);
    }

    public final LoadAccountProfileUseCase provideLoadAccountProfileUseCase(AccountProfileRepository accountProfileRepository) {
        return new LoadAccountProfileUseCase(accountProfileRepository);
    }

    public final GetAssetsUseCase provideGetAssetsUseCase(AssetRepository assetRepository) {
        return new GetAssetsUseCase(assetRepository);
    }

    public final IgnoreRootVenueMembersUseCase provideIgnoreRootVenueMembersUseCase(RootScopeDataRepository rootScopeDataRepository) {
        return new IgnoreRootVenueMembersUseCase(rootScopeDataRepository);
    }

    public final LoadRootScopeEntriesUseCase provideLoadRootScopeEntriesUseCase(RootScopeDataRepository rootScopeDataRepository) {
        return new LoadRootScopeEntriesUseCase(rootScopeDataRepository);
    }

    public final FindAssetUseCase provideFindAssetUseCase(AssetRepository assetRepository) {
        return new FindAssetUseCase(assetRepository);
    }

    public final ReadRootScopeDataUseCase provideReadRootScopeDataUseCase(RootScopeDataRepository rootScopeDataRepository) {
        return new ReadRootScopeDataUseCase(rootScopeDataRepository);
    }

    public final RefreshRootScopeDataUseCase provideRefreshRootScopeDataUseCase(RootScopeDataRepository rootScopeDataRepository) {
        return new RefreshRootScopeDataUseCase(rootScopeDataRepository);
    }

    public final SyncRootScopeDataUseCase provideSyncRootScopeDataUseCase(RootScopeDataRepository rootScopeDataRepository) {
        return new SyncRootScopeDataUseCase(rootScopeDataRepository);
    }

    public final LoadAssetsUseCase provideLoadAssetsUseCase(AssetRepository assetRepository) {
        return new LoadAssetsUseCase(assetRepository);
    }

    public final ResolveRootScopeDataUseCase provideResolveRootScopeDataUseCase(RootScopeDataRepository rootScopeDataRepository) {
        return new ResolveRootScopeDataUseCase(rootScopeDataRepository);
    }

    public final ObserveRootScopeDataUseCase provideObserveRootScopeDataUseCase(RootScopeDataRepository rootScopeDataRepository) {
        return new ObserveRootScopeDataUseCase(rootScopeDataRepository);
    }

    public final QueryAssetsUseCase provideQueryAssetsUseCase(AssetRepository assetRepository) {
        return new QueryAssetsUseCase(assetRepository);
    }
}
