/*
 * Places RootVenues returned by a data source into the shared ObjectRef for later reading. On
 * failure a warning is logged, with text formatted from the module's context, and target is not
 * written.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.data.entities.RootVenues;
import com.brinovo.android.backspin.data.source.DataSourceCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Stores the loaded entity in the shared reference; errors are only logged.
public final class DataModule$m implements DataSourceCallback<RootVenues> {
    DataModule module;
    Ref.ObjectRef target;

    @Override // com.brinovo.android.backspin.data.source.DataSourceCallback
    public void onSuccess(RootVenues data) {
        // Null data throws, so target never receives null from here.
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.target.element = data;
    }

    @Override // com.brinovo.android.backspin.data.source.DataSourceCallback
    public void onError(DataError error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        // Needs module set, since its context formats the message.
        Logger.Database.w(error.formatMessage(this.module.getContext()));
    }
}
