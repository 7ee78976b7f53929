package com.brinovo.android.backspin.subscriptions;

import kotlin.Unit;

import com.brinovo.android.backspin.common.utils.android.ThreadUtilKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Handler for connection state subscriptions. It turns the string state back into a
 * ConnectionStateUpdate on the main thread.
 */
final class Subscriptions$durotar extends Lambda implements Function1 {
    final /* synthetic */ Function1 onEvent;

    Subscriptions$durotar(Function1 onEvent) {
        super(1);
        this.onEvent = onEvent;
    }

    public final void onMessage(final String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ThreadUtilKt.postToMainThread(new Runnable() {
            @Override
            public final void run() {
                Function1 listener = Subscriptions$durotar.this.onEvent;
                // Any text other than "true", ignoring case, yields false.
                boolean connected = Boolean.parseBoolean(message);
                listener.invoke(new ConnectionStateUpdate(connected));
            }
        });
    }

    @Override
    public Object invoke(Object obj) {
        onMessage((String) obj);
        return Unit.INSTANCE;
    }
}
