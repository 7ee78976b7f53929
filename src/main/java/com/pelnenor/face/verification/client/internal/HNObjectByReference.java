package com.pelnenor.face.verification.client.internal;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByReference;

/**
 * Out parameter through which the native library hands back an object handle.
 */
public class HNObjectByReference extends ByReference {

    public HNObjectByReference() {
        super(Native.POINTER_SIZE);
        getPointer().setPointer(0, null);
    }

    public HNObject getValue() {
        Pointer value = getPointer().getPointer(0);
        return value == null ? HNObject.NULL : new HNObject(value);
    }
}
