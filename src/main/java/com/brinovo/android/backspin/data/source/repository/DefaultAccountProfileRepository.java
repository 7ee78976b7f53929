/*
 * Saves and reads a single account profile through a remote and a local source. On a save, the
 * profile goes to the remote source first, and then one entity is stored locally: the remote's
 * returned entity on success, or the caller's own profile on failure. The caller then hears only
 * the local store's outcome, through SaveCallback. A read asks the local source first, and
 * LocalLookupCallback falls back to a remote fetch on any local error. RemoteFetchCallback stores
 * the fetched profile locally before reporting it. The static accessors let the nested static
 * callbacks reach the repository's private members.
 */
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
    /**
     * Remote source; saves are written here first, and reads fall back to it when the local lookup
     * fails.
     */
    private final AccountProfileDataSource.Remote remoteDataSource;
    /**
     * Local source; on the save path, every result given to the caller comes from a store into
     * this source.
     */
    private final AccountProfileDataSource.Local localDataSource;

    public DefaultAccountProfileRepository(AccountProfileDataSource.Remote remoteDataSource,
            AccountProfileDataSource.Local localDataSource) {
        Intrinsics.checkNotNullParameter(remoteDataSource, "remoteDataSource");
        Intrinsics.checkNotNullParameter(localDataSource, "localDataSource");
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
    }

    /**
     * Static accessor that lets LocalLookupCallback reach the private remote source.
     */
    public static final AccountProfileDataSource.Remote getRemoteDataSource(DefaultAccountProfileRepository repository) {
        return repository.remoteDataSource;
    }

    /**
     * Static bridge to the private local save, shared by the anonymous save callback and
     * RemoteFetchCallback.
     */
    public static final void storeAccountProfile(DefaultAccountProfileRepository repository, AccountProfileEntity entity,
            DataCallback callback) {
        repository.saveAccountProfileLocally(entity, callback);
    }

    private final void saveAccountProfileLocally(AccountProfileEntity entity,
            DataCallback<? super AccountProfileEntity> callback) {
        // Wrapping the callback in SaveCallback makes the caller see the local save's result, not
        // the result of any earlier remote step.
        localDataSource.saveProfile(entity, new SaveCallback(callback));
    }

    public void clear() {
        localDataSource.clear();
    }

    public void saveAccountProfile(AccountProfileEntity accountProfile,
            DataCallback<? super AccountProfileEntity> callback) {
        Intrinsics.checkNotNullParameter(accountProfile, "accountProfile");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The remote outcome only chooses which entity is stored locally; it is never passed to
        // the caller directly.
        remoteDataSource.saveProfile(accountProfile, new DataCallback<AccountProfileEntity>() {
            @Override
            public void onSuccess(AccountProfileEntity data) {
                Intrinsics.checkNotNullParameter(data, "data");
                // Stores the entity the remote returned, which may differ from accountProfile.
                DefaultAccountProfileRepository.storeAccountProfile(DefaultAccountProfileRepository.this, data, callback);
            }

            @Override
            public void onError(DataError error) {
                // The remote DataError is not forwarded, so the caller gets success or error from
                // the local store alone.
                Intrinsics.checkNotNullParameter(error, "error");
                // The remote save failed: keep the given profile locally anyway
                DefaultAccountProfileRepository.storeAccountProfile(DefaultAccountProfileRepository.this, accountProfile,
                        callback);
            }
        });
    }

    public void getAccountProfile(DataCallback<? super AccountProfileEntity> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Local first; the remote source is reached only through LocalLookupCallback.onError.
        localDataSource.fetchProfile(new LocalLookupCallback(this, callback));
    }

    /**
     * Saving Account Profile to Local Data Source
     */
    public static final class SaveCallback implements DataCallback<AccountProfileEntity> {

        /**
         * Raw-typed caller callback; both outcomes are passed to it unchanged.
         */
        final DataCallback callback;

        SaveCallback(DataCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(AccountProfileEntity data) {
            Intrinsics.checkNotNullParameter(data, "data");
            callback.onSuccess(data);
        }

        @Override
        public void onError(DataError error) {
            Intrinsics.checkNotNullParameter(error, "error");
            callback.onError(error);
        }
    }

    /**
     * Fetching Account Profile from Local Data Source, falling back to the Remote Data Source
     */
    public static final class LocalLookupCallback implements DataCallback<AccountProfileEntity> {

        /**
         * Kept so RemoteFetchCallback can reach the remote source and the local save through the
         * static accessors.
         */
        final DefaultAccountProfileRepository outer;

        final DataCallback callback;

        LocalLookupCallback(DefaultAccountProfileRepository outer, DataCallback callback) {
            this.outer = outer;
            this.callback = callback;
        }

        @Override
        public void onSuccess(AccountProfileEntity data) {
            Intrinsics.checkNotNullParameter(data, "data");
            callback.onSuccess(data);
        }

        @Override
        public void onError(DataError error) {
            Intrinsics.checkNotNullParameter(error, "error");
            // Any local error, whatever its kind, triggers a remote fetch; the local error itself
            // is never reported.
            DefaultAccountProfileRepository
                    .getRemoteDataSource(outer)
                    .fetchProfile(new RemoteFetchCallback(this));
        }

        /**
         * Fetching Account Profile from Remote Data Source
         */
        public static final class RemoteFetchCallback implements AccountProfileDataSource.ProfileCallback {

            final LocalLookupCallback parent;

            RemoteFetchCallback(LocalLookupCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onProfile(AccountProfileEntity account) {
                Intrinsics.checkNotNullParameter(account, "account");
                // Caching the remote profile locally lets the next getAccountProfile succeed from
                // the local source, and the caller receives the local save's result.
                DefaultAccountProfileRepository.storeAccountProfile(parent.outer, account, parent.callback);
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                // A remote fetch failure is reported as is, and nothing is stored locally.
                parent.callback.onError(error);
            }
        }
    }

    /**
     * Passes both outcomes straight to delegate, so delegate must be assigned before either method
     * runs, or the call throws NullPointerException.
     */
    public static final class ForwardingCallback implements DataCallback<AccountProfileEntity> {

        /**
         * Package-private and not set by any constructor; the code that creates the object must
         * assign it.
         */
        DataCallback delegate;

        @Override
        public void onSuccess(AccountProfileEntity data) {
            Intrinsics.checkNotNullParameter(data, "data");
            delegate.onSuccess(data);
        }

        @Override
        public void onError(DataError error) {
            Intrinsics.checkNotNullParameter(error, "error");
            delegate.onError(error);
        }

    }
}
