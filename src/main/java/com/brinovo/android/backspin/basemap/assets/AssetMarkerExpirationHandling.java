/*
 * Choices for expired asset markers: NONE skips expiry checks, GRAY_OUT redraws changed markers,
 * and HIDE removes their assets.
 */
package com.brinovo.android.backspin.basemap.assets;

public enum AssetMarkerExpirationHandling {
    NONE,
    GRAY_OUT,
    HIDE
}
