package com.brinovo.android.backspin.basemap.marker;

/**
 * Predicate to determine if a venue location can be displayed on the map
 */
public interface VisibilityPredicate {

}
