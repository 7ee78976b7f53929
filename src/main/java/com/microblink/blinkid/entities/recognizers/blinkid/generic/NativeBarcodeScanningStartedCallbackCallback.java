/*
 * Relays the native barcode-scanning-started signal to a listener; the recognizer may swap the
 * listener field later without registering again.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import androidx.annotation.Keep;

public final class NativeBarcodeScanningStartedCallbackCallback {

    BarcodeScanningStartedListener listener;

    public NativeBarcodeScanningStartedCallbackCallback(BarcodeScanningStartedListener listener) {
        this.listener = listener;
    }


    @Keep
    public void onBarcodeScanningStarted() {
        // With no listener set, the signal is dropped.
        if (listener != null) {
            listener.onBarcodeScanningStarted();
        }
    }
}
