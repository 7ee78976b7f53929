package com.pelnenor.face.verification.client.internal;

import com.sun.jna.ptr.ByReference;

/**
 * Out parameter for a native boolean, which the library writes as a 32-bit int (0 is false).
 */
public class BooleanByReference extends ByReference {

    public BooleanByReference() {
        this(false);
    }

    public BooleanByReference(boolean value) {
        super(4);
        setValue(value);
    }

    public void setValue(boolean value) {
        getPointer().setInt(0, value ? 1 : 0);
    }

    public boolean getValue() {
        return getPointer().getInt(0) != 0;
    }
}
