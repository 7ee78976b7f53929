/*
 * Groups CryptoV2Key entries with a shared offset and divisor. setKeys stores the collection
 * exactly as given and does not set each key's parent, so the caller must link keys back with
 * CryptoV2Key.setParent. The keys collection starts empty and never becomes null.
 */
package com.brinovo.android.backspin.common.model;

import kotlin.collections.CollectionsKt;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class CryptoV2KeyContainer extends BaseEntity {
    private int id;
    private long offset;
    private long divisor;
    /**
     * Starts as Kotlin's empty list, which is read-only, so adding to it throws; use setKeys to
     * supply keys.
     */
    private Collection<CryptoV2Key> keys = (Collection) CollectionsKt.emptyList();

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final long getOffset() {
        return this.offset;
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    public final long getDivisor() {
        return this.divisor;
    }

    public final void setDivisor(long divisor) {
        this.divisor = divisor;
    }

    public final Collection<CryptoV2Key> getKeys() {
        return this.keys;
    }

    public final void setKeys(Collection<CryptoV2Key> keys) {
        // A null collection is rejected, so getKeys never returns null.
        Intrinsics.checkNotNullParameter(keys, "<set-?>");
        this.keys = keys;
    }

    public static void id$annotations() {
    }
}
