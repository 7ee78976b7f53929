/*
 * Saves a LevelEntity produced by a data source into target, the ObjectRef shared with the code
 * that built this callback. An error is logged as a warning using the module's context, and the
 * reference is left unchanged.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.data.entities.LevelEntity;
import com.brinovo.android.backspin.data.source.DataSourceCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Stores the loaded entity in the shared reference; errors are only logged.
public final class DataModule$lichking implements DataSourceCallback<LevelEntity> {
    DataModule module;
    /**
     * Written by onSuccess alone; a second success overwrites the first.
     */
    Ref.ObjectRef target;

    @Override // com.brinovo.android.backspin.data.source.DataSourceCallback
    public void onSuccess(LevelEntity data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.target.element = data;
    }

    @Override // com.brinovo.android.backspin.data.source.DataSourceCallback
    public void onError(DataError error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        Logger.Database.w(error.formatMessage(this.module.getContext()));
    }
}
