/*
 * Caches venue categories per scope id and skips rewriting them when the incoming modification
 * stamp equals the stored one. The stamp lives in the shared ModifiedAtDao row for the id.
 * fetchCategories returns the stored categories with that stamp, or with the epoch date from
 * NetworkHelpersKt when none is stored. remove and clear drop the categories and reset the stamps
 * to that date. Every method answers synchronously through its callback.
 */
package com.brinovo.android.backspin.data.source.local;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;
import com.brinovo.android.backspin.data.entities.VenueCategories;
import com.brinovo.android.backspin.data.entities.VenueCategoryEntity;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.VenueCategoriesDataSource;
import com.brinovo.android.backspin.data.source.local.dao.ModifiedAtDao;
import com.brinovo.android.backspin.data.source.local.dao.VenueCategoryDao;

import java.util.List;
import java.util.Objects;

/**
 * A {@link VenueCategoryDataSource} implementation to access a local database.
 */
public final class VenueCategoryLocalDataSource implements VenueCategoriesDataSource.Local {
    private final VenueCategoryDao venueCategoryDao;
    private final ModifiedAtDao modifiedAtDao;

    /**
     * @param venueCategoryDao the venue category DAO.
     * @param modifiedAtDao the modification time DAO.
     */
    public VenueCategoryLocalDataSource(
        VenueCategoryDao venueCategoryDao,
        ModifiedAtDao modifiedAtDao
    ) {
        this.venueCategoryDao = venueCategoryDao;
        this.modifiedAtDao = modifiedAtDao;
    }

    @Override
    public void clear() {
        venueCategoryDao.deleteAll();
        modifiedAtDao.deleteByType(NetworkHelpersKt.getEpochDate());
    }

    @Override
    public void remove(int venueId) {
        venueCategoryDao.deleteByScopeId(venueId);
        // Only this source's stamp in the shared row is reset, which leaves the other sources'
        // stamps for the same id intact.
        modifiedAtDao.updateStatusById(venueId, NetworkHelpersKt.getEpochDate());
    }

    @Override
    public void saveCategories(int scopeId, VenueCategories entities, CompletionCallback callback) {
        String modifiedAt = modifiedAtDao.getNameById(scopeId);
        // Objects.equals also handles a null stored stamp, so for a scope that was never saved,
        // any non-null incoming stamp triggers a rewrite. Example: with "T1" stored, an incoming
        // "T1" completes without writing, while an incoming "T2" replaces the whole set.
        if (!Objects.equals(entities.modifiedAt, modifiedAt)) {
            // The old categories are removed first, so the stored set becomes exactly the incoming
            // one rather than a merge.
            venueCategoryDao.deleteByScopeId(scopeId);
            for (VenueCategoryEntity category : entities.venueCategories) {
                // Each category is tagged with the scope it is saved under so that getByScopeId
                // and deleteByScopeId find it. This changes the caller's entities in place.
                category.scopeId = scopeId;
            }
            // An empty incoming list inserts nothing and returns an empty array. That is reported
            // as a failure, after the old categories have already been deleted.
            if (venueCategoryDao.insert(entities.venueCategories).length != 0) {
                // A new row carries the category stamp in its last string slot. A result of -1
                // means the row already exists, so only that stamp is updated on it.
                if (modifiedAtDao.insertModifiedAt(new ModifiedAtEntity(scopeId, NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), entities.modifiedAt)) == -1L) {
                    modifiedAtDao.updateStatusById(scopeId, entities.modifiedAt);
                }
                callback.onComplete();
            } else {
                callback.onError(DataError.FAIL_TO_INSERT_VENUE_CATEGORY);
            }
        } else {
            callback.onComplete();
        }
    }

    @Override
    public void fetchCategories(int venueId, DataCallback<? super VenueCategories> callback) {
        String storedModifiedAt = modifiedAtDao.getNameById(venueId);
        String modifiedAt = storedModifiedAt == null ? NetworkHelpersKt.getEpochDate() : storedModifiedAt;
        List<VenueCategoryEntity> categories = venueCategoryDao.getByScopeId(venueId);
        callback.onSuccess(new VenueCategories(modifiedAt, categories));
    }
}
