/*
 * Supplies a crypto key container from a local cache or the remote source. getCryptoKey(true)
 * fetches remotely, saves the result locally, and reports it only after the save completes.
 * getCryptoKey(false) reads the cache, and on any cache error calls itself once with true. A miss
 * therefore costs one remote fetch and refreshes the cache. fetchCryptoKey reads the cache alone
 * through CachedKeyCallback, with no remote fallback, and clear empties the cache.
 */
package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.CryptoV2KeyContainerEntity;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.CryptoV2KeysDataSource;
import com.brinovo.android.backspin.data.source.DataCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Crypto key repository combining a remote and a local data source.
 */
public final class DefaultCryptoKeyRepository implements CryptoV2KeysDataSource {
    /**
     * Remote source, reached only through getCryptoKey's refresh path.
     */
    private final CryptoV2KeysDataSource.Remote remoteDataSource;
    /**
     * Local cache, filled by every successful refresh.
     */
    private final CryptoV2KeysDataSource.Local localDataSource;

    public DefaultCryptoKeyRepository(CryptoV2KeysDataSource.Remote remoteDataSource,
            CryptoV2KeysDataSource.Local localDataSource) {
        Intrinsics.checkNotNullParameter(remoteDataSource, "remoteDataSource");
        Intrinsics.checkNotNullParameter(localDataSource, "localDataSource");
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
    }

    /**
     * Static accessor that lets the anonymous refresh callback save into the private cache.
     */
    public static final CryptoV2KeysDataSource.Local getLocalDataSource(DefaultCryptoKeyRepository repository) {
        return repository.localDataSource;
    }

    public void clear() {
        localDataSource.clear();
    }

    /**
     * Cache-only read; a local error goes straight to the caller, unlike getCryptoKey(false),
     * which falls back to the remote source.
     */
    public void fetchCryptoKey(DataCallback<? super CryptoV2KeyContainerEntity> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        localDataSource.fetchKeys(new CachedKeyCallback(callback));
    }

    /**
     * When forceRefresh is true, the cache is bypassed for the read but still updated; when false,
     * the cache is tried first.
     */
    public void getCryptoKey(boolean forceRefresh, DataCallback<? super CryptoV2KeyContainerEntity> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        if (forceRefresh) {
            // Fetch a fresh key remotely and cache it before handing it out
            remoteDataSource.fetchKeys(new DataCallback<CryptoV2KeyContainerEntity>() {
                @Override
                public void onSuccess(CryptoV2KeyContainerEntity data) {
                    Intrinsics.checkNotNullParameter(data, "data");
                    // Saving before reporting keeps the cache holding the key callers received; a
                    // failed save turns the whole call into an error even though the fetch
                    // succeeded.
                    DefaultCryptoKeyRepository.getLocalDataSource(DefaultCryptoKeyRepository.this)
                            .saveKeys(data, new CompletionCallback() {
                                @Override
                                public void onComplete() {
                                    callback.onSuccess(data);
                                }

                                @Override
                                public void onError(DataError error) {
                                    Intrinsics.checkNotNullParameter(error, "error");
                                    callback.onError(error);
                                }
                            });
                }

                @Override
                public void onError(DataError error) {
                    Intrinsics.checkNotNullParameter(error, "error");
                    // Remote failure; the cache is left unchanged.
                    callback.onError(error);
                }
            });
        } else {
            // Cache hit path; no remote call is made when this succeeds.
            this.localDataSource.fetchKeys(new DataCallback<CryptoV2KeyContainerEntity>() {
                @Override
                public void onSuccess(CryptoV2KeyContainerEntity data) {
                    Intrinsics.checkNotNullParameter(data, "data");
                    callback.onSuccess(data);
                }

                @Override
                public void onError(DataError error) {
                    // The recursion is one level deep at most: the nested call passes true, which
                    // never comes back to this branch.
                    Intrinsics.checkNotNullParameter(error, "error");
                    // Nothing cached: fall back to a remote refresh
                    DefaultCryptoKeyRepository.this.getCryptoKey(true,
                            new DataCallback<CryptoV2KeyContainerEntity>() {
                        @Override
                        public void onSuccess(CryptoV2KeyContainerEntity data) {
                            Intrinsics.checkNotNullParameter(data, "data");
                            // The data here has already been saved to the cache by the refresh
                            // path.
                            callback.onSuccess(data);
                        }

                        @Override
                        public void onError(DataError error) {
                            Intrinsics.checkNotNullParameter(error, "error");
                            // Only the refresh error is reported; the original cache error is
                            // dropped.
                            callback.onError(error);
                        }
                    });
                }
            });
        }
    }

    /**
     * Forwards the result of the cached crypto key lookup
     */
    public static final class CachedKeyCallback
            implements DataCallback<CryptoV2KeyContainerEntity> {

        /**
         * Raw-typed caller callback that receives both cache outcomes unchanged.
         */
        final DataCallback callback;

        CachedKeyCallback(DataCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(CryptoV2KeyContainerEntity data) {
            Intrinsics.checkNotNullParameter(data, "data");
            callback.onSuccess(data);
        }

        @Override
        public void onError(DataError error) {
            Intrinsics.checkNotNullParameter(error, "error");
            // A cache miss or failure ends here; this path never falls back to the remote source.
            callback.onError(error);
        }
    }
}
