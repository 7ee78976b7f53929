/*
 * Declares an empty final class with no members in the assets package.
 */
package com.brinovo.android.backspin.basemap.assets;

public final class AssetMapComponentKt {
}
