/*
 * Delivers an AccountProfileEntity from a data source into the shared ObjectRef for the creator to
 * read. On failure the error is formatted with the module's context and logged as a warning
 * through Logger.Database, and target keeps its previous element.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.data.entities.AccountProfileEntity;
import com.brinovo.android.backspin.data.source.DataSourceCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Stores the loaded entity in the shared reference; errors are only logged.
public final class DataModule$jaina implements DataSourceCallback<AccountProfileEntity> {
    DataModule module;
    Ref.ObjectRef target;

    @Override // com.brinovo.android.backspin.data.source.DataSourceCallback
    public void onSuccess(AccountProfileEntity data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.target.element = data;
    }

    @Override // com.brinovo.android.backspin.data.source.DataSourceCallback
    public void onError(DataError error) {
        // A null error throws before module is used for formatting.
        Intrinsics.checkParameterIsNotNull(error, "error");
        Logger.Database.w(error.formatMessage(this.module.getContext()));
    }
}
