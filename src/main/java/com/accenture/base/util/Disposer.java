package com.accenture.base.util;

import java.io.Closeable;

/**
 * Closes resources, ignoring null ones and logging the errors of close instead of throwing them.
 */
public final class Disposer {
    private Disposer() {}

    public static void dispose(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
