/*
 * An empty class with no fields or behavior of its own.
 */
package com.brinovo.android.backspin.common.network.stomp;

public class StompCommand {
}
