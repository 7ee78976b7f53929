/*
 * A zero-argument Kotlin function that, when invoked, passes the stored RootScopeData to the
 * callback's onSuccess. loadLocalMembers gives it to runAllThenNotify as the notify step, holding
 * the object its load steps fill.
 */
package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.data.entities.RootScopeData;
import com.brinovo.android.backspin.data.source.DataCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DeliverRootScope extends Lambda<Unit> implements Function0<Unit> {
    final DataCallback callback;
    final RootScopeData data;

    DeliverRootScope(DataCallback callback, RootScopeData data) {
        // Arity 0, matching Function0.
        super(0);
        this.callback = callback;
        this.data = data;
    }

    public void deliver() {
        callback.onSuccess(data);
    }

    @Override
    public Unit invoke() {
        deliver();
        return Unit.INSTANCE;
    }
}
