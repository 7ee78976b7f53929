/*
 * Fetches venues of a given type string for a venue id from VenueRepository and forwards them to
 * the use-case callback. execute passes both Request values to fetchVenuesByType. A Venues result
 * is wrapped in a Response, and a DataError is relayed unchanged.
 */
package com.brinovo.android.backspin.data.usecase;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.Venues;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.VenueRepository;

public final class GetVenuesByTypeUseCase extends UseCase<GetVenuesByTypeUseCase.Request, GetVenuesByTypeUseCase.Response> {
    private final VenueRepository repository;

    public GetVenuesByTypeUseCase(VenueRepository rootScopeDataRepository) {
        repository = rootScopeDataRepository;
    }

    @Override
    public void execute(Request requestValues) {
        // The values are passed in the order (venueId, venueType), the same order the Request
        // constructor takes them.
        repository.fetchVenuesByType(requestValues.getVenueId(),
                requestValues.getVenueType(),
                new DataCallback<Venues>() {
                    @Override
                    public void onSuccess(Venues data) {
                        getUseCaseCallback().onSuccess(new Response(data));
                    }

                    @Override
                    public void onError(DataError error) {
                        getUseCaseCallback().onError(error);
                    }
                });
    }

    /**
     * Immutable pair of venue id and type; neither value is checked here for range or null.
     */
    public static final class Request implements UseCase.RequestValues {
        private final int venueId;
        private final String venueType;

        public final int getVenueId() {
            return this.venueId;
        }


        public final String getVenueType() {
            return this.venueType;
        }

        public Request(int venueId, String venueType) {
            this.venueId = venueId;
            this.venueType = venueType;
        }
    }

    /**
     * Holds the Venues reference from onSuccess without copying it; getVenues returns that same
     * object.
     */
    public static final class Response implements UseCase.ResponseValue {
        private final Venues venues;


        public final Venues getVenues() {
            return this.venues;
        }

        public Response(Venues venues) {
            this.venues = venues;
        }
    }
}
