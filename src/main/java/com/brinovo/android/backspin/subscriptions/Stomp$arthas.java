package com.brinovo.android.backspin.subscriptions;

import com.brinovo.android.backspin.common.network.stomp.Action;
import com.brinovo.android.backspin.common.network.stomp.LifecycleEvent;

import kotlin.jvm.functions.Function1;

final class Stomp$arthas<T> implements Action {
    final /* synthetic */ Function1 onStateChange;
    final /* synthetic */ Function1 onError;

    Stomp$arthas(Function1 onStateChange, Function1 onError) {
        this.onStateChange = onStateChange;
        this.onError = onError;
    }

    /**
     * OPENED maps to true and CLOSED maps to false. Every other lifecycle type is reported as an
     * Error wrapping its exception.
     */
    public final void onLifecycleEvent(LifecycleEvent lifecycleEvent) {
        if (lifecycleEvent.getType() == LifecycleEvent.Type.OPENED) {
            this.onStateChange.invoke(true);
        } else if (lifecycleEvent.getType() == LifecycleEvent.Type.CLOSED) {
            this.onStateChange.invoke(false);
        } else {
            this.onError.invoke(new Error("stomp library exception", lifecycleEvent.getException()));
        }
    }

    @Override
    public void call(Object o) {
        // The raw Object must be a LifecycleEvent, or the cast throws.
        onLifecycleEvent((LifecycleEvent) o);
    }
}
