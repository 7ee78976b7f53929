/*
 * Gets a venue's categories by fetching root-scope data from VenueRepository and extracting one
 * field. execute reads the venue id and cache flag from the Request and passes them, together with
 * the otherMembers result for VENUE_CATEGORIES, to fetchRootScope. On success it wraps
 * data.venueCategories in a Response, and repository errors are forwarded unchanged.
 */
package com.brinovo.android.backspin.data.usecase;

import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.common.config.RootVenueMembersKt;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.RootScopeData;
import com.brinovo.android.backspin.data.entities.VenueCategories;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.VenueRepository;

public final class GetVenueCategoriesUseCase extends UseCase<GetVenueCategoriesUseCase.Request, GetVenueCategoriesUseCase.Response> {
    private final VenueRepository repository;

    public GetVenueCategoriesUseCase(VenueRepository rootScopeDataRepository) {
        repository = rootScopeDataRepository;
    }

    @Override
    public void execute(Request requestValues) {
        boolean fromCache = requestValues.getFromCache();
        int venueId = requestValues.getVenueId();

        RootVenueMembers rootVenueMembers=RootVenueMembers.VENUE_CATEGORIES;


        // The third argument is whatever RootVenueMembersKt.otherMembers returns for
        // VENUE_CATEGORIES. GetVenueOffersUseCase makes the same call with OFFERS, so the two
        // differ only in this value and in the field read on success.
        repository.fetchRootScope( fromCache, venueId, RootVenueMembersKt.otherMembers(rootVenueMembers), new DataCallback<RootScopeData>() {
            @Override
            public void onSuccess(RootScopeData data) {
                // Only venueCategories is read from the RootScopeData, and its other fields are
                // not passed on. data must be non-null, or this field access throws.
                getUseCaseCallback().onSuccess(new Response(data.venueCategories));
            }

            @Override
            public void onError(DataError error) {
                getUseCaseCallback().onError(error);
            }
        });
    }

    public static final class Request implements UseCase.RequestValues {
        private final int venueId;
        private final boolean fromCache;


        public final int getVenueId() {
            return this.venueId;
        }

        public final boolean getFromCache() {
            return this.fromCache;
        }

        /**
         * The arguments are (venueId, fromCache), the reverse of the order in which execute passes
         * them to fetchRootScope.
         */
        public Request(int venueId, boolean fromCache) {
            this.venueId = venueId;
            this.fromCache = fromCache;
        }
    }

    public static final class Response implements UseCase.ResponseValue {
        private final VenueCategories venueCategories;


        public final VenueCategories getVenueCategories() {
            return this.venueCategories;
        }

        public Response(VenueCategories venueCategories) {
            this.venueCategories = venueCategories;
        }
    }
}
