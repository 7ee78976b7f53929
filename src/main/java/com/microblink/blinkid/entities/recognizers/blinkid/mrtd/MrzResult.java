/*
 * Wraps a native MRZ object and reads each field from it on demand through a static native call
 * that takes the context handle; nothing is cached, so every getter call goes to the native side
 * again.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.mrtd;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.blinkid.results.date.DateResult;

/**
 * The fields of a document's machine readable zone, read from the engine's native MRZ object.
 * The owner (the recognizer result) keeps that object alive.
 */
public final class MrzResult {

    private final long nativeContext;
    /**
     * Never read; holding the owner keeps it reachable for as long as this wrapper is, together
     * with the native object it keeps alive.
     */
    @Nullable
    private final Object owner;

    public MrzResult(long nativeContext, @Nullable Object owner) {
        this.nativeContext = nativeContext;
        this.owner = owner;
    }

    @NonNull
    public MrtdDocumentType getDocumentType() {
        // The engine's int is used directly as an index into values(), so the enum order must
        // match the engine, and a value outside the range throws ArrayIndexOutOfBoundsException.
        return MrtdDocumentType.values()[nativeGetDocumentType(nativeContext)];
    }

    /** Last name. */
    @NonNull
    public String getPrimaryId() {
        return nativeGetPrimaryId(nativeContext);
    }

    /** First names. */
    @NonNull
    public String getSecondaryId() {
        return nativeGetSecondaryId(nativeContext);
    }

    @NonNull
    public String getDocumentNumber() {
        return nativeGetDocumentNumber(nativeContext);
    }

    /** Issuing state or organisation. */
    @NonNull
    public String getIssuer() {
        return nativeGetIssuer(nativeContext);
    }

    @NonNull
    public String getNationality() {
        return nativeGetNationality(nativeContext);
    }

    @NonNull
    public String getGender() {
        return nativeGetGender(nativeContext);
    }

    @NonNull
    public DateResult getDateOfBirth() {
        // Each call builds a new DateResult around the raw text, such as the yyMMdd form an MRZ
        // uses, so two calls give equal but separate objects.
        return new DateResult(nativeGetDateOfBirth(nativeContext));
    }

    @NonNull
    public DateResult getDateOfExpiry() {
        // Read the same way as the date of birth, as a fresh DateResult on each call.
        return new DateResult(nativeGetDateOfExpiry(nativeContext));
    }

    private static native int nativeGetDocumentType(long nativeContext);

    private static native String nativeGetPrimaryId(long nativeContext);

    private static native String nativeGetSecondaryId(long nativeContext);

    private static native String nativeGetDocumentNumber(long nativeContext);

    private static native String nativeGetIssuer(long nativeContext);

    private static native String nativeGetNationality(long nativeContext);

    private static native String nativeGetGender(long nativeContext);

    private static native String nativeGetDateOfBirth(long nativeContext);

    private static native String nativeGetDateOfExpiry(long nativeContext);
}
