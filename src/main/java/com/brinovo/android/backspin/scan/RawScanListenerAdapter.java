/*
 * Wraps a one-argument function as a RawScanUpdateListener, so each raw update's result list goes
 * unchanged to the function and its return value is ignored.
 */
package com.brinovo.android.backspin.scan;

import androidx.annotation.WorkerThread;

import com.brinovo.android.backspin.scan.listener.RawScanUpdateListener;

import java.util.List;

import kotlin.jvm.functions.Function1;

// forwards raw scan updates to a function
public final class RawScanListenerAdapter implements RawScanUpdateListener {
    private final Function1 function;

    public RawScanListenerAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    @WorkerThread
    public final void onRawScanUpdate(List results) {
        function.invoke(results);
    }
}
