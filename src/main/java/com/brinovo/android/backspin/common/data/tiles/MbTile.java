/*
 * Empty class that declares only the type, with no fields or methods.
 */
package com.brinovo.android.backspin.common.data.tiles;

public class MbTile {
}
