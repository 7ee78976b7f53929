/*
 * Unchecked Error subclass that carries only a message string.
 */
package com.brinovo.android.backspin.navigation.exception;

public class InvalidNavigationError extends Error {

    public InvalidNavigationError(String message) {
        super(message);
    }
}
