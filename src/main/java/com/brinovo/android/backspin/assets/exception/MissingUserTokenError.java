/*
 * An Error carrying only a message, so catch (Exception) skips it.
 */
package com.brinovo.android.backspin.assets.exception;

public class MissingUserTokenError extends Error {

    public MissingUserTokenError(final String message) {
        super(message);
    }
}
