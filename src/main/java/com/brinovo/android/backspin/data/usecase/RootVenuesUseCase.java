/*
 * Loads the root venues through RootVenueRepository and reports them to the use case callback.
 * executeUseCase casts the incoming values to Request, and execute passes its force-refresh flag
 * to getRootVenues. The anonymous DataCallback wraps a result in Response or forwards the
 * DataError unchanged.
 */
package com.brinovo.android.backspin.data.usecase;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.RootVenues;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.repository.RootVenueRepository;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Use case for fetching the root venues.
 */
public final class RootVenuesUseCase extends UseCase {

    /**
     * Set once in the constructor and used for every execution.
     */
    private final RootVenueRepository repository;

    public RootVenuesUseCase(RootVenueRepository rootVenueRepository) {
        super();

        this.repository = rootVenueRepository;
    }

    /**
     * Request values.
     */
    public static final class Request implements UseCase.RequestValues {
        /**
         * Passed unchanged as the first argument of getRootVenues.
         */
        private final boolean forceRefresh;

        public Request(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }

        public final boolean isForceRefresh() {
            return forceRefresh;
        }
    }

    /**
     * Response values.
     */
    public static final class Response implements UseCase.ResponseValue {
        private final RootVenues rootVenues;

        public Response(RootVenues rootVenues) {
            Intrinsics.checkNotNullParameter(rootVenues, "rootVenues");

            this.rootVenues = rootVenues;
        }

        public final RootVenues getRootVenues() {
            return rootVenues;
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // Values of any other RequestValues class make this cast throw ClassCastException.
        execute((Request) values);
    }

    protected void execute(@NotNull Request requestValues) {
        Intrinsics.checkNotNullParameter(requestValues, "requestValues");

        repository.getRootVenues(requestValues.isForceRefresh(), new DataCallback<RootVenues>() {
            @Override
            public void onSuccess(@NotNull RootVenues data) {
                Intrinsics.checkNotNullParameter(data, "data");

                // A null result never gets here, because the check above rejects it before
                // Response performs its own check.
                getUseCaseCallback().onSuccess(new Response(data));
            }

            @Override
            public void onError(@NotNull DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");

                // Errors are forwarded unchanged, so callers see the repository's DataError.
                getUseCaseCallback().onError(error);
            }
        });
    }

}
