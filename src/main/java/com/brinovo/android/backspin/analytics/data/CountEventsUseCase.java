/*
 * Asks the analytics repository how many events are stored and reports the answer to the use case
 * callback as a Response, or forwards the repository's DataError. executeWith is the entry point;
 * the count arrives through CountCallback.
 */
package com.brinovo.android.backspin.analytics.data;

import com.brinovo.android.backspin.analytics.data.source.AnalyticsRepository;
import com.brinovo.android.backspin.analytics.data.source.CountCallback;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;

import kotlin.jvm.internal.Intrinsics;

public final class CountEventsUseCase extends UseCase {
    private final AnalyticsRepository repository;

    /**
     * Carries no data; counting needs no input.
     */
    public static final class Request implements UseCase.RequestValues {
    }

    public static final class Response implements UseCase.ResponseValue {
        private final int count;

        public Response(int count) {
            this.count = count;
        }

        public final int getCount() {
            return this.count;
        }
    }

    public CountEventsUseCase(AnalyticsRepository analyticsRepository) {
        Intrinsics.checkNotNullParameter(analyticsRepository, "analyticsRepository");
        this.repository = analyticsRepository;
    }

    protected void countEvents(Request requestValues) {
        Intrinsics.checkNotNullParameter(requestValues, "requestValues");
        // The use case callback is fetched when the repository answers, not when the request
        // starts.
        this.repository.countEvents(new CountCallback() {
            @Override
            public void onCount(int count) {
                // Response only wraps the integer; zero is reported as success.
                CountEventsUseCase.this.getUseCaseCallback().onSuccess(new Response(count));
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                CountEventsUseCase.this.getUseCaseCallback().onError(error);
            }
        });
    }

    @Override
    public void executeWith(UseCase.RequestValues requestValues) {
        // A RequestValues of any other class makes this cast throw ClassCastException.
        countEvents((Request) requestValues);
    }
}
