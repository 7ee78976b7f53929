/*
 * Caches notification configs per scope in NotificationConfigDao and keeps the server's modifiedAt
 * marker for them in a ModifiedAtEntity for the scope. The marker is read through getSourceById
 * and written through insertModifiedAt, or through updateLabelById when that insert returns -1.
 * saveConfigs replaces a scope's configs only when the incoming marker differs from the stored
 * one, and records the new marker after a successful insert. fetchConfigs returns the stored
 * configs together with the marker, using the getEpochDate value when none is stored.
 */
package com.brinovo.android.backspin.data.source.local;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;
import com.brinovo.android.backspin.data.entities.NotificationConfigEntity;
import com.brinovo.android.backspin.data.entities.NotificationConfigs;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.NotificationConfigsDataSource;
import com.brinovo.android.backspin.data.source.local.dao.ModifiedAtDao;
import com.brinovo.android.backspin.data.source.local.dao.NotificationConfigDao;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationConfigLocalDataSource implements NotificationConfigsDataSource.Local {

    private final NotificationConfigDao notificationConfigDao;
    private final ModifiedAtDao modifiedAtDao;

    public NotificationConfigLocalDataSource(NotificationConfigDao notificationConfigDao, ModifiedAtDao modifiedAtDao) {
        Intrinsics.checkNotNullParameter(notificationConfigDao, "notificationConfigDao");
        Intrinsics.checkNotNullParameter(modifiedAtDao, "modifiedAtDao");
        this.notificationConfigDao = notificationConfigDao;
        this.modifiedAtDao = modifiedAtDao;
    }

    @Override
    public void clear() {
        notificationConfigDao.deleteAll();
        // deleteByLabel receives the getEpochDate value; which ModifiedAt rows match is decided by
        // the DAO query.
        modifiedAtDao.deleteByLabel(NetworkHelpersKt.getEpochDate());
    }

    @Override
    public void remove(int scopeId) {
        notificationConfigDao.deleteByScopeId(scopeId);
        // The scope's ModifiedAt entry is kept; updateLabelById sets one of its fields to the
        // getEpochDate value.
        modifiedAtDao.updateLabelById(scopeId, NetworkHelpersKt.getEpochDate());
    }

    @Override
    public void saveConfigs(int scopeId, NotificationConfigs entities, CompletionCallback callback) {
        Intrinsics.checkNotNullParameter(entities, "entities");
        Intrinsics.checkNotNullParameter(callback, "callback");
        String modifiedAt = modifiedAtDao.getSourceById(scopeId);
        // Example: with stored source "v1" and incoming "v1", onComplete fires and nothing is
        // written. With incoming "v2", or with no stored row (null never equals a non-null value),
        // the configs are replaced and "v2" is recorded.
        if (!Intrinsics.areEqual(entities.modifiedAt, modifiedAt)) {
            // The old configs for the scope are deleted first, so configs missing from the new
            // list do not remain.
            notificationConfigDao.deleteByScopeId(scopeId);
            long[] configs = notificationConfigDao.insertAll(entities.notificationConfigs);
            boolean success = configs.length != 0;
            if (success) {
                // entities.modifiedAt goes in the fifth constructor slot, counting the scope id as
                // the first; the other date slots get the getEpochDate value.
                long result = modifiedAtDao.insertModifiedAt(new ModifiedAtEntity(scopeId, NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), entities.modifiedAt, NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate(), NetworkHelpersKt.getEpochDate()));
                // When the insert returns -1, the new marker is written for the scope through
                // updateLabelById instead.
                if (result == -1L) {
                    modifiedAtDao.updateLabelById(scopeId, entities.modifiedAt);
                }
                callback.onComplete();
            } else {
                // The marker stays as it was, so a later save with the same modifiedAt still
                // differs from it and tries the insert again.
                callback.onError(DataError.FAIL_TO_INSERT_NOTIFICATION_CONFIG);
            }
        } else {
            callback.onComplete();
        }
    }

    @Override
    public void fetchConfigs(int scopeId, DataCallback<? super NotificationConfigs> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        String notificationVersion = modifiedAtDao.getSourceById(scopeId);
        // A missing marker becomes the getEpochDate value, and the config list goes to onSuccess
        // even when empty.
        if (notificationVersion == null) {
            notificationVersion = NetworkHelpersKt.getEpochDate();
        }
        List<NotificationConfigEntity> notificationConfigs = notificationConfigDao.getByScopeId(scopeId);
        callback.onSuccess(new NotificationConfigs(notificationVersion, notificationConfigs));
    }
}
