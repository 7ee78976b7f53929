/*
 * Receives a LevelEntity from a data source and places it in target. A failure is formatted with
 * the module's context and logged as a warning, and target is left unchanged.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.data.entities.LevelEntity;
import com.brinovo.android.backspin.data.source.DataSourceCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Stores the loaded entity in the shared reference; errors are only logged.
public final class DataModule$hadronox implements DataSourceCallback<LevelEntity> {
    DataModule module;
    /**
     * Shared holder read by the code that created this callback.
     */
    Ref.ObjectRef target;

    @Override // com.brinovo.android.backspin.data.source.DataSourceCallback
    public void onSuccess(LevelEntity data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // A later success replaces any element stored before.
        this.target.element = data;
    }

    @Override // com.brinovo.android.backspin.data.source.DataSourceCallback
    public void onError(DataError error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        Logger.Database.w(error.formatMessage(this.module.getContext()));
    }
}
