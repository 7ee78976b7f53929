/*
 * A static factory with no instances that lets code outside the image package create an Image.
 */
package com.microblink.blinkid.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Wraps images the engine hands out.
 */
public final class ImageBuilder {

    /**
     * The private constructor prevents instances.
     */
    private ImageBuilder() {
    }

    @NonNull
    public static Image buildImageFromNativeContext(long nativeContext, boolean owned, @Nullable Object owner) {
        // The Image constructor is package-private, so this method is the way to wrap a native
        // image from elsewhere.
        return new Image(nativeContext, owned, owner);
    }
}
