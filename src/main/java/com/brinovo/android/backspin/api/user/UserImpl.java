package com.brinovo.android.backspin.api.user;

/**
 * Implementation of the User interface.
 *
 */
@SuppressWarnings("ClassNamePrefixedWithPackageName")
public class UserImpl implements User {

    /**
     * The token is stored exactly as given. The constructor is package-private, so outside code
     * obtains instances through Users.create.
     */
    private String token;

    /**
     * Create an instance of {@link UserImpl}.
     *
     * @param token The user token
     */
    UserImpl(final String token) {
        this.token = token;
    }

    /**
     * @return the token of this user
     */
    public String getToken() {
        return token;
    }
}
