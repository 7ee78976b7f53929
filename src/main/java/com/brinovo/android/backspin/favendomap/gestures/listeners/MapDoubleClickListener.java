/*
 * Empty listener type that declares no callbacks at all.
 */
package com.brinovo.android.backspin.favendomap.gestures.listeners;

public interface MapDoubleClickListener {
}
