/*
 * Immutable reference made of a discriminator and a public ID, convertible to and from the
 * identity string "discriminator~publicId". Equality and hashing use both parts, so two references
 * to the same object match as set members or map keys.
 */
package com.brinovo.android.backspin.common.model;

import androidx.annotation.NonNull;

public class ObjectReferenceImpl implements ObjectReference {
    private final String discriminator;
    private final String publicId;

    public ObjectReferenceImpl(@NonNull final String discriminator, @NonNull final String publicId) {
        this.discriminator = discriminator;
        this.publicId = publicId;
    }

    /**
     * Parses an object identity of the form "discriminator~publicId".
     */
    public ObjectReferenceImpl(@NonNull final String objectIdentity) {
        // "venue~42" splits into "venue" and "42". Input without '~', or ending in '~', yields one
        // part and parts[1] throws ArrayIndexOutOfBoundsException; segments after a second '~' are
        // dropped.
        final String[] parts = objectIdentity.split("~");
        this.discriminator = parts[0];
        this.publicId = parts[1];
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a plain
        // ObjectReferenceImpl.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ObjectReferenceImpl that = (ObjectReferenceImpl) o;

        if (discriminator != null ? !discriminator.equals(that.discriminator) : that.discriminator != null) {
            return false;
        }
        return publicId != null ? publicId.equals(that.publicId) : that.publicId == null;

    }

    @Override
    @NonNull
    public String getDiscriminator() {
        return discriminator;
    }

    @Override
    @NonNull
    public String getObjectIdentity() {
        return discriminator + "~" + publicId;
    }

    @Override
    @NonNull
    public String getPublicId() {
        return publicId;
    }

    @Override
    public int hashCode() {
        int result = discriminator != null ? discriminator.hashCode() : 0;
        // Combines both parts with the 31 multiplier, matching the fields that equals compares.
        result = 31 * result + (publicId != null ? publicId.hashCode() : 0);
        return result;
    }
}
