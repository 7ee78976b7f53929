package com.brinovo.android.backspin.api.user;

/**
 * Central access point to construct an {@link User}.
 *
 */
public final class Users {

    /**
     * Static method to construct an instance of {@link User}.
     *
     * @param token The Token to identify the user.
     * @return an instance of {@link User}.
     */
    public static User create(final String token) {
        // Each call returns a new instance. The token is not checked here.
        return new UserImpl(token);
    }
}
