/*
 * Holds the recognizers for one scan in a private list that is filled once by either constructor
 * and handed out only as a read-only view.
 */
package com.microblink.blinkid.entities.recognizers;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The recognizers one scan runs together.
 */
public final class RecognizerBundle {

    private final List<Recognizer<?>> recognizers;

    public RecognizerBundle(@NonNull Recognizer<?>... recognizers) {
        this(Arrays.asList(recognizers));
    }

    public RecognizerBundle(@NonNull List<? extends Recognizer<?>> recognizers) {
        // The list is copied, so later changes to the caller's list or array do not reach the
        // bundle.
        this.recognizers = new ArrayList<>(recognizers);
    }

    @NonNull
    public List<Recognizer<?>> getRecognizers() {
        // Callers cannot modify the returned list, though it reads through to the bundle's own
        // list.
        return Collections.unmodifiableList(recognizers);
    }
}
