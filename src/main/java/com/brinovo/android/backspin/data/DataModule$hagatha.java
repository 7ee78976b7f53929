/*
 * Hands a BeaconEntity loaded by a data source to the caller through the shared ObjectRef. Errors
 * do not touch the reference; each is turned into a message via the module's context and logged as
 * a warning.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.data.entities.BeaconEntity;
import com.brinovo.android.backspin.data.source.DataSourceCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Stores the loaded entity in the shared reference; errors are only logged.
public final class DataModule$hagatha implements DataSourceCallback<BeaconEntity> {
    DataModule module;
    Ref.ObjectRef target;

    @Override // com.brinovo.android.backspin.data.source.DataSourceCallback
    public void onSuccess(BeaconEntity data) {
        // Null data throws here, so this method never sets target to null.
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.target.element = data;
    }

    @Override // com.brinovo.android.backspin.data.source.DataSourceCallback
    public void onError(DataError error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        Logger.Database.w(error.formatMessage(this.module.getContext()));
    }
}
