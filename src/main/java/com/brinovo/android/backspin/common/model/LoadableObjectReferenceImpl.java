package com.brinovo.android.backspin.common.model;

import androidx.annotation.NonNull;

/**
 * An {@link ObjectReference} given by its object identity ("discriminator~publicId") whose
 * {@link #load()} the creator supplies.
 */
public abstract class LoadableObjectReferenceImpl<T> extends ObjectReferenceImpl implements LoadableObjectReference<T> {

    public LoadableObjectReferenceImpl(@NonNull final String objectIdentity) {
        super(objectIdentity);
    }
}
