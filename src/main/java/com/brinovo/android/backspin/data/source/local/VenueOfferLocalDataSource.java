/*
 * Caches venue offers per venue id and serves them as a whole, filtered by type, or one at a time
 * by offer id. saveOffers replaces the stored set only when the incoming modification stamp
 * differs from the one kept in the shared ModifiedAtDao row. The list fetches return that stamp,
 * or the epoch date from NetworkHelpersKt when none is stored. remove and clear drop offers and
 * reset the stamp. Every call is synchronous and answers through its callback.
 */
package com.brinovo.android.backspin.data.source.local;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;
import com.brinovo.android.backspin.data.entities.VenueOfferEntity;
import com.brinovo.android.backspin.data.entities.VenueOffers;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.VenueOffersDataSource;
import com.brinovo.android.backspin.data.source.local.dao.ModifiedAtDao;
import com.brinovo.android.backspin.data.source.local.dao.VenueOfferDao;

import java.util.List;
import java.util.Objects;

/**
 * A {@link VenueOfferDataSource} implementation to access a local database.
 */
public final class VenueOfferLocalDataSource implements VenueOffersDataSource.Local {
    private final VenueOfferDao venueOfferDao;
    private final ModifiedAtDao modifiedAtDao;

    /**
     * @param venueOfferDao the venue offer DAO.
     * @param modifiedAtDao the modification time DAO.
     */
    public VenueOfferLocalDataSource(VenueOfferDao venueOfferDao, ModifiedAtDao modifiedAtDao) {
        this.venueOfferDao = venueOfferDao;
        this.modifiedAtDao = modifiedAtDao;
    }

    @Override
    public void clear() {
        venueOfferDao.deleteAll();
        modifiedAtDao.deleteBySource(NetworkHelpersKt.getEpochDate());
    }

    @Override
    public void remove(int venueId) {
        venueOfferDao.deleteByScopeId(venueId);
        // The shared ModifiedAt row also carries the other sources' stamps, so only the offer
        // stamp is reset to the epoch date.
        modifiedAtDao.updateSourceById(venueId, NetworkHelpersKt.getEpochDate());
    }

    @Override
    public void fetchOffers(int venueId, DataCallback<? super VenueOffers> callback) {
        String storedModifiedAt = modifiedAtDao.getLabelById(venueId);
        // A venue with no stored stamp reports the epoch date, so this method never calls onError.
        String modifiedAt = storedModifiedAt == null ? NetworkHelpersKt.getEpochDate() : storedModifiedAt;
        List<VenueOfferEntity> venueOffers = venueOfferDao.getByScopeId(venueId);
        callback.onSuccess(new VenueOffers(modifiedAt, venueOffers));
    }

    @Override
    public void fetchOffer(int offerId, DataCallback<? super VenueOfferEntity> callback) {
        // The offer is looked up by its own id rather than by the venue id; a null result gives
        // NO_LOCAL_VENUE_OFFER_FOUND.
        VenueOfferEntity venueOffer = venueOfferDao.getById(offerId);
        if (venueOffer != null) {
            callback.onSuccess(venueOffer);
        } else {
            callback.onError(DataError.NO_LOCAL_VENUE_OFFER_FOUND);
        }
    }

    @Override
    public void fetchOffersByCategory(int venueId, String type, DataCallback<? super VenueOffers> callback) {
        String storedModifiedAt = modifiedAtDao.getLabelById(venueId);
        String modifiedAt = storedModifiedAt == null ? NetworkHelpersKt.getEpochDate() : storedModifiedAt;
        // The type string is passed as the name filter to getByScopeAndName. The stamp returned
        // still belongs to the venue's whole offer set.
        List<VenueOfferEntity> venueOffers = venueOfferDao.getByScopeAndName(venueId, type);
        callback.onSuccess(new VenueOffers(modifiedAt, venueOffers));
    }

    @Override
    public void saveOffers(int venueId, VenueOffers entities, CompletionCallback callback) {
        String modifiedAt = modifiedAtDao.getLabelById(venueId);
        // Example: with "T1" stored, an incoming "T1" completes without writing. An incoming "T2",
        // or any stamp for a venue that was never saved (stored null), goes on to replace the set.
        if (!Objects.equals(entities.modifiedAt, modifiedAt)) {
            // The old offers are deleted first, so the stored offers become exactly the incoming
            // list.
            venueOfferDao.deleteByScopeId(venueId);
            // An empty list gives an empty result array and FAIL_TO_INSERT_VENUE_OFFER after the
            // old offers are already deleted. The stamp is then not recorded, so a retry with the
            // same stamp rewrites again.
            if (venueOfferDao.insertAll(entities.venueOffers).length != 0) {
                // The offer stamp goes in the sixth string slot of a new row. A result of -1 means
                // a row for this id exists, so only the offer stamp is updated and the other
                // sources' stamps stay intact.
                if (modifiedAtDao.insertModifiedAt(new ModifiedAtEntity(venueId, NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), entities.modifiedAt, NetworkHelpersKt.getEpochDate())) == -1L) {
                    modifiedAtDao.updateSourceById(venueId, entities.modifiedAt);
                }
                callback.onComplete();
            } else {
                callback.onError(DataError.FAIL_TO_INSERT_VENUE_OFFER);
            }
        } else {
            callback.onComplete();
        }
    }
}
