/*
 * Fetches a venue's offers for an offer type string from VenueRepository and reports them through
 * the use-case callback. Unlike GetVenueOffersUseCase, it calls fetchVenueOffersByType directly
 * instead of going through root-scope data, and it has no cache flag. The VenueOffers result is
 * wrapped in a Response, and a DataError is passed on unchanged.
 */
package com.brinovo.android.backspin.data.usecase;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.VenueOffers;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.VenueRepository;

public final class GetVenueOffersByTypeUseCase extends UseCase<GetVenueOffersByTypeUseCase.Request, GetVenueOffersByTypeUseCase.Response> {
    private final VenueRepository repository;

    public GetVenueOffersByTypeUseCase(VenueRepository rootScopeDataRepository) {
        repository = rootScopeDataRepository;
    }

    @Override
    public void execute(Request requestValues) {
        // The venue id and offer type go to the repository exactly as given; nothing here checks
        // for an empty or null type string.
        repository.fetchVenueOffersByType(requestValues.getVenueId(),
                requestValues.getOfferType(),
                new DataCallback<VenueOffers>() {
                    @Override
                    public void onSuccess(VenueOffers data) {
                        getUseCaseCallback().onSuccess(new Response(data));
                    }

                    @Override
                    public void onError(DataError error) {
                        getUseCaseCallback().onError(error);
                    }
                });
    }

    public static final class Request implements UseCase.RequestValues {
        private final int venueId;
        private final String offerType;


        public final int getVenueId() {
            return this.venueId;
        }


        public final String getOfferType() {
            return this.offerType;
        }

        /**
         * Both values are fixed at construction, and the getters return them as stored.
         */
        public Request(int venueId, String offerType) {
            this.venueId = venueId;
            this.offerType = offerType;
        }
    }

    /**
     * Holds the VenueOffers reference exactly as it was delivered to onSuccess.
     */
    public static final class Response implements UseCase.ResponseValue {
        private final VenueOffers venueOffers;


        public final VenueOffers getVenueOffers() {
            return this.venueOffers;
        }

        public Response(VenueOffers venueOffers) {
            this.venueOffers = venueOffers;
        }
    }
}
