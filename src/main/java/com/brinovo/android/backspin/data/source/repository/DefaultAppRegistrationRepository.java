/*
 * Registers the app, using a locally stored registration as a cache. registerApp loads the stored
 * entity and returns it unchanged when both registrationId and deviceId match the request.
 * Otherwise it registers remotely with the requested ids and stores the remote result locally
 * before reporting it. A failing local load takes the same remote-then-store path as a mismatch.
 * getAppRegistration only reads the local store, and clear empties it. The static accessors give
 * the anonymous callbacks access to the private sources.
 */
package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AppRegistrationEntity;
import com.brinovo.android.backspin.data.source.AppRegistrationDataSource;
import com.brinovo.android.backspin.data.source.CompletionCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * App registration repository combining a remote and a local data source.
 */
public final class DefaultAppRegistrationRepository {
    /**
     * Remote source, called only when no matching registration is stored locally.
     */
    private final AppRegistrationDataSource.Remote remoteDataSource;
    /**
     * Local store, read first by registerApp and written after every successful remote
     * registration.
     */
    private final AppRegistrationDataSource.Local localDataSource;

    public DefaultAppRegistrationRepository(AppRegistrationDataSource.Remote remoteDataSource,
            AppRegistrationDataSource.Local localDataSource) {
        Intrinsics.checkNotNullParameter(remoteDataSource, "remoteDataSource");
        Intrinsics.checkNotNullParameter(localDataSource, "localDataSource");
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
    }

    /**
     * Static accessor used by the anonymous callbacks inside registerApp.
     */
    public static final AppRegistrationDataSource.Remote getRemoteDataSource(DefaultAppRegistrationRepository repository) {
        return repository.remoteDataSource;
    }

    /**
     * Static accessor that lets the nested callbacks store the remote result.
     */
    public static final AppRegistrationDataSource.Local getLocalDataSource(DefaultAppRegistrationRepository repository) {
        return repository.localDataSource;
    }

    public void clear() {
        localDataSource.clear();
    }

    /**
     * The callback gets onRegistered with either the matching stored entity or the remote entity
     * after it has been stored locally; a failure at any step gives onError.
     */
    public void registerApp(AppRegistrationEntity appRegistration,
            AppRegistrationDataSource.Callbacks.RegistrationCallback callback) {
        Intrinsics.checkNotNullParameter(appRegistration, "appRegistration");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Loading first avoids a network call when the stored registration already fits the
        // request.
        this.localDataSource.load(new AppRegistrationDataSource.Callbacks.RegistrationCallback() {
            @Override
            public void onRegistered(AppRegistrationEntity result) {
                Intrinsics.checkNotNullParameter(result, "result");
                // Reuse the stored registration only if it matches the requested ids
                if (Intrinsics.areEqual(appRegistration.registrationId, result.registrationId)
                        && Intrinsics.areEqual(appRegistration.deviceId, result.deviceId)) {
                    // Example: request ids ("a", "d1") against stored ("a", "d1") return the
                    // stored entity; stored ("a", "d2") go to remote registration.
                    // Intrinsics.areEqual counts two null ids as equal.
                    callback.onRegistered(result);
                } else {
                    AppRegistrationDataSource.Remote remote =
                            DefaultAppRegistrationRepository.getRemoteDataSource(DefaultAppRegistrationRepository.this);
                    AppRegistrationEntity entity = appRegistration;
                    // Registers with the requested ids, not the stored ones that failed to match.
                    remote.register(entity.registrationId, entity.deviceId,
                            new AppRegistrationDataSource.Callbacks.RegistrationCallback() {
                        @Override
                        public void onRegistered(AppRegistrationEntity registered) {
                            Intrinsics.checkNotNullParameter(registered, "result");
                            // Storing before reporting means a later registerApp with the same ids
                            // finds a match locally.
                            DefaultAppRegistrationRepository.getLocalDataSource(DefaultAppRegistrationRepository.this)
                                    .store(registered, new CompletionCallback() {
                                        @Override
                                        public void onComplete() {
                                            callback.onRegistered(registered);
                                        }

                                        @Override
                                        public void onError(DataError error) {
                                            Intrinsics.checkNotNullParameter(error, "error");
                                            // A store failure is reported as an error even though
                                            // the remote registration succeeded.
                                            callback.onError(error);
                                        }
                                    });
                        }

                        @Override
                        public void onError(DataError error) {
                            Intrinsics.checkNotNullParameter(error, "error");
                            // Remote failure; nothing is stored and the old local entry is left as
                            // it was.
                            callback.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                // The local load error itself is not forwarded; the code then follows the same
                // remote-then-store sequence as the mismatch branch.
                AppRegistrationDataSource.Remote remote =
                        DefaultAppRegistrationRepository.getRemoteDataSource(DefaultAppRegistrationRepository.this);
                AppRegistrationEntity entity = appRegistration;
                remote.register(entity.registrationId, entity.deviceId,
                        new AppRegistrationDataSource.Callbacks.RegistrationCallback() {
                    @Override
                    public void onRegistered(AppRegistrationEntity result) {
                        Intrinsics.checkNotNullParameter(result, "result");
                        DefaultAppRegistrationRepository.getLocalDataSource(DefaultAppRegistrationRepository.this)
                                .store(result, new CompletionCallback() {
                                    @Override
                                    public void onComplete() {
                                        // Reported only after the local store completes, as in the
                                        // mismatch branch.
                                        callback.onRegistered(result);
                                    }

                                    @Override
                                    public void onError(DataError failure) {
                                        Intrinsics.checkNotNullParameter(failure, "error");
                                        callback.onError(failure);
                                    }
                                });
                    }

                    @Override
                    public void onError(DataError failure) {
                        Intrinsics.checkNotNullParameter(failure, "error");
                        // Remote failure ends the call without touching the local store.
                        callback.onError(failure);
                    }
                });
            }
        });
    }

    /**
     * Cache-only read with no remote call; if nothing is stored, the local source's error reaches
     * the caller.
     */
    public void getAppRegistration(AppRegistrationDataSource.Callbacks.RegistrationCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        localDataSource.load(callback);
    }
}
