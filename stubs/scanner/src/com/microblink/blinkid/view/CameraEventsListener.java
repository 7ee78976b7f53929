/*
 * Stands in for the document-scanning SDK's (BlinkID, not served) camera events callback, in the short
 * method names the app's code calls it by.
 */
package com.microblink.blinkid.view;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface CameraEventsListener {

    /** Scanning of camera frames has begun. */
    void a();

    /** The camera permission is not granted, so no preview can start. */
    void b();

    /** The camera preview has started. */
    void f();

    /** The camera preview has stopped. */
    void h();

    /** The camera or the engine failed. */
    void onError(@NonNull Throwable exc);

    /** Autofocus started on these areas. */
    void c(@Nullable Rect[] rects);

    /** Autofocus stopped on these areas. */
    void e(@Nullable Rect[] rects);
}
