package com.brinovo.android.backspin.common.model;

import androidx.annotation.Nullable;

/**
 * Reference to an object in the model that can be resolved into the object.
 */
public interface LoadableObjectReference<T> extends ObjectReference {

    /**
     * Resolves the reference into its object.
     *
     * @return the object
     */
    @Nullable
    T load();
}
