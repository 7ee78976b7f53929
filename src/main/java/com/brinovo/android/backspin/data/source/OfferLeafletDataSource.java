/*
 * Declares leaflet storage keyed by int offer id, with top-level fetch, update, remove and clear.
 * Remote.updateLeaflet sends a leaflet and returns one in the same shape as the top-level update.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.data.entities.OfferLeafletEntity;

public interface OfferLeafletDataSource {
    interface Remote {
        void updateLeaflet(int offerId, OfferLeafletEntity leaflet, DataCallback<? super OfferLeafletEntity> callback);
    }

    void fetchLeaflet(int offerId, DataCallback<? super OfferLeafletEntity> callback);
    void remove(int offerId);
    void updateLeaflet(int offerId, OfferLeafletEntity leaflet, DataCallback<? super OfferLeafletEntity> callback);
    void clear();
}
