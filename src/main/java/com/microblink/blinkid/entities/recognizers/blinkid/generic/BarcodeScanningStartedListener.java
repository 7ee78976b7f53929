package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import android.os.Parcelable;

/**
 * Told when the recognizer starts reading the document's barcode.
 */
public interface BarcodeScanningStartedListener extends Parcelable {

    void onBarcodeScanningStarted();
}
