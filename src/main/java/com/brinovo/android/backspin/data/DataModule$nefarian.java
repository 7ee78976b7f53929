/*
 * Stores the list of LikeEntity items a data source returns in the shared ObjectRef, so the
 * creating code can read it afterwards. Errors are logged as warnings with the module's context
 * and do not write target.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.data.entities.LikeEntity;
import com.brinovo.android.backspin.data.source.DataSourceCallback;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Stores the loaded likes in the shared reference; errors are only logged.
public final class DataModule$nefarian implements DataSourceCallback<List<? extends LikeEntity>> {
    DataModule module;
    Ref.ObjectRef target;

    @Override // com.brinovo.android.backspin.data.source.DataSourceCallback
    public void onSuccess(List<? extends LikeEntity> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // The list reference itself is stored; an empty list is kept as is.
        this.target.element = data;
    }

    @Override // com.brinovo.android.backspin.data.source.DataSourceCallback
    public void onError(DataError error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        Logger.Database.w(error.formatMessage(this.module.getContext()));
    }
}
