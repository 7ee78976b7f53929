/*
 * Declares an empty final class with no fields or methods.
 */
package com.brinovo.android.backspin.basemap.playback;

public final class RecorderMapComponentKt {
}
