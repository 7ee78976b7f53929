package com.pelnenor.face.verification.client.internal;

/**
 * An enum of the face verification library whose constants carry the numeric value used by the
 * native library.
 */
public interface NEnum {

    int getValue();
}
