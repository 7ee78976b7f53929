package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import androidx.annotation.Nullable;

/**
 * A recognizer that reports when it starts reading a barcode.
 */
public interface BarcodeScanningStartedCallbackSettings {

    void setBarcodeScanningStartedCallback(@Nullable BarcodeScanningStartedListener listener);
}
