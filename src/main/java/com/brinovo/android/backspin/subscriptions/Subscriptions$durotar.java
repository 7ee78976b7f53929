package com.brinovo.android.backspin.subscriptions;

import cj.v_2;

import com.brinovo.android.backspin.common.utils.android.ThreadUtilKt;

import nj.l;

import oj.m_2;
import oj.n_2;

/**
 * Handler for connection state subscriptions. It turns the string state back into a
 * ConnectionStateUpdate on the main thread.
 */
final class Subscriptions$durotar extends n_2 implements l {
    final /* synthetic */ l onEvent;

    Subscriptions$durotar(l onEvent) {
        super(1);
        this.onEvent = onEvent;
    }

    public final void onMessage(final String message) {
        m_2.g(message, "message");
        ThreadUtilKt.postToMainThread(new Runnable() {
            @Override
            public final void run() {
                l listener = Subscriptions$durotar.this.onEvent;
                // Any text other than "true", ignoring case, yields false.
                boolean connected = Boolean.parseBoolean(message);
                listener.invoke(new ConnectionStateUpdate(connected));
            }
        });
    }

    @Override
    public Object invoke(Object obj) {
        onMessage((String) obj);
        return v_2.a;
    }
}
