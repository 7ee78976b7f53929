package com.brinovo.android.backspin.api.user;

/**
 * Representation of a User.
 *
 */
public interface User {

}
