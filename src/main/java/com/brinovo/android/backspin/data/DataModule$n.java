/*
 * Puts a VenueEntity from a data source into target, an ObjectRef shared with the creating code.
 * An error leaves target untouched and is logged as a warning through Logger.Database, with text
 * formatted from the module's context.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.data.entities.VenueEntity;
import com.brinovo.android.backspin.data.source.DataSourceCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Stores the loaded entity in the shared reference; errors are only logged.
public final class DataModule$n implements DataSourceCallback<VenueEntity> {
    DataModule module;
    /**
     * Keeps its previous element until onSuccess writes a new one.
     */
    Ref.ObjectRef target;

    @Override // com.brinovo.android.backspin.data.source.DataSourceCallback
    public void onSuccess(VenueEntity data) {
        // Throws on null data before writing.
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.target.element = data;
    }

    @Override // com.brinovo.android.backspin.data.source.DataSourceCallback
    public void onError(DataError error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        Logger.Database.w(error.formatMessage(this.module.getContext()));
    }
}
