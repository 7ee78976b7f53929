/*
 * Inserts one analytics event entity through the repository and reports success as an empty
 * Response, or forwards the repository's DataError to the use case callback. executeWith casts the
 * generic request to Request and runs insertEvent, whose result arrives asynchronously through
 * InsertCallback.
 */
package com.brinovo.android.backspin.analytics.data;

import com.brinovo.android.backspin.analytics.data.source.AnalyticsRepository;
import com.brinovo.android.backspin.analytics.data.source.InsertCallback;
import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;

import kotlin.jvm.internal.Intrinsics;

public final class InsertEventUseCase extends UseCase {
    private final AnalyticsRepository repository;

    /**
     * Empty; reaching onSuccess is the only result.
     */
    public static final class Response implements UseCase.ResponseValue {
    }

    public InsertEventUseCase(AnalyticsRepository analyticsRepository) {
        Intrinsics.checkNotNullParameter(analyticsRepository, "analyticsRepository");
        this.repository = analyticsRepository;
    }

    protected void insertEvent(Request requestValues) {
        Intrinsics.checkNotNullParameter(requestValues, "requestValues");
        // The inserted row id is not passed back; callers only learn success or failure.
        this.repository.insertEvent(requestValues.getEvent(), new InsertCallback() {
            @Override
            public void onSuccess() {
                InsertEventUseCase.this.getUseCaseCallback().onSuccess(new Response());
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                InsertEventUseCase.this.getUseCaseCallback().onError(error);
            }
        });
    }

    /**
     * Rejects a null entity at construction, so getEvent never returns null.
     */
    public static final class Request implements UseCase.RequestValues {
        private final AnalyticsEventEntity event;

        public Request(AnalyticsEventEntity event) {
            Intrinsics.checkNotNullParameter(event, "event");
            this.event = event;
        }

        public final AnalyticsEventEntity getEvent() {
            return this.event;
        }
    }

    @Override
    public void executeWith(UseCase.RequestValues requestValues) {
        // A RequestValues of any other class makes this cast throw ClassCastException.
        insertEvent((Request) requestValues);
    }
}
