/*
 * Caches beacons per venue in the database and keeps the stored set's modification stamp in the
 * ModifiedAtDao row for that venue id. saveBeacons inserts the beacons and records the stamp.
 * fetchBeacons returns the stored beacons with that stamp. remove resets the stamp to the epoch
 * date from NetworkHelpersKt, which fetchBeacons also reports when no stamp is stored. Each call
 * answers synchronously through its callback.
 */
package com.brinovo.android.backspin.data.source.local;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.data.entities.BeaconEntity;
import com.brinovo.android.backspin.data.entities.Beacons;
import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;
import com.brinovo.android.backspin.data.source.BeaconsDataSource;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.local.dao.BeaconDao;
import com.brinovo.android.backspin.data.source.local.dao.ModifiedAtDao;

import java.util.List;

/**
 * A {@link BeaconDataSource} implementation to access a local database.
 */
public final class BeaconLocalDataSource implements BeaconsDataSource.Local {
    private final BeaconDao beaconDao;
    private final ModifiedAtDao modifiedAtDao;

    /**
     * @param beaconDao the beacon DAO.
     * @param modifiedAtDao the modification time DAO.
     */
    public BeaconLocalDataSource(
        BeaconDao beaconDao,
        ModifiedAtDao modifiedAtDao
    ) {
        this.beaconDao = beaconDao;
        this.modifiedAtDao = modifiedAtDao;
    }

    @Override
    public void clear() {
        beaconDao.deleteAll();
        modifiedAtDao.deleteByName(NetworkHelpersKt.getEpochDate());
    }

    @Override
    public void remove(int venueId) {
        beaconDao.deleteByScopeId(venueId);
        // The ModifiedAt row for this id also carries the other sources' stamps, so only this
        // source's stamp is reset to the epoch date and the row is not deleted.
        modifiedAtDao.updateTypeById(venueId, NetworkHelpersKt.getEpochDate());
    }

    @Override
    public void saveBeacons(int venueId, Beacons entities, CompletionCallback callback) {
        // An empty list is rejected before any write, so neither the beacons nor the stamp change.
        if (entities.beacons.isEmpty()) {
            callback.onError(DataError.INSERT_EMPTY_BEACON_LIST_NOT_ALLOWED);
            return;
        }
        // Beacons are inserted on top of whatever is already stored, with no stamp comparison. An
        // empty result array counts as a failure.
        if (beaconDao.insertAll(entities.beacons).length != 0) {
            // A new ModifiedAt row gets the beacon stamp in its first string slot and the epoch
            // date in every other slot. A result of -1 means a row for this id already exists, so
            // only the beacon stamp is updated in place.
            if (modifiedAtDao.insertModifiedAt(new ModifiedAtEntity(venueId, entities.modifiedAt, NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate())) == -1L) {
                modifiedAtDao.updateTypeById(venueId, entities.modifiedAt);
            }
            callback.onComplete();
        } else {
            callback.onError(DataError.FAIL_TO_INSERT_BEACON);
        }
    }

    @Override
    public void fetchBeacons(int venueId, DataCallback<? super Beacons> callback) {
        String storedModifiedAt = modifiedAtDao.getTypeById(venueId);
        // A venue that was never saved reports the epoch date as its stamp, with whatever list the
        // DAO returns, so this method never calls onError.
        String modifiedAt = storedModifiedAt == null ? NetworkHelpersKt.getEpochDate() : storedModifiedAt;
        List<BeaconEntity> beacons = beaconDao.getByScopeId(venueId);
        callback.onSuccess(new Beacons(modifiedAt, beacons));
    }
}
