/*
 * Exposes the per-scope ModifiedAtEntity from ModifiedAtDao in two ways. A direct getter returns
 * the DAO result as it is, and a callback fetch turns a missing row into
 * NO_LOCAL_ROOT_SCOPE_DATA_MODIFIED_AT_FOUND.
 */
package com.brinovo.android.backspin.data.source.local;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.ModifiedAtDataSource;
import com.brinovo.android.backspin.data.source.local.dao.ModifiedAtDao;

import kotlin.jvm.internal.Intrinsics;

public final class ModifiedAtLocalDataSource implements ModifiedAtDataSource.Local {

    private final ModifiedAtDao modifiedAtDao;

    public ModifiedAtLocalDataSource(ModifiedAtDao modifiedAtDao) {
        Intrinsics.checkNotNullParameter(modifiedAtDao, "modifiedAtDao");
        this.modifiedAtDao = modifiedAtDao;
    }

    @Override
    public ModifiedAtEntity getModifiedAt(int scopeId) {
        // There is no null check here, so callers of this getter handle a missing row themselves.
        return modifiedAtDao.getModifiedAtById(scopeId);
    }

    @Override
    public void fetchModifiedAt(int scopeId, DataCallback<? super ModifiedAtEntity> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        ModifiedAtEntity modifiedAt = modifiedAtDao.getModifiedAtById(scopeId);
        // This is the same lookup as getModifiedAt; only the null handling differs.
        if (modifiedAt != null) {
            callback.onSuccess(modifiedAt);
        } else {
            callback.onError(DataError.NO_LOCAL_ROOT_SCOPE_DATA_MODIFIED_AT_FOUND);
        }
    }
}
