package com.brinovo.android.backspin.common.utils.math;

/**
 * Thrown when an operation needs a square matrix, or an invertible one, and got another.
 */
public class NoSquareException extends Exception {
    public NoSquareException(String message) {
        super(message);
    }
}
