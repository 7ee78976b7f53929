/*
 * An empty class that implements VisibilityPredicate and declares no fields or methods.
 */
package com.brinovo.android.backspin.basemap;

import com.brinovo.android.backspin.basemap.marker.VisibilityPredicate;

class BaseMapFragment$11 implements VisibilityPredicate {}
