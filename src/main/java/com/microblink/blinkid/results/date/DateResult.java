package com.microblink.blinkid.results.date;

import androidx.annotation.NonNull;

/**
 * A date read from a document, kept as the text it was written in (for an MRZ: yyMMdd).
 */
public final class DateResult {

    private final String originalDateString;

    public DateResult(@NonNull String originalDateString) {
        this.originalDateString = originalDateString;
    }

    @NonNull
    public String getOriginalDateString() {
        return originalDateString;
    }
}
