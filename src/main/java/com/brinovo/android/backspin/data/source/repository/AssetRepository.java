/*
 * Serves a venue's assets, zones, zone alerts and zone alarms, choosing for each call between a
 * remote source and a local cache. With the network flag set, a non-empty remote result is written
 * to the local source first, and the caller is told only once that write completes; a write error
 * is reported in place of the data. With the flag clear, the local source is read, and a local
 * error re-runs the same method with the flag set, so each call makes at most one remote attempt.
 * Empty remote results skip the write. The remaining methods read or write the local source only.
 */
package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AssetEntity;
import com.brinovo.android.backspin.data.entities.AssetPositionEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlarmEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneEntity;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Asset data source that loads data from the remote source and caches the results in the local one.
 * Local lookups that fail fall back to the remote source.
 */
public final class AssetRepository implements com.brinovo.android.backspin.data.source.AssetsDataSource {

    /**
     * Queried only on the network branch of a method, whether reached directly or through a
     * local-failure retry.
     */
    private final com.brinovo.android.backspin.data.source.AssetsDataSource.Remote remoteDataSource;

    /**
     * Read when the network flag is false, and written after every non-empty remote result. clear,
     * loadZones, loadAssets, saveZoneAlert and updatePosition use it alone.
     */
    private final com.brinovo.android.backspin.data.source.AssetsDataSource.Local localDataSource;

    /**
     * Both sources are stored as given. A null source only fails when a method first calls into
     * it.
     */
    public AssetRepository(
            com.brinovo.android.backspin.data.source.AssetsDataSource.Remote remoteDataSource,
            com.brinovo.android.backspin.data.source.AssetsDataSource.Local localDataSource) {
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
    }

    /**
     * Loads every asset of a venue. Example: with isNetworkRequest false and a local error, that
     * error is dropped and fetchAssets(true, ...) runs. The caller then sees either the remote
     * list after it is cached, or the remote error.
     */
    @Override
    public void fetchAssets(boolean isNetworkRequest,
                            String userToken,
                            int venueId,
                            final com.brinovo.android.backspin.data.source.DataCallback<? super List<AssetEntity>> callback) {
        // When true, the remote source is called directly with no cache read; when false, the
        // cache is tried first.
        if (isNetworkRequest) {
            remoteDataSource
                    .fetchAssetsInZone(
                            userToken,
                            venueId,
                            new com.brinovo.android.backspin.data.source.DataCallback<List<AssetEntity>>() {
                                @Override
                                public void onSuccess(List<AssetEntity> data) {
                                    // clearCache runs on every remote success, including an empty
                                    // one, and it runs before saveAssets. An empty remote answer
                                    // therefore still triggers the clear.
                                    localDataSource.clearCache();
                                    // An empty list skips saveAssets and goes to the caller at
                                    // once.
                                    if (! data.isEmpty()) {
                                        localDataSource.saveAssets(data, new com.brinovo.android.backspin.data.source.CompletionCallback() {
                                            @Override
                                            public void onComplete() {
                                                // The caller receives the list the remote source
                                                // returned, not a re-read of the cache, and only
                                                // after the save has finished.
                                                callback.onSuccess(data);
                                            }

                                            @Override
                                            public void onError(DataError error) {
                                                // A failed save is reported as an error even though
                                                // the remote fetch succeeded, so the caller gets no
                                                // data.
                                                callback.onError(error);
                                            }
                                        });
                                    } else {
                                        callback.onSuccess(data);
                                    }
                                }

                                @Override
                                public void onError(DataError error) {
                                    // A remote error goes to the caller unchanged. There is no
                                    // fallback to the cache on this branch.
                                    callback.onError(error);
                                }
                            }
                    );
        } else {
            // Local branch: the lookup uses venueId only. userToken matters only if the fallback
            // below runs.
            localDataSource
                    .fetchAssetsForVenue(
                            venueId,
                            new com.brinovo.android.backspin.data.source.DataCallback<List<AssetEntity>>() {
                                @Override
                                public void onSuccess(List<AssetEntity> data) {
                                    callback.onSuccess(data);
                                }

                                @Override
                                public void onError(DataError error) {
                                    // Retries through the network branch with the same token and
                                    // venue. That branch never falls back, so the retry chain ends
                                    // after a single remote call.
                                    AssetRepository.this.fetchAssets(
                                            true,
                                            userToken,
                                            venueId,
                                            new com.brinovo.android.backspin.data.source.DataCallback<List<AssetEntity>>() {
                                                @Override
                                                public void onSuccess(List<AssetEntity> data) {
                                                    callback.onSuccess(data);
                                                }

                                                @Override
                                                public void onError(DataError error1) {
                                                    // The remote error replaces the local one, and the
                                                    // first error is never seen by the caller.
                                                    callback.onError(error1);
                                                }
                                            }
                                    );
                                }
                            }
                    );
        }
    }

    /**
     * Loads only the assets matching externalIds, with the same network or local-first rules as
     * fetchAssets.
     */
    @Override
    public void fetchAssetsByIds(boolean isNetworkRequest,
                                 String userToken,
                                 int venueId,
                                 final List<String> externalIds,
                                 final com.brinovo.android.backspin.data.source.DataCallback<? super List<AssetEntity>> callback) {
        if (isNetworkRequest) {
            remoteDataSource
                    .fetchAssetsForIds(
                            userToken,
                            venueId,
                            externalIds,
                            new com.brinovo.android.backspin.data.source.DataCallback<List<AssetEntity>>() {
                                @Override
                                public void onSuccess(List<AssetEntity> data) {
                                    // No clearCache call comes before this save, so on this path
                                    // saveAssets is the only cache write. An empty list skips the
                                    // write and goes straight to the caller.
                                    if (! data.isEmpty()) {
                                        localDataSource.saveAssets(data, new com.brinovo.android.backspin.data.source.CompletionCallback() {
                                            @Override
                                            public void onComplete() {
                                                callback.onSuccess(data);
                                            }

                                            @Override
                                            public void onError(DataError error) {
                                                // A save error replaces the fetched data, as in
                                                // fetchAssets.
                                                callback.onError(error);
                                            }
                                        });
                                    } else {
                                        callback.onSuccess(data);
                                    }
                                }

                                @Override
                                public void onError(DataError error) {
                                    callback.onError(error);
                                }
                            }
                    );
        } else {
            // Local lookup by venue and id list. Any error the local source reports, of whatever
            // kind, starts the single remote retry below.
            localDataSource
                    .fetchAssetsFiltered(
                            venueId,
                            externalIds,
                            new com.brinovo.android.backspin.data.source.DataCallback<List<AssetEntity>>() {
                                @Override
                                public void onSuccess(List<AssetEntity> data) {
                                    callback.onSuccess(data);
                                }

                                @Override
                                public void onError(DataError error) {
                                    // Same one-time retry as fetchAssets, with the same id list
                                    // passed to the remote source.
                                    AssetRepository.this.fetchAssetsByIds(
                                            true,
                                            userToken,
                                            venueId,
                                            externalIds,
                                            new com.brinovo.android.backspin.data.source.DataCallback<List<AssetEntity>>() {
                                                @Override
                                                public void onSuccess(List<AssetEntity> data) {
                                                    callback.onSuccess(data);
                                                }

                                                @Override
                                                public void onError(DataError error1) {
                                                    callback.onError(error1);
                                                }
                                            }
                                    );
                                }
                            }
                    );
        }
    }

    /**
     * Clears the local source only. Nothing is sent to the remote source.
     */
    public void clear() {
        localDataSource.clear();
    }

    /**
     * Local only: a local error reaches the caller through AssetZonesCallback with no remote
     * retry, unlike loadZonesRemoteFirst.
     */
    public void loadZones(int venueId, com.brinovo.android.backspin.data.source.DataCallback<? super List<AssetZoneEntity>> callback) {
        localDataSource.fetchZonesForVenue(venueId, new AssetZonesCallback(callback));
    }

    /**
     * Local-only asset read with no remote retry. externalIds must not be null, because isEmpty is
     * called on it.
     */
    public void loadAssets(int venueId,
                           List<String> externalIds,
                           com.brinovo.android.backspin.data.source.DataCallback<? super List<AssetEntity>> callback) {
        // Example: an empty list reads by venue alone through VenueAssetsCallback. A list of two
        // ids goes to fetchAssetsFiltered through FilteredAssetsCallback.
        if (! externalIds.isEmpty()) {
            localDataSource.fetchAssetsFiltered(venueId, externalIds, new FilteredAssetsCallback(callback));
        } else {
            localDataSource.fetchAssetsForVenue(venueId, new VenueAssetsCallback(callback));
        }
    }

    /**
     * Wraps the one alert in a single-element list so it can go through the batch saveZoneAlerts
     * call. Only the local source is written.
     */
    public void saveZoneAlert(final AssetZoneAlertEntity zoneAlert,
                              final com.brinovo.android.backspin.data.source.CompletionCallback callback) {
        localDataSource.saveZoneAlerts(CollectionsKt.listOf(zoneAlert), callback);
    }

    /**
     * Stores the position in the local source under assetId. Nothing is sent to the remote source.
     */
    public void updatePosition(String assetId,
                               AssetPositionEntity position,
                               com.brinovo.android.backspin.data.source.CompletionCallback callback) {
        localDataSource.savePosition(assetId, position, callback);
    }

    /**
     * Uses the remote source first only when isNetworkRequest is true; when it is false, the cache
     * comes first and the remote source is the one-time fallback. fetchZones gets no user token.
     */
    public void loadZonesRemoteFirst(boolean isNetworkRequest,
                                     int venueId,
                                     final com.brinovo.android.backspin.data.source.DataCallback<? super List<AssetZoneEntity>> callback) {
        if (isNetworkRequest) {
            remoteDataSource
                    .fetchZones(
                            venueId,
                            new com.brinovo.android.backspin.data.source.DataCallback<List<AssetZoneEntity>>() {
                                @Override
                                public void onSuccess(List<AssetZoneEntity> data) {
                                    // Zones are saved without clearing the cache first. An empty
                                    // list skips saveZones and is passed on as is.
                                    if (! data.isEmpty()) {
                                        localDataSource.saveZones(data, new com.brinovo.android.backspin.data.source.CompletionCallback() {
                                            @Override
                                            public void onComplete() {
                                                callback.onSuccess(data);
                                            }

                                            @Override
                                            public void onError(DataError error) {
                                                // A save error reaches the caller in place of the
                                                // zones.
                                                callback.onError(error);
                                            }
                                        });
                                    } else {
                                        callback.onSuccess(data);
                                    }
                                }

                                @Override
                                public void onError(DataError error) {
                                    callback.onError(error);
                                }
                            }
                    );
        } else {
            // A local read by venue. Any local error starts a single remote retry.
            localDataSource
                    .fetchZonesForVenue(
                            venueId,
                            new com.brinovo.android.backspin.data.source.DataCallback<List<AssetZoneEntity>>() {
                                @Override
                                public void onSuccess(List<AssetZoneEntity> data) {
                                    callback.onSuccess(data);
                                }

                                @Override
                                public void onError(DataError error) {
                                    // Re-enters the network branch. Because that branch has no
                                    // fallback of its own, the recursion ends there.
                                    AssetRepository.this.loadZonesRemoteFirst(
                                            true,
                                            venueId,
                                            new com.brinovo.android.backspin.data.source.DataCallback<List<AssetZoneEntity>>() {
                                                @Override
                                                public void onSuccess(List<AssetZoneEntity> data) {
                                                    callback.onSuccess(data);
                                                }

                                                @Override
                                                public void onError(DataError error1) {
                                                    callback.onError(error1);
                                                }
                                            }
                                    );
                                }
                            }
                    );
        }
    }

    /**
     * Same network or local-first pattern for zone alerts. The token is used only by the remote
     * fetch.
     */
    public void loadZoneAlerts(boolean isNetworkRequest,
                               String userToken,
                               int venueId,
                               final com.brinovo.android.backspin.data.source.DataCallback<? super List<AssetZoneAlertEntity>> callback) {
        if (isNetworkRequest) {
            remoteDataSource
                    .fetchZoneAlerts(
                            userToken,
                            venueId,
                            new com.brinovo.android.backspin.data.source.DataCallback<List<AssetZoneAlertEntity>>() {
                                @Override
                                public void onSuccess(List<AssetZoneAlertEntity> data) {
                                    if (! data.isEmpty()) {
                                        // The remote batch is written through the same
                                        // saveZoneAlerts that saveZoneAlert uses for one alert. No
                                        // clear runs first.
                                        localDataSource.saveZoneAlerts(data, new com.brinovo.android.backspin.data.source.CompletionCallback() {
                                            @Override
                                            public void onComplete() {
                                                callback.onSuccess(data);
                                            }

                                            @Override
                                            public void onError(DataError error) {
                                                callback.onError(error);
                                            }
                                        });
                                    } else {
                                        callback.onSuccess(data);
                                    }
                                }

                                @Override
                                public void onError(DataError error) {
                                    callback.onError(error);
                                }
                            }
                    );
        } else {
            // Local read by venue. If it fails, the method runs again with the network flag set.
            localDataSource
                    .fetchZoneAlerts(
                            venueId,
                            new com.brinovo.android.backspin.data.source.DataCallback<List<AssetZoneAlertEntity>>() {
                                @Override
                                public void onSuccess(List<AssetZoneAlertEntity> data) {
                                    callback.onSuccess(data);
                                }

                                @Override
                                public void onError(DataError error) {
                                    // A single remote retry. Its result or error replaces the
                                    // local error.
                                    AssetRepository.this.loadZoneAlerts(
                                            true,
                                            userToken,
                                            venueId,
                                            new com.brinovo.android.backspin.data.source.DataCallback<List<AssetZoneAlertEntity>>() {
                                                @Override
                                                public void onSuccess(List<AssetZoneAlertEntity> data) {
                                                    callback.onSuccess(data);
                                                }

                                                @Override
                                                public void onError(DataError error1) {
                                                    callback.onError(error1);
                                                }
                                            }
                                    );
                                }
                            }
                    );
        }
    }

    /**
     * Loads zone alarms for assetIds. The remote fetch also takes the token and venue, while the
     * local fetch takes only the ids. assetIds must not be null, because the remote success path
     * calls isEmpty on it.
     */
    public void loadZoneAlarms(final boolean isNetworkRequest,
                               final String userToken,
                               final int venueId,
                               final List<String> assetIds,
                               final com.brinovo.android.backspin.data.source.DataCallback<? super List<AssetZoneAlarmEntity>> callback) {
        if (isNetworkRequest) {
            remoteDataSource
                    .fetchZoneAlarms(
                            userToken,
                            venueId,
                            assetIds,
                            new com.brinovo.android.backspin.data.source.DataCallback<List<AssetZoneAlarmEntity>>() {
                                @Override
                                public void onSuccess(List<AssetZoneAlarmEntity> data) {
                                    // Old local data is dropped before saving: an empty assetIds
                                    // calls clearZones, and a non-empty one calls removeAssets
                                    // with those ids. This happens even when the remote list is
                                    // empty. Example: two ids and an empty remote answer lead to
                                    // removeAssets for both ids, no saveZoneAlarms, and an empty
                                    // list to the caller.
                                    if (assetIds.isEmpty()) {
                                        localDataSource.clearZones();
                                    } else {
                                        localDataSource.removeAssets(assetIds);
                                    }
                                    if (! data.isEmpty()) {
                                        // The caller is told only after saveZoneAlarms completes,
                                        // and a save error replaces the data.
                                        localDataSource.saveZoneAlarms(data, new com.brinovo.android.backspin.data.source.CompletionCallback() {
                                            @Override
                                            public void onComplete() {
                                                callback.onSuccess(data);
                                            }

                                            @Override
                                            public void onError(DataError error) {
                                                callback.onError(error);
                                            }
                                        });
                                    } else {
                                        callback.onSuccess(data);
                                    }
                                }

                                @Override
                                public void onError(DataError error) {
                                    callback.onError(error);
                                }
                            }
                    );
        } else {
            // The local read passes only assetIds, so venueId has no effect on this path unless
            // the fallback runs.
            localDataSource
                    .fetchZoneAlarms(
                            assetIds,
                            new com.brinovo.android.backspin.data.source.DataCallback<List<AssetZoneAlarmEntity>>() {
                                @Override
                                public void onSuccess(List<AssetZoneAlarmEntity> data) {
                                    callback.onSuccess(data);
                                }

                                @Override
                                public void onError(DataError error) {
                                    // A one-time remote retry that also runs the removal and save
                                    // steps above before the caller is told.
                                    AssetRepository.this.loadZoneAlarms(
                                            true,
                                            userToken,
                                            venueId,
                                            assetIds,
                                            new com.brinovo.android.backspin.data.source.DataCallback<List<AssetZoneAlarmEntity>>() {
                                                @Override
                                                public void onSuccess(List<AssetZoneAlarmEntity> data) {
                                                    callback.onSuccess(data);
                                                }

                                                @Override
                                                public void onError(DataError error1) {
                                                    callback.onError(error1);
                                                }
                                            }
                                    );
                                }
                            }
                    );
        }
    }

}
