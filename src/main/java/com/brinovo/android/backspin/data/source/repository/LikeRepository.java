/*
 * Saves a venue's likes by sending them to the remote source first, then writing to the local
 * source, which also handles every read, clear and removal. On remote success, the list the remote
 * side returns is cached. On remote failure, the caller's original list is cached and the remote
 * error is dropped. Either way, the caller hears only the outcome of the local write.
 */
package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.LikeEntity;
import com.brinovo.android.backspin.data.source.LikesDataSource;

import java.util.List;

/**
 * Like data source that saves likes remotely and then in the local cache.
 * If the remote call fails, the likes are still saved locally.
 */
public final class LikeRepository implements LikesDataSource {

    /**
     * Used only by saveLikes; reads never reach it.
     */
    private final LikesDataSource.Remote remoteDataSource;

    /**
     * Typed as the full LikesDataSource, so it answers fetchLikes, clear and remove for the
     * repository.
     */
    private final LikesDataSource localDataSource;

    public LikeRepository(LikesDataSource.Remote remoteDataSource, LikesDataSource localDataSource) {
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
    }

    @Override
    public void clear() {
        localDataSource.clear();
    }

    @Override
    public void remove(int venueId) {
        localDataSource.remove(venueId);
    }

    /**
     * Reads only the cache. A local error is passed on with no remote attempt.
     */
    @Override
    public void fetchLikes(int venueId, com.brinovo.android.backspin.data.source.DataCallback<? super List<LikeEntity>> callback) {
        localDataSource.fetchLikes(venueId, new LikesCallback(callback));
    }

    @Override
    public void saveLikes(final int venueId,
                          final List<LikeEntity> likes,
                          final com.brinovo.android.backspin.data.source.DataCallback<? super List<LikeEntity>> callback) {
        remoteDataSource
                .saveLikes(
                        venueId,
                        likes,
                        new com.brinovo.android.backspin.data.source.DataCallback<List<LikeEntity>>() {
                            @Override
                            public void onSuccess(List<LikeEntity> data) {
                                // Caches the list returned by the remote side, not the one passed
                                // in. The stored and reported list is therefore the remote side's
                                // version.
                                localDataSource.saveLikes(venueId, data, new com.brinovo.android.backspin.data.source.DataCallback<List<LikeEntity>>() {
                                    @Override
                                    public void onSuccess(List<LikeEntity> data1) {
                                        callback.onSuccess(data1);
                                    }

                                    @Override
                                    public void onError(DataError error) {
                                        callback.onError(error);
                                    }
                                });
                            }

                            @Override
                            public void onError(DataError error) {
                                // The remote error is discarded here, and the caller's original
                                // likes are cached instead. Example: the remote call fails and the
                                // local write succeeds, so onSuccess fires with the local result
                                // and the remote error is never seen.
                                localDataSource
                                        .saveLikes(
                                                venueId,
                                                likes,
                                                new com.brinovo.android.backspin.data.source.DataCallback<List<LikeEntity>>() {
                                                    @Override
                                                    public void onSuccess(List<LikeEntity> data) {
                                                        callback.onSuccess(data);
                                                    }

                                                    @Override
                                                    public void onError(DataError error) {
                                                        // Whichever branch ran, only a local write error can
                                                        // reach the caller.
                                                        callback.onError(error);
                                                    }
                                                }
                                        );
                            }
                        }
                );
    }

}
