/*
 * Serves root venues from local storage and refreshes them through the remote source, passing
 * results and errors to the caller through nested callbacks. With forceUpdate false, stored venues
 * are returned, and a local failure triggers a forced refresh. With forceUpdate true, a string
 * from the local source's fetchVenueId is sent to the remote as the last-modified value. A
 * non-empty remote answer is saved and then returned, while an empty one means either the stored
 * data is current or no root venues are available. hasVenue and deleteVenue work on local storage
 * only.
 */
package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.RootVenues;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.RootVenuesDataSource;

/**
 * Provides the root venues from the local source and refreshes them from the remote source when needed.
 */
public final class RootVenueRepository implements RootVenuesDataSource {
    private final RootVenuesDataSource.Remote remoteSource;
    private final RootVenuesDataSource.Local localSource;

    public RootVenueRepository(RootVenuesDataSource.Remote remoteDataSource, RootVenuesDataSource.Local localDataSource) {
        this.remoteSource = remoteDataSource;
        this.localSource = localDataSource;
    }

    /**
     * Only the local source is cleared; the remote source is not involved.
     */
    public void clear() {
        localSource.clear();
    }

    public void getRootVenues(boolean forceUpdate, final DataCallback<? super RootVenues> callback) {

        // A forced update first asks local storage for the last-modified value. The remote answer
        // then decides whether new data is stored or the stored data is served.
        if (forceUpdate) {

            localSource.fetchVenueId(new DataCallback<String>() {
                @Override
                public void onSuccess(final String lastModified) {
                    // A failure here, or in the local fetchVenueId call, goes straight to the
                    // caller without any local fallback.
                    remoteSource.fetchRootVenuesFor(lastModified, new DataCallback<RootVenues>() {
                        @Override
                        public void onSuccess(final RootVenues rootVenues) {
                            CompletionCallback completion;
                            // A non-empty answer is saved first, and the remote result reaches the
                            // caller only after the save completes. A save error is passed on
                            // instead of the venues.
                            if (!rootVenues.rootVenues.isEmpty()) {
                                completion = new CompletionCallback() {
                                    @Override
                                    public void onComplete() {
                                        callback.onSuccess(rootVenues);
                                    }

                                    @Override
                                    public void onError(DataError error) {
                                        callback.onError(error);
                                    }
                                };
                            } else {
                                // Unchanged on the server: serve the stored root venues
                                if (lastModified.equals(rootVenues.modifiedAt)) {
                                    localSource.fetchRootVenues(new DataCallback<RootVenues>() {
                                        @Override
                                        public void onSuccess(RootVenues venues) {
                                            callback.onSuccess(venues);
                                        }

                                        @Override
                                        public void onError(DataError error) {
                                            callback.onError(error);
                                        }
                                    });
                                    // The return skips the save below, so the stored root venues
                                    // are left as they are.
                                    return;
                                }
                                // An empty answer whose stamp differs from the local value is
                                // still saved. Afterward the caller gets NO_ROOT_VENUES_AVAILABLE
                                // unless the save itself fails. Example: with "T1" stored, an
                                // empty answer stamped "T2" leads here, while one stamped "T1"
                                // takes the branch above.
                                completion = new CompletionCallback() {
                                    @Override
                                    public void onComplete() {
                                        callback.onError(DataError.NO_ROOT_VENUES_AVAILABLE);
                                    }

                                    @Override
                                    public void onError(DataError error) {
                                        callback.onError(error);
                                    }
                                };
                            }
                            // Both the non-empty answer and the changed empty answer reach this
                            // save. The completion chosen above decides what the caller is told.
                            localSource.saveRootVenues(rootVenues, completion);
                        }

                        @Override
                        public void onError(DataError error) {
                            callback.onError(error);
                        }
                    });
                }

                @Override
                public void onError(DataError error) {
                    callback.onError(error);
                }
            });

        } else {

            // The non-forced path serves stored venues whenever the local source has them, without
            // contacting the remote.
            localSource.fetchRootVenues(new DataCallback<RootVenues>() {
                @Override
                public void onSuccess(RootVenues rootVenues) {
                    callback.onSuccess(rootVenues);
                }

                // The local error is dropped. The caller sees only the outcome of the forced
                // reload, which can be a remote failure or NO_ROOT_VENUES_AVAILABLE.
                @Override
                public void onError(DataError error) {
                    // Nothing stored locally: load from the remote source
                    RootVenueRepository.this.getRootVenues(true, new DataCallback<RootVenues>() {
                        @Override
                        public void onSuccess(RootVenues rootVenues) {
                            callback.onSuccess(rootVenues);
                        }

                        @Override
                        public void onError(DataError e) {
                            callback.onError(e);
                        }
                    });
                }
            });

        }
    }

    /**
     * True only when the local source returns a non-null root venue for the id; the remote is
     * never consulted.
     */
    public boolean hasVenue(int venueId) {
        return localSource.getRootVenue(venueId) != null;
    }

    public void deleteVenue(int venueId) {
        // Only local storage is changed; the remote source is not called.
        localSource.remove(venueId);
    }
}
