/*
 * Caches navigation graphs per scope in NavigationGraphDao and keeps the server's modifiedAt
 * marker for them in a ModifiedAtEntity for the scope. The marker is read through getHashById and
 * written through insertModifiedAt, or through updateNoteById when that insert returns -1.
 * saveGraphs replaces a scope's graphs only when the incoming marker differs from the stored one
 * and then records the new marker. fetchGraphs returns the stored graphs together with that
 * marker. The level and notification config sources follow the same flow but fill other slots of
 * the entity.
 */
package com.brinovo.android.backspin.data.source.local;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;
import com.brinovo.android.backspin.data.entities.NavigationGraphEntity;
import com.brinovo.android.backspin.data.entities.NavigationGraphs;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.NavigationGraphsDataSource;
import com.brinovo.android.backspin.data.source.local.dao.ModifiedAtDao;
import com.brinovo.android.backspin.data.source.local.dao.NavigationGraphDao;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationGraphLocalDataSource implements NavigationGraphsDataSource.Local {

    private final NavigationGraphDao navigationGraphDao;
    private final ModifiedAtDao modifiedAtDao;

    public NavigationGraphLocalDataSource(NavigationGraphDao navigationGraphDao, ModifiedAtDao modifiedAtDao) {
        Intrinsics.checkNotNullParameter(navigationGraphDao, "navigationGraphDao");
        Intrinsics.checkNotNullParameter(modifiedAtDao, "modifiedAtDao");
        this.navigationGraphDao = navigationGraphDao;
        this.modifiedAtDao = modifiedAtDao;
    }

    @Override
    public void clear() {
        navigationGraphDao.deleteAll();
        modifiedAtDao.deleteByKey(NetworkHelpersKt.getEpochDate());
    }

    @Override
    public void remove(int scopeId) {
        navigationGraphDao.deleteByScopeId(scopeId);
        // The scope's ModifiedAt entry is kept; updateNoteById sets one of its fields to the
        // getEpochDate value.
        modifiedAtDao.updateNoteById(scopeId, NetworkHelpersKt.getEpochDate());
    }

    @Override
    public void saveGraphs(int scopeId, NavigationGraphs entities, CompletionCallback callback) {
        boolean success;
        Intrinsics.checkNotNullParameter(entities, "entities");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Example: with stored hash "A" and incoming modifiedAt "A", onComplete fires with no
        // writes. With incoming "B", or with no stored row (null), the graphs are deleted and
        // reinserted and "B" is recorded.
        String modifiedAt = modifiedAtDao.getHashById(scopeId);
        if (!Intrinsics.areEqual(entities.modifiedAt, modifiedAt)) {
            // Deleting before inserting ensures graphs absent from the new list do not remain for
            // this scope.
            navigationGraphDao.deleteByScopeId(scopeId);
            long[] graphs = navigationGraphDao.insert(entities.navigationGraphs);
            // If insert returns no ids, the scope's old graphs are already gone and the marker is
            // left unchanged.
            success = graphs.length != 0;
            if (success) {
                // entities.modifiedAt goes in the fourth constructor slot, counting the scope id
                // as the first; every other date slot gets the getEpochDate value.
                long result = modifiedAtDao.insertModifiedAt(new ModifiedAtEntity(scopeId, NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), entities.modifiedAt, NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate()));
                // On -1 the new marker is written through updateNoteById instead.
                if (result == -1L) {
                    modifiedAtDao.updateNoteById(scopeId, entities.modifiedAt);
                }
                callback.onComplete();
            } else {
                callback.onError(DataError.FAIL_TO_INSERT_NAVIGATION_GRAPH);
            }
        } else {
            callback.onComplete();
        }
    }

    @Override
    public void fetchGraphs(int scopeId, DataCallback<? super NavigationGraphs> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        String hash = modifiedAtDao.getHashById(scopeId);
        // A scope with no stored marker reports the getEpochDate value, and the graphs go to
        // onSuccess even when the list is empty.
        if (hash == null) {
            hash = NetworkHelpersKt.getEpochDate();
        }
        List<NavigationGraphEntity> navigationGraphs = navigationGraphDao.getByScopeId(scopeId);
        callback.onSuccess(new NavigationGraphs(hash, navigationGraphs));
    }
}
