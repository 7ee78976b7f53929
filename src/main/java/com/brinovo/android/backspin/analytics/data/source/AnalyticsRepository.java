/*
 * Coordinates the local event store and the remote uploader behind one callback-based API. Inserts
 * go straight to the local store, and their results are relayed to the caller. The sync path reads
 * every stored event and uploads them if there are any. Only after a successful upload does it
 * clear the store and report the count. An upload error is forwarded and leaves the stored events
 * in place.
 */
package com.brinovo.android.backspin.analytics.data.source;

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;
import com.brinovo.android.backspin.common.data.error.DataError;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsRepository implements AnalyticsDataSource {
    private final AnalyticsDataSource.RemoteDataSource remoteDataSource;
    private final AnalyticsDataSource.LocalDataSource localDataSource;

    public AnalyticsRepository(AnalyticsDataSource.RemoteDataSource remoteDataSource, AnalyticsDataSource.LocalDataSource localDataSource) {
        Intrinsics.checkNotNullParameter(remoteDataSource, "remoteDataSource");
        Intrinsics.checkNotNullParameter(localDataSource, "localDataSource");
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
    }

    // Uploads all stored events, clears them locally and reports how many were sent.
    public void countEvents(CountCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.localDataSource.getEvents(new ResultCallback<List<AnalyticsEventEntity>>() {
            @Override
            public void onResult(List<AnalyticsEventEntity> events) {
                Intrinsics.checkNotNullParameter(events, "data");
                // An empty store ends here with a count of 0 and no network call, so the remote
                // side is never handed an empty list.
                if (events.isEmpty()) {
                    callback.onCount(0);
                } else {
                    remoteDataSource.uploadEvents(events, new UploadCallback() {
                        @Override
                        public void onSuccess() {
                            // Clearing waits for upload success. With three stored events and a
                            // successful upload, the caller receives 3 once the clear completes,
                            // because the size comes from the list read before the upload.
                            localDataSource.clearEvents(new CompletionCallback() {
                                @Override
                                public void onComplete() {
                                    callback.onCount(events.size());
                                }
                            });
                        }

                        @Override
                        public void onError(DataError error) {
                            Intrinsics.checkNotNullParameter(error, "error");
                            callback.onError(error);
                        }
                    });
                }
            }
        });
    }

    public void insertEvent(AnalyticsEventEntity eventEntity, InsertCallback callback) {
        Intrinsics.checkNotNullParameter(eventEntity, "event");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The result is relayed through a new callback rather than by passing the caller's
        // callback down, so the error is null-checked before it reaches the caller.
        this.localDataSource.insertEvent(eventEntity, new InsertCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                callback.onError(error);
            }
        });
    }
}
