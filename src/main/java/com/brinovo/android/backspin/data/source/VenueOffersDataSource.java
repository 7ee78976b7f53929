/*
 * Declares a local VenueOffers store keyed by int venue id. It can be read whole, by category, or
 * as one VenueOfferEntity by its own int id, with per-venue remove and a clear that takes no id.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.data.entities.VenueOfferEntity;
import com.brinovo.android.backspin.data.entities.VenueOffers;

public interface VenueOffersDataSource {
    interface Local {
        void fetchOffersByCategory(int venueId, String category, DataCallback<? super VenueOffers> callback);
        void fetchOffers(int venueId, DataCallback<? super VenueOffers> callback);
        void fetchOffer(int id, DataCallback<? super VenueOfferEntity> callback);

        void saveOffers(int venueId,
                        VenueOffers batchesEntity,
                        CompletionCallback callback);

        void remove(int venueId);

        void clear();
    }
}
