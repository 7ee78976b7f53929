/*
 * Caches levels per scope in LevelDao and keeps the server's modifiedAt marker for a scope's level
 * list in a ModifiedAtEntity built with that scope id. saveLevels compares the incoming marker
 * with the stored one and rewrites the scope's levels only when they differ, then records the new
 * marker. fetchLevels returns the stored levels together with the marker, or with the getEpochDate
 * value when no marker is stored. The navigation graph and notification config sources build the
 * same entity type with their own markers in other constructor slots.
 */
package com.brinovo.android.backspin.data.source.local;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.data.entities.LevelEntity;
import com.brinovo.android.backspin.data.entities.Levels;
import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.LevelsDataSource;
import com.brinovo.android.backspin.data.source.local.dao.LevelDao;
import com.brinovo.android.backspin.data.source.local.dao.ModifiedAtDao;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LevelLocalDataSource implements LevelsDataSource.Local {

    private final LevelDao levelDao;
    private final ModifiedAtDao modifiedAtDao;

    public LevelLocalDataSource(LevelDao levelDao, ModifiedAtDao modifiedAtDao) {
        Intrinsics.checkNotNullParameter(levelDao, "levelDao");
        Intrinsics.checkNotNullParameter(modifiedAtDao, "modifiedAtDao");
        this.levelDao = levelDao;
        this.modifiedAtDao = modifiedAtDao;
    }

    @Override
    public void clear() {
        levelDao.deleteAll();
        modifiedAtDao.deleteByNote(NetworkHelpersKt.getEpochDate());
    }

    @Override
    public void remove(int scopeId) {
        levelDao.deleteByScopeId(scopeId);
        // The scope's ModifiedAt entry is not deleted; updateNameById sets one of its fields to
        // the getEpochDate value.
        modifiedAtDao.updateNameById(scopeId, NetworkHelpersKt.getEpochDate());
    }

    @Override
    public void saveLevels(int scopeId, Levels entities, CompletionCallback callback) {
        Intrinsics.checkNotNullParameter(entities, "entities");
        Intrinsics.checkNotNullParameter(callback, "callback");
        String modifiedAt = modifiedAtDao.getStatusById(scopeId);
        // Example: if the stored marker equals entities.modifiedAt, nothing is touched and
        // onComplete fires. A null stored marker never equals a non-null incoming one, so a
        // scope's first save always writes.
        if (!Intrinsics.areEqual(entities.modifiedAt, modifiedAt)) {
            // Old rows for the scope are deleted before the insert, so levels missing from the new
            // list do not remain.
            levelDao.deleteByScopeId(scopeId);
            long[] levels = levelDao.insertAll(entities.levels);
            boolean success = levels.length != 0;
            if (success) {
                // entities.modifiedAt goes in the third constructor slot, counting the scope id as
                // the first; every other date slot gets the getEpochDate value.
                long result = modifiedAtDao.insertModifiedAt(new ModifiedAtEntity(scopeId, NetworkHelpersKt.getEpochDate(), entities.modifiedAt, NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate()));
                // When insertModifiedAt returns -1, the new marker is written for this scope
                // through updateNameById instead.
                if (result == -1L) {
                    modifiedAtDao.updateNameById(scopeId, entities.modifiedAt);
                }
                callback.onComplete();
            } else {
                // The marker is left as it was, so a retry with the same modifiedAt still passes
                // the comparison and attempts the write again.
                callback.onError(DataError.FAIL_TO_INSERT_LEVEL);
            }
        } else {
            callback.onComplete();
        }
    }

    @Override
    public void fetchLevels(int scopeId, DataCallback<? super Levels> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        String modifiedAt = modifiedAtDao.getStatusById(scopeId);
        // With no stored marker, the getEpochDate value is used, so the returned Levels always
        // carries a non-null modifiedAt. The level list may be empty and still goes to onSuccess.
        if (modifiedAt == null) {
            modifiedAt = NetworkHelpersKt.getEpochDate();
        }
        List<LevelEntity> levels = levelDao.getByScopeId(scopeId);
        callback.onSuccess(new Levels(modifiedAt, levels));
    }
}
