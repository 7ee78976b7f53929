package com.brinovo.android.backspin.scan.helper;

import android.content.Context;

/**
 * Scan support bound to the application context the ScanModule was created with.
 */
public final class ScanHelper {
    private final Context context;

    public ScanHelper(Context context) {
        this.context = context;
    }
}
