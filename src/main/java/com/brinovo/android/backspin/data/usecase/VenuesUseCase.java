/*
 * Fetches the venues under one root venue by asking VenueRepository for root scope data and
 * passing its venues to the use case callback. executeUseCase casts the generic request to
 * Request. execute then passes the force-refresh flag, the venue id and the members that
 * otherMembers gives for VENUES to fetchRootScope. The anonymous DataCallback forwards a success
 * or an error to getUseCaseCallback(). If a successful answer has no venues, the code throws
 * instead of calling either callback method.
 */
package com.brinovo.android.backspin.data.usecase;

import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.common.config.RootVenueMembersKt;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.RootScopeData;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.VenueRepository;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Use case for fetching the venues.
 */
public final class VenuesUseCase extends UseCase {

    /**
     * Set once in the constructor, and the only data source this use case calls.
     */
    private final VenueRepository repository;

    public VenuesUseCase(VenueRepository rootScopeDataRepository) {
        super();

        this.repository = rootScopeDataRepository;
    }

    /**
     * Request values.
     */
    public static final class Request implements UseCase.RequestValues {
        /**
         * Passed to fetchRootScope as the venue id, together with forceRefresh as the first
         * argument.
         */
        private final int venueId;
        private final boolean forceRefresh;

        public Request(int venueId, boolean forceRefresh) {
            this.venueId = venueId;
            this.forceRefresh = forceRefresh;
        }

        public final int getVenueId() {
            return venueId;
        }

        public final boolean isForceRefresh() {
            return forceRefresh;
        }

    }

    /**
     * Response values.
     */
    public static final class Response implements UseCase.ResponseValue {
        private final com.brinovo.android.backspin.data.entities.Venues venues;

        public Response(com.brinovo.android.backspin.data.entities.Venues venues) {
            // Rejects null venues, so every Response carries a value.
            Intrinsics.checkNotNullParameter(venues, "venues");

            this.venues = venues;
        }

        public final com.brinovo.android.backspin.data.entities.Venues getVenues() {
            return venues;
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // A request of another RequestValues class makes this cast throw ClassCastException.
        execute((Request) values);
    }

    protected void execute(@NotNull Request requestValues) {
        Intrinsics.checkNotNullParameter(requestValues, "requestValues");

        // Results arrive only through the callback passed here, with the VENUES members selecting
        // what fetchRootScope is asked for.
        repository.fetchRootScope(requestValues.isForceRefresh(), requestValues.getVenueId(), RootVenueMembersKt.otherMembers(RootVenueMembers.VENUES), new DataCallback<RootScopeData>() {
            @Override
            public void onSuccess(@NotNull RootScopeData data) {
                Intrinsics.checkNotNullParameter(data, "data");

                UseCase.UseCaseCallback<VenuesUseCase.Response> useCaseCallback = VenuesUseCase.this.getUseCaseCallback();
                com.brinovo.android.backspin.data.entities.Venues venues = data.venues;

                // Missing venues throw a null-pointer exception inside the repository's callback.
                // Neither onSuccess nor onError then reaches the use case callback.
                if (venues == null) {
                    Intrinsics.throwNpe();
                }

                useCaseCallback.onSuccess(new VenuesUseCase.Response(venues));
            }

            @Override
            public void onError(@NotNull DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");

                // The repository's DataError reaches the caller unchanged.
                VenuesUseCase.this.getUseCaseCallback().onError(error);
            }

        });
    }

}
