package com.pelnenor.face.verification.client.internal;

import com.sun.jna.Pointer;
import com.sun.jna.PointerType;

/**
 * Handle of an object owned by the native library (a capture preview or an operation result).
 * NULL holds no pointer.
 */
public class HNObject extends PointerType {

    public static final HNObject NULL = new HNObject();

    public HNObject() {
        super();
    }

    public HNObject(Pointer pointer) {
        super(pointer);
    }
}
