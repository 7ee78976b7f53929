package com.microblink.blinkid.image;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * An image held by the engine's native object: a camera frame or a dewarped document. An owned
 * image is released by dispose; one that is not owned belongs to its owner or to the engine.
 */
public final class Image {

    private long nativeContext;
    private final boolean owned;
    @Nullable
    private final Object owner;

    Image(long nativeContext, boolean owned, @Nullable Object owner) {
        this.nativeContext = nativeContext;
        this.owned = owned;
        this.owner = owner;
    }

    public int getWidth() {
        return nativeGetWidth(nativeContext);
    }

    public int getHeight() {
        return nativeGetHeight(nativeContext);
    }

    /** The pixels as an ARGB_8888 bitmap, or null once disposed. */
    @Nullable
    public Bitmap convertToBitmap() {
        if (nativeContext == 0) {
            return null;
        }
        int width = getWidth();
        int height = getHeight();
        int[] pixels = new int[width * height];
        nativeCopyPixels(nativeContext, pixels);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public void dispose() {
        if (nativeContext != 0 && owned) {
            nativeDestruct(nativeContext);
        }
        nativeContext = 0;
    }

    private static native int nativeGetWidth(long nativeContext);

    private static native int nativeGetHeight(long nativeContext);

    private static native void nativeCopyPixels(long nativeContext, int[] pixels);

    private static native void nativeDestruct(long nativeContext);
}
