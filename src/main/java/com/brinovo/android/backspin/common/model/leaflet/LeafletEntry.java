package com.brinovo.android.backspin.common.model.leaflet;

/**
 * Marks a model that can be kept in the user's offer leaflet; entries refer to it by id and type.
 */
public interface LeafletEntry {
    int getId();

    String getType();
}
