/*
 * Lists the two parser choices, NONE and RABBITMQ, as plain constants.
 */
package com.brinovo.android.backspin.common.network.stomp;

public enum Parser {
    NONE, RABBITMQ
}
