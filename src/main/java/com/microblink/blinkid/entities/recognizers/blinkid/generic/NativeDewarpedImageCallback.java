/*
 * Turns a native dewarped-image pointer into an Image and hands it to a DewarpedImageListener.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import androidx.annotation.Keep;

import com.microblink.blinkid.image.Image;
import com.microblink.blinkid.image.ImageBuilder;

final class NativeDewarpedImageCallback {

    DewarpedImageListener listener;

    NativeDewarpedImageCallback(DewarpedImageListener listener) {
        this.listener = listener;
    }


    @Keep
    void onImageAvailable(long jniImage) {
        // No Image is built when no listener is set.
        if (listener != null) {
            Image dewarped = ImageBuilder.buildImageFromNativeContext(jniImage, false, null);
            listener.onDewarpedImageAvailable(dewarped);
            // The Image is disposed once the listener returns, so it must not be used after the
            // call.
            dewarped.dispose();
        }
    }
}
