package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.microblink.blinkid.image.Image;

/**
 * Receives the dewarped document image; the image lives only during the call.
 */
public interface DewarpedImageListener extends Parcelable {

    void onDewarpedImageAvailable(@NonNull Image image);
}
