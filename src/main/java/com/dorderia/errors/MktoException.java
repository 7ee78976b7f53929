package com.dorderia.errors;

/**
 * Error raised by the in-app marketing SDK (network, JSON and image cache failures). It is a checked
 * throwable of its own, not an Exception, so the SDK's callers catch it next to Exception.
 */
public class MktoException extends Throwable {

    public MktoException(String message) {
        super(message);
    }
}
