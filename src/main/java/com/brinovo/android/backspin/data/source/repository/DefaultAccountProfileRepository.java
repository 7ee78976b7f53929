package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AccountProfileEntity;
import com.brinovo.android.backspin.data.source.AccountProfileDataSource;
import com.brinovo.android.backspin.data.source.DataCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Account profile repository combining a remote and a local data source.
 */
public final class DefaultAccountProfileRepository implements AccountProfileDataSource {
    private final AccountProfileDataSource.Remote remoteDataSource;
    private final AccountProfileDataSource.Local localDataSource;

    public DefaultAccountProfileRepository(AccountProfileDataSource.Remote remoteDataSource,
            AccountProfileDataSource.Local localDataSource) {
        Intrinsics.checkNotNullParameter(remoteDataSource, "remoteDataSource");
        Intrinsics.checkNotNullParameter(localDataSource, "localDataSource");
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
    }

    /**
     * Static accessor that lets the lookup callbacks, which are separate classes, reach the
     * private remote source.
     */
    public static final AccountProfileDataSource.Remote getRemoteDataSource(DefaultAccountProfileRepository repository) {
        return repository.remoteDataSource;
    }

    /**
     * Every path that ends in a local save goes through here, so the caller always hears the local
     * outcome last.
     */
    public static final void storeAccountProfile(DefaultAccountProfileRepository repository, AccountProfileEntity entity,
            DataCallback callback) {
        repository.saveAccountProfileLocally(entity, callback);
    }

    /**
     * The caller's callback reports the local save's result, so a remote success followed by a
     * failing local save reaches the caller as an error.
     */
    private final void saveAccountProfileLocally(AccountProfileEntity entity,
            DataCallback<? super AccountProfileEntity> callback) {
        localDataSource.saveProfile(entity, new DefaultAccountProfileRepository$SaveCallback(callback));
    }

    public void clear() {
        localDataSource.clear();
    }

    /**
     * Remote first, then local. On remote success the returned profile is stored; on remote
     * failure the given one is. Either way the caller only hears the local result.
     */
    public void saveAccountProfile(AccountProfileEntity accountProfile,
            DataCallback<? super AccountProfileEntity> callback) {
        Intrinsics.checkNotNullParameter(accountProfile, "accountProfile");
        Intrinsics.checkNotNullParameter(callback, "callback");
        remoteDataSource.saveProfile(accountProfile, new DataCallback<AccountProfileEntity>() {
            @Override
            public void onSuccess(AccountProfileEntity data) {
                Intrinsics.checkNotNullParameter(data, "data");
                DefaultAccountProfileRepository.storeAccountProfile(DefaultAccountProfileRepository.this, data, callback);
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                // The remote save failed: keep the given profile locally anyway
                DefaultAccountProfileRepository.storeAccountProfile(DefaultAccountProfileRepository.this, accountProfile,
                        callback);
            }
        });
    }

    /**
     * Local first. A local error starts a remote fetch, and the fetched profile is stored locally
     * before it is delivered.
     */
    public void getAccountProfile(DataCallback<? super AccountProfileEntity> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        localDataSource.fetchProfile(new DefaultAccountProfileRepository$LocalLookupCallback(this, callback));
    }
}
