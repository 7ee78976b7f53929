/*
 * One crypto key: raw key bytes, an id and an index, plus a back-reference to the
 * CryptoV2KeyContainer that holds it. The parent field is transient and must be set through
 * setParent before getParent is called, otherwise getParent throws.
 */
package com.brinovo.android.backspin.common.model;

import kotlin.jvm.internal.Intrinsics;

public final class CryptoV2Key extends BaseEntity {
    private int id;
    /**
     * Defaults to an empty array, so getKey never returns null before a key is set.
     */
    private byte[] key = new byte[0];

    private long index;
    /**
     * Transient, so Java serialization and Gson's defaults skip it, and it has to be restored
     * after loading.
     */
    public transient CryptoV2KeyContainer parent;

    public final int getId() {
        return this.id;
    }

    public final long getIndex() {
        return this.index;
    }

    public final byte[] getKey() {
        return this.key;
    }

    public final CryptoV2KeyContainer getParent() {
        CryptoV2KeyContainer parent = this.parent;
        // An unset parent throws UninitializedPropertyAccessException instead of returning null.
        if (parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
        }

        return parent;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setIndex(long index) {
        this.index = index;
    }

    public final void setKey(byte[] key) {
        // Null is rejected, which keeps the non-null default rule.
        Intrinsics.checkNotNullParameter(key, "<set-?>");
        this.key = key;
    }

    public final void setParent(CryptoV2KeyContainer parent) {
        Intrinsics.checkNotNullParameter(parent, "<set-?>");
        this.parent = parent;
    }
}
