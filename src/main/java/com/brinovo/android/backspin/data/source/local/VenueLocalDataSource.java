/*
 * Caches child venues per venue id and also looks up single venues by reference. The stored set is
 * replaced only when the incoming modification stamp differs from the one kept in the shared
 * ModifiedAtDao row. fetchVenues and fetchVenuesByQuery return the matching venues together with
 * that stamp, or with the epoch date from NetworkHelpersKt when none is stored. remove and clear
 * drop venues and reset the stamp. All DAO work is synchronous, and results go to the callbacks.
 */
package com.brinovo.android.backspin.data.source.local;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;
import com.brinovo.android.backspin.data.entities.VenueEntity;
import com.brinovo.android.backspin.data.entities.Venues;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.VenuesDataSource;
import com.brinovo.android.backspin.data.source.local.dao.ModifiedAtDao;
import com.brinovo.android.backspin.data.source.local.dao.VenueDao;

import java.util.List;
import java.util.Objects;

/**
 * A {@link VenueDataSource} implementation to access a local database.
 */
public final class VenueLocalDataSource implements VenuesDataSource.Local {
    private final VenueDao venueDao;
    private final ModifiedAtDao modifiedAtDao;

    /**
     * @param venueDao the venue DAO.
     * @param modifiedAtDao the modification time DAO.
     */
    public VenueLocalDataSource(VenueDao venueDao, ModifiedAtDao modifiedAtDao) {
        this.venueDao = venueDao;
        this.modifiedAtDao = modifiedAtDao;
    }

    @Override
    public void clear() {
        venueDao.deleteAllVenues();
        modifiedAtDao.deleteByHash(NetworkHelpersKt.getEpochDate());
    }

    @Override
    public void remove(int venueId) {
        venueDao.deleteVenues(venueId);
        // Only the venue stamp in the shared row is reset, which keeps the other sources' stamps
        // for the same id.
        modifiedAtDao.updateHashById(venueId, NetworkHelpersKt.getEpochDate());
    }

    @Override
    public void fetchVenue(String ref, DataCallback<? super VenueEntity> callback) {
        // The lookup uses the string reference, not the numeric venue id that the list methods
        // use. A null result means no such venue is stored.
        VenueEntity venue = venueDao.getVenueById(ref);
        if (venue != null) {
            callback.onSuccess(venue);
        } else {
            callback.onError(DataError.NO_LOCAL_VENUE_FOUND);
        }
    }

    @Override
    public void fetchVenues(int venueId, DataCallback<? super Venues> callback) {
        String storedModifiedAt = modifiedAtDao.getNoteById(venueId);
        // This never fails: an unknown venue id gives the epoch date and whatever list the DAO
        // returns.
        String modifiedAt = storedModifiedAt == null ? NetworkHelpersKt.getEpochDate() : storedModifiedAt;
        List<VenueEntity> venues = venueDao.getVenues(venueId);
        callback.onSuccess(new Venues(modifiedAt, venues));
    }

    @Override
    public void saveVenues(int venueId, Venues entities, CompletionCallback callback) {
        String modifiedAt = modifiedAtDao.getNoteById(venueId);
        // Equal stamps, including both being null, complete without writing. A differing stamp
        // replaces the stored set.
        if (!Objects.equals(entities.modifiedAt, modifiedAt)) {
            venueDao.deleteVenues(venueId);
            // The venues are inserted as given once the old set is deleted. An empty list yields
            // an empty result array and an error, with the old set already gone.
            if (venueDao.insertVenues(entities.venues).length != 0) {
                // The venue stamp goes in the fifth string slot of a new ModifiedAt row. A result
                // of -1 means the row for this id exists, so only that stamp is updated.
                if (modifiedAtDao.insertModifiedAt(new ModifiedAtEntity(venueId, NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), entities.modifiedAt, NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate())) == -1L) {
                    modifiedAtDao.updateHashById(venueId, entities.modifiedAt);
                }
                callback.onComplete();
            } else {
                callback.onError(DataError.FAIL_TO_INSERT_VENUE);
            }
        } else {
            callback.onComplete();
        }
    }

    @Override
    public void fetchVenuesByQuery(int venueId, String type, DataCallback<? super Venues> callback) {
        String storedModifiedAt = modifiedAtDao.getNoteById(venueId);
        // The stamp returned belongs to the venue's whole set, not to the filtered result from
        // findVenues.
        String modifiedAt = storedModifiedAt == null ? NetworkHelpersKt.getEpochDate() : storedModifiedAt;
        List<VenueEntity> venues = venueDao.findVenues(venueId, type);
        callback.onSuccess(new Venues(modifiedAt, venues));
    }
}
