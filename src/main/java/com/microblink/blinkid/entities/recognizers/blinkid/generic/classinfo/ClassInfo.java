package com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The class of a recognized document (country, region, type), read from the engine's native
 * object. The owner keeps that object alive; without an owner it is valid only during the call
 * that handed it out.
 */
public final class ClassInfo {

    private final long nativeContext;
    @Nullable
    private final Object owner;

    public ClassInfo(long nativeContext, @Nullable Object owner) {
        this.nativeContext = nativeContext;
        this.owner = owner;
    }

    @NonNull
    public String getCountryName() {
        return nativeGetCountryName(nativeContext);
    }

    @NonNull
    public String getIsoAlpha3CountryCode() {
        return nativeGetIsoAlpha3CountryCode(nativeContext);
    }

    private static native String nativeGetCountryName(long nativeContext);

    private static native String nativeGetIsoAlpha3CountryCode(long nativeContext);
}
