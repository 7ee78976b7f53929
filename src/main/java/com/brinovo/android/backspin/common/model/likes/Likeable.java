package com.brinovo.android.backspin.common.model.likes;

/**
 * Marks a model that a user can like (venues, offers); likes refer to it by its id and type.
 */
public interface Likeable {
    int getId();

    String getType();
}
