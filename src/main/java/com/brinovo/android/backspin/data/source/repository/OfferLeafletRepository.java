/*
 * Updates a venue's offer leaflet by sending it to the remote source first, then writing to the
 * local source, which also serves reads, clears and removals. After a remote success, the leaflet
 * the remote side returns is the one stored locally. After a remote failure, the caller's own
 * leaflet is stored, and the remote error is not reported. In both cases the caller's callback
 * fires only with the outcome of the local update.
 */
package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.OfferLeafletEntity;
import com.brinovo.android.backspin.data.source.OfferLeafletDataSource;

/**
 * Offer leaflet data source that updates leaflets remotely and then in the local cache.
 * If the remote call fails, the leaflet is still updated locally.
 */
public final class OfferLeafletRepository implements OfferLeafletDataSource {

    /**
     * Used only by updateLeaflet; fetchLeaflet never reaches it.
     */
    private final OfferLeafletDataSource.Remote remoteDataSource;

    /**
     * Typed as the full OfferLeafletDataSource, so it handles fetchLeaflet, clear and remove on
     * its own.
     */
    private final OfferLeafletDataSource localDataSource;

    public OfferLeafletRepository(OfferLeafletDataSource.Remote remoteDataSource, OfferLeafletDataSource localDataSource) {
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
    }

    /**
     * Acts on the local source alone. No remote call is made.
     */
    @Override
    public void clear() {
        localDataSource.clear();
    }

    /**
     * Removes the venue's leaflet from the local source only.
     */
    @Override
    public void remove(int venueId) {
        localDataSource.remove(venueId);
    }

    /**
     * The remote update always comes first. The local update then runs on whichever branch the
     * remote result chooses.
     */
    @Override
    public void updateLeaflet(final int venueId,
                              final OfferLeafletEntity leaflet,
                              final com.brinovo.android.backspin.data.source.DataCallback<? super OfferLeafletEntity> callback) {
        remoteDataSource
                .updateLeaflet(
                        venueId,
                        leaflet,
                        new com.brinovo.android.backspin.data.source.DataCallback<OfferLeafletEntity>() {
                            @Override
                            public void onSuccess(OfferLeafletEntity data) {
                                // Stores the leaflet returned by the remote side rather than the
                                // argument, so the caller sees that version once the local update
                                // completes.
                                localDataSource
                                        .updateLeaflet(
                                                venueId,
                                                data,
                                                new com.brinovo.android.backspin.data.source.DataCallback<OfferLeafletEntity>() {
                                                    @Override
                                                    public void onSuccess(OfferLeafletEntity data) {
                                                        callback.onSuccess(data);
                                                    }

                                                    @Override
                                                    public void onError(DataError error) {
                                                        // A local error is reported even though the remote
                                                        // update succeeded.
                                                        callback.onError(error);
                                                    }
                                                }
                                        );
                            }

                            @Override
                            public void onError(DataError error) {
                                // The remote error is dropped and the original leaflet is stored
                                // locally. Example: the remote update fails and the local update
                                // succeeds, so the caller gets onSuccess with the local result.
                                localDataSource
                                        .updateLeaflet(
                                                venueId,
                                                leaflet,
                                                new com.brinovo.android.backspin.data.source.DataCallback<OfferLeafletEntity>() {
                                                    @Override
                                                    public void onSuccess(OfferLeafletEntity data) {
                                                        callback.onSuccess(data);
                                                    }

                                                    @Override
                                                    public void onError(DataError error) {
                                                        // Only a local update error reaches the caller on
                                                        // this branch.
                                                        callback.onError(error);
                                                    }
                                                }
                                        );
                            }
                        }
                );
    }

    /**
     * Reads the cache only. A local miss or error reaches the caller with no remote attempt.
     */
    @Override
    public void fetchLeaflet(int venueId, com.brinovo.android.backspin.data.source.DataCallback<? super OfferLeafletEntity> callback) {
        localDataSource.fetchLeaflet(venueId, new OfferLeafletCallback(callback));
    }

}
