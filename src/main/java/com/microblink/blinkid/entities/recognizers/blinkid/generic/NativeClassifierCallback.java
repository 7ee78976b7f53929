/*
 * Relays native document-support results to a ClassifierCallback; the recognizer may replace the
 * listener in place, and with none set the result is dropped.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import androidx.annotation.Keep;

import classifier.ClassifierCallback;

final class NativeClassifierCallback {

    ClassifierCallback listener;

    public NativeClassifierCallback(ClassifierCallback listener) {
        this.listener = listener;
    }

    @Keep
    public void onDocumentSupportStatus(boolean supported) {
        if (listener != null) {
            listener.onDocumentSupportStatus(supported);
        }
    }
}
