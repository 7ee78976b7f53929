package com.brinovo.android.backspin.common.model;

import androidx.annotation.NonNull;

/**
 * Defines the reference to an object in the model.
 */
public interface ObjectReference {

    /**
     * Get the type of the model object the reference points to.
     *
     * @return the discriminator
     */
    @NonNull
    String getDiscriminator();

    /**
     * Return the combination of discriminator and publicId.
     *
     * @return the object identity
     */
    @NonNull
    String getObjectIdentity();

    /**
     * Each reference has a publicId which together with the discriminator {@link #getDiscriminator}
     * identifies the referenced object.
     *
     * @return the public ID
     */
    @NonNull
    String getPublicId();
}
